/*
 * Lists the posts of a collaborative group, reusing the file row layout from championships. Each
 * call inflates a new row. The row shows the post title and a line with the author and the date
 * with weekday. Every row gets the same news icon as its image background.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoPublicacionesColaborativa extends ArrayAdapter<RegistroListadoPublicacionesGrupoColaborativo> {
	private final Activity activity;
    private final List<RegistroListadoPublicacionesGrupoColaborativo> publicaciones;

    public ListadoPublicacionesColaborativa(Activity activity, List<RegistroListadoPublicacionesGrupoColaborativo> array) {
		super(activity, R.layout.campeoantos_registro_listado_fichero, array);

		this.activity=activity;
		this.publicaciones =array;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view=activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_fichero, null);

    	ViewHolder result=new ViewHolder();

        result.tVNombre = (TextView) view.findViewById(R.id.campeonatos_textViewNombreFichero);
        result.tVFecha = (TextView) view.findViewById(R.id.campeonatos_textViewTipoFichero);
        result.iVImagen=(ImageView) view.findViewById(R.id.campeonatos_imageViewFichero);

        RegistroListadoPublicacionesGrupoColaborativo elemento=this.publicaciones.get(position);

        // Joins the pieces with single spaces: "<published by> <user> <on> <date with weekday>",
        // the date formatted through Utils.
        result.tVFecha.setText(this.getContext().getString(R.string.colaborativaTextoPublicadoPor) + " " + elemento.getUsuario() + " " + this.getContext().getString(R.string.colaborativaTextoEl) + " " + Utils.StringFechaConDia(elemento.getStrFechaHora()));
        result.tVNombre.setText(elemento.getTitulo());
        // The icon is set as a background, not as the image content, and is the same for every
        // post.
        result.iVImagen.setBackgroundResource(R.drawable.icono_actualidad);

        return(view);
    }

    /**
     * Groups the views of one freshly inflated row; it is used only within a single getView call.
     */
    private class ViewHolder {
        public TextView tVNombre;
        public TextView tVFecha;
        public ImageView iVImagen;
    }
}
