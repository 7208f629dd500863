/*
 * Error built with the NOT_FOUND code whose getMessage always returns MESSAGE, whatever the
 * superclass holds.
 */
package com.vallevo.panchakanya.exeption;

import com.vallevo.panchakanya.data.network.ResponseCode;

public class NoDataException extends BasicException {

    public final static String MESSAGE="No Data";
    public NoDataException() {
        super(ResponseCode.NOT_FOUND);
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
