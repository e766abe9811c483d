package com.elvetor.boxunpark.model.entity.event;

/**
 * Asks the main screen to show the orders: type "0" all parking records, "1" those still unpaid.
 */
public class OnSwitchOrder {

    private String type;

    public OnSwitchOrder(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
