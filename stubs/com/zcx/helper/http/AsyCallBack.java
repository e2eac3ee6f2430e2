// Stand-in for the zcx helper framework: a request's callbacks, run on the main thread.
package com.zcx.helper.http;

public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
