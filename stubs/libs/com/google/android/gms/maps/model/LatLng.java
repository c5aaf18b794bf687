// Small stand-in for play-services-maps' LatLng (com.google.android.gms.maps.model, not served by any registry), written for this app.
package com.google.android.gms.maps.model;

/** A point in degrees; SphericalUtil reads the two fields. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
