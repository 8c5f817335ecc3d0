package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadorListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;

import java.util.List;

/**
 * Adapter for the waiting lists, showing sport, date, time span and the pictures of the players
 * waiting.
 */
public class ListadoListaEspera extends ArrayAdapter<RegistroListadoListaEspera>
{
	private final Activity activity;
	private final List<RegistroListadoListaEspera> listaEspera;

	/**
	 * Objeto para controlar el ciclo de vida de la lista dentro
	 * de un listView.
	 */
	private class ViewHolder
	{
		TextView tVDeporte;
		TextView tVFecha;
		TextView tVHorario;
        ImageView[] iVJugadores;
		Button bDesapuntarme;
	}

	public ListadoListaEspera(Activity activity, List<RegistroListadoListaEspera> listaOpcionesItems)
	{
		super(activity, R.layout.partidas_registro_listado_lista_espera, listaOpcionesItems);
		this.activity = activity;
		this.listaEspera = listaOpcionesItems;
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

		if ( view == null )
		{
			LayoutInflater inflator = activity.getLayoutInflater();
 			vista = inflator.inflate(R.layout.partidas_registro_listado_lista_espera, null);

			holder = new ViewHolder();
			holder.tVDeporte = (TextView) vista.findViewById(R.id.partidas_textViewDeporteListaEspera);
			holder.tVFecha = (TextView) vista.findViewById(R.id.partidas_textViewFechaListaEspera);
			holder.tVHorario = (TextView) vista.findViewById(R.id.partidas_textViewHorarioListaEspera);
			holder.bDesapuntarme = (Button) vista.findViewById(R.id.partidas_buttonDesapuntarmeListaEspera);

			holder.iVJugadores = new ImageView[] {
					(ImageView) vista.findViewById(R.id.partidas_imageViewJugador1ListaEspera),
					(ImageView) vista.findViewById(R.id.partidas_imageViewJugador2ListaEspera),
					(ImageView) vista.findViewById(R.id.partidas_imageViewJugador3ListaEspera),
					(ImageView) vista.findViewById(R.id.partidas_imageViewJugador4ListaEspera) };

			vista.setTag(holder);
		}
		else
		{
			vista = view;
			holder = (ViewHolder) vista.getTag();
		}

		final RegistroListadoListaEspera espera = listaEspera.get(position);
		holder.tVDeporte.setText(espera.GetDeporte());
		holder.tVFecha.setText(espera.StrGetFecha());
		// Time span shown as "start - end", e.g. "10:00 - 11:30".
		holder.tVHorario.setText(String.format("%s - %s", espera.StrGetHoraInicio(), espera.StrGetHoraFin()));
		// The button carries its record so a click handler can tell which waiting list to leave.
		holder.bDesapuntarme.setTag(espera);

		RegistroListadoJugadorListaEspera[] jugadores = espera.GetJugadoresListaEspera();

		// One image slot per player; more than four players would index past the end of the array.
		for (int i = 0; i < jugadores.length; i++)
		{
			holder.iVJugadores[i].setVisibility(View.VISIBLE);

			CargarImagenJugador(holder.iVJugadores[i], jugadores[i]);
		}

		// Slots left over from a previously bound row are hidden, as in a new row; a slot shown
		// again is cleared when its player is bound.
		for (int i = jugadores.length; i < holder.iVJugadores.length; i++)
			holder.iVJugadores[i].setVisibility(View.GONE);

		return vista;
	}

	/**
	 * Carga la imagen de cada jugador
	 * @param iVImagen vista donde se muestra la imagen
	 * @param jugador jugador de la lista de espera
	 */
	private void CargarImagenJugador(final ImageView iVImagen, final RegistroListadoJugadorListaEspera jugador)
	{
		Bitmap imagen = jugador.GetImagen();

		// Se limpia la vista para no mostrar la imagen de otro jugador.
		iVImagen.setTag(0);
		iVImagen.setImageDrawable(null);

		// Si no tiene imagen cargada buscamos si tiene identificador de imagen y tratamos de cargarla.
		if (imagen == null)
		{
			int idImagen = jugador.GetIdImagen();

			if ( idImagen > 0 )
			{
				// El jugador tiene un identificador de imagen, cargamos su imagen.
				iVImagen.setTag(idImagen);

				jugador.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener()
				{
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs entrada)
					{
						int iden = entrada.GetIdImagen();
						Bitmap imagen = entrada.GetImagen();

						// The image is only drawn if the view still waits for this id; here the
						// loaded bitmap is not stored on the player, so every bind loads it again.
						if ((imagen != null) && (iden == ((Integer)iVImagen.getTag())))
						{
							iVImagen.setImageBitmap(imagen);
						}
					}
				});
			}
		}
		else // Si ya la tiene cargada la mostramos
		{
			iVImagen.setImageBitmap(imagen);
		}
	}
}
