/*
 * ArrayAdapter over RegistroListadoAmigo rows where one special entry whose name is exactly boton
 * is drawn as a see-more button instead of a friend. getView recycles rows through a ViewHolder
 * kept in the row's tag, and because a recycled row may have shown either kind, each branch sets
 * the visibility of the views it uses. Friend images load asynchronously through CargarImagen; the
 * image view's tag holds the expected image id so a late callback only draws on a row still
 * showing that friend, and the loaded bitmap is stored back on the item for later rebinds.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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
public class ListadoAmigosNuevos extends ArrayAdapter<RegistroListadoAmigo> {
    private final Activity activity;
    private final List<RegistroListadoAmigo> amigos;

    public ListadoAmigosNuevos(Activity context, List<RegistroListadoAmigo> amigos) {
        super(context, R.layout.circulo_registro_listado_amigos, amigos);
        this.activity = context;
        this.amigos = amigos;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Contenedor de la vista
        final ViewHolder viewHolder;
        final View rowView;

        // A null view means no row is available for recycling, so the layout is inflated and its
        // views looked up once; the holder is saved as the row's tag for later calls.
        if (view == null) {

            rowView = activity.getLayoutInflater().inflate(R.layout.circulo_registro_listado_amigos, null);

            // Rellenamos el viewholder
            viewHolder = new ViewHolder();

            viewHolder.tVCodigo = rowView.findViewById(R.id.circulo_textViewCodigo);
            viewHolder.tVNombre = rowView.findViewById(R.id.circulo_textViewNombre);
            viewHolder.tVRelacion = rowView.findViewById(R.id.circulo_textViewRelacion);
            viewHolder.iVImagen = rowView.findViewById(R.id.circulo_imageViewImagen);
            viewHolder.tVBoton = rowView.findViewById(R.id.circulo_botonVerMas);
            viewHolder.tVLinearLayout = rowView.findViewById(R.id.circulo_linearLayout_listado_amigos);
            viewHolder.tVLabel = rowView.findViewById(R.id.circulo_textViewLabelColor);

            // Asociamos el layout a los datos
            rowView.setTag(viewHolder);

        }
        else {
            // A recycled row carries the holder stored in its tag when it was inflated.
            viewHolder = (ViewHolder) view.getTag();
            rowView = view;
        }

        // Obtener el amigo
        final RegistroListadoAmigo amigoActual = amigos.get(position);


        // El registro "boton" muestra el botón de ver más en lugar de un amigo
        if(!amigoActual.GetNombre().equals("boton")) {


            // Friend row: hide the button and restore the friend views, since this row may
            // previously have been a button row.
            viewHolder.tVBoton.setVisibility(View.GONE);

            viewHolder.tVNombre.setVisibility(View.VISIBLE);
            viewHolder.tVCodigo.setVisibility(View.VISIBLE);
            viewHolder.tVRelacion.setVisibility(View.GONE);
            viewHolder.tVLabel.setVisibility(View.VISIBLE);
            viewHolder.iVImagen.setVisibility(View.VISIBLE);
            viewHolder.tVLinearLayout.setVisibility(View.VISIBLE);
            // Restores the list background that the button branch replaces with transparent.
            rowView.setBackgroundResource(R.color.elemento_listado);



            // Añadir los datos al viewholder
            viewHolder.tVCodigo.setText(amigoActual.GetCodigo());
            viewHolder.tVNombre.setText(amigoActual.GetNombre());
            // Nombre
            if (Utils.StringIsNullOrEmpty(amigoActual.GetNombre()))
            {
                // An empty or null name hides the name line entirely rather than showing a blank.
                viewHolder.tVNombre.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.tVNombre.setVisibility(View.VISIBLE);
            }
            // Relación
            viewHolder.tVRelacion.setText(amigoActual.GetRelacion());

            // Imagen
            final CircleImageView imageView = viewHolder.iVImagen;
            // Shows the default user image first so a recycled row never keeps the previous
            // friend's picture while this one loads.
            imageView.setImageResource(R.drawable.user);
            // Asociamos el layout a los datos
            imageView.setTag(amigoActual.GetIdImagen());

            Bitmap imagen = amigoActual.GetImagen();
            // Cargamos la imagen del amigo si es posible
            if (imagen == null) {
                // Añadimos la imagen del amigo si existe
                imageView.setBackgroundResource(R.drawable.user);

                int idImagen = amigoActual.GetIdImagen();
                // Only positive ids are fetched; 0 or negative means the friend has no stored
                // image and gets a generated avatar from the name instead.
                if (idImagen > 0) {
                    // Asociamos el layout a los datos
                    imageView.setTag(idImagen);
                    // Mediante el objeto modelo obtenemos el avatar
                    amigoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            // Runs when loading finishes; the image is applied and cached on the
                            // item only if non-null and the view's tag still equals the loaded id,
                            // e.g. a row rebound from id 12 to id 40 ignores the late bitmap for
                            // 12.
                            int idImagen = e.GetIdImagen();
                            Bitmap imagen = e.GetImagen();

                            // chequeo por si acaso se ha reciclado la vista
                            if (imagen != null && idImagen == (int) imageView.getTag()) {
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


        }else{

            // Button row: hide every friend view and show only the see-more button.
            viewHolder.tVLinearLayout.setVisibility(View.GONE);
            viewHolder.tVNombre.setVisibility(View.GONE);
            viewHolder.tVCodigo.setVisibility(View.GONE);
            viewHolder.tVRelacion.setVisibility(View.GONE);
            viewHolder.iVImagen.setVisibility(View.GONE);
            viewHolder.tVLabel.setVisibility(View.GONE);

            viewHolder.tVBoton.setVisibility(View.VISIBLE);
            // Color.TRANSPARENT (0x00) is a fully transparent color.
            rowView.setBackgroundColor(Color.TRANSPARENT); // Color Transparente
        }

        return rowView;
    }

    private class ViewHolder {
        TextView tVCodigo;
        TextView tVNombre;
        TextView tVRelacion;
        CircleImageView iVImagen;
        Button tVBoton;
        LinearLayout tVLinearLayout;
        TextView tVLabel;
    }
}
