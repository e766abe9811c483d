/*
 * Wrapper around one AMapLocation; AMP.onLocationChanged builds it and posts it to the default
 * EventBus.
 */
package com.elvetor.boxunpark.model.entity.event;

import com.amap.api.location.AMapLocation;

public class OnLocationChange {
    private AMapLocation currentLocation;
    public OnLocationChange(AMapLocation location) {
        currentLocation=location;
    }

    public AMapLocation getCurrentLocation() {
        return currentLocation;
    }
}
