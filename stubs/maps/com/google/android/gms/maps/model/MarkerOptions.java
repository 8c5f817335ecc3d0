// Plain stand-in for Google Maps, which can't be had here.
package com.google.android.gms.maps.model;

/** The stand-in draws no map, so a marker's place and look are not kept. */
public final class MarkerOptions {
    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latlng) {
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
