/*
 * Callback for a font scan, handed either the found fonts or an error message.
 */
package com.calroro.easyfont.interfaces;

import com.calroro.easyfont.entitys.Font;

import java.util.List;

//字体扫描结果回调
public interface FontScanCallBack {
    void onSuccess(List<Font> resultStr);
    void onFailure(String errorMsg);
}
