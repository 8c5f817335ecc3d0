package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adapter for the list of message threads, one row per friend, showing name, time of the last
 * message and a picture.
 */
public class ListadoHilosMensajes extends ArrayAdapter<RegistroListadoAmigo>
{
	private final Activity activity;
	private final List<RegistroListadoAmigo> amigos;

	public ListadoHilosMensajes(Activity activity,	List<RegistroListadoAmigo> listaOpcionesItems)
	{
		super(activity, R.layout.mensajes_registro_listado_hilos, listaOpcionesItems);
		this.activity = activity;
		this.amigos = listaOpcionesItems;
	}

	/**
	* Carga un registro con los datos de un hilo de mensajes.
	*/
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		final View vista;
		final ViewHolder holder;

		if ( view == null )
		{
			LayoutInflater inflator = activity.getLayoutInflater();
 			vista = inflator.inflate(R.layout.mensajes_registro_listado_hilos, null);

			holder = new ViewHolder();
			holder.tVNombre = (TextView) vista.findViewById(R.id.mensajes_textViewNombreHilo);
			holder.tVFechaUltimoMensaje = (TextView) vista.findViewById(R.id.mensajes_textViewFechaUltimoMensaje);
			holder.iVImagen = (CircleImageView) vista.findViewById(R.id.mensajes_imageViewImagenHilo);

			vista.setTag(holder);
		}
		else
		{
			vista = view;
			holder = (ViewHolder) vista.getTag();
		}

		// Views are recycled, so every field set below must be set again on each call or the row
		// would show data from an earlier position.
		final RegistroListadoAmigo amigoActual = amigos.get(position);
		holder.tVFechaUltimoMensaje.setText(amigoActual.GetStrFechaHoraUltimoMensaje());
		holder.tVNombre.setText(amigoActual.GetNombre());

		// Tratamos de descargar la imagen del hilo mensaje.
		final CircleImageView imageView = holder.iVImagen;
		// The tag holds the image id this view is waiting for; the load callback compares against
		// it so a late image never lands on a view reused for another row.
		imageView.setTag(amigoActual.GetIdImagen());
		Bitmap imagen = amigoActual.GetImagen();

		// Si no tiene imagen cargada buscamos si tiene identificador de imagen y tratamos de cargarla.
		if (imagen == null)
		{
			int idImagen = amigoActual.GetIdImagen();
			if ( idImagen > 0 )
			{
				// El amigo tiene un identificador de imagen, cargamos su imagen.
				imageView.setTag(idImagen);
				imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));
				imageView.setBorderWidth(0);

				// The loaded bitmap is kept on the record through SetImagen, so the next bind of
				// this row takes the branch that shows it straight away.
				amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener()
				{
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs entrada)
					{
						int idImagenCargada = entrada.GetIdImagen();
						Bitmap imagen = entrada.GetImagen();

						// The Integer cast unboxes the tag, so the tag must have been set to an
						// Integer before this runs.
						if ((imagen != null) && (idImagenCargada == ((Integer)imageView.getTag())))
						{
							amigoActual.SetImagen(imagen);
							imageView.setImageBitmap(imagen);
							imageView.setBorderWidth(1);
						}
					}
				});
			}
			else // Cuando no existe ninguna foto asociada al hilo mostramos el avatar obtenido a partir del nombre del amigo
			{
				// Border 0 for the generated avatar, border 1 for a real picture.
				Bitmap bitmapAvatar = Utils.ObtenerAvatar(activity, amigoActual.GetNombre());
				imageView.setImageBitmap(bitmapAvatar);
				imageView.setBorderWidth(0);
			}
		}
		else // Si ya lo ha cargado lo mostramos con el borde
		{
			imageView.setImageBitmap(imagen);
			imageView.setBorderWidth(1);
		}

		return vista;
	}

	private class ViewHolder
	{
		TextView tVNombre;
		TextView tVFechaUltimoMensaje;
		CircleImageView iVImagen;
	}
}
