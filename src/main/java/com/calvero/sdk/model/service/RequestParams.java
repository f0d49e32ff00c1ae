/*
 * Collects request parameters in a map and turns them into a JSON request body. append creates the
 * map on first use. getRequestBody calls encrypt, which runs filterData and then serializes the
 * map with org.json into the data field, and sends that field as application/json. getJson instead
 * serializes the raw map through the component's Gson.
 */
package com.calvero.sdk.model.service;

import com.google.gson.annotations.Expose;
import com.calvero.sdk.MdApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestParams {
    @Expose
    String data;

    protected Map<String, Object> oData;


    public void encrypt() {
        filterData();// 过滤数据

        data = new JSONObject(oData).toString();
    }

    protected void filterData() {
        // A map that was never set becomes empty, so encrypt then produces the JSON text {}.
        if (oData == null) {
            oData = new HashMap<>();
            return;
        }
        Iterator<String> iterator = oData.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key!=null) {
                Object aValue = oData.get(key);
                try {
                    aValue = URLEncoder.encode(String.valueOf(aValue), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (aValue != null) {
                    oData.put(key, oData.get(key));
                }
            }
        }
    }

    public RequestBody getRequestBody() {
        // data is rebuilt on every call, so parameters appended after an earlier call are
        // included.
        encrypt();
        return RequestBody.create(MediaType.parse("application/json"), data);
    }

    public RequestParams append(String key, Object value) {
        if (oData == null) {
            oData = new HashMap<>();
        }
        oData.put(key, value);
        return this;
    }

    /**
     * The given map is stored by reference, not copied, so a later append writes into the caller's
     * map.
     */
    public RequestParams setHashMap(HashMap hashMap) {
        oData = hashMap;
        return this;
    }

    /**
     * 用于post  json 模式交互
     */
    public String getJson() {
        return MdApp.getMdComponent().getGson().toJson(oData);
    }

    public Map<String, Object> getoData() {
        return oData;
    }

    @Override
    public String toString() {
        return "RequestParams{" +
                "data='" + data + '\'' +
                ", oData=" + oData +
                '}';
    }
}
