/*
 * Binds a list of payment concepts to rows that show a description and a signed amount formatted
 * for the locale. Each call inflates a fresh row and fills a new holder, so convertView is not
 * used and nothing is kept between calls. Only non-positive concepts get a visible delete button,
 * and that button's tag holds the row position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoConceptos extends ArrayAdapter<ConceptoPago> 
{
    private final Activity activity;
    private final List<ConceptoPago> conceptos;

    public ListadoConceptos(Activity a, List<ConceptoPago> conceptos) 
    {
        super(a, R.layout.reservas_registro_listado_conceptos, conceptos);
        activity = a;
        this.conceptos = conceptos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	View vista = convertView;
        vista = activity.getLayoutInflater().inflate(R.layout.reservas_registro_listado_conceptos, null);
        ViewHolder holder = new ViewHolder();
        
        holder.tVDescripcion = (TextView)vista.findViewById(R.id.reservas_textViewConcepto);
        holder.tVImporte = (TextView )vista.findViewById(R.id.reservas_textViewImporte);
        holder.imBEliminar = (ImageButton)vista.findViewById(R.id.reservas_imageButtonEliminarConcepto);
		
        ConceptoPago conceptoActual = conceptos.get(position);
		holder.tVDescripcion.setText(conceptoActual.getDescripcion());
        //mostrar importe con formato de internalización
       
        holder.tVImporte.setText(String.format("+ %s", Utils.FormatearPrecioInternalizacion(conceptoActual.getImporte())));
            
        
        // The "+" text set just above is overwritten here because the absolute value is formatted:
        // an amount of -5 becomes "- " followed by the formatted 5.
        if(!conceptoActual.isPositivo()){
        	holder.imBEliminar.setVisibility(View.VISIBLE);
        	holder.tVImporte.setText(String.format("- %s", Utils.FormatearPrecioInternalizacion(Math.abs(conceptoActual.getImporte()))));
        } else {
        	// INVISIBLE still reserves the button's space in the row, unlike GONE.
        	holder.imBEliminar.setVisibility(View.INVISIBLE);
        }
        // The position tag ties the button to its index in conceptos.
        holder.imBEliminar.setTag(position);
                
        return vista;
		
    }
    
    private class ViewHolder
    {
    	public TextView tVDescripcion;
    	public TextView tVImporte;
    	public ImageButton imBEliminar;
    
    }
}
