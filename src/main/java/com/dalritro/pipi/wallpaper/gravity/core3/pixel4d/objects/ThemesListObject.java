/*
 * Holds one theme's settings as plain public fields. They are filled either one by one after the
 * empty constructor, or all at once from an info JSON object together with the themes' root path.
 * Being Serializable, the object can be put whole into an Intent or Bundle.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import org.json.JSONObject;

import java.io.Serializable;

import unnamed.StringDecoder;

/**
 * One 4D (gravity) theme: which of its layers (back, middle, front) are drawn in depth, its files
 * under the themes' root folder, and its listing data. Read from the info JSON the preview builds.
 */
public class ThemesListObject implements Serializable {

    /**
     * The only state a theme can have; the JSON constructor always sets it.
     */
    public enum Status { INSTALLED }

    public String rootPath = "";
    public boolean backIs4D;
    public boolean middleIs4D;
    public boolean frontIs4D;
    public boolean includedMiddle;
    public boolean includedFront;
    public int category;
    public int idx;
    public String keywords = "";
    public int mVersion;
    public boolean payed;
    public Status status;
    public String themeFile = "";
    public String themeInfo = "";
    public String themeName = "";
    public int tokensCost;
    public long uploaded;

    /**
     * Leaves status null and the strings empty, so callers set the fields themselves.
     */
    public ThemesListObject() {
    }

    /**
     * Each field is read with the opt getters, so a missing key leaves 0, false or an empty string
     * instead of throwing. status is set to INSTALLED whatever the JSON holds.
     */
    public ThemesListObject(String rootPath, JSONObject info) {
        this.rootPath = rootPath;
        idx = info.optInt(StringDecoder.decode(""));
        backIs4D = info.optBoolean(StringDecoder.decode(""));
        middleIs4D = info.optBoolean(StringDecoder.decode(""));
        frontIs4D = info.optBoolean(StringDecoder.decode(""));
        includedMiddle = info.optBoolean(StringDecoder.decode(""));
        includedFront = info.optBoolean(StringDecoder.decode(""));
        category = info.optInt(StringDecoder.decode(""));
        keywords = info.optString(StringDecoder.decode(""));
        mVersion = info.optInt(StringDecoder.decode(""));
        payed = info.optBoolean(StringDecoder.decode(""));
        themeFile = info.optString(StringDecoder.decode(""));
        themeInfo = info.optString(StringDecoder.decode(""));
        themeName = info.optString(StringDecoder.decode(""));
        tokensCost = info.optInt(StringDecoder.decode(""));
        uploaded = info.optLong(StringDecoder.decode(""));
        status = Status.INSTALLED;
    }
}
