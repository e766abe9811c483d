package com.elvetor.boxunpark.standin;

/**
 * Parking records per plate, their orders, coupons applied, refunds, illegal-parking records (issue 7).
 */
public class RecordRoutes {

    RecordRoutes(ApiStandIn api) {
    }
}
