/*
 * ArrayAdapter that renders each championship match record from the given list as a calendar row
 * with venue, date, local and visiting sides, result, the ResultadoPorMangas text and a played or
 * pending state. getView reuses recycled rows through a ViewHolder in the row's tag, sets every
 * field on each call so no value leaks from a previous item, and replaces empty values with
 * placeholder texts.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Listado de Calendario de un campeonato
 */
public class ListadoCalendario extends ArrayAdapter<RegistroListadoPartidosCampeonato> {
    private final Activity activity;
    private final List<RegistroListadoPartidosCampeonato> calendario;

    public ListadoCalendario (Activity context, List<RegistroListadoPartidosCampeonato> calendario) {
        super(context, R.layout.campeoantos_registro_listado_campeonatos, calendario);
        this.activity=context;
        this.calendario=calendario;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Contenedor de la vista
        ViewHolder viewHolder = null;
        final RegistroListadoPartidosCampeonato campeonato;
        View rowView;

        // Without a recycled row the calendar layout is inflated and its seven text views looked
        // up once, then stored as the row's tag.
        if (view == null) {

            rowView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_calendario, null);

            // Rellenamos el viewholder
            viewHolder = new ViewHolder();

            viewHolder.tVResultado = rowView.findViewById(R.id.campeonatos_textViewResultadoCalendario);
            viewHolder.tVEstado = rowView.findViewById(R.id.campeonatos_textViewEstado);
            viewHolder.tVResultadoPorMangas = rowView.findViewById(R.id.campeonatos_textViewResultadoCalendarioPorMangas);
            viewHolder.tVLugar = rowView.findViewById(R.id.campeonatos_textViewPistaCalendario);
            viewHolder.tVStrHorario = rowView.findViewById(R.id.campeonatos_textViewFechaCalendario);
            viewHolder.tVVisitante = rowView.findViewById(R.id.campeonatos_textViewVisitanteCalendario);
            viewHolder.tVLocal = rowView.findViewById(R.id.campeonatos_textViewLocalCalendario);

            // Asociamos el layout a los datos
            rowView.setTag(viewHolder);
        } else {
            viewHolder =(ViewHolder)view.getTag();
            rowView =view;
        }

        // Obtener campeonato
        campeonato= calendario.get(position);

        // Añadir los datos al viewholder
        viewHolder.tVLugar.setText(campeonato.getLugar());
        // The raw schedule string is converted to the regional date format before display; an
        // empty one is replaced further down.
        viewHolder.tVStrHorario.setText(Utils.StringFechaCompletaNormalARegional(campeonato.getStrHorario()));
        viewHolder.tVVisitante.setText(campeonato.getVistitante());
        viewHolder.tVLocal.setText(campeonato.getLocal());

        viewHolder.tVResultado.setText(campeonato.getResultado());
        // Both a real null and the literal text null, in any case, clear the field, so a recycled
        // row never keeps an old result.
        if(campeonato.getResultadoPorMangas()==null || campeonato.getResultadoPorMangas().equalsIgnoreCase("null")){
            viewHolder.tVResultadoPorMangas.setText("");
        }else{
            viewHolder.tVResultadoPorMangas.setText(campeonato.getResultadoPorMangas());
        }

        // Seteamos el estado
        viewHolder.tVEstado.setText(R.string.campeonatosTextoCalendarioEstadoPendiente);
        // State defaults to pending on each bind and becomes played only when the estado is jugado
        // ignoring case; any other value, e.g. suspendido, stays pending.
        if(campeonato.getEstado().equalsIgnoreCase("jugado")) viewHolder.tVEstado.setText(R.string.campeonatosTextoCalendarioEstadoJugado);

        // These checks run after the values were set, so an empty venue, date, local or visiting
        // value overwrites the blank text with a not-defined message.
        if(campeonato.getLugar().equals("")) {
            viewHolder.tVLugar.setText(getContext().getString(R.string.campeonatosTextoPistaNoDefinida));
        }

        if(campeonato.getStrHorario().equals("")) {
            viewHolder.tVStrHorario.setText(getContext().getString(R.string.campeonatosTextoFechaNoDefinida));
        }

        if(campeonato.getLocal().equals("")) {
            viewHolder.tVLocal.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));
        }

        if(campeonato.getVistitante().equals("")) {
            viewHolder.tVVisitante.setText(getContext().getString(R.string.campeonatosTextoNoDefinido));
        }

        return rowView;
    }

    private class ViewHolder {
        TextView tVResultado;
        TextView tVEstado;
        TextView tVLugar;
        TextView tVStrHorario;
        TextView tVVisitante;
        TextView tVLocal;
        TextView tVResultadoPorMangas;
    }

}
