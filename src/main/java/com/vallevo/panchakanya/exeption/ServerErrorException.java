package com.vallevo.panchakanya.exeption;

public class ServerErrorException extends BasicException {
    /**
     * This is static and mutable, so it is shared by every instance and by BasicException
     * timeouts.
     */
    public static String message="Error Fetching Data From Server";


    public ServerErrorException(){
        super(500);
    }

    public ServerErrorException(String message) {
        super(message,500);
        // A non-empty message replaces the shared text for all later readers.
        if(message!=null && !message.isEmpty())
            ServerErrorException.message=message;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
