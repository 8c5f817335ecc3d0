/*
 * Binds category details to rows built from the broadcast contact layout, showing the category
 * name and a button while hiding the image area. Rows are recycled through a holder kept in the
 * row's tag. The button's tag carries the category id of its row.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.DetalleCategoria;

import java.util.List;

public class ListadoDetalleCategoria extends ArrayAdapter<DetalleCategoria>

{
	private final Activity activity;
	private final List<DetalleCategoria> detalleCategoriaList;

	public ListadoDetalleCategoria(Activity a, List<DetalleCategoria> detalleCategoria) {
		// The layout id passed to the superclass is the same one inflated in getView.
		super(a, R.layout.difusion_registro_listado_difusion, detalleCategoria);
		activity = a;
		this.detalleCategoriaList = detalleCategoria;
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
			holder.tVNombre = (TextView) vista.findViewById(R.id.difusion_textViewTextoNombreContactoDifusion);
			holder.iVImagen = (CircleImageView) vista.findViewById(R.id.difusion_imageViewContactoDifusion);
			holder.rLiVImagen = (RelativeLayout) vista.findViewById(R.id.difusion_relativeLayoutContactoDifusion);
			holder.bTOculto = (Button) vista.findViewById(R.id.difusion_buttonOculto);
			vista.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)vista.getTag(); 
		}
		final DetalleCategoria detalleCategoriaActual = detalleCategoriaList.get(position);
		holder.tVNombre.setText(detalleCategoriaActual.getNombre());
		// Visibility is set on every bind, so a recycled row always shows the button whatever its
		// previous state.
		holder.bTOculto.setVisibility(View.VISIBLE);
		holder.bTOculto.setTag(detalleCategoriaActual.getIdCategoria());

		// The image container is always gone here, so iVImagen is looked up but never filled.
		holder.rLiVImagen.setVisibility(View.GONE);
		
		return vista;
	}

	private class ViewHolder 
	{
		public TextView tVNombre;
		public CircleImageView iVImagen;
		public RelativeLayout rLiVImagen;
		public Button bTOculto;
	}
}
