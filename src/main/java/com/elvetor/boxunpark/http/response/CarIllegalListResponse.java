package com.elvetor.boxunpark.http.response;

/**
 * A page of the user's own violation-handling orders.
 */
public class CarIllegalListResponse extends BXResponse {
}
