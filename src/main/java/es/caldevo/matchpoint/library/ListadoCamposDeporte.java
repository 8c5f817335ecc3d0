/*
 * Builds one editable row per sport in a registration list: the sport name plus two spinners whose
 * choices come from the record's level and position lists. Each spinner is preselected from the
 * text saved on the FichaDeporteRegistro and writes every new selection back there through its
 * listener. The record, not the view, therefore holds the user's choices between rebuilds of the
 * row.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Registro.FichaDeporteRegistro;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;

import java.util.List;

public class ListadoCamposDeporte extends ArrayAdapter<FichaDeporteRegistro> {
	
	private final Activity activity;
	private final List<FichaDeporteRegistro> deportes;
	
	public ListadoCamposDeporte(Activity activity, List<FichaDeporteRegistro> deportes) {
		super(activity, R.layout.registro_registro_listado_deportes, deportes);
		this.activity = activity;
		this.deportes = deportes;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A fresh row is inflated on each call; because the choices live on the record, rebuilding
		// a row loses nothing.
		View rowView = activity.getLayoutInflater().inflate(R.layout.registro_registro_listado_deportes, null);

		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.tVCampoNombreDeporte = (TextView) rowView.findViewById(R.id.registro_textViewNombreDeporte);
		viewHolder.tVCampoTituloNivel = (TextView) rowView.findViewById(R.id.registro_textViewTituloNivel);
		viewHolder.tVCampoTituloPosicion = (TextView) rowView.findViewById(R.id.registro_textViewTituloPosicion);
		viewHolder.niveles = (Spinner) rowView.findViewById(R.id.registro_spinnerNivel);
		viewHolder.posiciones = (Spinner) rowView.findViewById(R.id.registro_spinnerPosicion);
		
		final FichaDeporteRegistro deporte = deportes.get(position);
		
		viewHolder.tVCampoNombreDeporte.setText(deporte.nombreDeporte);
		viewHolder.tVCampoTituloNivel.setText(R.string.registroTextoTituloNivel);
		viewHolder.tVCampoTituloPosicion.setText(R.string.registroTextoTituloPosicion);

		// Level names are copied into the array in list order, so spinner position i shows
		// niveles.get(i).GetNivel(); an empty list gives an empty spinner.
		List<RegistroListadoNivel> niveles = deporte.niveles;
	    String[] nivelesArray = new String[ niveles.size() ];
	    for(int i=0; i < niveles.size(); i++){
	    	nivelesArray[i] = niveles.get(i).GetNivel();
	    }
		ArrayAdapter<String> adapterNiveles = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, nivelesArray);
		adapterNiveles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		viewHolder.niveles.setAdapter(adapterNiveles);
		// An empty nivelSeleccionado means no level has been chosen yet. Otherwise the saved text
		// is looked up by equality, so it must match one of the GetNivel strings exactly to be
		// selected. The field must not be null.
		if(!deporte.nivelSeleccionado.equals("")){
			int spinnerPosition = adapterNiveles.getPosition(deporte.nivelSeleccionado);
			viewHolder.niveles.setSelection(spinnerPosition);
	    }
		
		// Attached after the preselection, the listener stores the chosen item's text rather than
		// its index, which is the same form the lookup above expects.
		viewHolder.niveles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        
        	@Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		deporte.nivelSeleccionado = viewHolder.niveles.getItemAtPosition(position).toString();
            } 
        	
        	@Override
		    public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	    
		// Positions follow the same pattern as levels, with posicionSeleccionado as the saved
		// text.
		List<RegistroListadoPosicion> posiciones = deporte.posiciones;
	    String[] posicionesArray = new String[ posiciones.size() ];
	    for(int i=0; i < posiciones.size(); i++){
	    	posicionesArray[i] = posiciones.get(i).GetPosicion();
	    }
		ArrayAdapter<String> adapterPosiciones = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, posicionesArray);
		adapterPosiciones.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		viewHolder.posiciones.setAdapter(adapterPosiciones);
		if(!deporte.posicionSeleccionado.equals("")){
			int spinnerPosition = adapterPosiciones.getPosition(deporte.posicionSeleccionado);
			viewHolder.posiciones.setSelection(spinnerPosition);
	    }
		
		viewHolder.posiciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        
        	@Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		deporte.posicionSeleccionado = viewHolder.posiciones.getItemAtPosition(position).toString();
            } 
        	
        	@Override
		    public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
		
		rowView.setTag(viewHolder);
		
		return rowView;
	}
	
	private class ViewHolder {
		TextView tVCampoNombreDeporte;
		TextView tVCampoTituloNivel;
		TextView tVCampoTituloPosicion;
		Spinner niveles;
		Spinner posiciones;
	}	
}
