package com.elvetor.boxunpark.http.response;

/**
 * Envelope of the inspection host's answers and of file uploads: errcode 200 is success, errmsg
 * tells why not, result carries the answer.
 */
public class InspectBaseResponse<T> {

    private int errcode;
    private String errmsg;
    private T result;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getResult() {
        return result;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
