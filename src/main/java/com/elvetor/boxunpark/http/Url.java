/*
 * Declares an empty class with no fields or methods.
 */
package com.elvetor.boxunpark.http;

public class Url {
}
