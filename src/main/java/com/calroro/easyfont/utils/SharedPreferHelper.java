/*
 * Reads and writes string values, removes or checks keys and clears everything in one private
 * SharedPreferences file, PREF. getAll alone may read a different file. Every write goes through
 * the nested SharedPreferencesCompat, which calls Editor.apply by reflection when it exists and
 * falls back to commit otherwise.
 */
package com.calroro.easyfont.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * <b/> 只要读取哪个文件 , 写入哪个文件, 就不需要在key_name中加前缀了.
 * <p/>  直接使用 key_name即可.
 */
public class SharedPreferHelper {

    /**
     * The file name used by every method except getAll.
     */
    private static final String PREF_FILE = "PREF";

    /**
     * 设置某一项
     */
    static void setSharedPreferenceString(Context context, String key_name, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key_name, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取某一项
     */
    static String getSharedPreferenceString(Context context, String key_name, String default_value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // The default is returned when the key is absent.
        return settings.getString(key_name, default_value);
    }

    /**
     * 移除某一项
     */
    public static void remove(Context context, String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(keyName);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清空所有
     */
    public static void clear(Context context, String preferenceName) {
        // The name is not used; the fixed PREF_FILE is always cleared.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 是否包含该项
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return mSharedPreferences.contains(key);
    }

    /**
     * 获取preference中所有的键值对
     */
    public static Map<String, ?> getAll(Context context, String prefsName) {
        // Unlike the other methods, this reads prefsName, or "lib-setting" when the name is null
        // or empty, rather than PREF.
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                TextUtils.isEmpty(prefsName) ? "lib-setting" : prefsName, Context.MODE_PRIVATE);
        return mSharedPreferences.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {

        /**
         * Looked up once when the nested class is initialised, then reused for every write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                // getMethod throws NoSuchMethodException when Editor has no public apply, and the
                // method then returns null.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // 忽略
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            // apply writes to disk asynchronously. A reflection failure falls through to commit
            // instead of losing the edit.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            // Reached when apply was not found or its invocation threw. commit writes
            // synchronously on the calling thread.
            editor.commit();
        }

    }


}
