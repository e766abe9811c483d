package com.elvetor.boxunpark.standin;

/**
 * Charging: stations, piles, prices, charging orders and their live state, bookings (issue 6).
 */
public class ChargingRoutes {

    ChargingRoutes(ApiStandIn api) {
    }
}
