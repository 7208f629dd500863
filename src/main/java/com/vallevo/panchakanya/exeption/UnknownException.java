/*
 * Error with the UNKNOWN_ERROR code; getMessage always returns the static msg, not the inherited
 * private field.
 */
package com.vallevo.panchakanya.exeption;

import com.vallevo.panchakanya.data.network.ResponseCode;

public class UnknownException extends BasicException {
    public static final String msg = "Unknown Error";

    public UnknownException() {
        super(ResponseCode.UNKNOWN_ERROR);
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
