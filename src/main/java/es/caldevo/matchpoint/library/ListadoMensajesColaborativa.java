/*
 * Turns collaborative-group chat messages into list rows. Each call builds a new row, using the
 * received or sent layout according to getPropios. It then tries to read the message content as a
 * match card in JSON; if any expected field is missing, the row stays plain text. A card shows
 * whether the match is annulled or expired, lists its players and carries a share text with an
 * invitation link. Avatars are loaded asynchronously and kept in an adapter-wide SparseArray keyed
 * by image id, so later rows with the same id skip the load.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListadoMensajesColaborativa extends ArrayAdapter<RegistroListadoMensajesGrupoColaborativo> {
    private final Activity activity;
    private final List<RegistroListadoMensajesGrupoColaborativo> mensajes;
    /**
     * Bitmaps keyed by image id, shared by every row and filled only by the load callback below;
     * entries stay for the adapter's lifetime.
     */
    private final SparseArray<Bitmap> imagenes;

    /**
     * The list is kept by reference and also handed to the superclass, so both read the same
     * entries.
     */
    public ListadoMensajesColaborativa(Activity context, List<RegistroListadoMensajesGrupoColaborativo> datos) {
        super(context, R.layout.colaborativa_registro_listado_mensaje_enviado, datos);
        this.activity = context;
        this.mensajes = datos;
        this.imagenes = new SparseArray<Bitmap>();
    }

    /**
     * Returns the backing list itself, not a copy, so changes to it change what the adapter shows.
     */
    public List<RegistroListadoMensajesGrupoColaborativo> getMensajes() {
        return mensajes;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        final RegistroListadoMensajesGrupoColaborativo mensaje = mensajes.get(position);

        // The incoming view is ignored and a new row is inflated on every call from one of two
        // layouts. The holder is never stored as a tag, so all the lookups below run each time.
        LayoutInflater inflater = activity.getLayoutInflater();
        if (!mensaje.getPropios()) {
            view = inflater.inflate(R.layout.colaborativa_registro_listado_mensaje_recibido, null);
        } else {
            view = inflater.inflate(R.layout.colaborativa_registro_listado_mensaje_enviado, null);
        }

        holder = new ViewHolder();
        holder.tVNombre = (TextView) view.findViewById(R.id.colaborativa_textViewNombreUsuarioMensaje);
        holder.tVContenido = (TextView) view.findViewById(R.id.colaborativa_textViewContenidoMensaje);
        holder.tVFecha = (TextView) view.findViewById(R.id.colaborativa_textViewFechaMensaje);
        holder.tVFechaPartida = (TextView) view.findViewById(R.id.colaborativa_textViewFechaPartida);
        holder.tVNivelPartida = (TextView) view.findViewById(R.id.colaborativa_textViewNivelPartida);
        holder.iVUsuario = (CircleImageView) view.findViewById(R.id.colaborativa_imageViewFotografiaUsuarioMensaje);
        holder.lLContenido = (LinearLayout) view.findViewById(R.id.colaborativa_linearLayoutContenido);
        holder.btMensajesAnteriores = (Button) view.findViewById(R.id.colaborativa_buttonCargar);

        holder.lLMensajeNormal = (LinearLayout) view.findViewById(R.id.colaborativa_linearLayoutContenidoMensajeNormal);
        holder.lLMensajePartida = (LinearLayout) view.findViewById(R.id.colaborativa_linearLayoutContenidoMensajePartida);

        holder.lVComponentesPartida = (ListView) view.findViewById(R.id.colaborativa_listViewComponentesPartida);
        holder.btCompartirPArtida = (Button) view.findViewById(R.id.colaborativa_buttonComPartidaPartida);
        holder.btVerPartida = (Button) view.findViewById(R.id.colaborativa_buttonVerPartida);
        holder.bTReenviarPartida = (Button) view.findViewById(R.id.colaborativa_buttonReenviarPartida);

        holder.fLCaducado = (FrameLayout) view.findViewById(R.id.colaborativa_frameLayoutCaducado);
        holder.tVCaducado = (TextView) view.findViewById(R.id.colaborativa_textViewCaducado);
        holder.tVAnulada = (TextView) view.findViewById(R.id.colaborativa_textViewAnulada);

        // A received message with content "boton" (any case) and id 0 is a placeholder row. Its
        // content area is hidden and the load-earlier-messages button is shown instead.
        if (!mensaje.getPropios() && mensaje.getContenido().equalsIgnoreCase("boton") && mensaje.getIdMensaje() == 0) {
            holder.lLContenido.setVisibility(LinearLayout.GONE);
            holder.btMensajesAnteriores.setVisibility(Button.VISIBLE);
        }

        holder.tVNombre.setText(mensaje.getUsuario());
        holder.tVContenido.setText(mensaje.getContenido());
        holder.tVFecha.setText(Utils.StringFechaHoraConDia(mensaje.getStrFechaHora()));

        final CircleImageView imageView = holder.iVUsuario;
        // These defaults (plain text visible, match card hidden) are what remains whenever the
        // JSON parsing below fails.
        holder.tVContenido.setVisibility(View.VISIBLE);
        holder.lLMensajePartida.setVisibility(LinearLayout.GONE);

        // Non-JSON content, a missing key or a wrong type throws, and the empty catch swallows it.
        // For content "hola" the constructor throws at once. Any view changes made before a later
        // throw stay in place.
        try {
            JSONObject jsonMensaje = new JSONObject(mensaje.getContenido());
            String tipo = jsonMensaje.getString("Tipo");
            String descripcion = jsonMensaje.getString("Descripcion");

            JSONObject jsonPayLoad = jsonMensaje.getJSONObject("PayLoad");
            int idPArtida = jsonPayLoad.getInt("Id");
            String fecha = jsonPayLoad.getString("Fecha");
            String hora = jsonPayLoad.getString("Hora");
            String horaFin = jsonPayLoad.getString("HoraFin");
            String niveles = jsonPayLoad.getString("Niveles");
            String sexo = jsonPayLoad.getString("Sexo");
            int plazasDisponibles = jsonPayLoad.getInt("PlazasDisponibles");
            // "Anulada" is optional; when it is absent the match counts as not annulled.
            Boolean anulada = false;
            if(jsonPayLoad.has("Anulada"))
                anulada = jsonPayLoad.getBoolean("Anulada");

            RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
            holder.tVCaducado.setAnimation(animation);

            // An annulled match is dimmed and its three buttons disabled. The expiry check is
            // skipped, so fLCaducado keeps its layout default.
            if(anulada){
                holder.tVAnulada.setVisibility(View.VISIBLE);
                holder.lLMensajePartida.setClickable(false);
                holder.lLMensajePartida.setAlpha(0.7f);

                holder.btCompartirPArtida.setEnabled(false);
                holder.bTReenviarPartida.setEnabled(false);
                holder.btVerPartida.setEnabled(false);
            }
            else{
                holder.lLMensajePartida.setClickable(true);
                holder.tVAnulada.setVisibility(View.GONE);


                Date ahora = new Date();
                // The start is passed as fecha and hora joined by a space, for example "10/05
                // 18:00" with now. A true result dims the card, shows the expired frame and
                // disables the buttons.
                boolean caducado = Utils.compararFechasConHora(ahora, fecha + " " + hora);
                if (caducado) {
                    holder.fLCaducado.setVisibility(View.VISIBLE);
                    holder.lLMensajePartida.setAlpha(0.7f);

                    holder.btCompartirPArtida.setEnabled(false);
                    holder.bTReenviarPartida.setEnabled(false);
                    holder.btVerPartida.setEnabled(false);
                } else {
                    holder.fLCaducado.setVisibility(View.GONE);
                }
            }
            // The share text is the description and a blank line, then one line per player as a
            // fixed prefix plus "name (level)". After that come the invitation URL with the match
            // id and mpall set to 1 or 0 from Config.GetEsGenerica, and the centre name. With id
            // 42 and one player Ana at level 3 it holds " ... Ana (3)" and
            // "...Invitacion.aspx?id=42&mpall=0".
            String texto = descripcion + "\n\n";
            JSONArray jsonArray = jsonPayLoad.getJSONArray("Componentes");
            // Sized to the JSON array, so an empty "Componentes" gives an empty player list.
            JugadorPartida[] listadoComponentes = new JugadorPartida[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectComponente = jsonArray.getJSONObject(i);
                int id = jsonObjectComponente.getInt("Id");
                int idImagen = jsonObjectComponente.getInt("IdImagen");
                String nombre = jsonObjectComponente.getString("Nombre");
                String nivel = jsonObjectComponente.getString("Nivel");

                // Only id, name, level and image id come from the JSON; the other constructor
                // arguments are fixed values.
                listadoComponentes[i] = new JugadorPartida(id, 0, nombre, "", nivel, "", false,false, idImagen);
                texto = texto + " \uD83D\uDD39 " + nombre + " (" + nivel + ")\n";
            }

            texto = texto + "\n" + Config.GetUriCentro() + "/Partidas/Invitacion.aspx?id=" + idPArtida + "&mpall=" + (Config.GetEsGenerica(activity)?1:0);
            texto = texto + "\n\n" + Config.GetNombreCentro();
            // The player adapter is set for any parsed type, but it is visible only when the card
            // is shown.
            holder.lVComponentesPartida.setAdapter(new ListadoComponentesPartida(activity, listadoComponentes));

            // Only tipo "partida" (any case) swaps text for the card. The button tags carry the
            // share text and the match id for whoever reads them on click.
            if (tipo.equalsIgnoreCase("partida")) {
                holder.tVContenido.setVisibility(View.GONE);
                holder.lLMensajePartida.setVisibility(LinearLayout.VISIBLE);
                holder.tVFechaPartida.setText(descripcion);

                holder.btCompartirPArtida.setTag(texto);
                holder.btVerPartida.setTag(idPArtida);
                holder.bTReenviarPartida.setTag(idPArtida);
            }
        } catch (Exception e) {
        }

        // The default user background is replaced by the alert icon only for image id -100.
        imageView.setBackgroundResource(R.drawable.user);

        if (mensaje.GetIdImagen() == -100) {
            imageView.setBackgroundResource(R.drawable.icono_alerta);
        }

        final int idImagen = mensaje.GetIdImagen();
        Bitmap imagen = imagenes.get(idImagen);

        if (imagen == null) {
            // Positive ids start an asynchronous load. Any other id gets an avatar generated from
            // the user name, with no border.
            if (idImagen > 0) {
                imageView.setTag(idImagen);
                final RegistroListadoMensajesGrupoColaborativo mensajeActual = mensaje;

                mensaje.CargarImagen(this.getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs evento) {
                        int idImagenS = evento.GetIdImagen();
                        Bitmap imagenS = evento.GetImagen();

                        if (imagenS != null) {
                            // The bitmap is painted only if its id still equals the view's tag. It
                            // is cached whenever it is non-null, so the next getView for that id
                            // uses the cache branch.
                            if (idImagenS == (int) imageView.getTag()) {
                                mensajeActual.SetImagen(imagenS);
                                imageView.setImageBitmap(imagenS);
                                imageView.setBorderWidth(1);
                            }

                            imagenes.append(idImagenS, imagenS);
                        }
                    }
                });
            } else {
                imageView.setImageBitmap(Utils.ObtenerAvatar(this.activity, mensaje.getUsuario()));
                imageView.setBorderWidth(0);
            }
        } else {
            // Cache hit: shows the stored bitmap at once, with the same 1-pixel border that loaded
            // images get.
            imageView.setImageBitmap(imagen);
            imageView.setBorderWidth(1);
        }

        return view;
    }

    /**
     * Groups the views found in one row; a new one is built per call.
     */
    private class ViewHolder {
        TextView tVNombre;
        TextView tVContenido;
        TextView tVFecha;
        TextView tVFechaPartida;
        TextView tVNivelPartida;
        CircleImageView iVUsuario;
        LinearLayout lLContenido;
        Button btMensajesAnteriores;
        LinearLayout lLMensajeNormal;
        LinearLayout lLMensajePartida;
        ListView lVComponentesPartida;
        Button btCompartirPArtida;
        Button btVerPartida;
        Button bTReenviarPartida;
        FrameLayout fLCaducado;
        TextView tVCaducado;
        TextView tVAnulada;
    }
}
