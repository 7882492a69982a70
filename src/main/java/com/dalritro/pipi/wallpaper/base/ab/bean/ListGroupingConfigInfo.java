/*
 * Serializable bean for one grouping-config record, with plain getters and setters for every
 * field. getAbValue is its only derived accessor. It parses configData again with fastjson on
 * every call and keeps no cached result, so a new value set through setConfigData shows up on the
 * next call.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.StringDecoder;

public class ListGroupingConfigInfo implements Serializable {

    private int code;
    private String desc;
    private String prdId;
    private String deviceLastLetter;
    private String configData;
    private long id;
    private int status;

    /**
     * Returns "" instead of null in two cases: when parsing configData yields no object, and when
     * the looked-up key is absent. Malformed JSON text is not caught here, so fastjson's parse
     * exception reaches the caller.
     */
    public String getAbValue() {
        JSONObject jsonObject = JSON.parseObject(configData);
        if (jsonObject == null) return "";
        String value = jsonObject.getString(StringDecoder.decode(""));
        if (value == null) return "";
        return value;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    public String getConfigData() {
        return configData;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
