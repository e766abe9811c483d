/*
 * Exposes the app's JPush message permission name as a string constant.
 */
package com.elvetor.boxunpark;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.elvetor.boxunpark.permission.JPUSH_MESSAGE";
    }
}
