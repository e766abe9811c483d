package com.elvetor.boxunpark.standin;

/**
 * Parking places: nearby and searched parks, stations and shops, favourites, where the car is parked (issue 8).
 */
public class PlaceRoutes {

    PlaceRoutes(ApiStandIn api) {
    }
}
