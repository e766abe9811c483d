package com.elvetor.boxunpark.standin;

/**
 * Monthly cards, coupons and invoices (issue 9).
 */
public class CardRoutes {

    CardRoutes(ApiStandIn api) {
    }
}
