package com.hzy.wif.utils.ThirdLogin;

/** Third-party sign-in kinds. */
public enum LoginType {
    /**
     * thirdLogin acts only on Wechat; a new kind needs its own branch there.
     */
    Wechat
}
