package com.vallevo.panchakanya.exeption;

public class NoDataException extends BasicException {

    public final static String MESSAGE="No Data";
    /**
     * No base text exists for 404, so the override supplies it.
     */
    public NoDataException() {
        super(404);
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }
}
