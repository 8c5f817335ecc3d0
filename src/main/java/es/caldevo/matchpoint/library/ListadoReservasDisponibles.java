/*
 * Adapts the free courts of a search to a list, one freshly inflated row per court with its
 * resource, time slot, court type, price and centre. Price, centre and options button are each
 * shown or hidden per row from the court's data and the search type. Tapping the options button
 * opens a dialog listing that court's options, and choosing one hands the court and the chosen
 * option to the activity, which must be an ActividadReservas.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadReservas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adaptador de las pistas libres; el nombre del centro solo se muestra cuando tipoBusqueda no es 0.
 * Una pista con opciones muestra un botón que abre sus opciones y reserva con la elegida.
 */
public class ListadoReservasDisponibles extends ArrayAdapter<FichaReserva> {
    private final Activity activity;
    private final List<FichaReserva> reservasDisponibles;
    /**
     * Fixed for the whole adapter, so every row shows the centre or none does.
     */
    private final int tipoBusqueda;

    public ListadoReservasDisponibles(Activity activity, List<FichaReserva> array, int tipoBusqueda) {
        super(activity, R.layout.reservas_registro_listado_reservas_disponibles, array);
        this.activity = activity;
        this.reservasDisponibles = array;
        this.tipoBusqueda = tipoBusqueda;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated anew on every call, so visibilities set for one court never carry over
        // to another and each branch below can set just its own state.
        View view = activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_reservas_disponibles, null);

        TextView tVRecurso = (TextView) view.findViewById(R.id.reservas_textViewNombreRecurso);
        TextView tVHorario = (TextView) view.findViewById(R.id.reservas_textViewHorario);
        TextView tVTipoPista = (TextView) view.findViewById(R.id.reservas_textViewTipoPista);
        TextView tVPrecio = (TextView) view.findViewById(R.id.reservas_textViewPrecio);
        TextView tVCentro = (TextView) view.findViewById(R.id.reservas_textViewNombreCentro);
        Button bOpciones = (Button) view.findViewById(R.id.reservas_buttonOpcionesReserva);

        // Final so the click listener created below can capture the court of this row.
        final FichaReserva reserva = reservasDisponibles.get(position);

        tVRecurso.setText(reserva.GetNombreRecurso());
        tVHorario.setText(reserva.GetHorario());
        tVTipoPista.setText(reserva.GetTipoPista());
        // The centre text is always filled in; whether it is seen depends only on tipoBusqueda
        // below.
        tVCentro.setText(reserva.GetCentro());

        // Both conditions are needed: a court with its price enabled but a price of 0 still has
        // the price hidden.
        if (reserva.GetMostrarPrecio() && reserva.GetPrecio() > 0) {
            tVPrecio.setText(Utils.FormatearPrecioInternalizacion(reserva.GetPrecio()));
            tVPrecio.setVisibility(View.VISIBLE);
        } else {
            tVPrecio.setVisibility(View.GONE);
        }

        // For example, with tipoBusqueda 0 every row hides the centre, and with 1 or -1 every row
        // shows it.
        if (this.tipoBusqueda != 0) {
            tVCentro.setVisibility(View.VISIBLE);
        } else {
            tVCentro.setVisibility(View.GONE);
        }

        // Sin opciones la reserva se hace al pulsar el registro.
        if (reserva.GetHayOpciones()) {
            bOpciones.setVisibility(View.VISIBLE);
            // Each row gets its own listener bound to its own court, so a tap always opens the
            // options of the row pressed.
            bOpciones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MostrarOpciones(reserva);
                }
            });
        } else {
            bOpciones.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Muestra las opciones de la pista y reserva con la opción pulsada.
     */
    private void MostrarOpciones(final FichaReserva reserva) {
        // The builder takes the app's dialog theme from Utils.
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(activity);
        builder.setTitle(activity.getString(R.string.partidasTextoOpciones));
        // The dialog lists the options through ListadoOpciones over the same list that is indexed
        // with which, so the option tapped is the one passed on; the cast means the activity given
        // to this adapter must be an ActividadReservas or a tap here throws a ClassCastException.
        builder.setAdapter(new ListadoOpciones(activity, reserva.GetOpciones()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ActividadReservas) activity).buttonReservarConOpcion_Click(reserva, reserva.GetOpciones().get(which));
            }
        });
        // A null listener on the negative button only closes the dialog, with no booking made.
        builder.setNegativeButton(activity.getString(R.string.circuloBotonCancelar), null);
        builder.show();
    }
}
