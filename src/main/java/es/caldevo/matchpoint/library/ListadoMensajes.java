/*
 * Builds each row of a message list from message records: the sender after a localized prefix, the
 * date turned into regional format by a utility, and the subject. Messages whose status is
 * "no_leido" get the highlighted background, and all others get the normal one. Every call
 * inflates a fresh row and ignores the recycled view, so nothing set for another row carries over.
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

/**
 * Adaptador del listado de mensajes.
 */
public class ListadoMensajes extends ArrayAdapter<RegistroListadoMensajes>
{
	private final Activity activity;
	private final List<RegistroListadoMensajes> mensajes;

	public ListadoMensajes(Activity activity, List<RegistroListadoMensajes> listaOpcionesItems)
	{
		super(activity, R.layout.mensajes_registro_listado_mensajes,listaOpcionesItems);
		this.activity = activity;
		this.mensajes = listaOpcionesItems;
	}

	/**
	 * Carga un registro con los datos de un mensaje.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		final View vista;
		final ViewHolder holder;

		// The holder is never stored in the tag, so it only groups the lookups made within this
		// call.
		LayoutInflater inflator = activity.getLayoutInflater();
 		vista = inflator.inflate(R.layout.mensajes_registro_listado_mensajes, null);

		holder = new ViewHolder();
		holder.lLRegistro = (LinearLayout) vista.findViewById(R.id.mensajes_linearLayoutRegistroListadoMensajes);
		holder.tVRemitente = (TextView) vista.findViewById(R.id.mensajes_textViewRemitenteMensaje);
		holder.tVFecha = (TextView) vista.findViewById(R.id.mensajes_textViewFechaMensaje);
		holder.tVAsunto = (TextView) vista.findViewById(R.id.mensajes_textViewAsuntoMensaje);

		RegistroListadoMensajes mensaje = mensajes.get(position);

		// Si tiene el estado en no leido entonces resaltamos el mensaje.
		if (mensaje.GetEstado().equals("no_leido"))
			holder.lLRegistro.setBackgroundResource(R.color.elemento_listado_resaltado);
		else
			holder.lLRegistro.setBackgroundResource(R.color.elemento_listado);

		// The sender text is the localized prefix, then a space, then the sender name.
		holder.tVRemitente.setText(getContext().getString(R.string.mensajesTextoDe) + " " + mensaje.GetRemitente());
		holder.tVFecha.setText(String.format("%s", Utils.StringFechaNormalARegional(mensaje.StrGetFecha())));
		holder.tVAsunto.setText(mensaje.GetAsunto());

		return vista;
	}

	private class ViewHolder
	{
		LinearLayout lLRegistro;
		TextView tVRemitente;
		TextView tVFecha;
		TextView tVAsunto;
	}
}
