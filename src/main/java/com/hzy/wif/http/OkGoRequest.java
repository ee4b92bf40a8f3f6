/*
 * Builds and sends one HTTP call with OkHttp and hands the outcome to an HttpStringCallBack. A
 * chain stores a url and two insertion-ordered maps, one of text values and one of files. Each do
 * method turns the url into a full HttpUrl through resolve, encodes the maps its own way, adds the
 * token header in newRequest and passes the request to send. send queues it on the shared client,
 * and both send and resolve report back through a main-looper Handler, so callers may touch views
 * in the callback. The maps are read but never cleared, so calling a second do method sends the
 * same params again.
 */
package com.hzy.wif.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hzy.wif.base.Constants;
import com.hzy.wif.utils.UserInfoUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to the app's server, built in a chain: {@code OkGoRequest.get(ctx).url(..).params(..).doGet(cb)}.
 * A relative url is put after {@link Constants#BASE_URL}; an absolute one is used as it is. Requests
 * to the app's server carry the stored login token as header {@code token}. GET sends the params
 * as a query, POST as a form (multipart when a file is among them), doPostWithBody as a JSON
 * object. The callback runs on the main thread.
 */
public class OkGoRequest {
    /**
     * Content type of doPostWithBody's body; the charset tells the server to read the JSON text as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every request, so all calls share its connection pool and dispatcher threads;
     * a call that gets no connection within 15 s, or waits over 30 s on a read or write, ends in
     * onFailure with code -1.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private String url;
    /**
     * Insertion-ordered, so the query, form and JSON keep the order in which params were added;
     * each list holds at least one value because an entry is made only just before an add.
     */
    private final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
    /**
     * A non-empty map makes doPost send multipart instead of a plain form; doGet and
     * doPostWithBody ignore it.
     */
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    private OkGoRequest(Context context) {
        // The application context is kept so that a queued call holds no Activity; a null context
        // is allowed and only means no token header is added.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static OkGoRequest get(Context context) {
        return new OkGoRequest(context);
    }

    public OkGoRequest url(String url) {
        this.url = url;
        return this;
    }

    /** Sets the value of a key (replacing earlier ones); a null value is left out. */
    public OkGoRequest params(String key, String value) {
        return params(key, value, true);
    }

    /** Adds a value to a key, replacing its earlier values when {@code replace} is true. */
    public OkGoRequest params(String key, String value, boolean replace) {
        if (key == null || value == null) {
            return this;
        }
        List<String> values = urlParams.get(key);
        // With replace the old list is dropped, so params("a","1") then params("a","2") sends only
        // a=2; with replace false the same calls send a=1&a=2.
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        values.add(value);
        return this;
    }

    /**
     * The number goes as its decimal text, so doPostWithBody sends it as a JSON string, e.g.
     * "page":"2" rather than 2.
     */
    public OkGoRequest params(String key, int value) {
        return params(key, String.valueOf(value), true);
    }

    public OkGoRequest params(String key, File file) {
        if (key == null || file == null) {
            return this;
        }
        // A fresh one-item list replaces any files already under this key, including files added
        // through params(HttpParams).
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
        return this;
    }

    /** Adds every value and file of {@code params}, keeping several values or files under one key. */
    public OkGoRequest params(HttpParams params) {
        if (params == null) {
            return this;
        }
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                // replace false appends, so values already under the key stay and the HttpParams
                // values follow them.
                params(e.getKey(), v, false);
            }
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            // Files are likewise appended after any already stored under the key.
            List<File> files = fileParams.get(e.getKey());
            if (files == null) {
                files = new ArrayList<>();
                fileParams.put(e.getKey(), files);
            }
            files.addAll(e.getValue());
        }
        return this;
    }

    public void doGet(HttpStringCallBack callBack) {
        HttpUrl httpUrl = resolve(callBack);
        if (httpUrl == null) {
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) {
                // Each value becomes its own query pair, so a key with two values appears twice,
                // e.g. ?a=1&a=2; HttpUrl percent-encodes keys and values.
                builder.addQueryParameter(e.getKey(), v);
            }
        }
        send(newRequest(builder.build()).get().build(), callBack);
    }

    public void doPost(HttpStringCallBack callBack) {
        HttpUrl httpUrl = resolve(callBack);
        if (httpUrl == null) {
            return;
        }
        RequestBody body;
        // Without files, the text params go as an application/x-www-form-urlencoded body.
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
                for (String v : e.getValue()) {
                    form.add(e.getKey(), v);
                }
            }
            body = form.build();
        } else {
            // Once any file is present, every text value also goes as a multipart field, in the
            // same key order and before the files.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
                for (String v : e.getValue()) {
                    multipart.addFormDataPart(e.getKey(), v);
                }
            }
            for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
                for (File f : e.getValue()) {
                    // The type is guessed only from the file name's extension, e.g. photo.png
                    // gives image/png; a name it doesn't know falls back to
                    // application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mediaType, f));
                }
            }
            body = multipart.build();
        }
        send(newRequest(httpUrl).post(body).build(), callBack);
    }

    /** POSTs the params as one JSON object; a key with several values becomes an array. */
    public void doPostWithBody(HttpStringCallBack callBack) {
        HttpUrl httpUrl = resolve(callBack);
        if (httpUrl == null) {
            return;
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            // One value becomes a plain string property and several become an array: a=1 gives
            // {"a":"1"}, while a=1 and a=2 give {"a":["1","2"]}.
            if (e.getValue().size() == 1) {
                json.addProperty(e.getKey(), e.getValue().get(0));
            } else {
                JsonArray array = new JsonArray();
                for (String v : e.getValue()) {
                    array.add(v);
                }
                json.add(e.getKey(), array);
            }
        }
        send(newRequest(httpUrl).post(RequestBody.create(JSON, json.toString())).build(), callBack);
    }

    /** The full url, or null (after a failure callback) when there is none or it is malformed. */
    private HttpUrl resolve(HttpStringCallBack callBack) {
        HttpUrl httpUrl = null;
        // An absolute http or https url parses directly; anything else fails HttpUrl.parse and is
        // resolved against BASE_URL with URL rules, so "user/info" lands under the base's last
        // directory while "/user/info" replaces the base's whole path.
        if (!TextUtils.isEmpty(url)) {
            httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                HttpUrl base = HttpUrl.parse(Constants.BASE_URL);
                httpUrl = base == null ? null : base.resolve(url);
            }
        }
        // Covers a null or empty url, a malformed one and an unparsable BASE_URL alike; the caller
        // then returns without sending.
        if (httpUrl == null) {
            fail(callBack, -1, "invalid url: " + url);
        }
        return httpUrl;
    }

    private boolean isAbsolute() {
        // True only when the url parsed on its own as a full http(s) address; by this point
        // resolve has already ruled out a null or empty url.
        return HttpUrl.parse(url) != null;
    }

    private Request.Builder newRequest(HttpUrl httpUrl) {
        Request.Builder builder = new Request.Builder().url(httpUrl);
        // The token goes only to urls resolved against BASE_URL, so an absolute url to another
        // host never receives it; with no stored token the header is left out.
        if (context != null && !isAbsolute()) {
            String token = UserInfoUtils.getUserInfo(context, UserInfoUtils.TOKEN);
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
        }
        return builder;
    }

    private void send(Request request, final HttpStringCallBack callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancel errors land here with -1, the code the callback
                // uses when no reply came.
                fail(callBack, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before the body so it is available for the failure path.
                final int code = response.code();
                final String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    fail(callBack, -1, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Closing in finally releases the connection whether or not reading succeeded;
                    // the code and message stay readable because they are not part of the body
                    // stream.
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // A non-2xx status reports the HTTP code with the status text, or with the
                    // body when the server sent no status text, as HTTP/2 replies do.
                    fail(callBack, code, TextUtils.isEmpty(response.message()) ? body : response.message());
                    return;
                }
                // OkHttp runs this callback on a background thread, so success is posted to the
                // main looper, as every failure is through fail.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(body);
                        }
                    }
                });
            }
        });
    }

    /**
     * Static so that resolve can use it before any call exists; with a null callback every result
     * is dropped.
     */
    private static void fail(final HttpStringCallBack callBack, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }
}
