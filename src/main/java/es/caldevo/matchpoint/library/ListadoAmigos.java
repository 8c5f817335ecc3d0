package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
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
 * Adaptador para cargar el listado de amigos en el listview
 */
public class ListadoAmigos extends ArrayAdapter<RegistroListadoAmigo> {
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoAmigos(Activity context, List<RegistroListadoAmigo> amigos) {
        super(context, R.layout.circulo_registro_listado_amigos, amigos);
        this.activity = context;
        this.amigos = amigos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Contenedor de la vista
        final ViewHolder viewHolder;
        final View rowView;

        // A recycled row keeps its ViewHolder in the tag. Every field written below must be reset
        // on each call, or values from an earlier friend stay visible.
        if (view == null) {

            rowView = activity.getLayoutInflater().inflate(R.layout.circulo_registro_listado_amigos, null);

            // Rellenamos el viewholder
            viewHolder = new ViewHolder();

            viewHolder.tVCodigo = rowView.findViewById(R.id.circulo_textViewCodigo);
            viewHolder.tVNombre = rowView.findViewById(R.id.circulo_textViewNombre);
            viewHolder.tVRelacion = rowView.findViewById(R.id.circulo_textViewRelacion);
            viewHolder.iVImagen = rowView.findViewById(R.id.circulo_imageViewImagen);

            // Asociamos el layout a los datos
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }

        // Obtener el amigo
        final RegistroListadoAmigo amigoActual = amigos.get(position);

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
        // With an empty or null level the text still shows the level label followed by an empty or
        // "null" value.
        viewHolder.tVRelacion.setText(String.format("%s %s", getContext().getString(R.string.partidasTextoNivel), amigoActual.getNivel()));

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
            // Only a positive id triggers a download. Zero or negative ids fall through to the
            // generated avatar.
            if (idImagen > 0) {
                // Asociamos el layout a los datos
                imageView.setTag(idImagen);
                imageView.setImageDrawable(null);
                imageView.setBorderWidth(0);
                // Mediante el objeto modelo obtenemos el avatar
                amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        int idImagen = e.GetIdImagen();
                        Bitmap imagen = e.GetImagen();

                        // chequeo por si acaso se ha reciclado la vista
                        if (imagen != null && idImagen == (int)imageView.getTag()) {
                            // The bitmap is cached on the model, so later calls for this friend
                            // take the branch below without loading again.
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
        } else {
            // The border is 1 when a real photo is shown and 0 for the generated avatar.
            imageView.setImageBitmap(imagen);
            imageView.setBorderWidth(1);
        }

        return rowView;
    }

    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVRelacion;
        CircleImageView iVImagen;
    }
}
