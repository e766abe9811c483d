/*
 * Pairs a BookChargingRecordInfo with a string named orderPayExtendVo; both start null, are stored
 * and returned as the same references, and nothing ties one to the other.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class BookChargingRecordDetail implements Serializable {

    private BookChargingRecordInfo detailVo;
    private String orderPayExtendVo;

    public BookChargingRecordInfo getDetailVo() {
        return detailVo;
    }

    public String getOrderPayExtendVo() {
        return orderPayExtendVo;
    }

    public void setDetailVo(BookChargingRecordInfo detailVo) {
        this.detailVo = detailVo;
    }

    public void setOrderPayExtendVo(String orderPayExtendVo) {
        this.orderPayExtendVo = orderPayExtendVo;
    }
}
