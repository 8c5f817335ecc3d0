/*
 * Adapts the client's vouchers to a list, one freshly inflated row per call showing the voucher
 * name, its purchase date in regional format, the amount left with its unit, and a pending-uses
 * marker. Rows are never reused, so every field is filled from scratch each time.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adaptador del listado de bonos: nombre, fecha de compra y cantidad restante.
 */
public class ListadoBonos extends ArrayAdapter<RegistroListadoBono> {
    private final Activity activity;
    private final List<RegistroListadoBono> bonos;

    public ListadoBonos(Activity activity, List<RegistroListadoBono> bonos) {
        super(activity, R.layout.perfil_registro_listado_bonos, bonos);
        this.activity = activity;
        this.bonos = bonos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vista = activity.getLayoutInflater().inflate(R.layout.perfil_registro_listado_bonos, null);

        TextView tVBono = (TextView) vista.findViewById(R.id.perfil_textViewNombreBono);
        TextView tVFechaCompra = (TextView) vista.findViewById(R.id.perfil_textViewFechaCompraBono);
        TextView tVCantidad = (TextView) vista.findViewById(R.id.perfil_textViewCantidadRestanteBono);
        TextView tVPendiente = (TextView) vista.findViewById(R.id.perfil_textViewUsosPendientesBono);

        RegistroListadoBono bono = bonos.get(position);

        tVBono.setText(bono.getBono());
        // The purchase date arrives as text in the app's normal format and Utils turns it into the
        // device's regional format before it is shown.
        tVFechaCompra.setText(Utils.StringFechaNormalARegional(bono.getStrFechaCompra()));
        // Joins amount and unit with one space; for an amount of 5 and a unit of "horas" the row
        // shows "5 horas".
        tVCantidad.setText(String.format("%s %s", bono.getCantidadRestante(), bono.getTipoCantidad()));
        // GONE rather than INVISIBLE, so a voucher with no pending uses leaves no empty gap in its
        // row.
        tVPendiente.setVisibility(bono.isTieneUsosPendientes() ? View.VISIBLE : View.GONE);

        return vista;
    }
}
