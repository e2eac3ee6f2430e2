// Stand-in for the zcx helper framework: a form POST (multipart when a File field is set; one encrypted
// field when the class carries @HttpSecret).
package com.zcx.helper.http;

import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class AsyPostForm<T> extends Asy<T> {

    public AsyPostForm(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Request request(String url, Map<String, Object> params) throws Exception {
        String key = secretKey();
        if (key != null) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                json.put(e.getKey(), String.valueOf(e.getValue()));
            }
            params.clear();
            params.put(key, SECRET_REQUEST.encrypt(json.toString()));
        }
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File || value instanceof List;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                List<?> values = e.getValue() instanceof List ? (List<?>) e.getValue() : java.util.Collections.singletonList(e.getValue());
                for (Object value : values) {
                    if (value instanceof File) {
                        File file = (File) value;
                        builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    } else {
                        builder.addFormDataPart(e.getKey(), String.valueOf(value));
                    }
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = builder.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
