// Stand-in for the ad SDK's NativeAd (the real SDK is an ad service and is not rebuilt here):
// every request is filled at once with a plain placeholder ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {

    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    public void registerViewForInteraction(View view) {
    }

    public void destroy() {
        loaded = false;
        adListener = null;
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
