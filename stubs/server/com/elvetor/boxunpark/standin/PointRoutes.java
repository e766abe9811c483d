package com.elvetor.boxunpark.standin;

/**
 * Points: balance, sign-in, history, top-up options, lottery and prizes, invitations (issue 10).
 */
public class PointRoutes {

    PointRoutes(ApiStandIn api) {
    }
}
