package com.elvetor.boxunpark.http.response;

/**
 * Envelope of the traffic-violation query service: error_code 0 is success, reason tells why not,
 * result carries the answer.
 */
public class BreakResultResponse<T> {

    private int error_code;
    private String reason;
    private T result;

    public int getError_code() {
        return error_code;
    }

    public String getReason() {
        return reason;
    }
}
