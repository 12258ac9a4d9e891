/*
 * Contract for an HTTP client: attach a base URL with a context, build service proxies, release.
 */
package com.calroro.easyfont.http;

import android.content.Context;

public interface IRetrofit {

    void attachBaseUrl(Context context, String baseUrl);

    <T> T createService(final Class<T> service);

    void destory();
}
