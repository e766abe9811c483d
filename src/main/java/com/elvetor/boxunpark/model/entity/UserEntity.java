/*
 * Read-only record of the signed-in user: id, name, phone, account, avatar address, token and car
 * list. It has no setters or constructor, so its fields can only be filled reflectively, as a JSON
 * parser does. Any field absent from the parsed data stays null.
 */
package com.elvetor.boxunpark.model.entity;

import java.util.List;

/**
 * The signed-in user as login returns it, with the token later requests carry.
 */
public class UserEntity {

    private String userId;
    private String name;
    private String tel;
    private String account;
    private String headUrl;
    private String token;
    private List<UserCar> cars;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAccount() {
        return account;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getToken() {
        return token;
    }

    public List<UserCar> getCars() {
        return cars;
    }
}
