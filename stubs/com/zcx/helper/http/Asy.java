// Stand-in for the zcx helper framework: the request base. The public fields of the concrete request
// class are its parameters; the JSON answer goes through parser(); the callbacks run on the main thread.
// The system property zcx.http.server, when set, replaces scheme, host and port of every request URL.
package com.zcx.helper.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpSecret;
import com.zcx.helper.http.note.HttpServer;
import com.zcx.helper.secret.SecretRSA;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Asy<T> {
    public static final String SERVER_PROPERTY = "zcx.http.server";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected String TOAST = "";
    protected SecretRSA SECRET_REQUEST;
    protected SecretRSA SECRET_RESPONSE;
    private final AsyCallBack<T> asyCallBack;

    public Asy(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    protected T parser(JSONObject jsonObject) throws Exception {
        return null;
    }

    protected abstract Request request(String url, Map<String, Object> params) throws Exception;

    public void execute() {
        execute(true, 0);
    }

    public void execute(boolean isShow) {
        execute(isShow, 0);
    }

    public void execute(Object context) {
        start(context instanceof Activity ? (Activity) context : AppV4Activity.top(), 0);
    }

    public void execute(int type, boolean isShow) {
        execute(isShow, type);
    }

    public void execute(boolean isShow, int type) {
        start(isShow ? AppV4Activity.top() : null, type);
    }

    protected String secretKey() {
        HttpSecret secret = getClass().getAnnotation(HttpSecret.class);
        return secret == null || SECRET_REQUEST == null ? null : secret.key();
    }

    private String url() {
        String server = getClass().getAnnotation(HttpServer.class).value();
        String host = System.getProperty(SERVER_PROPERTY);
        if (host != null && host.length() > 0) {
            server = host + URI.create(server).getRawPath();
        }
        return server + getClass().getAnnotation(HttpInlet.class).value();
    }

    private Map<String, Object> params() throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Field field : getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || field.isSynthetic()) {
                continue;
            }
            Object value = field.get(this);
            if (value instanceof List) {
                value = new ArrayList<>((List<?>) value);
            }
            if (value != null) {
                params.put(field.getName(), value);
            }
        }
        return params;
    }

    private void start(final Activity dialogActivity, final int type) {
        final Http http = Http.getInstance();
        http.begin(dialogActivity);
        try {
            CLIENT.newCall(request(url(), params())).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CLIENT.connectionPool().evictAll();
                    TOAST = "网络异常，请稍后再试";
                    deliver(null, type, dialogActivity != null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    T result = null;
                    try {
                        String body = response.body().string();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        if (secretKey() != null && SECRET_RESPONSE != null) {
                            body = SECRET_RESPONSE.decrypt(body);
                        }
                        result = parser(new JSONObject(body));
                    } catch (Exception e) {
                        Log.w("Asy", url(), e);
                    } finally {
                        response.close();
                    }
                    deliver(result, type, dialogActivity != null);
                }
            });
        } catch (Exception e) {
            Log.w("Asy", "request", e);
            deliver(null, type, dialogActivity != null);
        }
    }

    private void deliver(final T result, final int type, final boolean showed) {
        final String toast = TOAST;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result != null) {
                        asyCallBack.onSuccess(toast, type, result);
                    } else {
                        asyCallBack.onFail(toast, type);
                    }
                } catch (Exception e) {
                    Log.w("Asy", "callback", e);
                }
                try {
                    asyCallBack.onEnd(toast, type);
                } catch (Exception e) {
                    Log.w("Asy", "callback", e);
                }
                Http.getInstance().end(showed);
            }
        });
    }
}
