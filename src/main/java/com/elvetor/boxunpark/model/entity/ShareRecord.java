/*
 * Stores a pair of account and user-id fields, a matching invite pair, two time-like text fields
 * and an Integer flag. Each field is null until set and is never checked here. No serialVersionUID
 * is declared, so adding or removing a field breaks reading earlier serialized copies.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ShareRecord implements Serializable {
    private String account;
    private String createTime;
    /**
     * createTime and date are separate text fields with no parsing, so nothing here keeps them
     * consistent with each other.
     */
    private String date;
    /**
     * An Integer, like PrizeRecord's delFlag but unlike the String delFlag in PointLottery and
     * UpkeepShop. Compare it with equals, not ==.
     */
    private Integer delFlag;
    private String id;
    private String inviteAccount;
    private String inviteUserId;
    private String userId;

    public String getAccount() {
        return this.account;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDate() {
        return this.date;
    }

    public Integer getDelFlag() {
        return this.delFlag;
    }

    public String getId() {
        return this.id;
    }

    public String getInviteAccount() {
        return this.inviteAccount;
    }

    public String getInviteUserId() {
        return this.inviteUserId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInviteAccount(String inviteAccount) {
        this.inviteAccount = inviteAccount;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
