/*
 * Lists a collaborative group's files using the championship file row layout. The field that
 * layout uses for the type shows the file's date and time instead, and an icon is chosen by
 * searching the lowercased type string for known substrings. Rows are inflated anew on every call
 * from the list given to the constructor.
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
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoFicherosColaborativa extends ArrayAdapter<RegistroListadoFicherosGrupoColaborativo>
{
	private final Activity activity;
	private final List<RegistroListadoFicherosGrupoColaborativo> ficheros;
	
	private class ViewHolder 
    {  
    	TextView tVNombre;    	
    	TextView tVMime;
    	ImageView iVImagen;
    }
	
	public ListadoFicherosColaborativa(Activity act, List<RegistroListadoFicherosGrupoColaborativo> ficheros_)
	{
		super(act, R.layout.campeoantos_registro_listado_fichero, ficheros_);		
		activity=act;
		ficheros=ficheros_;	
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.campeoantos_registro_listado_fichero, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVNombre=(TextView)rowView.findViewById(R.id.campeonatos_textViewNombreFichero);
		holder.tVMime=(TextView)rowView.findViewById(R.id.campeonatos_textViewTipoFichero);
		holder.iVImagen=(ImageView)rowView.findViewById(R.id.campeonatos_imageViewFichero);
		
		final RegistroListadoFicherosGrupoColaborativo fichero = ficheros.get(position);
		
		// The view named for the MIME type receives the record's date and time, reformatted by
		// Utils.StringFechaConDia.
		holder.tVMime.setText(Utils.StringFechaConDia(fichero.getStrFechaHora()));
		holder.tVNombre.setText(fichero.getNombre());
		
        // Types are lowercased, so "PDF" also matches. getTipo must not return null, because
        // toLowerCase is called on it.
        if (fichero.getTipo().toLowerCase().contains("pdf"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_pdf);
        
        // These are separate ifs rather than an else-if chain, so every matching substring sets
        // the background in turn and the last match wins. For example, "image/png" matches both
        // "image" and "png", and both give the media icon. A type containing none of the
        // substrings keeps the layout's default background.
        if (fichero.getTipo().toLowerCase().contains("word"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_word);
        
        if (fichero.getTipo().toLowerCase().contains("zip"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_comprimido);
        
        if (fichero.getTipo().toLowerCase().contains("image"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        
        if (fichero.getTipo().toLowerCase().contains("png"))
    		holder.iVImagen.setBackgroundResource(R.drawable.icono_media);
    	
        if (fichero.getTipo().toLowerCase().contains("jpg"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        
        if (fichero.getTipo().toLowerCase().contains("gif"))
    		holder.iVImagen.setBackgroundResource(R.drawable.icono_media);
        
        // "point" catches PowerPoint types such as "application/vnd.ms-powerpoint".
        if (fichero.getTipo().toLowerCase().contains("point"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_powerpoint);
        
        if (fichero.getTipo().toLowerCase().contains("excel"))
        	holder.iVImagen.setBackgroundResource(R.drawable.icono_excel);
        
        return rowView;
	}	
}
