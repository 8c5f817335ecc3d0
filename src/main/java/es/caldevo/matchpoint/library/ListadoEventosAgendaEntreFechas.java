/*
 * Turns a list of agenda records into list rows, one row per position, each freshly inflated. A
 * row shows the record's date passed through Utils.StringFechaConDia, its time range, its
 * description and an icon picked from the record's type string. The constructor hands the list to
 * ArrayAdapter and also keeps it in a field, and getView reads each row's record from that field.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Row adapter for agenda entries; its only override is getView, and every row is built from
 * scratch.
 */
public class ListadoEventosAgendaEntreFechas extends ArrayAdapter<RegistroListadoEventoAgenda>
{
	private final Activity activity;
	/**
	 * Indexed by getView's position, so it must hold at least as many records as the adapter
	 * reports.
	 */
	private final List<RegistroListadoEventoAgenda> eventosAgenda;
	
	public ListadoEventosAgendaEntreFechas(Activity act, List<RegistroListadoEventoAgenda> eventosAgenda_)
	{
		super(act, R.layout.agenda_registro_listado_eventos,eventosAgenda_);		
		activity=act;
		eventosAgenda=eventosAgenda_;		
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{					
		LayoutInflater inflater = activity.getLayoutInflater();		
		// The recycled view argument is never used, so each call inflates a new row and nothing
		// from an earlier record carries over.
		View rowView = inflater.inflate(R.layout.agenda_registro_listado_eventos, null);		

		TextView tVFecha = (TextView)rowView.findViewById(R.id.agenda_textViewFechaEventoAgenda);		
		TextView tVHorario = (TextView)rowView.findViewById(R.id.agenda_textViewHorarioEventoAgenda);
		TextView tVDescripcion = (TextView)rowView.findViewById(R.id.agenda_textViewDescripcionEventoAgenda);
		ImageView iVTipoReserva = (ImageView)rowView.findViewById(R.id.agenda_imageViewIconoTipoReserva);
		
		RegistroListadoEventoAgenda eventoAgenda = eventosAgenda.get(position);
		
		// The raw date string is reformatted by Utils.StringFechaConDia before display rather than
		// shown as stored.
		tVFecha.setText(Utils.StringFechaConDia(eventoAgenda.StrGetFecha()));
		tVHorario.setText(eventoAgenda.GetHorario());
		tVDescripcion.setText(eventoAgenda.GetDescripcion());

		// The icon is made visible before the type checks, so a type that matches no branch still
		// shows whatever image the layout itself declares.
		iVTipoReserva.setVisibility(View.VISIBLE);
			// Types are compared ignoring case and tested in this order, and the first match wins,
			// so a type listed in two branches takes the icon of the earlier one.
			if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_individual") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_temporada"))
				iVTipoReserva.setImageResource(R.drawable.icono_pista);
			else
			{
				if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_partida"))
					iVTipoReserva.setImageResource(R.drawable.icono_partidas);
				else
				{
					if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("partido_torneo") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_temporada"))
						iVTipoReserva.setImageResource(R.drawable.icono_campeonatos);
					else
					{
						// The five class and open-activity types all share the classes icon.
						if (eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_colectiva") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_suelta") ||
								eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_particular") || eventoAgenda.GetTipoRegistro().equalsIgnoreCase("clase_taller") ||
								eventoAgenda.GetTipoRegistro().equalsIgnoreCase("reserva_actividad_abierta"))
							iVTipoReserva.setImageResource(R.drawable.icono_clases);
					}
				}
			}		
				
		return rowView;
	}	
}
