package com.vallevo.panchakanya.exeption;

public class UnknownException extends BasicException {
    public static final String msg = "Unknown Error";

    /**
     * Code 502 already maps to the same text in BasicException.
     */
    public UnknownException() {
        super(502);
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
