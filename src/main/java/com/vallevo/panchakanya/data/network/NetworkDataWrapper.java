/*
 * Pairs an optional result with the exception from the call that produced it. Both fields start as
 * null and are set only through the setters.
 */
package com.vallevo.panchakanya.data.network;

public class NetworkDataWrapper<T> {

    private Exception apiException;
    private T data;

    public void setApiException(Exception apiException) {
        this.apiException = apiException;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Exception getApiException() {
        return apiException;
    }

    public T getData() {
        return data;
    }
}
