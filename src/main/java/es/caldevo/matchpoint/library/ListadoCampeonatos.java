/*
 * Builds each row of a championship list from a RegistroListadoCampeonato. It inflates a fresh
 * row, fills name, organizer, venue, sport and the two dates when they are non-empty, and marks
 * the row open or closed by comparing now with the registration deadline. If the record already
 * caches a bitmap, that image is shown. Otherwise the image is requested asynchronously, and the
 * callback stores the bitmap back on the record so later getView calls for that entry reuse it.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;
import java.util.List;

public class ListadoCampeonatos extends ArrayAdapter<RegistroListadoCampeonato> {

	private final Activity activity;
	private final List<RegistroListadoCampeonato> campeonatos;

	public ListadoCampeonatos(Activity activity, List<RegistroListadoCampeonato> campeonatos) {
		super(activity, R.layout.campeoantos_registro_listado_campeonatos, campeonatos);
		this.activity = activity;
		this.campeonatos = campeonatos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A new row is inflated on every call and the recycled view argument is not used, so each
		// row starts from whatever visibility and background the layout declares; the blocks below
		// only switch fields on, never off.
		final View rowView = activity.getLayoutInflater().inflate(R.layout.campeoantos_registro_listado_campeonatos, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVNombre = (TextView) rowView.findViewById(R.id.campeonatos_textViewNombreCampeonato);
		viewHolder.tVOrganizador = (TextView) rowView.findViewById(R.id.campeonatos_textViewOrganizador);
		viewHolder.tVCentro = (TextView) rowView.findViewById(R.id.campeonatos_textViewTextoCentro);
		viewHolder.tVFechaFinInscripciones = (TextView) rowView.findViewById(R.id.campeonatos_textViewFechaFinInscripciones);
		viewHolder.tVFechainicio = (TextView) rowView.findViewById(R.id.campeonatos_textViewFechaInicio);
		viewHolder.tVDeporte = (TextView) rowView.findViewById(R.id.campeonatos_textViewDeporte);
		viewHolder.tVCondicion = (TextView) rowView.findViewById(R.id.campeonatos_textViewCondicionCerrado);
		viewHolder.tVLabelSeleccion = (TextView) rowView.findViewById(R.id.campeonatos_textViewLabelSeleccion);
		viewHolder.lLFinInscpcion = (LinearLayout) rowView.findViewById(R.id.campeonatos_linearLayoutMenuFinIncrepcion);
		viewHolder.iVImagen = (ImageView) rowView.findViewById(R.id.campeonatos_imageViewImagen);

		final RegistroListadoCampeonato campeonatoActual = campeonatos.get(position);

		// Each text field is filled only when its value is non-empty; the getters must not return
		// null because isEmpty is called on them directly.
		if(!campeonatoActual.GetNombre().isEmpty()){
			viewHolder.tVNombre.setText(campeonatoActual.GetNombre());
			viewHolder.tVNombre.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.tVNombre.setVisibility(View.VISIBLE);
		}

		if(!campeonatoActual.GetOrganizador().isEmpty()){
			viewHolder.tVOrganizador.setText(Utils.StringFechaNormalARegional(campeonatoActual.GetOrganizador()));
			viewHolder.tVOrganizador.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.tVOrganizador.setVisibility(View.VISIBLE);
		}

		if(!campeonatoActual.GetCentro().isEmpty()){
			viewHolder.tVCentro.setText(Utils.StringFechaNormalARegional(campeonatoActual.GetCentro()));
			viewHolder.tVCentro.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.tVCentro.setVisibility(View.VISIBLE);
		}

		// The deadline text sits inside a LinearLayout, so visibility and background are changed
		// on that container rather than on the TextView.
		if(!campeonatoActual.StrGetFechaFinInscripciones().isEmpty()){
			viewHolder.tVFechaFinInscripciones.setText(Utils.StringFechaNormalARegional(campeonatoActual.StrGetFechaFinInscripciones()));
			viewHolder.lLFinInscpcion.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.lLFinInscpcion.setVisibility(View.VISIBLE);
		}

		if(!campeonatoActual.StrGetFechaInicio().isEmpty()){
			viewHolder.tVFechainicio.setText(Utils.StringFechaNormalARegional(campeonatoActual.StrGetFechaInicio()));
			// The full start date is set first and then shortened: a regional string of the form
			// dd/MM/yyyy splits into three parts and is shown as dd/MM, while any string that does
			// not split into exactly three parts keeps the full text.
			String[] separated = Utils.StringFechaNormalARegional(campeonatoActual.StrGetFechaInicio()).split("/");
			if(separated.length == 3){
				viewHolder.tVFechainicio.setText(separated[0] + "/" + separated[1]);
			}
		}

		if(!campeonatoActual.GetDeporte().isEmpty()){
			viewHolder.tVDeporte.setText(Utils.StringFechaNormalARegional(campeonatoActual.GetDeporte()));
		}

		// A true result labels the championship closed with a translucent red tint (alpha 50 of
		// 255); false labels it open with a translucent green tint (alpha 70).
		if(Utils.compararFechas(new Date(), campeonatoActual.StrGetFechaFinInscripciones())){
			viewHolder.tVCondicion.setText(activity.getString(R.string.pantallaPrincipalTextCerrada));
			viewHolder.tVLabelSeleccion.setBackgroundColor(Color.argb(50, 255, 102, 102));
		}else{
			viewHolder.tVCondicion.setText(activity.getString(R.string.pantallaPrincipalTextAbierta));
			viewHolder.tVLabelSeleccion.setBackgroundColor(Color.argb(70, 153, 255, 153));
		}

		//Control de imagenes
		final ImageView imageView = viewHolder.iVImagen;
		Bitmap imagen = campeonatoActual.GetImagen();
		if(imagen == null){
			final int IdImagen = campeonatoActual.GetIdImagen();
			// Ids of zero or below mean there is nothing to load, and the image view keeps what
			// the layout gives it.
			if (IdImagen > 0) {
				// The id is stored as the view's tag before the request starts, so the callback
				// can check that the result belongs to this view.
				imageView.setTag(IdImagen);
				campeonatoActual.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener() {
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs e) {
						int IdImageLoaded = e.GetIdImagen();
						Bitmap imagenLoaded = e.GetImagen();
						// The bitmap is applied only when it is non-null and its id equals the
						// view's current tag; a result for another id is dropped. Saving it with
						// SetImagen is what lets the cached branch skip the next load.
						if (imagenLoaded != null && (IdImageLoaded == (Integer) imageView.getTag())) {
							campeonatoActual.SetImagen(imagenLoaded);
							imageView.setImageBitmap(imagenLoaded);
						}
					}
				});
			}
		}else{
			imageView.setImageBitmap(imagen);
		}

		return rowView;
	}

	private class ViewHolder {
		ImageView iVImagen;
		TextView tVNombre;
		TextView tVOrganizador;
		TextView tVCentro;
		LinearLayout lLFinInscpcion;
		TextView tVFechaFinInscripciones;
		TextView tVFechainicio;
		TextView tVDeporte;
		TextView tVCondicion;
		TextView tVLabelSeleccion;
	}
}
