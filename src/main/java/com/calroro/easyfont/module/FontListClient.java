/*
 * Singleton client for the font API, built on BaseRestClient with double-checked locking. Its
 * constructor attaches the base URL using BaseConfig's application context, so
 * BaseConfig.initialize must have run first, or getContext throws.
 */
package com.calroro.easyfont.module;

import com.calroro.easyfont.base.frame.BaseConfig;
import com.calroro.easyfont.http.BaseRestClient;

public class FontListClient extends BaseRestClient {
    private static FontListClient mInstance;



    /**
     * baseUrl is used only when the first instance is created; every later call returns that same
     * instance whatever URL it passes.
     */
    public static FontListClient getInstance(String baseUrl) {
        if (mInstance == null) {
            synchronized (FontListClient.class) {
                if (mInstance == null) {
                    mInstance = new FontListClient(baseUrl);
                }
            }
        }
        return mInstance;
    }

    public FontListClient(String baseUrl) {

        attachBaseUrl(BaseConfig.getContext(),baseUrl);
    }
}
