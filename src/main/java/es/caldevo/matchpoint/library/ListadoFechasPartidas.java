/*
 * Builds one row per day of matches. Each row titles the day and embeds an ExpandedListView filled
 * by a ListadoPartidas adapter over that day's matches. It reuses the month-events row layout and
 * always hides that layout's load-more button. The title is "today", "tomorrow" or "the day after"
 * when the row's date string equals one of those days, worked out from the device clock on every
 * call; otherwise the date string itself is shown.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class ListadoFechasPartidas extends ArrayAdapter<RegistroListadoPartidaPorFecha>
{
	private final Activity activity;
	private final List<RegistroListadoPartidaPorFecha> fechas;
	
	/**
	 * Built and set as the tag on each call; it is never read back, since rows are always newly
	 * inflated.
	 */
	private class ViewHolder 
    {  
    	TextView tVTitulo;
    	ExpandedListView listaEventosMes;
        Button botonCargarMas;
    }
	
	public ListadoFechasPartidas(Activity act, List<RegistroListadoPartidaPorFecha> fechas_)
	{
		super(act, R.layout.eventos_registro_listado_eventos_mes, fechas_);		
		activity=act;
		fechas=fechas_;	
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) 
	{					
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.eventos_registro_listado_eventos_mes, null);	
		
		ViewHolder holder = new ViewHolder();
        holder.tVTitulo=(TextView)rowView.findViewById(R.id.eventos_textViewMes);
        holder.listaEventosMes = (ExpandedListView)rowView.findViewById(R.id.eventos_listViewEventosMes);
        holder.botonCargarMas=(Button)rowView.findViewById(R.id.eventos_buttonCargarMas);
        rowView.setTag(holder);        		
        
        // This list has no load-more entries, so the shared layout's button is hidden in every
        // row.
        holder.botonCargarMas.setVisibility(View.GONE);
    	RegistroListadoPartidaPorFecha partidaPorFecha=fechas.get(position);
    	List<RegistroListadoPartida> partidas=partidaPorFecha.getPartidasPorDia();
    	
        // Calendar days in the services' format (dd/MM/yyyy), the format of getFecha().
        Calendar dia = Calendar.getInstance();
        String fechaHoy = Utils.FormateaFecha(dia.getTime());
        // The same Calendar is moved forward one day at a time, so the three strings are
        // consecutive days. Calendar.add rolls over month and year ends, so the last day of a
        // month is followed by day 1 of the next.
        dia.add(Calendar.DATE, 1);
        String fechaManana = Utils.FormateaFecha(dia.getTime());
        dia.add(Calendar.DATE, 1);
        String fechaPasadoManana = Utils.FormateaFecha(dia.getTime());
        
        if (holder.listaEventosMes!=null)  
        	holder.listaEventosMes.setAdapter(new ListadoPartidas(activity, partidas));				       

    	// Uses exact, case-sensitive string equality, so getFecha must match FormateaFecha's
    	// output character for character. A date written any other way falls through to the last
    	// branch and is shown unchanged.
    	if(fechaHoy.equals(partidaPorFecha.getFecha()))
    		holder.tVTitulo.setText(activity.getString(R.string.partidasTextoHoy));
    	else
    	{
    		if(fechaManana.equals(partidaPorFecha.getFecha()))
    			holder.tVTitulo.setText(activity.getString(R.string.partidasTextoMañana));
    		else
    		{
    			if(fechaPasadoManana.equals(partidaPorFecha.getFecha()))
    				holder.tVTitulo.setText(activity.getString(R.string.partidasTextoPasadoMañana));
    			else
    				holder.tVTitulo.setText(partidaPorFecha.getFecha());
    		}
    	}
	
		return rowView;
	}	
}
