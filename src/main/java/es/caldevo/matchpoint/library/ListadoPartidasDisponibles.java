/*
 * Shows available matches, each row with its resource, a start-to-end time range, the date with
 * weekday and the centre name. A new row is inflated on every call. The search type chosen at
 * construction decides whether the centre name is visible. The sign-up button carries the match
 * record as its tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPartidasDisponibles extends ArrayAdapter<RegistroListadoPartida> {
	private final Activity activity;
    private final List<RegistroListadoPartida> partidasDisponibles;
    /**
     * Only compared with zero: 0 hides the centre name, any other value shows it.
     */
    private final int tipoBusqueda;

    public ListadoPartidasDisponibles(Activity activity, List<RegistroListadoPartida> array, int tipoBusqueda) {
        super(activity, R.layout.partidas_registro_listado_partidas_disponibles, array);

        this.tipoBusqueda = tipoBusqueda;
        this.activity = activity;
        this.partidasDisponibles = array;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate( R.layout.partidas_registro_listado_partidas_disponibles, null);

        ViewHolder result = new ViewHolder();

        result.tVRecurso = (TextView) view.findViewById(R.id.partidas_textViewNombreRecurso);
        result.tVHorario = (TextView) view.findViewById(R.id.partidas_textViewHorario);
        result.tVFecha = (TextView) view.findViewById(R.id.partidas_textViewFecha);
        
        result.bApuntarme = (Button)view.findViewById(R.id.partidas_buttonApuntarmePartida);
        
        result.tVCentro = (TextView) view.findViewById(R.id.partidas_textViewNombreCentro);

        RegistroListadoPartida elemento = this.partidasDisponibles.get(position);
        
        result.tVRecurso.setText(elemento.GetRecurso());
        // The text starts with a space, then the regional start time, the separator string and the
        // regional end time, each separated by single spaces.
        result.tVHorario.setText(String.format(" %s %s %s", Utils.StringHoraNormalARegional(elemento.StrGetHoraInicio()), this.getContext().getString(R.string.partidasTextoSeparadorHoras), Utils.StringHoraNormalARegional(elemento.StrGetHoraFin())));
        // The match date is formatted with its day name through Utils.
        result.tVFecha.setText(String.format("%s", Utils.StringFechaConDia(elemento.StrGetFecha())));
        result.tVCentro.setText(elemento.GetNombreCentro());
         
        // The centre text is always filled; only its visibility depends on the search type.
        if(this.tipoBusqueda!=0) {
            result.tVCentro.setVisibility(View.VISIBLE);
        } else {
            result.tVCentro.setVisibility(View.GONE);
        }

        // Asignamos el tag al botón.
        result.bApuntarme.setTag(elemento);

        return(view);
    }

    /**
     * Groups the views of one freshly inflated row; it is used only within a single getView call.
     */
    private class ViewHolder {
        public TextView tVCentro;
        
        public TextView tVRecurso;
        public TextView tVHorario;
        public TextView tVFecha;
        
        public Button bApuntarme;
    }
}
