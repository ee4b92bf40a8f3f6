// Stand-in for OkGo's com.lzy.okgo.model.HttpParams: a request's text and file parameters.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Kept in the order put, and read by the project's own OkGoRequest.
 */
public class HttpParams {
    /** Text parameters; a put replaces the value of its key. */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /** File parameters; files put under one key are all kept. */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** A null key or value is not put. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, new ArrayList<>(Collections.singletonList(value)));
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }
}
