/*
 * Prepares the process when the app starts: BaseConfig is given the application, FileDownloader is
 * hooked into the application's start, and the app's font, thumbnail, data and download folders
 * are passed to FileUtil.checkFileIsExits before any screen opens.
 */
package com.calroro.easyfont;

import android.app.Application;

import com.calroro.easyfont.api.ApiConstant;
import com.calroro.easyfont.base.frame.BaseConfig;
import com.calroro.easyfont.utils.FileUtil;
import com.liulishuo.filedownloader.FileDownloader;

public class EasyFontApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseConfig.initialize(this);
        FileDownloader.setupOnApplicationOnCreate(this);
        FileUtil.checkFileIsExits(ApiConstant.SDK_FONT_FOLDER, ApiConstant.SDK_FONT_THUMBNAIL_CACHE,
                ApiConstant.SDK_FONT_DATA, ApiConstant.SDK_FONT_DONWLOAD_APK);
    }
}
