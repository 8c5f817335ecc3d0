/*
 * Fills each row of a player list from a list of player records, reusing recycled row views
 * through a holder kept in the view's tag. A record whose client name is "boton" turns the row
 * into a "see more" button instead of player data. Player pictures go through a bitmap cache keyed
 * by image id and shared by every row of the adapter. A cached id is shown at once, a positive
 * uncached id starts an asynchronous load whose callback fills the cache, and any other id gets an
 * avatar drawn from the player's name.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoJugadores extends ArrayAdapter<RegistroListadoJugadores>
{
	private final Activity activity;
	private final List<RegistroListadoJugadores> jugadores;
	/**
	 * Bitmaps loaded so far, keyed by image id. Only the load callbacks fill it, and it lives as
	 * long as the adapter, so a player scrolled back into view is not loaded again.
	 */
	private final SparseArray<Bitmap> imagenes;

	/**
	 * Objeto para controlar el ciclo de vida de la lista dentro
	 * de un listView.
	 */
	private class ViewHolder
	{
		TextView tVNombre;
		TextView tVPosicion;
		TextView tVPosicionRanking;
		TextView tVNivel;
		TextView tVPuntuacion;
		CircleImageView iVJugador;
		/**
		 * Shown only for the "boton" record; the table and the colored label are hidden then.
		 */
		Button tVBoton;
		TableLayout tVLinearLayout;
		LinearLayout linearLayoutPrincipal;
		TextView tVLabelColor;
	}

	public ListadoJugadores(Activity activity, List<RegistroListadoJugadores> listaJugadores)
	{
		super(activity, R.layout.partidas_registro_listado_jugadores, listaJugadores);
		this.activity = activity;
		this.jugadores = listaJugadores;
		this.imagenes = new SparseArray<>();
	}

	/**
	 * Crea el registro de un elemento del listado.
	 * @param position posicion actual del registro
	 * @param view vista
	 * @param parent objeto padre del registro (no se usa)
	 * @return devuelve la vista 'vista' con el registro relleno.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		final View vista;
		final ViewHolder holder;

		// A null view means there is no row to reuse, so the layout is inflated and its children
		// are looked up once. Later calls take the holder from the tag instead of searching the
		// view tree again.
		if ( view == null )
		{
			LayoutInflater inflator = activity.getLayoutInflater();
 			vista = inflator.inflate(R.layout.partidas_registro_listado_jugadores, null);

			holder = new ViewHolder();
			holder.tVNombre = (TextView) vista.findViewById(R.id.partidas_textViewTextoNombreJugador);
			holder.tVPosicion = (TextView) vista.findViewById(R.id.partidas_textViewTextoPosicionJugador);
			holder.tVPosicionRanking = (TextView) vista.findViewById(R.id.partidas_textViewTextoPosicionRankingJugador);
			holder.tVNivel = (TextView) vista.findViewById(R.id.partidas_textViewTextoNivelJugador);
			holder.tVPuntuacion = (TextView) vista.findViewById(R.id.partidas_textViewTextoPuntuacionJugador);
			holder.iVJugador = (CircleImageView) vista.findViewById(R.id.partidas_imageViewJugador);
			holder.tVBoton = (Button) vista.findViewById(R.id.partidas_Boton_VerMasJugadores);
			holder.tVLinearLayout = (TableLayout) vista.findViewById(R.id.partidas_tableLayot_Jugador);
			holder.linearLayoutPrincipal = (LinearLayout) vista.findViewById(R.id.partidas_linearLayout_principal);
			holder.tVLabelColor = (TextView) vista.findViewById(R.id.partidas_textViewLabel);

			vista.setTag(holder);
		}
		else
		{
			vista = view;
			holder = (ViewHolder) vista.getTag();
		}

		final RegistroListadoJugadores jugadorActual = jugadores.get(position);

		// Un registro llamado "boton" muestra el boton para ver mas jugadores en lugar
		// de la informacion de un jugador.
		if (!jugadorActual.getNombreCliente().equals("boton"))
		{
			holder.tVLinearLayout.setVisibility(View.VISIBLE);
			holder.tVLabelColor.setVisibility(View.VISIBLE);
			holder.tVBoton.setVisibility(View.GONE);
			holder.tVNombre.setText(jugadorActual.getNombreCliente());
			// If the score carries a fraction, the int cast drops it before formatting, so 7.9 is
			// shown as 7.
			holder.tVPuntuacion.setText(String.valueOf((int)jugadorActual.getPuntuacion()));
			holder.tVPosicionRanking.setText(String.valueOf(jugadorActual.getPosicionRanking()));
			holder.tVPosicion.setText(jugadorActual.getPosicion());
			holder.tVNivel.setText(jugadorActual.getNivel());
			holder.linearLayoutPrincipal.setBackgroundResource(R.color.elemento_listado);

			final CircleImageView imageView = holder.iVJugador;
			// The default user drawable is set as the background, so it still shows while the
			// image itself is cleared during a load.
			imageView.setBackgroundResource(R.drawable.user);
			int idImagen = jugadorActual.GetIdImagen();
			Bitmap imagen = imagenes.get(idImagen);

			if (imagen == null)
			{
				// Si el jugador tiene un identificador de imagen, cargamos su imagen.
				if ( idImagen > 0  )
				{
					// The tag records which image this view is waiting for. If the row is recycled
					// for another player before the load ends, the tag changes and the callback
					// leaves the view alone.
					imageView.setTag(idImagen);
					imageView.setImageDrawable(null);

					jugadorActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener()
					{
						@Override
						public void onImagenCargada(ImagenCargadaEventArgs entrada)
						{
							int idImagenCargada = entrada.GetIdImagen();
							Bitmap imagen = entrada.GetImagen();

							if (imagen != null)
							{
								// Example: the load for id 12 ends after the row was rebound to a
								// player with id 30. The tag holds 30, so only the cache receives
								// the bitmap.
								if(idImagenCargada == ((Integer) imageView.getTag()))
								{
									jugadorActual.SetImagen(imagen);
									imageView.setImageBitmap(imagen);
									imageView.setBorderWidth(1);
								}
								// The bitmap is cached even when the view has moved on, so the
								// player it belongs to finds it on the next bind.
								imagenes.append(idImagenCargada, imagen);
							}
						}
					});

				}
				else
				{
					// Ids of zero or less have no picture to fetch. The tag is still updated, so a
					// pending load for the previous player in this view cannot replace the avatar.
					imageView.setTag(idImagen);
					imageView.setBorderWidth(0);
					imageView.setImageBitmap(Utils.ObtenerAvatar(activity,jugadorActual.getNombreCliente()));
				}
			}
			else
			{
				imageView.setTag(idImagen);
				imageView.setImageBitmap(imagen);
			}
		}
		else
		{
			holder.tVLinearLayout.setVisibility(View.GONE);
			holder.tVBoton.setVisibility(View.VISIBLE);
			holder.tVLabelColor.setVisibility(View.GONE);
			// Resource 0 removes the row background.
			holder.linearLayoutPrincipal.setBackgroundResource(0);
		}

		return vista;
	}
}
