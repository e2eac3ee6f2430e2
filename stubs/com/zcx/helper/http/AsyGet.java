// Stand-in for the zcx helper framework: a GET with the fields in the query string.
package com.zcx.helper.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class AsyGet<T> extends Asy<T> {

    public AsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Request request(String url, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
