/*
 * Adapts the wallet's operations to a list, one row per operation showing its full date, its
 * description and how much the balance changed. Unlike the other list adapters here, it reuses
 * recycled rows: the first time a row is built its views are looked up once and kept in a
 * ViewHolder stored as the row's tag, and later calls read them back from the tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adaptador de las operaciones del monedero: fecha, descripción y variación del saldo.
 */
public class ListadoOperacionesMonedero extends ArrayAdapter<RegistroOperacionSaldo> {
    private final Activity activity;
    private final List<RegistroOperacionSaldo> operaciones;

    public ListadoOperacionesMonedero(Activity activity, List<RegistroOperacionSaldo> monedero) {
        super(activity, R.layout.perfil_registro_listado_opcopnes_monedero, monedero);
        this.activity = activity;
        this.operaciones = monedero;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder fila;

        // A null convertView means no row is available to recycle, so one is inflated and its
        // views looked up once.
        if (convertView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.perfil_registro_listado_opcopnes_monedero, null);
            fila = new ViewHolder();
            fila.tVFecha = (TextView) convertView.findViewById(R.id.perfil_textViewFechaOperacionMonedero);
            fila.tVDescripcion = (TextView) convertView.findViewById(R.id.perfil_textViewContenidoDescripcionOperacionMonedero);
            fila.tVVariacion = (TextView) convertView.findViewById(R.id.perfil_textViewContenidoVariacionOperacionMonedero);

            // Storing the holder as the tag is what lets the else branch find the views again
            // without another findViewById.
            convertView.setTag(fila);
        } else {
            // A recycled row still shows the previous operation's data; it is overwritten just
            // below.
            fila = (ViewHolder) convertView.getTag();
        }

        // All three fields are set on every call, recycled or not, so no old value can survive on
        // a reused row.
        RegistroOperacionSaldo item = operaciones.get(position);

        // The date includes the time, so the full-date conversion is used rather than the
        // date-only one.
        fila.tVFecha.setText(Utils.StringFechaCompletaNormalARegional(item.getFecha()));
        fila.tVDescripcion.setText(item.getDescripcion());
        // The variation is formatted as a price for the device locale, keeping any sign it
        // carries.
        fila.tVVariacion.setText(Utils.FormatearPrecioInternalizacion(item.getVariacion()));

        return convertView;
    }

    private class ViewHolder {
        TextView tVFecha;
        TextView tVDescripcion;
        TextView tVVariacion;
    }
}
