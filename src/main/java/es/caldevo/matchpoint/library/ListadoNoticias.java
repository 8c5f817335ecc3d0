/*
 * Turns news records into rows with a title, a regional-format date and an image, inflating a new
 * row on every call. The image comes from the record if already stored; otherwise it is loaded
 * asynchronously and saved back on the record for later calls.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoNoticias extends ArrayAdapter<RegistroListadoNoticia> {
	private final Activity activity;
	private final List<RegistroListadoNoticia> noticias;	

	public ListadoNoticias(Activity context, List<RegistroListadoNoticia> datos){
		super(context, R.layout.noticias_registro_listado_noticias, datos);
		this.activity=context;
		this.noticias=datos;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		LayoutInflater inflater;
		inflater=activity.getLayoutInflater();
		// The incoming view is discarded, so each call does a full inflation and view lookup.
		view=inflater.inflate(R.layout.noticias_registro_listado_noticias,null);
		holder=new ViewHolder();			
		
		holder.tVTitulo=(TextView)view.findViewById(R.id.actualidad_textViewTituloNoticia);
		holder.tVFecha=(TextView)view.findViewById(R.id.actualidad_textViewFechaNoticia);
		holder.iVImagen=(ImageView)view.findViewById(R.id.actualidad_imageViewNoticia);
		final ImageView imageView=holder.iVImagen;
		final int idImagen;
			
		final RegistroListadoNoticia noticia=this.noticias.get(position);
		holder.tVTitulo.setText(noticia.GetTitulo());
		holder.tVFecha.setText(Utils.StringFechaNormalARegional(noticia.StrGetFecha()));
		Bitmap imagen = noticia.GetImagen();
		
		// With no stored bitmap, only a positive image id starts a load. Any other id leaves the
		// layout's default image.
		if(imagen == null) {		
			idImagen=noticia.GetIdImagen();

			if(idImagen>0) {
				imageView.setTag(idImagen);

				// The callback paints only when the loaded id matches the view's tag, and stores
				// the bitmap on the record. A null bitmap is ignored, so the load is tried again
				// on the next bind.
				noticia.CargarImagen(this.getContext(), 100, 0, new OnImagenCargadaListener() {					
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs evento) {
						int idImagenS = evento.GetIdImagen();
						Bitmap imagenS = evento.GetImagen();

						if(imagenS != null) {
							if(idImagenS == (int) imageView.getTag()) {
								noticia.SetImagen(imagenS);
								imageView.setImageBitmap(imagenS);								
							}
						}
					}
				});
			}
		} else {
			holder.iVImagen.setImageBitmap(imagen);			
		}
		
		// The holder is attached as the tag, but getView itself never reads it because it always
		// inflates a new row.
		view.setTag(holder);

		return(view);
	}

	private class ViewHolder {
		TextView tVTitulo;
		TextView tVFecha;
		ImageView iVImagen;
	}
}
