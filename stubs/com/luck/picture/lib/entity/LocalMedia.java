// Stand-in for PictureSelector v3 (com.luck.picture.lib), which no registry serves: picks from the local media files and hands them back.
package com.luck.picture.lib.entity;

import android.text.TextUtils;

/** One picked media file. */
public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String cutPath;
    private String compressPath;
    private String mimeType;
    private long size;
    private int width;
    private int height;
    private boolean isCut;
    private boolean isCompressed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The path or content URI as the media store gave it. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file system path. */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCut() {
        return isCut && !TextUtils.isEmpty(cutPath);
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return isCompressed && !TextUtils.isEmpty(compressPath);
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    /** The best path to use: the cropped file, else the compressed one, else the original. */
    public String getAvailablePath() {
        if (isCut()) {
            return cutPath;
        }
        if (isCompressed()) {
            return compressPath;
        }
        return TextUtils.isEmpty(realPath) ? path : realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
