/*
 * Error carrying the NO_INTERNET code; getMessage always returns this instance's MESSAGE field
 * instead of the inherited text.
 */
package com.vallevo.panchakanya.exeption;

import com.vallevo.panchakanya.data.network.ResponseCode;

public class NoInternetException extends BasicException {

    public final String MESSAGE = "No Internet Connection";

    public NoInternetException() {
        super(ResponseCode.NO_INTERNET);
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
