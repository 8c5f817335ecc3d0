/*
 * Adapts a group's standings to a list, one row per team or player, each built from the standings
 * layout. getView inflates a new row on every call, looks up the five columns through a ViewHolder
 * used only within that call, and writes the entry at that position into them. Whether the points
 * column shows is decided per entry from its own flag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for a group's standings: position, name, matches played, points and average. The detail
 * panel of each row starts hidden; the screen opens it on a tap.
 */
public class ListadoClasificacion extends ArrayAdapter<RegistroListadoClasificacionCampeonato>
{
	private final Activity activity;
	private final List<RegistroListadoClasificacionCampeonato> clasificacion;
	
	private class ViewHolder 
    {  
    	TextView tVPosicion;
    	TextView tVNombre;
    	TextView tVPartidosJugados;
    	TextView tVPuntos;
    	TextView tVAverage;
    }
	
	public ListadoClasificacion(Activity act, List<RegistroListadoClasificacionCampeonato> clasificacion_)
	{
		super(act, R.layout.campeoantos_registro_listado_clasificacion, clasificacion_);		
		activity=act;
		clasificacion=clasificacion_;	
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated on every call, so a detail panel opened on one row never shows on
		// another.
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_clasificacion, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVPosicion=(TextView)rowView.findViewById(R.id.campeonatos_textViewPosicionClasificacion);
		holder.tVNombre=(TextView)rowView.findViewById(R.id.campeonatos_textViewNombreClasificacion);
		holder.tVPartidosJugados=(TextView)rowView.findViewById(R.id.campeonatos_textViewPartidosJugadosClasificacion);
		holder.tVPuntos=(TextView)rowView.findViewById(R.id.campeonatos_textViewPuntosClasificacion);
		holder.tVAverage=(TextView)rowView.findViewById(R.id.campeonatos_textViewAverageClasificacion);
		
		// position indexes the same list given to the superclass, which sets the row count, so it
		// is always a valid index while the list is left unchanged.
		RegistroListadoClasificacionCampeonato equipo = clasificacion.get(position);
		
		// Numbers are formatted with %d in the device locale so the digits follow it; a position
		// of 3 shows as "3".
		holder.tVPosicion.setText(String.format(Locale.getDefault(), "%d", equipo.getPosicion()));
		holder.tVNombre.setText(equipo.getNombre());
		holder.tVPartidosJugados.setText(String.format(Locale.getDefault(), "%d", equipo.getPartidosJugados()));
		holder.tVPuntos.setText(String.format(Locale.getDefault(), "%d", equipo.getPuntos()));
		// The average may be negative: an average of -4 shows as "-4", with the sign the locale
		// uses.
		holder.tVAverage.setText(String.format(Locale.getDefault(), "%d", equipo.getAverage()));
		
		// Points are hidden, not removed, so the columns stay under the header.
		if (!equipo.isMostrarPuntos())
			holder.tVPuntos.setVisibility(View.INVISIBLE);
		
        return rowView;
	}	
}
