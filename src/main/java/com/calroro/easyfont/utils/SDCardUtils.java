/*
 * Answers two questions about external storage: its root path and whether it is mounted.
 */
package com.calroro.easyfont.utils;

import android.os.Environment;

public class SDCardUtils {

    /**
     * 外部存储根目录
     */
    public static String GetAllSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 是否挂了 sd 卡
     */
    public static boolean externalMemoryAvailable() {
        // True only for the fully mounted state; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
