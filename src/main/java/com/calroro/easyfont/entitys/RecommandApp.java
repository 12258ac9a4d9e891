/*
 * Serializable entry for a supported third-party app: its name, icon, package name and a list of
 * font ids. Two entries count as the same app when their package names match.
 */
package com.calroro.easyfont.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommandApp implements Serializable{

    private String name;
    private String icon;
    private String pkgName;
    /**
     * Starts as an empty list, so getFontId returns a list rather than null unless setFontId(null)
     * is called.
     */
    private List<String> fontId = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public List<String> getFontId() {
        return fontId;
    }

    public void setFontId(List<String> fontId) {
        this.fontId = fontId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecommandApp that = (RecommandApp) o;

        // Equality looks only at pkgName; two entries that both have a null pkgName are equal.
        return pkgName != null ? pkgName.equals(that.pkgName) : that.pkgName == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: hashes pkgName alone, and a null pkgName gives 0.
        return pkgName != null ? pkgName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", fontId=" + fontId +
                '}';
    }
}
