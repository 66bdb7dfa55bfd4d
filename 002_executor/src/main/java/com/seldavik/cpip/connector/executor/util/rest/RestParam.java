/*
 * Collects one HTTP call as a fluent builder. builder() gives an empty instance, each add method
 * sets or appends and returns the same object for chaining, and RestUtil.httpRequest reads it back
 * through the getters.
 */
package com.seldavik.cpip.connector.executor.util.rest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request for RestUtil: url, method, optional body and the headers as settings.
 */
public class RestParam {

    private String requrl;

    private String reqMethod;

    private String reqContent;

    /**
     * LinkedHashMap sends headers in insertion order. Adding a key again overwrites its value
     * rather than sending the header twice.
     */
    private Map<String, String> moreSetting = new LinkedHashMap<String, String>();

    public static RestParam builder() {
        return new RestParam();
    }

    public RestParam addRequrl(String requrl) {
        this.requrl = requrl;
        return this;
    }

    public RestParam addReqMethod(String reqMethod) {
        this.reqMethod = reqMethod;
        return this;
    }

    public RestParam addReqContent(String reqContent) {
        this.reqContent = reqContent;
        return this;
    }

    public RestParam addMoreSetting(String key, String value) {
        this.moreSetting.put(key, value);
        return this;
    }

    public String getRequrl() {
        return requrl;
    }

    public String getReqMethod() {
        return reqMethod;
    }

    public String getReqContent() {
        return reqContent;
    }

    /**
     * Returns the live map, so a change made through it alters the request.
     */
    public Map<String, String> getMoreSetting() {
        return moreSetting;
    }
}
