/*
 * Retrofit description of the font API. The two list calls return Call objects of
 * HttpResult-wrapped lists and resolve against the client's base URL. The image call returns an
 * RxJava Observable of the raw response body.
 */
package com.calroro.easyfont.api;

import com.calroro.easyfont.entitys.Font;
import com.calroro.easyfont.entitys.HttpResult;
import com.calroro.easyfont.entitys.RecommandApp;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FontsService {
    /**
     * 获取所有字体
     */
    @GET("font/list")
    Call<HttpResult<List<Font>>> getAllFontList(@Query("appKey") String appKey, @Query("currPage") int currPage, @Query("offset") int offset, @Query("type") String type);

    /**
     * 获取支持的第三方应用
     */
    @GET("easyfont/support/list")
    Call<HttpResult<List<RecommandApp>>> getSupportAppInfo(@Query("appKey") String appKey);

    @GET("http://img.hb.aicdn.com/{pinId}")
    Observable<ResponseBody> httpDownImage(@Path("pinId") String pinId);
}
