/*
 * Closes any Closeable, doing nothing for null and printing, rather than throwing, an IOException
 * from close.
 */
package com.calroro.easyfont.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
