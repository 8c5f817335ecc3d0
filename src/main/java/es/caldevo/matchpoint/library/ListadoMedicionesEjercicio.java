package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;

import java.util.List;

/**
 * Adapter listing the measurements of an exercise, showing date or name and the measured value.
 */
public class ListadoMedicionesEjercicio extends ArrayAdapter<RegistroListadoMedicionesTablasEjercicios>
{
	/**
	 * Objeto para controlar el ciclo de vida de la lista dentro.
	 */
	private class ViewHolder
	{
		public TextView tVFechaNombre;
		public TextView tVValorMedicion;
	}

	private final Activity activity;
	private final List<RegistroListadoMedicionesTablasEjercicios> mediciones;

	public ListadoMedicionesEjercicio(Activity activity, List<RegistroListadoMedicionesTablasEjercicios> listaOpcionesItems)
	{
		super(activity, R.layout.ejercicios_tabla_registro_listado_medicion_ranking, listaOpcionesItems);
		this.activity = activity;
		this.mediciones = listaOpcionesItems;
	}

	/**
	 * Crea el registro de un elemento del listado.
	 *
	 * @param position posicion actual del registro
	 * @param view     vista
	 * @param parent   objeto padre del registro (no se usa)
	 * @return devuelve la vista 'vista' con el registro relleno.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		final View vista;
		final ViewHolder holder;

		// A new row is inflated on every call and the recycled view is ignored, so the holder
		// lives only for this call and is never set as a tag.
		LayoutInflater inflator = activity.getLayoutInflater();
		vista = inflator.inflate(R.layout.ejercicios_tabla_registro_listado_medicion_ranking, null);

		holder = new ViewHolder();
		holder.tVFechaNombre = (TextView) vista.findViewById(R.id.ejecicios_tabla_textViewFechaNombre);
		holder.tVValorMedicion = (TextView) vista.findViewById(R.id.ejecicios_tabla_textViewValorMedicion);

		// This local hides the field of the same name, which is why the field is reached as
		// this.mediciones.
		RegistroListadoMedicionesTablasEjercicios mediciones = this.mediciones.get(position);

		holder.tVFechaNombre.setText(mediciones.getFechaHoraRegistro());
		// The TextView overload taken depends on the type getValor returns; an int would be read
		// as a string resource id.
		holder.tVValorMedicion.setText(mediciones.getValor());

		return vista;
	}
}
