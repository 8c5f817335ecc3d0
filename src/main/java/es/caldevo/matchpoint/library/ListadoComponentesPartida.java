/*
 * Binds an array of match players to list rows that show the name with the level in parentheses
 * and a round photo. New rows are inflated once and keep their views in a holder stored in the
 * row's tag, and recycled rows reuse that holder. A bitmap already cached on the player is shown
 * directly. Otherwise a positive image id starts an asynchronous load, and with no id an avatar
 * generated from the name is drawn.
 */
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
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

public class ListadoComponentesPartida extends ArrayAdapter<JugadorPartida>{
	private final Activity activity;
	private final JugadorPartida[] componentes;
	
	public ListadoComponentesPartida(Activity a, JugadorPartida[] componentes) {
		super(a, R.layout.partidas_registro_listado_componentes, componentes);
		activity = a;
		this.componentes = componentes;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vista = convertView;
		ViewHolder holder = null;
		
		if (vista == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			vista = inflater.inflate(R.layout.partidas_registro_listado_componentes, null);
			holder = new ViewHolder();
			holder.tVNombre = (TextView)vista.findViewById(R.id.partidas_textViewTextoNombreComponente);
			holder.iVImagen = (CircleImageView)vista.findViewById(R.id.partidas_imageViewComponentePartida);
			vista.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vista.getTag(); 
		}
		final JugadorPartida jugadorActual = componentes[position];
		// For a player named X at level 2 the row reads "X (2)".
		holder.tVNombre.setText(jugadorActual.GetNombre() + " (" + jugadorActual.GetNivel() + ")");
		
		final CircleImageView imageView = holder.iVImagen;
		// The tag always holds the id of the image this view is now meant to show, and the load
		// callback checks against it.
		imageView.setTag(jugadorActual.GetIdImagen());
		Bitmap imagen = jugadorActual.GetImagen();
		if (imagen == null)
		{
			imageView.setBackgroundResource(R.drawable.user);
			final int idImagen = jugadorActual.GetIdImagen();
			if (idImagen > 0)
			{
				imageView.setTag(idImagen);
				imageView.setImageDrawable(null);
				
				jugadorActual.CargarImagen(getContext(), 100,0,new OnImagenCargadaListener()
				{
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs args) 
					{
						int idImg = args.GetIdImagen();
						Bitmap img = args.GetImagen();
						// A recycled row can be rebound before the load returns: if loading began
						// for id 7 and the tag now reads 9, the bitmap is dropped so it never
						// lands on the wrong player.
						if (img != null && idImg == (int)(imageView.getTag()))
						{
							// Storing the bitmap on the player lets later binds of this player
							// take the cached branch instead of loading again.
							jugadorActual.SetImagen(img);
							imageView.setImageBitmap(img);
							imageView.setBorderWidth(1);
						}
					}
				});
			}
			else
			{
				imageView.setBorderWidth(0);
				imageView.setImageBitmap(Utils.ObtenerAvatar(activity, jugadorActual.GetNombre()));
			}
		}
		else
		{
			imageView.setImageBitmap(imagen);
			imageView.setBorderWidth(1);
		}
		return vista;
	}
	private class ViewHolder 
	{
		public TextView tVNombre;
		public CircleImageView iVImagen;
	}
}
