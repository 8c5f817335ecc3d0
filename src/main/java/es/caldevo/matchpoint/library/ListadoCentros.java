/*
 * Fills one list row per centre with its name and address, reading the FichaDatosCentro at the
 * requested position from the list given at construction and inflating a new row layout on every
 * call.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;

import java.util.List;

public class ListadoCentros extends ArrayAdapter<FichaDatosCentro> {
	
	private final Activity activity;
	private final List<FichaDatosCentro> centros;
	
	public ListadoCentros(Activity activity, List<FichaDatosCentro> centros) {
		super(activity, R.layout.centros_registro_listado_centros, centros);
		this.activity = activity;
		this.centros = centros;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final View rowView = activity.getLayoutInflater().inflate(R.layout.centros_registro_listado_centros, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.tVNombre = (TextView) rowView.findViewById(R.id.centros_textViewNombreCentro);
		viewHolder.tVDireccion = (TextView) rowView.findViewById(R.id.centros_textViewDireccionCentro);
		
		// position must be a valid index into centros; the holder here only groups the two view
		// lookups.
		FichaDatosCentro centro = centros.get(position);

		viewHolder.tVNombre.setText(centro.GetNombre());
		viewHolder.tVDireccion.setText(centro.GetDireccion());

		return rowView;
	}
	
	private class ViewHolder {
		TextView tVNombre;
		TextView tVDireccion;
	}
}
