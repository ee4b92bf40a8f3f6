// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): only its constructor is used; it keeps the fragment it serves.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }
}
