/*
 * ArrayAdapter that turns each FichaActividad in the given list into a row showing free places,
 * monitor, time range and resource name. getView reads each item by position straight from the
 * list passed to the constructor, which is also the list handed to ArrayAdapter.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.actividades.FichaActividad;

import java.util.List;
import java.util.Locale;

/**
 * Adaptador para cargar el listado de actividades disponibles en el listview
 */
public class ListadoActividadesDisponibles extends ArrayAdapter<FichaActividad> {
    private final Activity activity;
    private final List<FichaActividad> actividadesDisponibles;
    private final SparseArray<Bitmap> imagenes;

    public ListadoActividadesDisponibles(Activity context, List<FichaActividad> actividadesDisponibles) {
        super(context, R.layout.actividades_registro_listado_actividades_disponibles, actividadesDisponibles);
        this.activity = context;
        this.actividadesDisponibles = actividadesDisponibles;
        this.imagenes = new SparseArray<>();
    }

    /**
     * Inflates a new row on every call and never reuses the recycled view, so the ViewHolder lives
     * only for this call.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Contenedor de la vista
        View rowView = activity.getLayoutInflater().inflate(R.layout.actividades_registro_listado_actividades_disponibles, null);

        // Rellenamos el viewholder
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.tVPlazas = rowView.findViewById(R.id.actividades_textViewPlazas);
        viewHolder.tVMonitor = rowView.findViewById(R.id.actividades_textViewMonitor);
        viewHolder.tVHorario = rowView.findViewById(R.id.actividades_textViewHorario);
        viewHolder.tVRecurso = rowView.findViewById(R.id.actividades_textViewRecurso);

        // Obtener la actividad
        FichaActividad actividad = actividadesDisponibles.get(position);

        // Zero or fewer places shows the fixed text Completo; otherwise, with 3 places, the row
        // reads 3 followed by the localized free-places string, formatted in the default locale.
        if(actividad.GetPlazasDsiponibles()<=0) {
            viewHolder.tVPlazas.setText("Completo");
        }
        else {
            // Añadir los datos al viewholder
            viewHolder.tVPlazas.setText(String.format(Locale.getDefault(),"%d %s", actividad.GetPlazasDsiponibles(),getContext().getString(R.string.actividadTextoPlazasLibres)));
        }
        viewHolder.tVMonitor.setText(actividad.GetMonitor());
        // Start and end times are joined as given, e.g. 18:00 - 19:00.
        viewHolder.tVHorario.setText(String.format("%s - %s", actividad.GetStrHoraInicio(), actividad.GetStrHoraFin()));
        viewHolder.tVRecurso.setText(actividad.GetActividad());

        return rowView;
    }

    private class ViewHolder {
        TextView tVPlazas;
        TextView tVMonitor;
        TextView tVHorario;
        TextView tVRecurso;
    }

}
