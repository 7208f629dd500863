/*
 * Turns a failed HTTP response into an exception by its status code. UPDATE_APP, UNAUTHORIZED and
 * NO_DATA each get their own exception type. Every other code becomes a BasicException carrying
 * SERVER_ERROR, so callers always get a non-null result.
 */
package com.vallevo.panchakanya.data.network;

import com.vallevo.panchakanya.exeption.BasicException;
import com.vallevo.panchakanya.exeption.NoDataException;
import com.vallevo.panchakanya.exeption.UnknownException;
import com.vallevo.panchakanya.exeption.VersionOutdatedException;
import com.squareup.okhttp.Response;

public class ApiErrorHandler {

    public static Exception getErrorData(Response response) {
        if (response.code() == ResponseCode.UPDATE_APP) {
            return new VersionOutdatedException();
        } else if (response.code() == ResponseCode.UNAUTHORIZED) {
            return new UnknownException();
        }else if(response.code()==ResponseCode.NO_DATA){
            return new NoDataException();
        } else {
            return new BasicException("Error Contacting Server", ResponseCode.SERVER_ERROR);
        }
    }
}
