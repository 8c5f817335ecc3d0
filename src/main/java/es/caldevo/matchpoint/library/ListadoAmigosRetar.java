package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Adaptador para cargar el listado de amigos en el listview
 */
public class ListadoAmigosRetar extends ArrayAdapter<RegistroListadoAmigo> {
    /**
     * Rows are inflated fresh on every call, so a checkbox state is never carried over from
     * another friend.
     */
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoAmigosRetar(Activity context, List<RegistroListadoAmigo> amigos) {
        super(context, R.layout.circulo_registro_listado_amigos_retar, amigos);
        this.activity = context;
        this.amigos = amigos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Contenedor de la vista
        View rowView = activity.getLayoutInflater().inflate(R.layout.circulo_registro_listado_amigos_retar, null);

        // Rellenamos el viewholder
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.tVCodigo = rowView.findViewById(R.id.circulo_textViewCodigo);
        viewHolder.tVNombre = rowView.findViewById(R.id.circulo_textViewNombre);
        viewHolder.tVRelacion = rowView.findViewById(R.id.circulo_textViewRelacion);
        viewHolder.iVImagen = rowView.findViewById(R.id.circulo_imageViewImagen);
        viewHolder.checkBox = rowView.findViewById(R.id.circulo_checkBox);

        // Obtener el amigo
        final RegistroListadoAmigo amigoActual = amigos.get(position);


        // Marcamos el amigo si está seleccionado
        if(amigoActual.GetTag()){
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
        }

        // Añadir los datos al viewholder
        viewHolder.tVCodigo.setText(amigoActual.GetCodigo());
        viewHolder.tVNombre.setText(amigoActual.GetNombre());
        // Nombre
        if (Utils.StringIsNullOrEmpty(amigoActual.GetNombre()))
        {
            viewHolder.tVNombre.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tVNombre.setVisibility(View.VISIBLE);
        }

        // Relation is the fallback. A non-empty level replaces it. getNivel() must not return
        // null, or equalsIgnoreCase throws.
        viewHolder.tVRelacion.setText(amigoActual.GetRelacion());

        if(!amigoActual.getNivel().equalsIgnoreCase("")){
            viewHolder.tVRelacion.setText(amigoActual.getNivel());
        }

        // Imagen
        final CircleImageView imageView = viewHolder.iVImagen;
        // Asociamos el layout a los datos
        imageView.setTag(amigoActual.GetIdImagen());

        Bitmap imagen = amigoActual.GetImagen();
        // Cargamos la imagen del amigo si es posible
        if (imagen == null) {
            // Añadimos la imagen del amigo si existe
            imageView.setBackgroundResource(R.drawable.user);

            int idImagen = amigoActual.GetIdImagen();
            // Only a positive image id is downloaded. Otherwise an avatar is generated from the
            // name.
            if (idImagen > 0) {
                // Asociamos el layout a los datos
                imageView.setTag(idImagen);
                // Mediante el objeto modelo obtenemos el avatar
                amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagen = e.GetIdImagen();
                        Bitmap imagen = e.GetImagen();

                        // chequeo por si acaso se ha reciclado la vista
                        if (imagen != null && idImagen == (int)imageView.getTag()) {
                            // The bitmap is cached on the model, so later calls skip the load.
                            amigoActual.SetImagen(imagen);
                            imageView.setImageBitmap(imagen);
                            imageView.setBorderWidth(1);
                        }
                    }
                });
            } else {
                // Sin Imagen le asociemos el avatar con su inicial
                imageView.setBorderWidth(0);
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, amigoActual.GetNombre()));
            }
        } else
            imageView.setImageBitmap(imagen);

        return rowView;
    }

    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVRelacion;
        CircleImageView iVImagen;
        CheckBox checkBox;
    }

}
