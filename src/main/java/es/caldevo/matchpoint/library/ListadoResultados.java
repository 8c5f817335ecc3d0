/*
 * Edits the score of each set of a match in a list, one row per set showing its name and two
 * editable scores. Rows are recycled: a new row is inflated only when convertView is null, gets
 * its views and two text watchers once, and keeps them in a ViewHolder stored as its tag. Every
 * getView then points the holder at the current position and fills the fields from the results
 * list, which the watchers write back into as the user types.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;

import java.util.List;

/**
 * Adapter with one row per set: its name and the score of team A and team B. What is typed is
 * written at once into the ResultadoPartida of the row; an empty field stays -1, not entered.
 */
public class ListadoResultados extends ArrayAdapter<ResultadoPartida>
{
	private final Activity activity;
	/**
	 * Set names, read by the same position as the results; the row count comes from resultados, so
	 * this list must be at least as long.
	 */
	private final List<String> mangas;
	private final List<ResultadoPartida> resultados;
	
	private class ViewHolder 
    {  
    	TextView tVManga;
    	EditText eTResultadoA;
    	EditText eTResultadoB;
    	/**
    	 * The position the row shows now; the watchers read it when they fire, not when they were
    	 * made.
    	 */
    	int posicion;
    }
	
	public ListadoResultados(Activity act, List<String> mangas_, List<ResultadoPartida> resultados_)
	{
		super(act, R.layout.partidas_registro_listado_resultados, resultados_);		
		activity=act;
		mangas=mangas_;
		resultados=resultados_;	
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;
		final ViewHolder holder;
		
		// The watchers are added once per row and write to the position the row shows at the
		// moment, so a recycled row never writes into the set it showed before.
		if (rowView == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();		
			rowView = inflater.inflate(R.layout.partidas_registro_listado_resultados, null);
			
			holder = new ViewHolder();
			holder.tVManga=(TextView)rowView.findViewById(R.id.partidas_textViewNombreManga);
			holder.eTResultadoA=(EditText)rowView.findViewById(R.id.partidas_editTextResultadoA);
			holder.eTResultadoB=(EditText)rowView.findViewById(R.id.partidas_editTextResultadoB);
			
			holder.eTResultadoA.addTextChangedListener(new TextWatcher()
			{
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void afterTextChanged(Editable s)
				{
					// Writes into the result at the holder's current position, turning the text
					// into a number through ObtenerValor.
					resultados.get(holder.posicion).setResultado_a(ObtenerValor(s));
				}
			});
			holder.eTResultadoB.addTextChangedListener(new TextWatcher()
			{
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void afterTextChanged(Editable s)
				{
					resultados.get(holder.posicion).setResultado_b(ObtenerValor(s));
				}
			});
			rowView.setTag(holder);
		}
		else
			holder = (ViewHolder)rowView.getTag();
		
		// Must be set before the setText calls below: setText fires the watchers, and with the
		// position already updated they write the same value back into this set instead of into
		// the one the recycled row showed before.
		holder.posicion = position;
		ResultadoPartida resultado = resultados.get(position);
		
		holder.tVManga.setText(mangas.get(position));
		// -1 shows as an empty field; for example a set with team A at -1 and team B at 6 shows ""
		// and "6", and the watcher it triggers writes -1 and 6 back unchanged.
		holder.eTResultadoA.setText(resultado.getResultado_a() == -1 ? "" : String.valueOf(resultado.getResultado_a()));
		holder.eTResultadoB.setText(resultado.getResultado_b() == -1 ? "" : String.valueOf(resultado.getResultado_b()));
		
        return rowView;
	}
	
	private static int ObtenerValor(Editable texto)
	{
		// Empty text gives -1, meaning not entered; any other text is parsed as an int, so "7"
		// gives 7.
		return texto.length() == 0 ? -1 : Integer.parseInt(texto.toString());
	}
}
