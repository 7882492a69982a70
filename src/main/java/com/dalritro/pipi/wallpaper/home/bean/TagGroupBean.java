package com.dalritro.pipi.wallpaper.home.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

/** A tag group of the home and hot lists: its name and wallpapers; the item type picks the row's layout. */
@Keep
public class TagGroupBean implements MultiItemEntity, Serializable {

    private int id;
    private String name;
    private ArrayList<WallPaperBean> list;
    private int itemType;

    public TagGroupBean() {
    }

    public TagGroupBean(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<WallPaperBean> getList() {
        return list;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
