/*
 * Feeds a pager with one page per RegistroSliderHome, each showing a title and an image and
 * forwarding clicks to ActividadPrincipal. The image comes from the record's cached bitmap if it
 * has one. Otherwise it is downloaded by image id, or, without an id, it is a blurred built-in
 * background chosen by tipo. A downloaded image is blurred and written back into the record, so a
 * later page for the same record reuses it without loading it again.
 */
package es.caldevo.matchpoint.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.ActividadPrincipal;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class SliderAdapter extends PagerAdapter{
	/**
	 * Stored by reference: changes to the caller's list show up in getCount and instantiateItem.
	 */
	private List<RegistroSliderHome> itemsSlider;
	private LayoutInflater layoutInflater;
	private Context ctx;

	public SliderAdapter(List<RegistroSliderHome> itemsSlider, Context ctx)	{
		this.itemsSlider = itemsSlider;
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		return itemsSlider.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o){
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		layoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is not attached here because it is added explicitly further down.
		View view = layoutInflater.inflate(R.layout.slider_listado_item, container, false);

		TextView textoTitulo = (TextView) view.findViewById(R.id.slider_textViewTituloItem);
		final ImageView imageView = (ImageView)view.findViewById(R.id.slider_imageViewItem);

		final RegistroSliderHome registroSliderHome = itemsSlider.get(position);

		// Título
		textoTitulo.setText(registroSliderHome.GetTexto());

		// A fallback title is used only when the record's text is empty, and only for these two
		// tipos. Any other tipo keeps an empty title.
		if (registroSliderHome.GetTipo().equalsIgnoreCase("reservarpista")&&registroSliderHome.GetTexto().isEmpty())
			textoTitulo.setText(ctx.getString(R.string.reservasTextoReservaPistas));
		else if (registroSliderHome.GetTipo().equalsIgnoreCase("reservaractividades")&&registroSliderHome.GetTexto().isEmpty())
			textoTitulo.setText("RESERVA DE ACTIVIDADES");
		
		// IMAGEN
		// Obtenemos la imagen de partida y si no existe, vemos si tiene un idimagen para descargarnosla.
		Bitmap bitmap = registroSliderHome.GetImagen();
		if (bitmap == null)
		{
			// Por defecto le ponemos un icono
			imageView.setImageResource(R.drawable.icono_campeonatos_plano);

			// Vemos si tiene id de imagen asociada
			int idImagen = registroSliderHome.GetIdImagen();
			// The id is kept in the view's tag so that the callback can check that the loaded
			// image belongs to this view before showing it.
			if (idImagen > 0) {
				imageView.setTag(idImagen);

				// Obtenemos los píxeles de la resolución del dispositivo para descargarnos el tipo de imagen adecuado.
				DisplayMetrics displaymetrics = new DisplayMetrics();

				((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);

				// For example, a 1080-pixel-wide screen asks for 180 pixels.
				int anchosPixeles 	= displaymetrics.widthPixels / 6;
				int altoPixeles 	= 0;

				// Descargamos la imagen
				registroSliderHome.CargarImagen(ctx, anchosPixeles, altoPixeles, new OnImagenCargadaListener(){
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs args) {
						int idImagenArgs = args.GetIdImagen();
						Bitmap imagen = args.GetImagen();
						if (imagen != null && idImagenArgs == (Integer)imageView.getTag()) {
							try {
								imageView.setImageBitmap(Utils.fastblur(imagen, 1f, 2));
								// Storing the blurred bitmap makes the next instantiateItem for
								// this record take the direct setImageBitmap branch.
								registroSliderHome.SetImagen(Utils.fastblur(imagen, 1f, 2));
							} catch (Exception err) {
								imageView.setImageBitmap(imagen);
								registroSliderHome.SetImagen(imagen);
							} catch (Error errr) {
								imageView.setImageBitmap(imagen);
								registroSliderHome.SetImagen(imagen);
							}
						}
					}
				});
			}
			else
			{
				// RESERVAR PISTA
				if (registroSliderHome.GetTipo().equalsIgnoreCase("reservarpista"))
				{
					// Any tipo other than the ones checked keeps the default icon set above.
					Bitmap resizedbitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_reservas);
					try {
						resizedbitmap = Utils.fastblur(resizedbitmap, 0.7f, 2);
						imageView.setImageBitmap(resizedbitmap);
					} catch (Error | Exception e)
					{ imageView.setImageBitmap(resizedbitmap); }
				}
				// PLAY
				else if (registroSliderHome.GetTipo().equalsIgnoreCase("play") ||
					registroSliderHome.GetTipo().equalsIgnoreCase("partidasabiertas"))
				{
					Bitmap resizedbitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_play);
					try {
						resizedbitmap = Utils.fastblur(resizedbitmap, 0.7f, 2);
						imageView.setImageBitmap(resizedbitmap);
					}catch (Error | Exception e)
					{ imageView.setImageBitmap(resizedbitmap); }
				}
				// ACTIVIDADES
				else if (registroSliderHome.GetTipo().equalsIgnoreCase("reservaractividades"))
				{
					Bitmap resizedbitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fondo_actividad);
					try {
						resizedbitmap = Utils.fastblur(resizedbitmap, 0.7f, 2);
						imageView.setImageBitmap(resizedbitmap);
					}catch (Error | Exception e)
					{ imageView.setImageBitmap(resizedbitmap); }
				}
			}
		}
		else
			imageView.setImageBitmap(bitmap);

		container.addView(view);

		// ctx must be an ActividadPrincipal, or the cast throws when the page is clicked.
		view.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((ActividadPrincipal) ctx).BannerSlider_Click(registroSliderHome);
		}
		});

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This assumes the root of slider_listado_item is a LinearLayout; otherwise the cast
		// throws.
		container.removeView((LinearLayout)object);
	}

}
