/*
 * Adapts the entries of the side menu to a grid of sections. Each getView call inflates a new cell
 * and fills it with the entry's text and an icon looked up by name among the app's drawables at
 * run time.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;

import java.util.List;

/**
 * Adaptador de la matriz de secciones: cada celda muestra el icono de la entrada, buscado por su
 * nombre entre los drawables, y su texto.
 */
public class MatrizClases extends ArrayAdapter<ItemMenuLateral> {
    private final Activity activity;
    private final List<ItemMenuLateral> clases;

    public MatrizClases(Activity activity, List<ItemMenuLateral> clases) {
        super(activity, R.layout.principal_registro_matriz_clases, clases);
        this.activity = activity;
        this.clases = clases;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, so no icon from another entry can linger in it.
        View vista = activity.getLayoutInflater().inflate(R.layout.principal_registro_matriz_clases, null);

        ImageView iVIcono = (ImageView) vista.findViewById(R.id.principal_imageViewIconoClase);
        TextView tVNombre = (TextView) vista.findViewById(R.id.principal_textViewNombreClase);

        // position indexes the same list given to the superclass, which sets the cell count.
        ItemMenuLateral clase = clases.get(position);

        // The text is set before the icon; setting the icon does not depend on it.
        tVNombre.setText(clase.getTexto());
        // Un nombre de icono que no existe da el id 0 y deja la celda sin icono.
        iVIcono.setImageResource(activity.getResources().getIdentifier(clase.getNombreIcono(), "drawable", activity.getPackageName()));

        return vista;
    }
}
