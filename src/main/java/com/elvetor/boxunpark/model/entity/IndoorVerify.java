/*
 * Pairs a boolean flag with an IndoorVerifyErr payload. flag starts false and data starts null,
 * and the two are set independently of each other.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class IndoorVerify implements Serializable {

    private IndoorVerifyErr data;
    private boolean flag;

    public IndoorVerifyErr getData() {
        return data;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setData(IndoorVerifyErr data) {
        this.data = data;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
