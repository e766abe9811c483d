package com.elvetor.boxunpark.standin;

/**
 * The user's profile and account: nickname, avatar, phone, password, logout, deletion, app versions (issue 11).
 */
public class ProfileRoutes {

    ProfileRoutes(ApiStandIn api) {
    }
}
