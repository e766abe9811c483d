/*
 * Read-only card purchase record that also serves as the pending order. Besides flat text fields,
 * it nests a NodeData holding the payment node's id, name and park type. Amounts and times are
 * text and must be parsed by callers.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条停车卡（月卡、年卡）购买记录，也是下单后待支付的订单。
 */
public class BuyCardVipRecord implements Serializable {

    private String logId;
    private String deptId;
    private String parkId;
    private String parkName;
    private String parkingRange; // 可停车场范围
    private String carNumber;
    private String isColor; // 车牌颜色
    private String typeName; // 卡类型名称
    /**
     * This is text, so it must be parsed before any sum or comparison; for example "30.00" must be
     * converted to a number before it can be compared.
     */
    private String chargeMoney; // 应付金额
    private String createTime;
    /**
     * This is null when the data has no node, so getNodeData callers must check it before reading
     * the node fields.
     */
    private NodeData nodeData; // 支付节点

    public String getLogId() {
        return logId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkingRange() {
        return parkingRange;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getIsColor() {
        return isColor;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public NodeData getNodeData() {
        return nodeData;
    }
}
