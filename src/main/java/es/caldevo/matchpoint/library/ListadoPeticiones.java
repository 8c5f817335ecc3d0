/*
 * Fills rows of friendship requests with the requester's code, name, a level line and a circular
 * picture, inflating a new row on every call. The level line is hidden when the level is null or
 * empty. The picture comes from the bitmap stored on the record when one exists. Otherwise it is
 * downloaded by image id, with the result applied only if the view's tag still holds that id, or
 * generated from the name when there is no id. A downloaded bitmap is stored back on the record,
 * so a later bind skips the download.
 */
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

public class ListadoPeticiones extends ArrayAdapter<RegistroListadoAmigo> {
	private final Activity activity;
	private final List<RegistroListadoAmigo> amigos;

    public ListadoPeticiones(Activity activity, List<RegistroListadoAmigo> array) {
		super(activity, R.layout.circulo_registro_listado_peticion_amistad, array);

		this.activity=activity;
		this.amigos=array;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view=activity.getLayoutInflater().inflate(R.layout.circulo_registro_listado_peticion_amistad, null);

    	ViewHolder result=new ViewHolder();

        result.tVCodigo = (TextView) view.findViewById(R.id.circulo_textViewCodigoSolicitante);
        result.tVNombre = (TextView) view.findViewById(R.id.circulo_textViewNombrSolicitante);
        result.tVRelacion = (TextView) view.findViewById(R.id.circulo_textViewRelacionSolicitante);
        result.iVImagen = (CircleImageView) view.findViewById(R.id.circulo_imageViewImagenSolicitante);

        RegistroListadoAmigo elemento = this.amigos.get(position);

        result.tVCodigo.setText(elemento.GetCodigo());
        result.tVNombre.setText(elemento.GetNombre());

        // Visibility follows whether a level exists; the text itself is set below in both cases.
        if(Utils.StringIsNullOrEmpty(elemento.getNivel())) {
            result.tVRelacion.setVisibility(View.GONE);
        } else {
            result.tVRelacion.setVisibility(View.VISIBLE);
        }
        // Builds "<level label> <level>"; the text is set even when the line is hidden.
        result.tVRelacion.setText(String.format("%s %s", this.getContext().getString(R.string.partidasTextoNivel), elemento.getNivel()));

        final CircleImageView imageView = result.iVImagen;
        // The tag holds the image id that the download callback compares against before drawing.
        imageView.setTag(elemento.GetIdImagen());
        final RegistroListadoAmigo usuarioActual = elemento;
        Bitmap bitmap=usuarioActual.GetImagen();
        // Se examina si hay imagen.
        if (bitmap == null) {
            // The generic user background stays visible while downloading and when the record has
            // no image id.
            imageView.setBackgroundResource(R.drawable.user);

            int idImagen = usuarioActual.GetIdImagen();
            if (idImagen > 0) {
                // Marca en la interfaz el id de la imagen mientras se
                // descarga.
                imageView.setTag(idImagen);
                // Requests the image at size 100. A successful result is stored on the record and
                // drawn with a 1 px border, but only if the tag still matches.
                elemento.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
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
                            // Ancho del borde.
                            imageView.setBorderWidth(1);
                        }
                    }
                });
            } else {
                // With no image id, the border is removed and an avatar generated from the user's
                // name is drawn.
                imageView.setBorderWidth(0);
                imageView.setImageBitmap(Utils.ObtenerAvatar(activity, usuarioActual.GetNombre()));
            }
        }
        else {
            // A stored bitmap is drawn at once, without a download or a border change.
            imageView.setImageBitmap(bitmap);
        }

        return(view);
    }

    private class ViewHolder {
        public CircleImageView iVImagen;
    	
    	public TextView tVCodigo;
    	public TextView tVNombre;
    	public TextView tVRelacion;
    }
}
