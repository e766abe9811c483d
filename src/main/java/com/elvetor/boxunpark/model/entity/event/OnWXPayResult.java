package com.elvetor.boxunpark.model.entity.event;

/**
 * The outcome of a WeChat payment, as WeChat reports it: 0 success, -1 error, -2 cancelled.
 */
public class OnWXPayResult {

    private int result;

    public OnWXPayResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
