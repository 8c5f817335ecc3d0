/*
 * Turns sent messages into list rows showing "to" plus the recipient, a regional-format date and
 * the subject. Each getView call inflates a fresh row and reads the record at that position.
 */
package es.caldevo.matchpoint.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ListadoMensajesEnviados extends ArrayAdapter<RegistroListadoMensajes> {
	private final Activity activity;
	private final List<RegistroListadoMensajes> mensajes;

	public ListadoMensajesEnviados(Activity context, List<RegistroListadoMensajes> datos){
		super(context,R.layout.mensajes_registro_listado_mensajes, datos);
		this.activity=context;
		this.mensajes=datos;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		LayoutInflater inflater=activity.getLayoutInflater();
		// The recycled view passed in is replaced by a new inflation every call. The holder is
		// never set as a tag, so it only groups lookups within this call.
		view=inflater.inflate(R.layout.mensajes_registro_listado_mensajes,null);
		holder=new ViewHolder();

		 holder.lLRegistro=(LinearLayout)view.findViewById(R.id.mensajes_linearLayoutRegistroListadoMensajes);
		 holder.tVRemitente=(TextView)view.findViewById(R.id.mensajes_textViewRemitenteMensaje);
		 holder.tVFecha=(TextView)view.findViewById(R.id.mensajes_textViewFechaMensaje);
		 holder.tVAsunto=(TextView)view.findViewById(R.id.mensajes_textViewAsuntoMensaje);

		RegistroListadoMensajes registro=this.mensajes.get(position);
		// The background colour is set on every call, not left to the layout.
		holder.lLRegistro.setBackgroundResource(R.color.elemento_listado);
		 // The recipient line is the localized mensajesTextoPara string, a space and the
		 // recipient, for example "<prefix> Ana".
		 holder.tVRemitente.setText(this.getContext().getString(R.string.mensajesTextoPara) + " " + registro.GetDestinatario());
		 // Formatting with "%s" passes the converted date through; a null result becomes the text
		 // "null".
		 holder.tVFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(registro.StrGetFecha())));
		 holder.tVAsunto.setText(registro.GetAsunto());

		return(view);
	}

	private class ViewHolder {
		LinearLayout lLRegistro;
		TextView tVRemitente;
		TextView tVFecha;
		TextView tVAsunto;
	}
}
