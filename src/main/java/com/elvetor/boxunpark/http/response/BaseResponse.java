package com.elvetor.boxunpark.http.response;

/**
 * Envelope of every app API answer: code 200 is success; data carries a single result, rows and
 * total a page of a list.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;
    private T rows;
    private int total;
    private T result;
    private String from;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public T getResult() {
        return result;
    }

    public String getFrom() {
        return from;
    }
}
