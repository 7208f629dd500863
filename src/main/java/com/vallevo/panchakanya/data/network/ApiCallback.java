/*
 * Adapts OkHttp's two-method Callback into three hooks. A successful response with a body passes
 * its text to handleResponseData, and any other response goes to handleError. Network failures,
 * and any exception thrown while reading the body or inside those hooks, go to handleException.
 */
package com.vallevo.panchakanya.data.network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class ApiCallback implements Callback {

    @Override
    public void onResponse(Response response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                handleResponseData(response.body().string());
            } else {
                handleError(response);
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        handleException(e);
    }

    protected abstract void handleError(Response response);

    protected abstract void handleException(Exception e);

    protected abstract void handleResponseData(String responseData);
}
