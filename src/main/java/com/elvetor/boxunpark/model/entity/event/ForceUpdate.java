/*
 * Marker type with no fields; it carries no data, only its type.
 */
package com.elvetor.boxunpark.model.entity.event;

public class ForceUpdate {
}
