package com.vallevo.panchakanya.exeption;

import com.vallevo.panchakanya.data.network.ResponseCode;

public class ServerErrorException extends BasicException {
    /**
     * The default text, shared by every instance without a message of its own and by
     * BasicException timeouts.
     */
    public static final String message="Error Fetching Data From Server";


    public ServerErrorException(){
        super(ResponseCode.SERVER_ERROR);
    }

    public ServerErrorException(String message) {
        // A null or empty message falls back to the default text, for this instance only.
        super(message!=null && !message.isEmpty() ? message : ServerErrorException.message,ResponseCode.SERVER_ERROR);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

}
