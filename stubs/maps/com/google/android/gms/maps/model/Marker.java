// Plain stand-in for Google Maps, which can't be had here.
package com.google.android.gms.maps.model;

public final class Marker {
    private String snippet;

    public Marker() {
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** The stand-in's list always shows every info window. */
    public void hideInfoWindow() {
    }
}
