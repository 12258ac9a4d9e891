/*
 * Keeps one Facebook NativeAd per ad unit id in a shared static map. Each ad is created and loaded
 * on the first initNativeAd call and reused after that. The other methods look the ad up by the
 * same id. requestNewInterstitial reloads it when it isn't loaded, getFontAd turns a loaded ad
 * into a Font entry, and releaseAll destroys every ad and empties the map. An id that initNativeAd
 * was never called for, or was called for before a releaseAll, finds nothing in the map and is a
 * no-op or gives null.
 */
package com.calroro.easyfont.utils;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.calroro.easyfont.entitys.Font;

import java.util.HashMap;
import java.util.Map;

public class FacebookAdUtils {

    public static Map<String, NativeAd> nativeAdMap = new HashMap<>();

    public static void initNativeAd(final Context context, final String facebook_ad_unit_id) {
        if (context == null) {
            return;
        }
        // A later call with the same id finds the cached ad and returns without loading again,
        // even if the last load failed.
        NativeAd nativeAd = nativeAdMap.get(facebook_ad_unit_id);
        if (nativeAd == null) {
            nativeAd = new NativeAd(context, facebook_ad_unit_id);
            nativeAdMap.put(facebook_ad_unit_id, nativeAd);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // After a click the ad is loaded again through requestNewInterstitial, which
                    // calls loadAd only while isAdLoaded is false.
                    requestNewInterstitial(facebook_ad_unit_id);
                }
            });

            nativeAd.loadAd();
        }
    }

    /**
     * 重新请求广告投放
     */
    public static void requestNewInterstitial(String ad_unit_id) {
        NativeAd nativeAd = nativeAdMap.get(ad_unit_id);
        if (nativeAd != null) {
            boolean loaded = nativeAd.isAdLoaded();
            if (!loaded) {
                nativeAd.loadAd();
            }
        }
    }

    public static void releaseAll() {
        if (nativeAdMap != null && !nativeAdMap.isEmpty()) {
            // The cached ads are destroyed and dropped; a later init creates and loads them anew.
            for (NativeAd nativeAd : nativeAdMap.values()) {
                nativeAd.destroy();
            }
            nativeAdMap.clear();
        }
    }


    public static void show(String ad_unit_id) {
        NativeAd nativeAd = nativeAdMap.get(ad_unit_id);
        if (nativeAd != null) {
            boolean loaded = nativeAd.isAdLoaded();
            if (loaded) {
            }
        }
    }


    public static Font getFontAd(String ad_unit_id){
        // The result is null when no ad is cached under the id or its load hasn't finished.
        // Otherwise the Font carries the unit id as its id, the ad title as its name and from-type
        // 3.
        Font font = null;
        NativeAd nativeAd = nativeAdMap.get(ad_unit_id);
        if (nativeAd != null) {
            boolean loaded = nativeAd.isAdLoaded();
            if (loaded) {
                font = new Font();
                font.setFontIdNo(ad_unit_id);
                font.setFontName(nativeAd.getAdTitle());
                font.setFontFromType(3);
            }
        }
        return font;
    }

}
