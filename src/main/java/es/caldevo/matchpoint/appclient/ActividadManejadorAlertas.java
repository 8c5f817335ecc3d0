/*
 * Turns a tapped push notification into the screen it is about. The notification payload arrives
 * as an Intent in the extra intent. onCreate reads its type, title and content and picks the
 * target activity and extras by type. It passes the title on as mensaje, starts that activity and
 * always finishes itself. When no centre is configured, the whole alert goes to the start screen
 * instead. Texto reads payload strings and gives an empty string for a missing key.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

/**
 * Target of the push notifications: opens the screen the message type names, with the same
 * extras the alerts list gives it, and finishes. It shows nothing itself.
 */
public class ActividadManejadorAlertas extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a centre the app has to start first; the start screen gets this alert to pass
		// on once the user is in.
		if (Config.GetUriCentro() == null) {
			Intent intentPrincipal = new Intent(this, ActividadPrincipal.class);
			intentPrincipal.putExtra("alerta", getIntent());
			startActivity(intentPrincipal);
			finish();
			// The return keeps the rest of onCreate from running once the start screen has the
			// alert.
			return;
		}

		Intent datos = getIntent().getParcelableExtra("intent");
		// The push service sets messagetype and mensaje itself when the screen for the alert is
		// already in front.
		String tipo = getIntent().hasExtra("messagetype") ? getIntent().getStringExtra("messagetype") : Texto(datos, "messagetype");
		String mensaje = getIntent().hasExtra("mensaje") ? getIntent().getStringExtra("mensaje") : Texto(datos, "title");
		// The content is parsed as a number only for the types that need it; for the others it may
		// be anything.
		String contenido = Texto(datos, "messagecontent");

		Intent intent;
		try {
			if (tipo.equals("playpartidaabierta")) {
				intent = new Intent(this, ActividadPartidasInfoCentro.class);
				intent.putExtra("messagetype", "partidaAbierta");
				intent.putExtra("idPartida", Texto(datos, "idPartida"));
			} else if (tipo.equals("playpartidasabiertas")) {
				intent = new Intent(this, ActividadPartidas.class);
				intent.putExtra("messagetype", "partidasAbiertas");
			} else if (tipo.equals("actualidad")) {
				intent = new Intent(this, ActividadActualidad.class);
				intent.putExtra("messagetype", "actualidad");
			} else if (tipo.equals("notificaciongenericagrupo") || tipo.equals("notificacionchatgrupo")) {
				intent = new Intent(this, ActividadColaborativa.class);
				intent.putExtra("messagetype", tipo);
				// Integer.parseInt throws on empty or non-numeric content, which jumps to the
				// outer catch before startActivity.
				intent.putExtra("messagecontent", Integer.parseInt(contenido));
			} else if (tipo.equals("nuevasolicitudamistad") || tipo.equals("nuevasolicitudamistadDentro")) {
				intent = new Intent(this, ActividadCirculo.class);
				intent.putExtra("messagetype", tipo);
			} else if (tipo.equals("notificacionchatpartida")) {
				intent = new Intent(this, ActividadPartidasInfoCentro.class);
				intent.putExtra("messagetype", "notificacionchatpartida");
				intent.putExtra("messagecontent", Integer.parseInt(contenido));
				intent.putExtra("partidaFromNotificaciones", new RegistroListadoPartida(0, Integer.parseInt(contenido), 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, ""));
			} else if (tipo.equals("nuevomensaje")) {
				intent = new Intent(this, ActividadMensajes.class);
				intent.putExtra("messagetype", "nuevomensaje");
				// The sender is the person to talk to; the push service stores it the same way.
				String idCliente = Texto(datos, "senderid").isEmpty() ? contenido : Texto(datos, "senderid");
				// Example: senderid 57 gives IdCliente 57 whatever the content, and with no
				// senderid the content is used. A non-numeric id is swallowed here, unlike in the
				// other types, so ActividadMensajes opens without IdCliente, on its thread list.
				try {
					intent.putExtra("IdCliente", Integer.parseInt(idCliente));
				} catch (NumberFormatException e) {
				}
			} else if (tipo.equals("invitaciongrupocolaborativo")) {
				intent = new Intent(this, ActividadColaborativaListado.class);
				intent.putExtra("messagetype", tipo);
				intent.putExtra("messagecontent", contenido);
			} else {
				// Any type not listed, an empty one included, falls through to the generic info
				// screen with the payload's title and titulo.
				intent = new Intent(this, ActividadPushInfo.class);
				intent.putExtra("title", Texto(datos, "title"));
				intent.putExtra("message", Texto(datos, "titulo"));
			}
			intent.putExtra("mensaje", mensaje);

			// SINGLE_TOP is how the push service marks a delivery to the screen in front: that
			// screen then gets the alert in onNewIntent instead of opening again.
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
		} catch (NumberFormatException e) {
			// As in the alerts list, an alert whose content should be a number and is not opens
			// nothing.
		}
		// Reached on every path through the try, so this routing screen never stays in the back
		// stack.
		finish();
	}

	private static String Texto(Intent datos, String clave) {
		return datos.hasExtra(clave) ? datos.getStringExtra(clave) : "";
	}
}
