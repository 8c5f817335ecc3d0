/*
 * Binds each news item from the main menu to a list row showing its title, its date converted to
 * the regional format, its extra text and an optional image. Rows are recycled: the first
 * inflation finds the child views once and keeps them in a ViewHolder stored as the row's tag, and
 * later calls reuse that holder. The image is shown from the bitmap already stored on the item
 * when one exists. Otherwise it is requested asynchronously by image id, and the callback shows it
 * only if the ImageView's tag still holds that id. The loaded bitmap is also saved back on the
 * item, so a later bind of the same item takes the stored-bitmap path.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoNoticiasMenuPrincipal extends ArrayAdapter<RegistroActualidadHome> {
    private final Activity activity;
    /**
     * Same list that is handed to the superclass; getView reads the item for each position
     * directly from it.
     */
    private final List<RegistroActualidadHome> noticias;

    public ListadoNoticiasMenuPrincipal(Activity activity, List<RegistroActualidadHome> array) {
        super(activity, R.layout.noticias_registro_listado_noticias_menu_principal, array);

        this.activity=activity;
        this.noticias =array;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder result;

        // Inflate and look up children only for a brand-new row; a recycled row already carries
        // its holder in its tag.
        if (convertView == null) {
            convertView =activity.getLayoutInflater().inflate(R.layout.noticias_registro_listado_noticias_menu_principal, null);

            result=new ViewHolder();

            result.tVTitulo = (TextView) convertView.findViewById(R.id.actualidad_textViewTituloNoticia);
            result.tVFecha = (TextView) convertView.findViewById(R.id.actualidad_textViewFechaNoticia);
            result.tVContenido = (TextView) convertView.findViewById(R.id.actualidad_textViewContenidoNoticia);
            result.iVImagen=(ImageView) convertView.findViewById(R.id.actualidad_imageViewNoticia);

            convertView.setTag(result);
        } else {
            result = (ViewHolder) convertView.getTag();
        }

        final ImageView imageView = result.iVImagen;
        RegistroActualidadHome elemento = this.noticias.get(position);
        result.tVTitulo.setText(elemento.GetTexto());

        // The stored date is passed through Utils to get the regional format before display.
        result.tVFecha.setText(Utils.StringFechaNormalARegional(elemento.GetFecha()));
        result.tVContenido.setText(elemento.GetTextoAdicional());

        final RegistroActualidadHome noticiaActual=elemento;
        final Bitmap bitmap=noticiaActual.GetImagen();
        // A reused row drops the earlier item's image and id first, so a pending load for that
        // item no longer matches it.
        imageView.setTag(0);
        imageView.setImageBitmap(null);
        if (bitmap == null) {
            int idImagenNoticia = noticiaActual.GetIdImagen();
            // An id of zero or less means the item has no image to fetch, so the row is left with
            // no bitmap.
            if (idImagenNoticia > 0) {
                imageView.setTag(idImagenNoticia);
                // Obtenemos el ancho de pantalla
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                // The request size is the screen width divided by seven with integer division,
                // e.g. a 1080 px wide screen asks for 154 px.
                final int anchoPantalla = dm.widthPixels;
                noticiaActual.CargarImagen(getContext(), anchoPantalla / 7, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs args) {
                        int idImagen = args.GetIdImagen();
                        Bitmap bitmap = args.GetImagen();
                        if (bitmap != null) {
                            // Si ya no está en pantalla
                            if (idImagen != (int) imageView.getTag()) return;

                            // The blurred copy is both shown and stored on the item; if blurring
                            // throws any Exception or Error, such as running out of memory, the
                            // unblurred bitmap is used for both instead.
                            try {
                                imageView.setImageBitmap(Utils.fastblur(bitmap, 1.0f, 2));
                                noticiaActual.SetImagen(Utils.fastblur(bitmap, 1.0f, 2));
                            } catch (Exception e) {
                                imageView.setImageBitmap(bitmap);
                                noticiaActual.SetImagen(bitmap);
                            }catch (Error er2) {
                                imageView.setImageBitmap(bitmap);
                                noticiaActual.SetImagen(bitmap);
                            }
                        }
                    }
                });
            }
        }
        else {
            // A cached bitmap is set directly.
            result.iVImagen.setImageBitmap(bitmap);
        }


        // The row tag stays the holder; the image id lives separately on the ImageView's own tag.
        convertView.setTag(result);

		return convertView;
	}

    /**
     * Caches the four child views of one inflated row so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        public ImageView iVImagen;
        public TextView tVTitulo;
        public TextView tVFecha;
        public TextView tVContenido;
    }
}
