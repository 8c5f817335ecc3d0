/*
 * Builds one row per match in a match list, inflating a new row on every call. CargarJugadores
 * fills the players bar by inflating one slot per player, and CargarImagenJugador chooses each
 * slot's picture. That picture is a generic icon, a stored bitmap, an asynchronous download
 * checked against the view tag, or an avatar generated from the name. The row then shows time,
 * resource, level range, free places and waiting-list count, plus ranking and sex icons. Session
 * flags from DatosSesion decide whether the centre name is shown and whether the row is clickable.
 * The row and the players layout both carry the match record as their tag.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.RegistroJugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPartidas extends ArrayAdapter<RegistroListadoPartida> {
	private final Activity activity;
    private final List<RegistroListadoPartida> partidas;

    public ListadoPartidas(Activity activity, List<RegistroListadoPartida> partidas) {
		super(activity, R.layout.partidas_registro_listado_partidas, partidas);

		this.activity = activity;
		this.partidas = partidas;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = this.activity.getLayoutInflater().inflate(R.layout.partidas_registro_listado_partidas, null);

    	ViewHolder result = new ViewHolder();

        result.iVPuntuaRanking = (ImageView) view.findViewById(R.id.partidas_imageViewPuntuaRanking);
        result.tVRecurso = (TextView)view.findViewById(R.id.partidas_textViewNombreRecurso);

        result.tVHorario=(TextView)view.findViewById(R.id.partidas_textViewHorario);
        result.tVNiveles=(TextView)view.findViewById(R.id.partidas_textViewNiveles);
        result.tVPlazasDisponibles = (TextView)view.findViewById(R.id.partidas_textViewPlazasDisponibles);
        result.tVDisponibles = (TextView) view.findViewById(R.id.partidas_textViewDisponibles);
        result.tVJugadoresEnEspera = (TextView) view.findViewById(R.id.partidas_textViewJugadoresEnEspera);
      
        result.tVNombreCentro = (TextView) view.findViewById(R.id.partidas_textViewNombreCentro);

        result.iVSexo = (ImageView) view.findViewById(R.id.partidas_imageViewImagenSexo);
        result.lLJugadores = (LinearLayout) view.findViewById(R.id.partidas_linearLayoutJugadores);
        result.lLPlazasDisponibles = (LinearLayout) view.findViewById(R.id.partidas_linearLayoutPlazasDisponibles);

        final RegistroListadoPartida elemento = this.partidas.get(position);

        // Cargamos los jugadores en la vista. La barra de plazas.
        CargarJugadores(elemento.GetJugadores(), result);

        // Modo multicentro.
        if(DatosSesion.GetMultiCentro()) {
            result.tVNombreCentro.setVisibility(View.VISIBLE);
            result.tVNombreCentro.setText(elemento.GetNombreCentro());
        }

        // The start time is converted to the regional hour format before display.
        result.tVHorario.setText(String.format("%s", Utils.StringHoraNormalARegional(elemento.StrGetHoraInicio())));
        result.tVRecurso.setText(elemento.GetRecurso());

        // With all levels allowed the text reads "<levels>: <all levels>"; otherwise it shows the
        // range, e.g. from 2 to 4 gives "<levels>: 2 - 4".
        if(elemento.GetTodosNiveles()){
            result.tVNiveles.setText(String.format("%s: %s", this.getContext().getString(R.string.partidasTextoNiveles), this.getContext().getString(R.string.partidasTextoTodosLosNiveles)));
        } else {
            result.tVNiveles.setText(String.format("%s: %s - %s", this.getContext().getString(R.string.partidasTextoNiveles), elemento.GetNivelDesde(), elemento.GetNivelHasta()));
        }
        
        // Muestra el trofeo en caso de que puntue ranking.
        if(elemento.GetPuntuaRanking()) {
            result.iVPuntuaRanking.setVisibility(View.VISIBLE);
        } else {
            result.iVPuntuaRanking.setVisibility(View.GONE);
        }
        
        // Icono de sexo.
        if(elemento.GetSexo()!="null" && elemento.GetSexo()!=null) {
            if(elemento.GetSexo().equalsIgnoreCase("mixto")){
                result.iVSexo.setImageResource(R.drawable.icono_mixto);
            } else if(elemento.GetSexo().equalsIgnoreCase("masculino")){
                result.iVSexo.setImageResource(R.drawable.icono_male);
            } else if(elemento.GetSexo().equalsIgnoreCase("femenino")){
                result.iVSexo.setImageResource(R.drawable.icono_female);
            }
        }

        result.tVNiveles.setText(String.format("%s", result.tVNiveles.getText()));
        // The number of free places is shown as a plain integer via %d.
        result.tVPlazasDisponibles.setText(String.format("%d", elemento.GetNumeroPlazasDisponibles()));
        result.tVDisponibles.setText(String.format("%s", this.getContext().getString(R.string.partidasTextoDisponibles)));
        
        // The waiting-list line appears only for a positive count, e.g. 3 gives "(3 <in waiting
        // list>)"; zero hides it.
        if(elemento.GetNumeroJugadoresEnListaDeEspera()>0) {
            result.tVJugadoresEnEspera.setText(String.format("(%d %s)", elemento.GetNumeroJugadoresEnListaDeEspera(), this.getContext().getString(R.string.partidasTextoEnListaDeEspera)));
            result.tVJugadoresEnEspera.setVisibility(View.VISIBLE);
        } else {
            result.tVJugadoresEnEspera.setVisibility(View.GONE);
        }

        // The match record is attached both to the whole row and to the players layout, so either
        // view yields the match from its tag.
        view.setTag(elemento);

        result.lLJugadores.setTag(elemento);
        
        // Whether the row reacts to clicks follows the session permission to sign up for matches.
        if(DatosSesion.GetPlay_PermitirApuntarseAPartida()){
	        view.setClickable(true);
        } else {
        	view.setClickable(false);
        }

        // Si la partida tiene resultado.
        if(!elemento.GetResultado().isEmpty()) {
            result.tVNombreCentro.setVisibility(View.GONE);
            result.tVJugadoresEnEspera.setVisibility(View.GONE);

            result.tVRecurso.setText(elemento.GetResultado());
        }

        return(view);
    }


    /**
     * A player id of 0 gets the generic user background and nothing else. Any other id starts with
     * the no-photo background, then shows the stored bitmap if present. Without a stored bitmap, a
     * positive image id starts a download at size 100, and an id of zero or less falls back to an
     * avatar generated from the player's name with no border.
     */
    private void CargarImagenJugador(final CircleImageView iV, final RegistroJugadorPartida jugador) {
        // Si es el propietario o compañero.
        if(jugador.GetId()==0) {
            // Si el usuario es compañero.
            iV.setBackgroundResource(R.drawable.user);
        } else {
            iV.setBackgroundResource(R.drawable.user_sin_foto);
            final CircleImageView imageView = iV;
            Bitmap bitmap=jugador.GetImagen();
            // Se examina si hay imagen.
            if (bitmap == null) {
                int idImagen = jugador.GetIdImagen();
                if (idImagen > 0) {
                    // Marca en la interfaz el id de la imagen mientras se
                    // descarga.
                    imageView.setTag(idImagen);
                        final RegistroJugadorPartida usuarioActual = jugador;

                        // On success the callback keeps the bitmap on the player record, so the
                        // next bind uses it directly, and draws a 1 px border; results for a view
                        // whose tag changed are dropped.
                        jugador.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                            @Override
                            public void onImagenCargada(ImagenCargadaEventArgs args) {
                                int idImagen = args.GetIdImagen();
                                Bitmap bitmap = args.GetImagen();
                                if (bitmap != null) {
                                    // Si ya no está en pantalla

                                    if (idImagen != (int) imageView.getTag())
                                        return;

                                    usuarioActual.SetImagen(bitmap);
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setBorderWidth(1);
                                }
                            }

                        });
                    } else {
                    imageView.setBorderWidth(0);

                    // With no image id, the picture is generated from the player's name.
                    imageView.setImageBitmap(Utils.ObtenerAvatar(activity, jugador.GetNombre()));
                    }
                }
            else {
                imageView.setImageBitmap(bitmap);
                }
            }
        }

    /**
     * Appends one inflated slot per player to the players layout; because getView inflates a new
     * row each time, slots from an earlier item never pile up here.
     */
    private void CargarJugadores(RegistroJugadorPartida[] jugadores, ViewHolder elemento) {
        RegistroJugadorPartida jugador;
        LayoutInflater inflater = this.activity.getLayoutInflater();

        // Una vista por jugador; la segunda mitad lleva el fondo de plaza vacía.
        for (int i = 0; i < jugadores.length; i++) {
            jugador = jugadores[i];

            View sliderListadoItemJugador = inflater.inflate(R.layout.slider_listado_item_jugador_listado_partidas, null);

            ImageView iVFondo = (ImageView)sliderListadoItemJugador.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
            CircleImageView circleImageView=(CircleImageView) sliderListadoItemJugador.findViewById(R.id.partidas_imageViewDetalleJugador);

            CargarImagenJugador(circleImageView, jugador);

            // The second half uses integer division: with 4 players, indices 2 and 3 get the
            // empty-slot background; with 5 players, 5/2 is 2, so indices 2, 3 and 4 do.
            if(i>=jugadores.length/2) {
                iVFondo.setImageResource(R.drawable.fondo_circulo_vacio_verde);
            }

            elemento.lLJugadores.addView(sliderListadoItemJugador);
        }
    }

    /**
     * Holds the views found in one freshly inflated row so getView and CargarJugadores can share
     * them.
     */
    private class ViewHolder {
        public TextView tVNombreCentro;
        
        public TextView tVRecurso;
        public TextView tVHorario;
        public TextView tVNiveles;
        
        public TextView tVPlazasDisponibles;
        public TextView tVDisponibles;
        public TextView tVJugadoresEnEspera;

        public LinearLayout lLPlazasDisponibles;
        public LinearLayout lLJugadores;

        public CircleImageView[] iVJugadores;
        public ImageView[] iVJugadoresFondo;
        public ImageView iVPuntuaRanking;
        public ImageView iVSexo;
        
    }
}
