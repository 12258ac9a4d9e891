/*
 * Builds the Retrofit instance the app's services come from. attachBaseUrl configures it with a
 * new OkHttp client, Gson conversion and RxJava call adapters, and createService then makes
 * service proxies from it. attachBaseUrl must run before createService, and destory drops the
 * instance until it runs again.
 */
package com.calroro.easyfont.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRestClient implements IRetrofit {

    private Retrofit mRetrofit;

    @Override
    public void attachBaseUrl(Context context, String baseUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                // callbacks on the main thread, wherever Retrofit runs
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Override
    public <T> T createService(final Class<T> service) {
        // mRetrofit is null before attachBaseUrl and after destory, so a call then throws
        // NullPointerException.
        return mRetrofit.create(service);
    }

    @Override
    public void destory() {
        mRetrofit = null;
    }
}
