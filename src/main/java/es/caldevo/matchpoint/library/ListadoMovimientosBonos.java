/*
 * Turns bono movement records into rows of three text views, reusing recycled rows through a
 * ViewHolder stored as the view tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMovimientosBonos extends ArrayAdapter<RegistroListadoMovimientoBono> {
    private final Activity activity;
    private final List<RegistroListadoMovimientoBono> movimientoBonos;

    public ListadoMovimientosBonos(Activity activity, List<RegistroListadoMovimientoBono> monedero) {
        super(activity, R.layout.perfil_registro_listado_opcopnes_monedero, monedero);
        this.activity = activity;
        this.movimientoBonos = monedero;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder fila;

        // Rows are inflated only when none is recycled; a reused row's holder is read back from
        // its tag.
        if (convertView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.perfil_registro_listado_opcopnes_monedero, null);
            fila = new ViewHolder();
            fila.tVFecha= (TextView)convertView.findViewById(R.id.perfil_textViewFechaOperacionMonedero);
            fila.tVDescripcion = (TextView) convertView.findViewById(R.id.perfil_textViewContenidoDescripcionOperacionMonedero);
            fila.tVVariacion = (TextView)convertView.findViewById(R.id.perfil_textViewContenidoVariacionOperacionMonedero);

            convertView.setTag(fila);
        } else {
            fila = (ViewHolder) convertView.getTag();
        }

        RegistroListadoMovimientoBono item = movimientoBonos.get(position);

        // The fields do not hold what their names suggest. tVFecha receives the bono, and
        // tVVariacion receives the full date converted to regional format.
        fila.tVFecha.setText(item.getBono());
        fila.tVDescripcion.setText(item.getDescripcion());
        fila.tVVariacion.setText(Utils.StringFechaCompletaNormalARegional(item.getStrFecha()));

        // This stores the same holder again; for a newly inflated row it repeats the earlier
        // setTag.
        convertView.setTag(fila);

        return convertView;
    }

    /**
     * Holds the three text views of one row so reuse skips findViewById.
     */
    private class ViewHolder{
        TextView tVFecha;
        TextView tVDescripcion;
        TextView tVVariacion;
    }
}
