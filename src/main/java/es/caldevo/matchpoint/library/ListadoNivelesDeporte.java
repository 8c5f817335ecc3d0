/*
 * Adapts the client's level in each sport to a list. Each getView call inflates a new row and
 * writes the sport name, a level line made of a localized label plus the level, and the ranking
 * position, all taken from the entry at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;

import java.util.List;

/**
 * Adaptador del listado de niveles por deporte: deporte, nivel y posición.
 */
public class ListadoNivelesDeporte extends ArrayAdapter<RegistroListadoNivelesDeportes> {
    private final Activity activity;
    private final List<RegistroListadoNivelesDeportes> niveles;

    public ListadoNivelesDeporte(Activity activity, List<RegistroListadoNivelesDeportes> niveles) {
        super(activity, R.layout.perfil_registro_listado_niveles_deporte, niveles);
        this.activity = activity;
        this.niveles = niveles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated anew on every call, so no text from an earlier sport can be left in a row.
        View vista = activity.getLayoutInflater().inflate(R.layout.perfil_registro_listado_niveles_deporte, null);

        TextView tVDeporte = (TextView) vista.findViewById(R.id.perfil_textViewDeporteNivel);
        TextView tVNivel = (TextView) vista.findViewById(R.id.perfil_textViewNivelDeporte);
        TextView tVPosicion = (TextView) vista.findViewById(R.id.perfil_textViewPosicionDeporte);

        RegistroListadoNivelesDeportes registro = niveles.get(position);

        tVDeporte.setText(registro.GetNombreDeporte());
        // The label comes from string resources through the adapter's context, so it follows the
        // device language; label and level are joined by a single space.
        tVNivel.setText(String.format("%s %s", getContext().getString(R.string.partidasTextoNivel), registro.GetNivel()));
        // The position is written as it comes from the entry, with no formatting of its own.
        tVPosicion.setText(registro.GetPosicion());

        return vista;
    }
}
