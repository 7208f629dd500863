/*
 * Error carrying the VERSION_OUTDATED code, whose getMessage always returns a fixed
 * outdated-version text.
 */
package com.vallevo.panchakanya.exeption;

import com.vallevo.panchakanya.data.network.ResponseCode;

public class VersionOutdatedException extends BasicException {

    public VersionOutdatedException() {
        super(ResponseCode.VERSION_OUTDATED);
    }

    @Override
    public String getMessage() {
        return "App Version outdated";
    }

}
