package com.calroro.easyfont.http;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRestClient implements IRetrofit {

    private Retrofit mRetrofit;

    @Override
    public void attachBaseUrl(Context context, String baseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Override
    public <T> T createService(final Class<T> service) {
        return mRetrofit.create(service);
    }

    @Override
    public void destory() {
        mRetrofit = null;
    }
}
