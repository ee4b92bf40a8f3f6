package com.hzy.wif.http;

/**
 * Reply of an OkGoRequest, delivered on the main thread: the body of a 2xx reply, or a failure
 * with the HTTP status (-1 when no reply came) and a message.
 */
public abstract class HttpStringCallBack {
    /**
     * result is the raw reply body; a reply without a body gives an empty string.
     */
    public abstract void onSuccess(String result);

    /**
     * errCode is -1 also when the body could not be read or the url was invalid.
     */
    public abstract void onFailure(int errCode, String errMsg);
}
