/*
 * Lazily created process-wide singleton; getInstance is synchronized, so concurrent first calls
 * share one instance.
 */
package com.calroro.easyfont.module;

public class DataCenter {

    private static DataCenter instance;


    public static synchronized DataCenter getInstance(){
        if(instance==null){
            instance = new DataCenter();
        }
        return instance;
    }
}
