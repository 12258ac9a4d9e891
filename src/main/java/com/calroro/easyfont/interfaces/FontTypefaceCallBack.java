/*
 * Callback handed either a loaded Typeface with its font id, or an error message.
 */
package com.calroro.easyfont.interfaces;

import android.graphics.Typeface;

public interface FontTypefaceCallBack {
    void onSuccess(String fontIdNo, Typeface typeface);
    void onFailure(String errorMsg);
}
