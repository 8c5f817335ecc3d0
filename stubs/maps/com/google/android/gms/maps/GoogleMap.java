// Plain stand-in for Google Maps, which can't be had here.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers and lists their info windows, drawn by the app's InfoWindowAdapter, in the
 * fragment's view. Tapping a window calls the info-window click listener. Nothing is drawn as a
 * map, so map type and camera moves change nothing.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final LinearLayout lista;
    private final List<Marker> marcadores = new ArrayList<>();
    private InfoWindowAdapter adaptador;
    private OnInfoWindowClickListener escuchadorClick;
    private boolean pintadoPendiente = false;

    GoogleMap(LinearLayout lista) {
        this.lista = lista;
    }

    /**
     * The options are ignored in this stub, so the marker gets no position, title or snippet from
     * them, unlike Google Maps, which builds the marker from its options.
     */
    public Marker addMarker(MarkerOptions opciones) {
        Marker marcador = new Marker();
        marcadores.add(marcador);
        pintar();
        return marcador;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adaptador) {
        this.adaptador = adaptador;
        pintar();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener escuchador) {
        escuchadorClick = escuchador;
    }

    /** The list needs no loading, so the callback comes at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        callback.onMapLoaded();
    }

    public void setMapType(int tipo) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    /**
     * The list is redrawn once the caller's current step ends, as the markers get their snippet
     * and the adapter is set right after addMarker.
     */
    private void pintar() {
        if (pintadoPendiente)
            return;
        pintadoPendiente = true;
        lista.post(new Runnable() {
            @Override
            public void run() {
                pintadoPendiente = false;
                lista.removeAllViews();
                for (final Marker marcador : marcadores) {
                    View ventana = adaptador.getInfoWindow(marcador);
                    if (ventana == null)
                        ventana = adaptador.getInfoContents(marcador);
                    ventana.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (escuchadorClick != null)
                                escuchadorClick.onInfoWindowClick(marcador);
                        }
                    });
                    lista.addView(ventana);
                }
            }
        });
    }
}
