/*
 * Holds the app's shared constants: the server base URLs, the system property that can override
 * the font API base, the font config file suffixes and the folder layout on the device.
 */
package com.calroro.easyfont.api;

import com.calroro.easyfont.utils.SDCardUtils;

public class ApiConstant {

    /**
     * 远程数据或图片基本url
     */
    public static final String BASE_HOST_URL = "http://cdn.sdk.vendor.example/";
    public static final String BASE_CDN_URL = "http://api.sdk.vendor.example/";
    /**
     * System property that points the app at another font API; BASE_HOST_URL when unset
     */
    public static final String BASE_URL_PROPERTY = "easyfont.base.url";
    public static final String FONT_KEY = "font_key";
    public static final String LOCAL_FONT_CONFIG_FILE_META = ".meta";
    public static final String LOCAL_FONT_CONFIG_FILE_ZIP = ".zip";
    /**
     * 缓存保存路径
     */
    public static String SDK_FONT_FOLDER = SDCardUtils.GetAllSDPath() +"/easyfont/";
    public static String SDK_FONT_THUMBNAIL_CACHE = SDK_FONT_FOLDER + "cache/";
    public static String SDK_FONT_DATA = SDK_FONT_FOLDER + "data/";
    public static String SDK_FONT_DONWLOAD_APK = SDK_FONT_FOLDER + "app/";

}
