// Plain stand-in for Google Maps, which can't be had here.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Instead of a map, the fragment's view is a vertical list that shows the info window of every
 * marker.
 */
public class MapFragment extends Fragment {

    private GoogleMap mapa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout lista = new LinearLayout(inflater.getContext());
        lista.setOrientation(LinearLayout.VERTICAL);
        mapa = new GoogleMap(lista);
        ScrollView vista = new ScrollView(inflater.getContext());
        vista.addView(lista);
        return vista;
    }

    /**
     * Calls back at once here, with null if onCreateView has not run yet; Google Maps never hands
     * over a null map.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mapa);
    }
}
