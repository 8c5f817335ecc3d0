/*
 * Shows reservation options in a list, reusing the centre row layout with a fixed court icon. Each
 * call inflates a new row, so convertView is not reused. The two text lines depend on whether the
 * option's price is to be shown: with a price, the first line joins modality and duration and the
 * second shows the formatted price. Without one, the modality and the duration take the two lines.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoOpciones extends ArrayAdapter<OpcionesReserva> {
	private final Activity activity;
	private final List<OpcionesReserva> array;

    public ListadoOpciones(Activity activity, List<OpcionesReserva> array) {
		super(activity, R.layout.centros_registro_listado_centros, array);

		this.activity=activity;
		this.array=array;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view=activity.getLayoutInflater().inflate(R.layout.centros_registro_listado_centros, null);

    	ViewHolder result=new ViewHolder();

        result.tVNombre = (TextView) view.findViewById(R.id.centros_textViewNombreCentro);
        result.tVDireccion = (TextView) view.findViewById(R.id.centros_textViewDireccionCentro);
        result.iVIcono = (ImageView)view.findViewById(R.id.centros_imageViewIcono);
        
        // Cargamos imagen por defecto.
        result.iVIcono.setImageResource(R.drawable.icono_pista);
        
        // Datos de la opción.
        OpcionesReserva elemento=this.array.get(position);

        // The price branch needs both the show-price flag and a price above zero. For example, a
        // 90-minute option priced 12 shows "modality - 90" plus the minutes text, then the
        // formatted price; the same option at price 0 shows the modality, then "90" plus the
        // minutes text.
        if(elemento.GetMostrar_Precio() && elemento.GetPrecio()>0) {
            result.tVNombre.setText(elemento.GetModalidad() + " - " + elemento.GetDuracion() + getContext().getString(R.string.textoMinutos));
            result.tVDireccion.setText(Utils.FormatearPrecioInternalizacion(elemento.GetPrecio()));
        } else {
            result.tVNombre.setText(elemento.GetModalidad());
            result.tVDireccion.setText(elemento.GetDuracion() + getContext().getString(R.string.textoMinutos));
        }

        return(view);
    }

    /**
     * Groups the views of one freshly inflated row; it is used only within a single getView call.
     */
    private class ViewHolder {
        public TextView tVNombre;
        public TextView tVDireccion;
        public ImageView iVIcono;
    }
}
