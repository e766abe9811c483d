/*
 * Read-only payment node id, name and park type, nested inside BuyCardVipRecord.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 停车卡订单的支付节点。
 */
public class NodeData implements Serializable {

    private String nodeId;
    private String nodeName;
    private String parkType;

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getParkType() {
        return parkType;
    }
}
