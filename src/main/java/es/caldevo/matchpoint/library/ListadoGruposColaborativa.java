/*
 * Lists collaborative groups. The fixed apuntado flag decides whether each row offers a join
 * button or leave and mute controls, and whether rows accept clicks at all. The buttons carry the
 * group id, and the mute button carries the whole record, as tags; no click listeners are attached
 * here. Group images load asynchronously through CargarImagen and are cached on the record once
 * they arrive, so later rows for that group use the cached bitmap.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

public class ListadoGruposColaborativa extends ArrayAdapter<RegistroListadoGrupoColaborativo>
{
	private final Activity activity;
	private final List<RegistroListadoGrupoColaborativo> grupos;
	/**
	 * Fixed for the adapter's whole life; it drives both the button visibility and isEnabled.
	 */
	private final boolean apuntado;
	
	private class ViewHolder 
    {  
    	TextView tVNombre;
    	ImageView iVImagen;
    	TextView tVDescripcion;
    	Button btApuntarse;
    	Button btDesapuntarse;
    	ImageView iVImagenAccesorio;
    	ImageButton iBMute;
    }
	
	public ListadoGruposColaborativa(Activity act, List<RegistroListadoGrupoColaborativo> grupos_, boolean apuntado_)
	{
		super(act, R.layout.colaborativa_registro_listado_grupos, grupos_);		
		activity=act;
		grupos=grupos_;	
		apuntado=apuntado_;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		LayoutInflater inflater = activity.getLayoutInflater();		
		View rowView = inflater.inflate(R.layout.colaborativa_registro_listado_grupos, null);
		
		ViewHolder holder = new ViewHolder();
		holder.tVNombre=(TextView)rowView.findViewById(R.id.colaborativa_textViewNombreGrupo);
		holder.tVDescripcion=(TextView)rowView.findViewById(R.id.colaborativa_textViewDescripcionGrupo);
		holder.iVImagen=(ImageView)rowView.findViewById(R.id.colaborativa_imageViewFotografiaGrupo);
		holder.btApuntarse=(Button)rowView.findViewById(R.id.colaborativa_botonApuntarseGrupo);
		holder.btDesapuntarse=(Button)rowView.findViewById(R.id.colaborativa_botonDesapuntarseGrupo);
		holder.iVImagenAccesorio=(ImageView)rowView.findViewById(R.id.colaborativa_imageViewArrow);
		holder.iBMute=(ImageButton)rowView.findViewById(R.id.colaborativa_imageButtonMute);
		
		final RegistroListadoGrupoColaborativo grupo = grupos.get(position);
				
		// Joined lists show the leave button, arrow and mute button; other lists show only the
		// join button.
		if (apuntado)
		{
			holder.btApuntarse.setVisibility(View.GONE);
			holder.btDesapuntarse.setVisibility(View.VISIBLE);
			holder.iVImagenAccesorio.setVisibility(View.VISIBLE);			
			holder.iBMute.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.btApuntarse.setVisibility(View.VISIBLE);
			holder.btDesapuntarse.setVisibility(View.GONE);
			holder.iVImagenAccesorio.setVisibility(View.GONE);			
			holder.iBMute.setVisibility(View.GONE);
		}
				
		//Iniciamos el boton mute dependiendo de si tiene el grupo silenciado
		if (grupo.isSilenciado())
			holder.iBMute.setImageResource(R.drawable.icono_mute_alertas_off);
		else
			holder.iBMute.setImageResource(R.drawable.icono_mute_alertas_on);

		
		// Whoever handles these clicks reads the group id from the button's tag, or the full
		// record from the mute button.
		holder.btDesapuntarse.setTag(grupo.getIdGrupo());
		holder.btApuntarse.setTag(grupo.getIdGrupo());
		holder.iBMute.setTag(grupo);
		holder.tVNombre.setText(grupo.getNombre());
		holder.tVDescripcion.setText(grupo.getDescripcion());
		
		final ImageView imageView = holder.iVImagen;
		// The image view's tag is set to the image id so the load callback can check that the view
		// still stands for the same image.
		imageView.setTag(grupo.GetIdImagen());

		Bitmap image=grupo.GetImagen();
		
		// A cached bitmap is shown directly. Otherwise a load starts only for a positive id, so an
		// id of zero or less leaves the layout's default image.
		if (image==null)
		{
			int idImagen=grupo.GetIdImagen();
			
			if (idImagen>0)
			{
				imageView.setTag(idImagen);
				
				// The result arrives through the listener rather than as a return value.
				grupo.CargarImagen(getContext(), 80, 0, new OnImagenCargadaListener() 
				{				
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs eventArgs) 
					{
						int idImagen=eventArgs.GetIdImagen();
						Bitmap image=eventArgs.GetImagen();
						
						// The bitmap is applied only if it is non-null and its id still equals the
						// view's tag. Storing it on the record lets the next getView for this
						// group skip the load.
						if (image!=null && idImagen==(Integer)imageView.getTag())
						{
							grupo.SetImagen(image);
							imageView.setImageBitmap(image);			
						}
					}
				});							
			}
		}
		else
			holder.iVImagen.setImageBitmap(image);
		
		return rowView;
	}
	
	@Override
	  public boolean isEnabled(int position)
	  {
	    // Returns the same value for every position, so in a list of groups the user has not
	    // joined, no row can be selected or clicked as a list item.
	    return apuntado;
	  }
}
