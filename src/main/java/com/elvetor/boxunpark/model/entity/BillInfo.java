package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 发票包含的一条消费记录。
 */
public class BillInfo implements Serializable {

    private String amount;
    private String createTime;
    private String deptName;
    private String remark;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }
}
