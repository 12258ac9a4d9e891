/*
 * Download progress snapshot that FontFileDownloadListener posts on EventBus. It holds the percent
 * (0–100), total bytes, a state code and the font being fetched.
 */
package com.calroro.easyfont.event;

import com.calroro.easyfont.entitys.Font;

public class FontEvent {
    int percent;
    int totalBytes;
    Font mFont;
    int state;

    /**
     * Arguments come in the order percent, totalBytes, state, font; font is last.
     */
    public FontEvent(int percent, int totalBytes, int state, Font font) {
        this.percent = percent;
        this.totalBytes = totalBytes;
        this.state = state;
        mFont = font;
    }

    public int getPercent() {
        return percent;
    }

    public Font getFont() {
        return mFont;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getState() {
        return state;
    }

    private enum State{
        LOADING,FINISH
    }
}
