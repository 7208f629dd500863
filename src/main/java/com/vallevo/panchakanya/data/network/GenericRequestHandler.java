/*
 * Wraps one API call's outcome for LiveData consumers. Its apiCallback is handed to the HTTP
 * client. On a reply it parses the body as JSON, asks the JsonDataParser for the response code and
 * data, and posts either the data or null to liveData. Alongside it, the success flag and
 * exception fields record how the call ended, so observers should read isSuccess and getException
 * when the posted value arrives.
 */
package com.vallevo.panchakanya.data.network;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevo.panchakanya.exeption.BasicException;
import com.vallevo.panchakanya.exeption.ServerErrorException;
import com.vallevo.panchakanya.exeption.UnknownException;
import com.vallevo.panchakanya.parser.JsonDataParser;
import com.squareup.okhttp.Response;

public class GenericRequestHandler<R> {
    /**
     * Receives exactly one postValue per finished call: the parsed data on success, otherwise
     * null.
     */
    public MutableLiveData<R> liveData = new MutableLiveData<R>();
    /**
     * Starts false and stays false unless a reply parses with the SUCCESS code.
     */
    private boolean success = false;
    private Exception exception = null;
    public ApiCallback apiCallback;

    public GenericRequestHandler(final JsonDataParser jsonDataParser) {
        apiCallback = new ApiCallback() {

            @Override
            protected void handleResponseData(String responseData) {
                try {
                    JsonElement jsonResponse = new JsonParser().parse(responseData);

                    if (jsonResponse.isJsonObject()) {
                        JsonObject jsonObject = jsonResponse.getAsJsonObject();

                        // The status checked here is the one inside the JSON body, read by the
                        // parser, not the HTTP status already checked in ApiCallback.
                        if (jsonDataParser.getResponseCode(jsonObject) == ResponseCode.SUCCESS) {
                            // Unchecked cast: if the parser returns a different type, the error
                            // shows up in the observer, not here.
                            R data =(R) jsonDataParser.getData(jsonObject);
                            // The flag is set before postValue, so the observer, which runs later
                            // on the main thread, sees isSuccess true.
                            setSuccess(true);
                            liveData.postValue(data);
                        } else {
                            handleException(new BasicException(jsonDataParser.getResponseCode(jsonObject)));
                        }
                    } else {
                        setSuccess(false);
                        // A body that parses but is not a JSON object is reported as a
                        // ServerErrorException.
                        handleException(new ServerErrorException());
                    }

                } catch (Exception e) {
                    setSuccess(false);
                    // Any parse or parser failure is reported as an UnknownException, and the
                    // original exception is not kept.
                    handleException(new UnknownException());
                }
            }

            @Override
            protected void handleError(Response response) {
                // The HTTP status of the failed reply decides the stored exception, through
                // ApiErrorHandler.
                exception = ApiErrorHandler.getErrorData(response);
                liveData.postValue(null);
                setSuccess(false);
            }

            @Override
            protected void handleException(Exception e) {
                // A null exception, or one with a null or empty message, is replaced by a generic
                // BasicException with SERVER_ERROR. Otherwise the caller's exception is kept as
                // is.
                if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                    exception = e;
                } else {
                    exception = new BasicException("Error contacting server", ResponseCode.SERVER_ERROR);
                }
                liveData.postValue(null);
                setSuccess(false);
            }
        };

    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public MutableLiveData<R> getLiveData() {
        return liveData;
    }
}
