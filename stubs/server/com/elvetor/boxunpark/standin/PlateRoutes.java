package com.elvetor.boxunpark.standin;

/**
 * Licence plates: the user's cars, binding and unbinding, ownership checks (issue 4).
 */
public class PlateRoutes {

    PlateRoutes(ApiStandIn api) {
    }
}
