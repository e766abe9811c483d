/*
 * Profile record used in two directions: read from the server, and filled through setters before
 * an account change is sent. userId, account, tel, code, password, editType and headUrl each have
 * a setter, so the app can build a change request from them. oldPassword, name and cars have
 * getters only, so only reflective parsing fills them. Until then they stay null. Nothing in the
 * class checks which fields a given editType needs; the caller must set the right ones.
 */
package com.elvetor.boxunpark.model.entity;

import java.util.List;

/**
 * The user's profile as the server returns it, and the fields an account change sends.
 */
public class UserInfo {

    private String userId;
    private String account;
    private String tel;
    private String code;
    private String password;
    private String oldPassword;
    private String editType;
    private String headUrl;
    private String name;
    private List<UserCar> cars;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getEditType() {
        return editType;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public List<UserCar> getCars() {
        return cars;
    }
}
