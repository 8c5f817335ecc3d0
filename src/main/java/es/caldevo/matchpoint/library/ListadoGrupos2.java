/*
 * Shows championship groups as rows holding only the group name, with a new row inflated per
 * position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;

import java.util.List;

public class ListadoGrupos2 extends ArrayAdapter<RegistroListadoGrupoCampeonato2>
{
	private final Activity activity;
	private final List<RegistroListadoGrupoCampeonato2> grupos;
	
	private class ViewHolder 
    {  
    	TextView tVNombre;
    }
	
	public ListadoGrupos2(Activity act, List<RegistroListadoGrupoCampeonato2> grupos_)
	{
		// ArrayAdapter keeps this resource for views it builds itself, such as drop-down views.
		// The rows returned by getView come from the groups layout instead.
		super(act, R.layout.campeoantos_registro_listado_campeonatos, grupos_);		
		activity=act;
		grupos=grupos_;	
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_grupos, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVNombre=(TextView)rowView.findViewById(R.id.campeonatos_textViewGrupoNombre);
		
		// The position indexes the list passed to the constructor, which is the same list given to
		// super.
		RegistroListadoGrupoCampeonato2 grupo = grupos.get(position);
		
		holder.tVNombre.setText(grupo.getNombre());
        
        return rowView;
	}	
}
