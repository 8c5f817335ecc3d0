/*
 * Adapts an array of phases of a championship group to a list, showing only each phase's
 * description in the group row layout. Each getView call inflates a new row and fills its single
 * text view from the array entry at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;

/**
 * Adapter listing the phases of a championship group by description, in the group row layout.
 */
public class ListadoFases extends ArrayAdapter<RegistroListadoFaseGrupo>
{
	private final Activity activity;
	/**
	 * The same array passed to the superclass, which takes its length as the row count, so
	 * indexing it with position never goes out of range.
	 */
	private final RegistroListadoFaseGrupo[] fases;
	
	private class ViewHolder 
    {  
    	TextView tVNombre;
    }
	
	public ListadoFases(Activity act, RegistroListadoFaseGrupo[] fases_)
	{
		super(act, R.layout.campeoantos_registro_listado_grupos, fases_);		
		activity=act;
		fases=fases_;	
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_grupos, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVNombre=(TextView)rowView.findViewById(R.id.campeonatos_textViewGrupoNombre);
		
		// Read straight from the array by position; the superclass copies nothing out of it for
		// this lookup.
		RegistroListadoFaseGrupo fase = fases[position];
		
		holder.tVNombre.setText(fase.getDescripcion());
        
        return rowView;
	}	
}
