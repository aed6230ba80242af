/*
 * Holds one fixed coordinate pair: both values are final and set only by the constructor, so a
 * point never changes once built.
 */
package com.belrebex.qoffice.biz.trail.model;

/**
 * A place on a work track (degrees).
 */
public class TrailPoint {
    private final double latitude;
    private final double longitude;

    public TrailPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
