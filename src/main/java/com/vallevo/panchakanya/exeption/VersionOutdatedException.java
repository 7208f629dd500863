package com.vallevo.panchakanya.exeption;

public class VersionOutdatedException extends BasicException {

    /**
     * No base text exists for 503, so the override supplies it.
     */
    public VersionOutdatedException() {
        super(503);
    }

    @Override
    public String getMessage() {
        return "App Version outdated";
    }

}
