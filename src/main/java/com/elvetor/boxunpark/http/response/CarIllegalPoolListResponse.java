package com.elvetor.boxunpark.http.response;

/**
 * A page of the violation-handling orders open to be taken, or of those the user has taken.
 */
public class CarIllegalPoolListResponse extends BXResponse {
}
