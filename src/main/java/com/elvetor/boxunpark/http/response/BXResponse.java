package com.elvetor.boxunpark.http.response;

/**
 * Envelope of the older car-service answers: state "success" or "200" is success, message tells
 * why not.
 */
public class BXResponse {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
