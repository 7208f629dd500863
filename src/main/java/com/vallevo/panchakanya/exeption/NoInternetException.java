package com.vallevo.panchakanya.exeption;

public class NoInternetException extends BasicException {

    public final String MESSAGE = "No Internet Connection";

    /**
     * No base text exists for 501, so the override supplies it.
     */
    public NoInternetException() {
        super(501);
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
