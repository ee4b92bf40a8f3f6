// Stand-in for the Hyphenate chat SDK (com.hyphenate): told how a call such as login ended.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
