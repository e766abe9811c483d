package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * An invoice title the user has used before, as the invoice header list returns it.
 */
public class BillHeader implements Serializable {

    private String headerType; // 抬头类型：企业或个人
    private String headerName; // 抬头名称
    private String taxNo; // 税号，个人抬头为空

    public String getHeaderType() {
        return headerType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }
}
