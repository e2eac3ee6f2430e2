// Stands in for the Hyphenate IM SDK (its chat cloud can't be reached): an operation's result callback.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
