/*
 * Holds an app failure as a public response code plus its own display text, kept apart from the
 * superclass message, so wrapped errors and subclasses are all shown through getMessage.
 */
package com.vallevo.panchakanya.exeption;

import com.vallevo.panchakanya.data.network.ResponseCode;

import java.net.SocketTimeoutException;

public class BasicException extends Exception {


    public int responseCode;
    private String msg;


    public BasicException(Exception e) {
        super(e.getMessage());
        // A timeout becomes a server error with the shared server text. A wrapped BasicException
        // keeps its code and whatever its own getMessage returns, so wrapping a
        // NoInternetException keeps NO_INTERNET and "No Internet Connection".
        if (e instanceof SocketTimeoutException) {
            this.responseCode = ResponseCode.SERVER_ERROR;
            this.msg = ServerErrorException.message;
        } else if (e instanceof BasicException) {
            BasicException basicException = (BasicException) e;
            this.msg = basicException.getMessage();
            this.responseCode = basicException.responseCode;
        } else {
            this.responseCode = ResponseCode.UNKNOWN_ERROR;
            this.msg = "Unknown Error";
        }

    }

    public BasicException(String message, int code) {
        super(message);
        this.responseCode = code;
        this.msg = message;


    }

    public BasicException(int responseCode) {

        super();
        this.responseCode = responseCode;
        // Only three codes get a text here. Any other code leaves msg null, so getMessage returns
        // the fallback text.
        if (this.responseCode == ResponseCode.SERVER_ERROR)
            this.msg = ServerErrorException.message;
        else if (this.responseCode == ResponseCode.NO_DATA)
            this.msg = "No Data";
        else if (this.responseCode == ResponseCode.UNKNOWN_ERROR)
            this.msg = "Unknown Error";


    }

    @Override
    public String getMessage() {
        // A null or empty msg, for example from new BasicException(null, code), is reported as
        // "Internal Error".
        if (msg == null || msg.isEmpty()) {
            return "Internal Error";
        }
        return msg;
    }


}
