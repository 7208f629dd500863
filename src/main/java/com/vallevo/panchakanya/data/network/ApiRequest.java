/*
 * Builds OkHttp requests for GET and JSON POST calls and sends them asynchronously through one
 * shared client. Both public methods go through send, which checks connectivity and then applies
 * headers in a fixed order: the helper's defaults, the caller's headers, then version and
 * platform. It then enqueues the call with the handler's apiCallback.
 */
package com.vallevo.panchakanya.data.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.vallevo.panchakanya.exeption.NoInternetException;
import com.vallevo.panchakanya.utility.Utility;

import java.util.Map;

/**
 * Sends the API requests with OkHttp; the outcome goes to the handler's apiCallback.
 */
public class ApiRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ApiRequest sInstance;

    private final Context context;
    /**
     * One client serves every request of the singleton, so connections are pooled and reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final ApiRequestHeaderHelper headerHelper = new ApiRequestHeaderHelper();

    private ApiRequest(Context context) {
        this.context = context;
    }

    public static synchronized ApiRequest getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context so the singleton does not hold on to an Activity.
            sInstance = new ApiRequest(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Null parameter values are left out of the query.
     */
    public void getRequest(String url, Map<String, String> headers, Map<String, String> params,
                           GenericRequestHandler handler) {
        // url must parse as an http or https address, or HttpUrl.parse returns null and newBuilder
        // throws. Example: params {page=2, q=null} become ?page=2.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        send(new Request.Builder().url(urlBuilder.build()), headers, handler);
    }

    public void postRequest(String url, Map<String, String> headers, JsonObject body,
                            GenericRequestHandler handler) {
        // The body is sent as its toString text with the UTF-8 JSON content type; body must not be
        // null.
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())), headers, handler);
    }

    private void send(Request.Builder builder, Map<String, String> headers, GenericRequestHandler handler) {
        // With no network the handler gets NoInternetException at once, on the calling thread, and
        // no call is made.
        if (!Utility.isNetworkAvailable(context)) {
            handler.apiCallback.handleException(new NoInternetException());
            return;
        }
        // header() replaces an earlier value with the same name, so caller headers override the
        // helper's defaults and the version and platform headers set afterwards override both.
        for (Map.Entry<String, String> header : headerHelper.getHeader().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        builder.header(headerHelper.getVersionCodeKey(), String.valueOf(headerHelper.getVersionCode()));
        builder.header(headerHelper.getPlatformKey(), headerHelper.getPlatform());
        // enqueue returns at once; the response or failure reaches apiCallback on an OkHttp worker
        // thread.
        client.newCall(builder.build()).enqueue(handler.apiCallback);
    }
}
