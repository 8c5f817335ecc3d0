/*
 * Binds broadcast list records to rows with a name and a round image, recycling rows through a
 * holder stored in the row's tag. A bitmap already held by the record is shown directly with a
 * border. Otherwise the placeholder background is set and the previous image is cleared. Then a
 * positive image id starts an asynchronous load, and without one an avatar generated from the name
 * is shown without a border.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoDifusion extends ArrayAdapter<RegistroListadoDifusion>
{
	private final Activity activity;
	private final List<RegistroListadoDifusion> listadoDifusion;
	
	public ListadoDifusion(Activity a, List<RegistroListadoDifusion> listadoDifusion) {
		super(a, R.layout.difusion_registro_listado_difusion, listadoDifusion);
		activity = a;
		this.listadoDifusion = listadoDifusion;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vista = convertView;
		ViewHolder holder = null;
		
		if (vista == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			vista = inflater.inflate(R.layout.difusion_registro_listado_difusion, null);
			holder = new ViewHolder();
			holder.tVNombre = (TextView)vista.findViewById(R.id.difusion_textViewTextoNombreContactoDifusion);
			holder.iVImagen = (CircleImageView)vista.findViewById(R.id.difusion_imageViewContactoDifusion);
			vista.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vista.getTag(); 
		}
		final RegistroListadoDifusion registroListadoDifusion = listadoDifusion.get(position);
		holder.tVNombre.setText(registroListadoDifusion.getNombre());
		
		final CircleImageView imageView = holder.iVImagen;
		// Tagging with the record's image id before branching means even the avatar path
		// overwrites an id left by the previous item in this recycled view.
		imageView.setTag(registroListadoDifusion.GetIdImagen());
		final Bitmap imagen = registroListadoDifusion.GetImagen();
		if (imagen == null)
		{
			imageView.setBackgroundResource(R.drawable.user);
			// Clearing here, before the id check, keeps a recycled row from showing the previous
			// record's bitmap while the new one loads or the avatar is prepared.
			imageView.setImageDrawable(null);
			final int idImagen = registroListadoDifusion.GetIdImagen();
			if (idImagen > 0)
			{
				imageView.setTag(idImagen);
				
				registroListadoDifusion.CargarImagen(getContext(), 100, 0, new OnImagenCargadaListener()
				{
					@Override
					public void onImagenCargada(ImagenCargadaEventArgs args) 
					{
						int idImg = args.GetIdImagen();
						Bitmap img = args.GetImagen();
						// The result is used only if the view still shows this image id; a row
						// rebound from id 4 to id 6 drops the late bitmap for 4.
						if (img != null && idImg == (int)(imageView.getTag()))
						{
							registroListadoDifusion.SetImagen(img);
							imageView.setImageBitmap(img);
							imageView.setBorderWidth(1);
						}
					}
				});
				
			}
			else
			{
				imageView.setBorderWidth(0);
				imageView.setImageBitmap(Utils.ObtenerAvatar(activity, registroListadoDifusion.getNombre()));
			}
		}
		else
		{
			imageView.setImageBitmap(imagen);
			imageView.setBorderWidth(1);
		}
		return vista;
	}
	private class ViewHolder 
	{
		public TextView tVNombre;
		public CircleImageView iVImagen;
	}
}
