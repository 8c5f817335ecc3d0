/*
 * Adapts a list of championship notices to a ListView, turning each one into a row from the
 * championship file layout. Each call to getView inflates a new row, looks up its three views, and
 * fills them from the notice at that position. The list handed to the constructor is the one the
 * superclass counts and the one getView reads from, so the two never disagree.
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
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;

import java.util.List;

/**
 * Adapter listing championship notices in the file row layout: the content in the name field and
 * the date in the type field.
 */
public class ListadoAnuncios extends ArrayAdapter<RegistroListadoNotaCampeonato>
{
	private final Activity activity;
	private final List<RegistroListadoNotaCampeonato> anuncios;
	
	private class ViewHolder 
    {  
    	TextView tVContenido;
    	TextView tVFecha;
    	ImageView iVImagen;
    }
	
	public ListadoAnuncios(Activity act, List<RegistroListadoNotaCampeonato> anuncios_)
	{
		super(act, R.layout.campeoantos_registro_listado_fichero, anuncios_);		
		activity=act;
		anuncios=anuncios_;	
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = activity.getLayoutInflater();		
		// convertView is never used, so every row is new and no text or icon can carry over from
		// another notice; passing null as the parent means the root layout params from the XML are
		// not applied.
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_fichero, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVContenido=(TextView)rowView.findViewById(R.id.campeonatos_textViewNombreFichero);
		holder.tVFecha=(TextView)rowView.findViewById(R.id.campeonatos_textViewTipoFichero);
		holder.iVImagen=(ImageView)rowView.findViewById(R.id.campeonatos_imageViewFichero);
		
		// position comes from the superclass count over the same list, so it stays in range while
		// that list is not changed behind the adapter.
		RegistroListadoNotaCampeonato anuncio = anuncios.get(position);
		
		holder.tVContenido.setText(anuncio.getContenido());
		holder.tVFecha.setText(anuncio.getFecha());
		// Every notice gets the same fixed icon, set as the background rather than the image
		// source.
		holder.iVImagen.setBackgroundResource(R.drawable.icono_actualidad);
		
        return rowView;
	}	
}
