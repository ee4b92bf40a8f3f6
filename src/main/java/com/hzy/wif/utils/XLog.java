/*
 * Wraps android.util.Log so that every call is dropped when isDebug is false. The one-argument
 * methods log under the fixed TAG, and the two-argument ones under the caller's tag.
 */
package com.hzy.wif.utils;

import android.util.Log;

/**
 * Logger for debug
 */
public final class XLog {

    private final static String TAG = "retrofit2Sample";

    /**
     * Public and mutable, so any code can switch off all output from this class at runtime.
     */
    public static boolean isDebug = true; //可关闭日志

    /**
     * Throws on every construction attempt, including reflective ones, so the class is used only
     * through its static methods.
     */
    private XLog() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    public static void i(String msg){
        if(isDebug)
            Log.i(TAG,msg);
    }
    public static void d(String msg){
        if(isDebug)
            Log.d(TAG,msg);
    }
    public static void e(String msg){
        if(isDebug)
            Log.e(TAG,msg);
    }

   public static void v(String msg){
       if(isDebug)
           Log.v(TAG,msg);

   }
    public static void i(String tag,String msg){
        if(isDebug)
            Log.i(tag,msg);
    }
    public static void d(String tag,String msg){
        if(isDebug)
            Log.i(tag,msg);
    }
    public static void e(String tag,String msg){
        if(isDebug)
            Log.i(tag,msg);
    }

    public static void v(String tag,String msg){
        if(isDebug)
            Log.i(tag,msg);

    }
}
