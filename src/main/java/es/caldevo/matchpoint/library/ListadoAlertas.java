/*
 * ArrayAdapter that renders each Alerta from the given list as a row with its title, its date and
 * an icon picked from its message type. getView inflates a fresh row for every position, fills it
 * from the item at that index and returns it; nothing is cached between calls.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;

import java.util.List;

/**
 * Adaptador para cargar el listado de alertas/notificaciones de usuario en el listview
 */
public class ListadoAlertas extends ArrayAdapter<Alerta> {
    private final Activity activity;
    private final List<Alerta> alertas;

    public ListadoAlertas(Activity context, List<Alerta> alertas) {
        // Reuses the championship file-row layout; getView inflates the same layout and looks up
        // its text and image views by their campeonatos ids.
        super(context, R.layout.campeoantos_registro_listado_fichero, alertas);
        this.activity = context;
        this.alertas = alertas;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Contenedor de la vista
        View rowView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_fichero, null);

        // Rellenamos el viewholder
        ViewHolder viewHolder = new ViewHolder();

        // The holder is filled from a newly inflated row each time, so the recycled view argument
        // is never read.
        viewHolder.tVMensaje = rowView.findViewById(R.id.campeonatos_textViewNombreFichero);
        viewHolder.tVFecha = rowView.findViewById(R.id.campeonatos_textViewTipoFichero);
        viewHolder.imageView = rowView.findViewById(R.id.campeonatos_imageViewFichero);


        Alerta alerta = alertas.get(position);
        viewHolder.tVFecha.setText(alerta.GetTitulo());
        viewHolder.tVMensaje.setText(alerta.GetFecha());

        // Seteamos el icono según el tipo de mensaje
        if(alerta.GetMessageType().equalsIgnoreCase("playpartidasabiertas") ||
                alerta.GetMessageType().equalsIgnoreCase("playpartidaabierta")) // Partidas disponibles
        {
            // Type matching ignores case, so PlayPartidaAbierta also matches; both open-match
            // types share the matches icon.
            viewHolder.imageView.setImageResource(R.drawable.icono_partidas);
        }
        else if(alerta.GetMessageType().equalsIgnoreCase("nuevomensaje")) // Nuevo mensaje de Play
        {
            viewHolder.imageView.setImageResource(R.drawable.icon_mensaje_recibido);
        }
        else if(alerta.GetMessageType().equalsIgnoreCase("actualidad"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_actualidad);
        }
        else if(alerta.GetMessageType().equalsIgnoreCase("notificaciongenericagrupo"))
        {
            // Group notices, group chat and match chat sit in separate branches but all show the
            // same collaborative icon.
            viewHolder.imageView.setImageResource(R.drawable.icono_colaborativa);
        }
        else if(alerta.GetMessageType().equalsIgnoreCase("notificacionchatgrupo"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_colaborativa);
        }
        else if(alerta.GetMessageType().equalsIgnoreCase("notificacionchatpartida"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_colaborativa);
        }
        else if(alerta.GetMessageType().equalsIgnoreCase("nuevasolicitudamistad"))
        {
            viewHolder.imageView.setImageResource(R.drawable.icono_peticiones);
        }
        else {
            // Any type not matched above, such as an unrecognized one, gets the generic alert
            // icon.
            viewHolder.imageView.setImageResource(R.drawable.icono_alerta);
        }

        return rowView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tVFecha;
        TextView tVMensaje;
    }

}
