package com.vallevo.panchakanya.data.network;

/**
 * Names the integer status codes compared against HTTP responses and the codes parsed from JSON
 * bodies. SUCCESS is the code GenericRequestHandler accepts as a good reply.
 */
public class ResponseCode {
    public static final int SUCCESS=200;
    public static final int NO_DATA=203;
    public static final int DATA_ALREADY_EXIST=206;
    public static final int UNAUTHORIZED=401;
    public static final int NOT_FOUND=404;
    public static final int UPDATE_APP=426;
    public static final int SERVER_ERROR=500;
    public static final int NO_INTERNET=501;
    public static final int UNKNOWN_ERROR=502;
    public static final int VERSION_OUTDATED=503;
}
