/*
 * Serializable font record. Its @Expose fields come from the API JSON; its local path and flag
 * fields are filled through setters. Identity rests on four fields joined by toString, which both
 * hashCode and equals use.
 */
package com.calroro.easyfont.entitys;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Font implements Serializable {

    @Expose
    private String fontName;
    @Expose
    private String fontIdNo;
    @Expose
    private String fontDownloadUrl;
    @Expose
    private long fontSize;
    @Expose
    private int fontFromType;
    @Expose
    private String[] fontImg;

    @Expose
    private String[] fontTag;

    @Expose
    private String fontPreviewText;
    @Expose
    private String fontPreviewTextTtfUrl;
    @Expose
    private int price;
    private String fontLocalPath;
    private String thumbnailLocalPath;
    private boolean isLocalFont;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontIdNo() {
        return fontIdNo;
    }

    public void setFontIdNo(String fontIdNo) {
        this.fontIdNo = fontIdNo;
    }

    public String getFontDownloadUrl() {
        return fontDownloadUrl;
    }

    public void setFontDownloadUrl(String fontDownloadUrl) {
        this.fontDownloadUrl = fontDownloadUrl;
    }

    public long getFontSize() {
        return fontSize;
    }

    public void setFontSize(long fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontFromType() {
        return fontFromType;
    }

    public void setFontFromType(int fontFromType) {
        this.fontFromType = fontFromType;
    }

    public String[] getFontImg() {
        return fontImg;
    }

    public void setFontImg(String[] fontImg) {
        this.fontImg = fontImg;
    }

    public String[] getFontTag() {
        return fontTag;
    }

    public void setFontTag(String[] fontTag) {
        this.fontTag = fontTag;
    }

    public String getFontPreviewText() {
        return fontPreviewText;
    }

    public void setFontPreviewText(String fontPreviewText) {
        this.fontPreviewText = fontPreviewText;
    }

    /**
     * The accessor's spelling differs from the field's. Gson maps by field name, so the JSON key
     * stays fontPreviewTextTtfUrl.
     */
    public String getFontPreViewTextTtfUrl() {
        return fontPreviewTextTtfUrl;
    }

    public void setFontPreViewTextTtfUrl(String fontPreViewTextTtfUrl) {
        this.fontPreviewTextTtfUrl = fontPreViewTextTtfUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getFontLocalPath() {
        return fontLocalPath;
    }

    public void setFontLocalPath(String fontLocalPath) {
        this.fontLocalPath = fontLocalPath;
    }

    public boolean isLocalFont() {
        return isLocalFont;
    }

    public void setLocalFont(boolean localFont) {
        isLocalFont = localFont;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    @Override
    public String toString() {
        // Joins id, name, download URL and size with '|'. For example, id "f01", name "Song", url
        // "u" and size 2048 give "f01|Song|u|2048". A null field appears as "null".
        return fontIdNo + '|' +
                fontName + '|' +
                fontDownloadUrl + '|' +
                fontSize;
    }

    @Override
    public int hashCode() {
        // Derived from toString, so only those four fields count; images, tags, price and local
        // paths do not. Changing one of the four while the font is a key in a hash set or map
        // makes it unreachable there.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A Font is equal to itself, or to another Font whose four-field string matches. The
        // hashCode check is a cheap pre-test before the string compare.
        return  this == obj || obj instanceof Font && hashCode() == obj.hashCode() && toString().equals(obj.toString());
    }

}
