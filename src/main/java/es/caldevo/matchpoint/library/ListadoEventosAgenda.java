/*
 * Binds agenda entries to rows with a date labelled with its day, a time range, a description and
 * an icon for the booking type. Each call inflates a fresh row and holder, so convertView is not
 * reused. The icon is picked by comparing the entry's type string, ignoring case, against fixed
 * names that map to the pista, partidas, campeonatos and clases drawables.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoEventosAgenda extends ArrayAdapter<RegistroListadoEventoAgenda>
{
	private final Activity activity;
	private final List<RegistroListadoEventoAgenda> eventosAgenda;
		
	public ListadoEventosAgenda(Activity a, List<RegistroListadoEventoAgenda> eventosAgenda) 
	{
		super(a, R.layout.agenda_registro_listado_eventos, eventosAgenda);
		activity = a;
		this.eventosAgenda = eventosAgenda;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vista = convertView;
        vista = activity.getLayoutInflater().inflate(R.layout.agenda_registro_listado_eventos, null);
        ViewHolder holder = new ViewHolder();
		
        holder.tVFecha = (TextView)vista.findViewById(R.id.agenda_textViewFechaEventoAgenda);
        holder.tVHora = (TextView)vista.findViewById(R.id.agenda_textViewHorarioEventoAgenda);
        holder.tVDescripcion = (TextView)vista.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
		holder.iVTipo = (ImageView)vista.findViewById(R.id.agenda_imageViewIconoTipoReserva);
        
           
		RegistroListadoEventoAgenda registroActual = eventosAgenda.get(position);
        
		// StrGetFecha supplies the date as a string, and Utils.StringFechaConDia turns it into the
		// displayed text.
		holder.tVFecha.setText(Utils.StringFechaConDia(registroActual.StrGetFecha()));
		holder.tVHora.setText(registroActual.GetHorario());
		holder.tVDescripcion.setText(registroActual.GetDescripcion());
		// The icon is made visible before the type is checked, so a type that matches no branch
		// keeps whatever image the layout sets.
		holder.iVTipo.setVisibility(View.VISIBLE);
		
		
		// Comparisons ignore case, so "RESERVA_INDIVIDUAL" also selects the pista icon.
		if (registroActual.GetTipoRegistro().equalsIgnoreCase("reserva_individual")
				|| registroActual.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")) {
			holder.iVTipo.setImageResource(R.drawable.icono_pista);
		} else if (registroActual.GetTipoRegistro().equalsIgnoreCase("reserva_partida")) {
			// Only "reserva_partida" selects the partidas icon.
			holder.iVTipo.setImageResource(R.drawable.icono_partidas);
		} else if (registroActual.GetTipoRegistro().equalsIgnoreCase("partido_torneo")
				|| registroActual.GetTipoRegistro().equalsIgnoreCase("reserva_temporada")) {
			holder.iVTipo.setImageResource(R.drawable.icono_campeonatos);
		} else if (registroActual.GetTipoRegistro().equalsIgnoreCase("clase_colectiva")
				|| registroActual.GetTipoRegistro().equalsIgnoreCase("clase_suelta")
				|| registroActual.GetTipoRegistro().equalsIgnoreCase("clase_particular")
				|| registroActual.GetTipoRegistro().equalsIgnoreCase("clase_taller")
				|| registroActual.GetTipoRegistro().equalsIgnoreCase("reserva_actividad_abierta")) {
			// Any of the five class or open-activity type names selects the clases icon.
			holder.iVTipo.setImageResource(R.drawable.icono_clases);
		} 

		return vista;
	}
	
	private class ViewHolder
    {
    	public TextView tVFecha;
    	public TextView tVHora;
    	public TextView tVDescripcion;
    	public ImageView iVTipo;
    }

}
