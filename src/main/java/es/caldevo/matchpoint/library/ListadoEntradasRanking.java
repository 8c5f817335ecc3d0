/*
 * Binds ranking entries to rows that show the client name, level, position, a score with two
 * decimals and a round photo. Rows are recycled through a holder kept in the row's tag. The photo
 * comes from the entry's cached bitmap when present. Otherwise a positive image id starts an
 * asynchronous load whose result is cached back into the entry, and with no id an avatar generated
 * from the client name is drawn.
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

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class ListadoEntradasRanking extends ArrayAdapter<RegistroListadoEntradasRanking> 
{
	private final Activity activity;
	private final List<RegistroListadoEntradasRanking> entradas;
	
	public ListadoEntradasRanking(Activity a, List<RegistroListadoEntradasRanking> entradas) {
		super(a, R.layout.ranking_registro_listado_entradas_ranking, entradas);
		activity = a;
		this.entradas = entradas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vista = convertView;
		ViewHolder holder = null;
			
		if (vista == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			vista = inflater.inflate(R.layout.ranking_registro_listado_entradas_ranking, null);
			holder = new ViewHolder();
			holder.tVNombre = (TextView)vista.findViewById(R.id.ranking_textViewNombreEntradaRanking);
			holder.tVNivel = (TextView)vista.findViewById(R.id.ranking_textViewValorNivelEntradaRanking);
			holder.tVPosicion = (TextView)vista.findViewById(R.id.ranking_textViewValorPosicionEntradaRanking);
			holder.tVPuntuacion = (TextView)vista.findViewById(R.id.ranking_textViewValorPuntuacionEntradaRanking);
			holder.iVImagen = (CircleImageView)vista.findViewById(R.id.ranking_imageViewFotografiaEntradaRanking);
			holder.tVImagenTrofeo = (ImageView)vista.findViewById(R.id.image_ranking_trofeo);
			vista.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vista.getTag(); 
		}
		
		final RegistroListadoEntradasRanking entradaActual = entradas.get(position);
		holder.tVNombre.setText(entradaActual.GetNombreCliente());
		holder.tVNivel.setText(entradaActual.GetNivel());
		// %d formats the position as a plain integer, so 3 becomes "3".
		holder.tVPosicion.setText(String.format("%d", entradaActual.GetPosicion()));
		// The pattern always prints two decimals and at least one integer digit: 12.5 shows as
		// "12.50" and 0.456 as "0.46".
		DecimalFormat formato = new DecimalFormat("0.00");

		holder.tVPuntuacion.setText(String.format("%s", formato.format(entradaActual.GetPuntuacion())));
		
		final CircleImageView imageView = holder.iVImagen;
		// The tag holds this entry's image id, so a load that finishes after the row is rebound
		// can be recognised.
		imageView.setTag(entradaActual.GetIdImagen());
		Bitmap imagen = entradaActual.GetImagen();
		if (imagen == null)
		{
			imageView.setBackgroundResource(R.drawable.user);
			imageView.setImageDrawable(null);
			final int idImagen = entradaActual.GetIdImagen();
			if (idImagen > 0)
			{
				imageView.setTag(idImagen);
				
				entradaActual.CargarImagen(getContext(), 80, 0, new OnImagenCargadaListener()
				{
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs args) 
					{
						int idImg = args.GetIdImagen();
						Bitmap img = args.GetImagen();
						// Only a non-null bitmap whose id still equals the view's tag is applied;
						// a row rebound from id 5 to id 8 discards the late result for 5.
						if (img != null && idImg == (int)(imageView.getTag()))
						{
							// Caching the bitmap on the entry sends the next bind of this entry
							// straight to the else branch below.
							entradaActual.SetImagen(img);
							imageView.setImageBitmap(img);
							imageView.setBorderWidth(1);
						}
					}
				});
			}
			else
			{
				imageView.setBorderWidth(0);
				imageView.setImageBitmap(Utils.ObtenerAvatar(activity, entradaActual.GetNombreCliente()));
			}
		}
		else
		{
			// holder.iVImagen is the same view as imageView.
			holder.iVImagen.setImageBitmap(imagen);
		}
		
		return vista;
	}
	
	
	private class ViewHolder
	{
		public TextView tVNombre;
		public TextView tVNivel;
		public TextView tVPosicion;
		public TextView tVPuntuacion;
		public ImageView tVImagenTrofeo;
		public CircleImageView iVImagen;
	}

}
