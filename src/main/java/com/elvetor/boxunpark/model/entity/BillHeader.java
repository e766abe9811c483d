package com.elvetor.boxunpark.model.entity;

/**
 * An invoice title the user has used before, as the invoice header list returns it.
 */
public class BillHeader {
}
