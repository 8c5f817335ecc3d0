/*
 * Binds events to rows showing the title, date, image and sign-up controls. Each call inflates a
 * new row and a new holder, so views are never reused and each row starts from the layout's own
 * visibility and image. Which of the three buttons become visible depends on whether the client is
 * signed up and whether signing up or withdrawing is allowed. The event image is shown from the
 * cache or loaded asynchronously by id.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

public class ListadoEventos extends ArrayAdapter<RegistroListadoEvento>
{
	private final Activity activity;
	private final List<RegistroListadoEvento> eventos;
	
	public ListadoEventos(Activity a, List<RegistroListadoEvento> eventos) 
	{
		super(a, R.layout.eventos_registro_listado_eventos, eventos);
		activity = a;
		this.eventos = eventos;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vista = convertView;
		vista = activity.getLayoutInflater().inflate(R.layout.eventos_registro_listado_eventos, null);
		ViewHolder holder = new ViewHolder();
		
		holder.tVTitulo = (TextView)vista.findViewById(R.id.eventos_textViewTituloEvento);
		holder.tVFecha = (TextView)vista.findViewById(R.id.eventos_textViewFechaEvento);
		holder.iVImagen = (ImageView)vista.findViewById(R.id.eventos_imageViewEvento);
		holder.bApuntarse = (Button)vista.findViewById(R.id.eventos_buttonApuntarseAEvento);
		holder.bDesapuntarse = (Button)vista.findViewById(R.id.eventos_buttonDesapuntarseAEvento);
		holder.bInfoApuntarse = (Button)vista.findViewById(R.id.eventos_buttonInfoApuntado);
		
		final ImageView imageView = holder.iVImagen;
		
		final RegistroListadoEvento eventoActual = eventos.get(position);
		holder.tVTitulo.setText(eventoActual.GetTitulo());
		holder.tVFecha.setText(eventoActual.GetFecha());
		// Both action buttons carry the event object itself in their tag.
		holder.bApuntarse.setTag(eventoActual);
		holder.bDesapuntarse.setTag(eventoActual);
		// Visibility is only ever raised to VISIBLE here; because the row was just inflated, any
		// button not matched keeps the layout's default. A client who is not signed up and may
		// sign up sees the sign-up button. A signed-up client sees the withdraw button, or the
		// info button if withdrawing is not allowed.
		if (!eventoActual.GetEstaClienteApuntado() && eventoActual.GetPuedeApuntarse())
			holder.bApuntarse.setVisibility(View.VISIBLE);
		if (eventoActual.GetEstaClienteApuntado() && eventoActual.GetPuedeDesapuntarse())
			holder.bDesapuntarse.setVisibility(View.VISIBLE);
		if (eventoActual.GetEstaClienteApuntado() && !eventoActual.GetPuedeDesapuntarse())
			holder.bInfoApuntarse.setVisibility(View.VISIBLE);
		Bitmap imagen = eventoActual.GetImagen();
		if (imagen == null)
		{
			final int idImagen = eventoActual.GetIdImagen();
			if (idImagen > 0)
			{
				// The image id in the tag lets the callback confirm that the view still waits for
				// this image.
				imageView.setTag(idImagen);
				
				eventoActual.CargarImagen(getContext(), 100,0,new OnImagenCargadaListener()
				{
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs args) 
					{
						int idImg = args.GetIdImagen();
						Bitmap img = args.GetImagen();
						// A null bitmap, or one whose id no longer matches the tag, is ignored.
						if (img != null && idImg == (int)(imageView.getTag()))
						{
							eventoActual.SetImagen(img);
							imageView.setImageBitmap(img);
						}
					}
				});
			}
		}
		else
		{
			holder.iVImagen.setImageBitmap(imagen);
		}
		
		vista.setTag(holder);
		
		return vista;
		
	}
	
	private class ViewHolder
    {
    	public TextView tVTitulo;
    	public TextView tVFecha;
    	public ImageView iVImagen;
    	public Button bApuntarse;
    	public Button bDesapuntarse;
    	public Button bInfoApuntarse;
    }

}
