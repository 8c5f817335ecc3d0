/*
 * Lists exercise categories grouped under sub-category headings. Each row shows the group's
 * sub-category and embeds an ExpandedListView filled by a ListadoDetalleCategoria adapter over
 * that group's categories. Rows are recycled: a ViewHolder stored as the view's tag avoids
 * repeating the view lookups.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoDetalleCategoriasTablasEjercicios;

import java.util.List;

public class ListadoGrupoCategoria extends ArrayAdapter<RegistroListadoDetalleCategoriasTablasEjercicios>
{
	private final Activity activity;
	private final List<RegistroListadoDetalleCategoriasTablasEjercicios> grupos;
	
	private class ViewHolder 
    {  
    	TextView tVNombre;
    	ExpandedListView expandedListView;
    }
	
	public ListadoGrupoCategoria(Activity act, List<RegistroListadoDetalleCategoriasTablasEjercicios> grupos_)
	{
		super(act, R.layout.ejercicios_registro_listado_grupos_categorias, grupos_);		
		activity=act;
		grupos=grupos_;	
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{		
		// A non-null convertView is a row this adapter built earlier and can be rebound.
		View rowView = convertView;
        
        ViewHolder holder;
        // A new row and holder are created only when nothing is handed in for reuse. The holder is
        // saved as the tag so that later reuse can skip findViewById.
        if (rowView == null) 
        {
            LayoutInflater inflater = activity.getLayoutInflater();		
    		rowView = inflater.inflate(R.layout.ejercicios_registro_listado_grupos_categorias, null);
    		
    		holder = new ViewHolder();
    		holder.tVNombre=(TextView)rowView.findViewById(R.id.ejercicios_textViewNombreGrupoCategoria);
    		holder.expandedListView = (ExpandedListView)rowView.findViewById(R.id.ejercicios_listViewCategoriasGrupo);
    		rowView.setTag(holder);
        } 
        else 
            holder = (ViewHolder)rowView.getTag();                       
		
		// Both the name and the nested adapter are replaced on every call, so a reused row shows
		// nothing left over from its previous group.
		RegistroListadoDetalleCategoriasTablasEjercicios grupo = grupos.get(position);
		
		holder.tVNombre.setText(grupo.getSubCategoria());		
        if (holder.expandedListView!=null)
            holder.expandedListView.setAdapter(new ListadoDetalleCategoria(activity, grupo.getCategorias()));	
                
        return rowView;
	}	
}
