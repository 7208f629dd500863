package com.vallevo.panchakanya.data.network;

import com.vallevo.panchakanya.exeption.BasicException;

/**
 * A value with its loading state; on error, message is the exception's text.
 */
public class Resource<T> {

    public final Status status;
    public final T data;
    public final String message;
    public final BasicException exception;

    private Resource(Status status, T data, BasicException exception) {
        this.status = status;
        this.data = data;
        this.exception = exception;
        this.message = exception != null ? exception.getMessage() : null;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    /**
     * Takes any value: NetworkBoundResource hands on a network result where the stored type is
     * expected, when the two are the same.
     */
    @SuppressWarnings("unchecked")
    public static <T> Resource<T> success(Object data) {
        return new Resource<>(Status.SUCCESS, (T) data, null);
    }

    public static <T> Resource<T> error(BasicException exception, T data) {
        return new Resource<>(Status.ERROR, data, exception);
    }
}
