/*
 * Records which package has been authorized for which font id, through the app's content provider
 * at EasyFontProvider.AUTH_CONTENT_URI. Each row's _key comes from MD5Util.getMD5Pass of the font
 * id joined to the package name, and its value comes from the package name alone. addAuthFonts
 * first asks checkExits, so a row is inserted only when no row with that key is already present.
 * deleteFontAuth removes rows by the same key and reports whether any were removed.
 */
package com.calroro.easyfont.module.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.calroro.easyfont.base.frame.BaseConfig;
import com.calroro.easyfont.module.provider.EasyFontProvider;
import com.calroro.easyfont.utils.MD5Util;

public class DBProxy {
    public static void addAuthFonts(String fontId, String packageName) {
        if (TextUtils.isEmpty(fontId) || TextUtils.isEmpty(packageName)) {
            // do not record an empty font id or package.
            return;
        }

        // Skipping the insert when the key is found keeps repeated calls for the same pair from
        // adding further rows.
        if (!checkExits(fontId, packageName)) {
            String key = MD5Util.getMD5Pass(fontId + packageName);
            String value = MD5Util.getMD5Pass(packageName);
            ContentValues cv = new ContentValues();
            cv.put("_key", key);
            cv.put("value", value);
            BaseConfig.getContext().getContentResolver().insert(EasyFontProvider.AUTH_CONTENT_URI, cv);
        }

    }

    public static boolean deleteFontAuth(String fontId,String packName) {
        String key = MD5Util.getMD5Pass(fontId + packName);
        // Only the key is matched against the stored hash.
        int result =BaseConfig.getContext().getContentResolver().delete(EasyFontProvider.AUTH_CONTENT_URI, "_key=?", new String[]{key});
        Log.d("","fontId: "+fontId+ "result: "+result);
        return result>0;
    }


    private static boolean checkExits(String fontId, String packageName) {
        boolean flag = false;
        if (TextUtils.isEmpty(fontId) || TextUtils.isEmpty(packageName)) {
            return flag;
        }
        String key = MD5Util.getMD5Pass(fontId + packageName);
        Cursor cursor = BaseConfig.getContext().getContentResolver().query(EasyFontProvider.AUTH_CONTENT_URI,
                new String[]{"_key", "value"},
                "_key=?",
                new String[]{key},
                null);
        // A null cursor is treated as no match, so the caller goes on to insert.
        if (cursor != null) {
            flag = cursor.getCount() > 0;
            cursor.close();
        }
        return flag;
    }

}
