/*
 * Builds one row per month summary, each row nesting its own list of that month's events, while a
 * summary whose month is 15 becomes a "load more" button instead. Tapping a nested event passes
 * that event's id to cargarEventoConId on the hosting activity. Tapping the button passes the
 * month and year of the row just above to cargarMasEventos. Both listeners cast the activity to
 * ActividadEventos, so the adapter only works when it is hosted by that activity.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadEventos;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;

import java.text.DateFormatSymbols;
import java.util.List;

public class ListadoEventosMes extends ArrayAdapter<FichaEventosMes> 
{
	private final Activity activity;
	private final List<FichaEventosMes> eventos;
	
	/**
	 * Groups the row's four views. It is set as the row's tag, but a new one is built on every
	 * call because rows are never recycled.
	 */
	private class ViewHolder 
    {  
    	TextView tVTitulo;
    	ListView listaEventosMes;
        Button botonCargarMas;
        LinearLayout fondo;
    }
	
	public ListadoEventosMes(Activity act, List<FichaEventosMes> eventos_)
	{
		super(act, R.layout.eventos_registro_listado_eventos_mes, eventos_);		
		activity=act;
		eventos=eventos_;	
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{					
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.eventos_registro_listado_eventos_mes, null);	
		
		ViewHolder holder = new ViewHolder();
        holder.tVTitulo=(TextView)rowView.findViewById(R.id.eventos_textViewMes);
        holder.listaEventosMes = (ListView)rowView.findViewById(R.id.eventos_listViewEventosMes);
        holder.botonCargarMas=(Button)rowView.findViewById(R.id.eventos_buttonCargarMas);
        holder.fondo=(LinearLayout)rowView.findViewById(R.id.eventos_linearLayoutFondo);
        rowView.setTag(holder);

        // Each entry is either a real month or the load-more marker, and the branch below decides
        // which.
        FichaEventosMes eventosMes=eventos.get(position);
        
        // El mes 15 marca la fila del botón "cargar más"
        if (eventosMes.GetMes()!=15)
        {
        	holder.tVTitulo.setVisibility(View.VISIBLE);
        	holder.listaEventosMes.setVisibility(View.VISIBLE);
        	holder.fondo.setVisibility(View.VISIBLE);
        	// A normal month row shows its title, nested list and background, and hides the
        	// button.
        	holder.botonCargarMas.setVisibility(View.GONE);
        	
            DateFormatSymbols dfs = new DateFormatSymbols();
            // GetMes is 1-based here. For example, month 3 reads index 2 of the default locale's
            // month names, which is the name for March, so real months must lie between 1 and 12.
            holder.tVTitulo.setText(dfs.getMonths()[eventosMes.GetMes()-1]);
            
            if (holder.listaEventosMes!=null)  
            	holder.listaEventosMes.setAdapter(new ListadoEventos(activity, eventosMes.GetEventos()));
            
            // The cast assumes the nested ListadoEventos adapter supplies RegistroListadoEvento
            // items; the nested position refers to that inner list, not to this adapter.
            holder.listaEventosMes.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{					
					RegistroListadoEvento evento=(RegistroListadoEvento)parent.getItemAtPosition(position);
					
					((ActividadEventos)activity).cargarEventoConId(evento.GetId());
				}            	
            });
        }
        else
        {
        	// The marker row keeps only the button visible.
        	holder.tVTitulo.setVisibility(View.GONE);
        	holder.listaEventosMes.setVisibility(View.GONE);
        	holder.botonCargarMas.setVisibility(View.VISIBLE);
        	holder.fondo.setVisibility(View.GONE);
        	holder.botonCargarMas.setOnClickListener(new OnClickListener() 
            {
            	@Override  					        
            	public void onClick(View v) 
            	{
            		// Uses position-1, the entry just above the button, so the marker must never
            		// be the first entry. For example, with entries [month 3, marker], tapping the
            		// button asks for events after month 3 of that entry's year.
            		FichaEventosMes eventosMes = eventos.get(position-1);

			        ((ActividadEventos)activity).cargarMasEventos(eventosMes.GetMes(), eventosMes.GetAnyo());
            	}					            	
            });
        }
		return rowView;
	}	
}
