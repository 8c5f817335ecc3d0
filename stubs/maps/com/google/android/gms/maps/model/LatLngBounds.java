// Plain stand-in for Google Maps, which can't be had here.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Accepts a south latitude above the north one here, which Google Maps rejects with an
     * exception.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Grows the bounds to take in each point. A longitude outside them widens the side that adds
     * less span, so the bounds may cross the 180th meridian (west greater than east).
     */
    public static final class Builder {
        private double sur = Double.POSITIVE_INFINITY;
        private double norte = Double.NEGATIVE_INFINITY;
        private double oeste = Double.NaN;
        private double este = Double.NaN;

        public Builder() {
        }

        public Builder include(LatLng punto) {
            sur = Math.min(sur, punto.latitude);
            norte = Math.max(norte, punto.latitude);
            double lng = punto.longitude;
            if (Double.isNaN(oeste)) {
                oeste = lng;
                este = lng;
            }
            else if (!contieneLongitud(lng)) {
                if ((oeste - lng + 360.0) % 360.0 < (lng - este + 360.0) % 360.0)
                    oeste = lng;
                else
                    este = lng;
            }
            return this;
        }

        private boolean contieneLongitud(double lng) {
            if (oeste <= este)
                return oeste <= lng && lng <= este;
            return oeste <= lng || lng <= este;
        }

        public LatLngBounds build() {
            if (Double.isNaN(oeste))
                throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
        }
    }
}
