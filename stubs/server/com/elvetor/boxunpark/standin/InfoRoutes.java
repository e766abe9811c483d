package com.elvetor.boxunpark.standin;

/**
 * Information pages: notices, help articles, feedback, car news, the designated-driver token (issue 5).
 */
public class InfoRoutes {

    InfoRoutes(ApiStandIn api) {
    }
}
