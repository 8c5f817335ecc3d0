/*
 * Shows championship files as rows holding each file's name and MIME type text. One row is newly
 * inflated per position from the list given to the constructor.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;

import java.util.List;

public class ListadoFicheros extends ArrayAdapter<RegistroListadoFicheroCampeonato>
{
	private final Activity activity;
	private final List<RegistroListadoFicheroCampeonato> ficheros;
	
	/**
	 * Holds the row's two text views; it lives only for the duration of a single getView call.
	 */
	private class ViewHolder 
    {  
    	TextView tVNombre;
    	TextView tVMime;
    }
	
	public ListadoFicheros(Activity act, List<RegistroListadoFicheroCampeonato> ficheros_)
	{
		super(act, R.layout.campeoantos_registro_listado_fichero, ficheros_);		
		activity=act;
		ficheros=ficheros_;	
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The recycled view argument is ignored, so every call inflates and fills a new row.
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_fichero, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVNombre=(TextView)rowView.findViewById(R.id.campeonatos_textViewNombreFichero);
		holder.tVMime=(TextView)rowView.findViewById(R.id.campeonatos_textViewTipoFichero);
		
		// The position indexes the same list that was passed to the base adapter.
		final RegistroListadoFicheroCampeonato fichero = ficheros.get(position);
		
		holder.tVMime.setText(fichero.getTipoMime());
		holder.tVNombre.setText(fichero.getNombre());
		
        return rowView;
	}	
}
