package com.elvetor.boxunpark.model.entity.event;

/**
 * Asks the order page to switch tab: type "0" the first page, "1" the unpaid page.
 */
public class OnSwitchOrderUnPay {

    private String type;

    public OnSwitchOrderUnPay(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
