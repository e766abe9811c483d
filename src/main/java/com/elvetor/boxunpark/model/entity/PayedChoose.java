package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Declares a serializable class with no fields or methods, so an instance carries no state.
 */
public class PayedChoose implements Serializable{
}
