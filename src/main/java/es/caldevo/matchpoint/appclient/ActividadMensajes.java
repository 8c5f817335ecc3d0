/*
 * Runs the whole messages screen as pages of one ViewFlipper. Each page is filled by its own
 * background task, whose onPostExecute sets the adapter and then switches to that page.
 * Conversations with people go through AbrirHilo and CargarHilo, keyed by idClienteHilo. The
 * mailbox goes through CargarBuzon, CargarMensaje and CargarResponderMensaje, which share
 * buzonEnviados, idMensajeLeido and asuntoMensajeLeido. Volver steps back a page and reloads the
 * page it returns to, and onNewIntent refreshes the page in front when a push arrives. Every task
 * shows the progress dialog before it starts; a task that chains another on success leaves the
 * dialog for the second one to dismiss.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.ListadoHilosMensajes;
import es.caldevo.matchpoint.library.ListadoMensajes;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoMensajesEnviados;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.cuenta.FichaMensaje;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoMensajes;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages: the threads (page 0), one conversation (1), the system messages (2), the received or
 * sent mailbox (3), one mailbox message (4) and the reply to it (5).
 */
public class ActividadMensajes extends Actividad {

	/**
	 * The person whose conversation page 1 shows; reset to 0 when leaving it, and used by sending
	 * and by pushes to reload.
	 */
	private int idClienteHilo = 0;
	/**
	 * Which mailbox was last loaded successfully; it decides what Volver reloads from page 4 and
	 * whether the reply button shows.
	 */
	private boolean buzonEnviados = false;
	/**
	 * Id of the mailbox message on page 4, the one a reply answers; set only after it loads.
	 */
	private int idMensajeLeido = 0;
	/**
	 * Subject of that message, prefixed with Re: when replying.
	 */
	private String asuntoMensajeLeido = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_mensajes);
		super.onCreate(savedInstanceState);
		viewFlipper = (ViewFlipper) findViewById(R.id.mensajes_viewFlipperContenido);

		((EditText) findViewById(R.id.mensajes_editTextMensaje)).addTextChangedListener(new CustomTextWatcher());

		// With a person the screen opens straight on the conversation; the threads load when the
		// user goes back to page 0.
		Intent intent = getIntent();
		// ActividadDifusion and the alert router both open a chat this way; from an alert Nombre
		// is absent, so CargarHilo fills in the name.
		if (intent.hasExtra("IdCliente"))
			AbrirHilo(intent.getIntExtra("IdCliente", 0), intent.getStringExtra("Nombre"), intent.getIntExtra("IdImagen", 0), intent.getStringExtra("Codigo"));
		else {
			// Without a person the threads load, and CargarHilos shows page 0.
			progressDialog.show();
			new CargarHilos().execute();
		}
	}

	/**
	 * A new message pushed while this screen is in front reloads what the page shows.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// On a conversation, the new message is shown by reloading the conversation for
		// idClienteHilo, not for the id the push carried, and no alert is shown there.
		if (viewFlipper.getDisplayedChild() == 1) {
			progressDialog.show();
			new CargarHilo().execute(idClienteHilo);
		} else {
			String mensaje = intent.hasExtra("mensaje") ? intent.getStringExtra("mensaje") : "";
			if (!mensaje.isEmpty())
				Utils.MostrarAlerta(this, mensaje, getApplicationContext());
			// Only the threads page is reloaded; on pages 2 to 5 the alert is all the user sees.
			if (viewFlipper.getDisplayedChild() == 0) {
				progressDialog.show();
				new CargarHilos().execute();
			}
		}
	}

	@Override
	protected void Volver() {
		switch (viewFlipper.getDisplayedChild()) {
			case 0:
				finish();
				break;
			// Going back from a message reloads the mailbox it was opened from, which redraws page
			// 3 from the server.
			case 4:
				progressDialog.show();
				new CargarBuzon().execute(buzonEnviados);
				break;
			// The reply is dropped and the message, still filled in, shows again.
			case 5:
				viewFlipper.setDisplayedChild(4);
				break;
			default:
				// The threads are reloaded, so a conversation written to moves up the list.
				idClienteHilo = 0;
				progressDialog.show();
				new CargarHilos().execute();
				break;
		}
	}

	/**
	 * Shows page 1 for one person at once, with name, optional code and avatar, then loads the
	 * messages; every way into a conversation goes through here.
	 */
	private void AbrirHilo(int idCliente, String nombre, int idImagen, String codigo) {
		idClienteHilo = idCliente;

		((TextView) findViewById(R.id.mensajes_textViewNombreConversacion)).setText(nombre);
		TextView textViewCodigo = (TextView) findViewById(R.id.mensajes_textViewCodigoConversacion);
		textViewCodigo.setText(codigo);
		textViewCodigo.setVisibility(Utils.StringIsNullOrEmpty(codigo) ? View.GONE : View.VISIBLE);

		final CircleImageView imageView = (CircleImageView) findViewById(R.id.mensajes_imageViewConversacion);
		// An avatar drawn from the name shows at once and is replaced only if the image for
		// idImagen loads.
		imageView.setImageBitmap(Utils.ObtenerAvatar(this, nombre));
		if (idImagen > 0) {
			new Utils.CargarImagen(this, idImagen, new OnImagenCargadaListener() {
				@Override
				public void onImagenCargada(ImagenCargadaEventArgs evento) {
					if (evento.GetImagen() != null)
						imageView.setImageBitmap(evento.GetImagen());
				}
			}).execute(100, 0);
		}

		((ListView) findViewById(R.id.mensajes_listViewConversacion)).setAdapter(null);
		// With the adapter cleared just above, the page opens empty instead of showing the
		// previous conversation while this one loads.
		viewFlipper.setDisplayedChild(1);
		progressDialog.show();
		new CargarHilo().execute(idCliente);
	}

	//############## LISTENER DE BOTONES ##################################
	public void buttonEnviar_Click(View view) {
		EditText editTextMensaje = (EditText) findViewById(R.id.mensajes_editTextMensaje);
		String texto = editTextMensaje.getText().toString();
		// Blank text is not sent; the reply has the same check.
		if (texto.trim().isEmpty())
			return;

		progressDialog.show();
		new CargarEscribirEnHilo(texto).execute();
	}

	public void linearLayoutMensajesSistema_Click(View view) {
		progressDialog.show();
		new CargarMensajesSistema().execute();
	}

	public void buttonRecibidos_Click(View view) {
		progressDialog.show();
		new CargarBuzon().execute(false);
	}

	public void buttonEnviados_Click(View view) {
		progressDialog.show();
		new CargarBuzon().execute(true);
	}

	public void buttonResponder_Click(View view) {
		((EditText) findViewById(R.id.mensajes_editTextAsunto)).setText("Re: " + asuntoMensajeLeido);
		((EditText) findViewById(R.id.mensajes_editTextRespuesta)).setText("");
		viewFlipper.setDisplayedChild(5);
	}

	public void buttonEnviarRespuesta_Click(View view) {
		String asunto = ((EditText) findViewById(R.id.mensajes_editTextAsunto)).getText().toString();
		String texto = ((EditText) findViewById(R.id.mensajes_editTextRespuesta)).getText().toString();
		if (texto.trim().isEmpty())
			return;

		progressDialog.show();
		new CargarResponderMensaje().execute(asunto, texto);
	}

	// The match card of a shared match: share its text, forward it, or open it.
	public void buttonCompartirPartida(View view) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The button's tag holds the text that is shared.
		sendIntent.putExtra(Intent.EXTRA_TEXT, view.getTag().toString());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	public void buttonReenviarPartida(final View view) {
		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setTitle(getString(R.string.MensajestextoCompartirCon));
		CharSequence[] items = new CharSequence[] { getString(R.string.mensajesTextoContactos),
				getString(R.string.mensajesTextoGrupos), getString(R.string.mensajesTextoChatsExistentes),
				getString(R.string.circuloBotonCancelar) };
		// Index by index these match the first three items and are the kinds ActividadDifusion
		// understands; the fourth item, cancel, has no kind.
		final String[] tipos = { "contacto", "grupocolaborativo", "chat" };

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 3, cancel, is past the end of tipos, so the dialog just closes.
				if (which < tipos.length) {
					Intent intent = new Intent(ActividadMensajes.this, ActividadDifusion.class);
					// Here the tag is the match id as an Integer, unlike the share button's text
					// tag.
					intent.putExtra("idPartida", (Integer) view.getTag());
					intent.putExtra("tipo", tipos[which]);
					startActivity(intent);
				}
			}
		});
		builder.create().show();
	}

	public void buttonVerPartida(View view) {
		Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
		intent.putExtra("Partida", new RegistroPartidaHome((Integer) view.getTag(), "", "", "", "", 0, "", "", "", false));
		startActivity(intent);
	}

	//############## TAREAS ##################################
	/**
	 * Threads, whether there are system messages, and the unread count shown on the inbox button.
	 */
	private class CargarHilos extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {
		private int error = CodigosError.ERROR_UNDEFINED;
		private boolean haySistema = false;
		private int noLeidos = 0;

		@Override
		protected List<RegistroListadoAmigo> doInBackground(Void... params) {
			// All three calls must succeed; a failure in any of them discards the threads and
			// shows one error.
			try {
				List<RegistroListadoAmigo> hilos = ServicioCuenta.ObtenerHilosMensajes(ActividadMensajes.this);
				haySistema = ServicioCuenta.HayMensajesDeSistema(ActividadMensajes.this);
				noLeidos = ServicioCuenta.ObtenerNumeroMensajesNoLeidos(ActividadMensajes.this);
				return hilos;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoAmigo> hilos) {
			if (hilos != null) {
				findViewById(R.id.mensajes_linearLayoutMensajesSistema).setVisibility(haySistema ? View.VISIBLE : View.GONE);
				// The no-threads text shows only when there are neither threads nor system
				// messages.
				findViewById(R.id.mensajes_textViewNoHayHilos).setVisibility(hilos.size() > 0 || haySistema ? View.GONE : View.VISIBLE);

				// With 3 unread, the inbox button shows its label followed by (3); with 0 it shows
				// only the label.
				String recibidos = getString(R.string.mensajesTextoRecibidos);
				((Button) findViewById(R.id.mensajes_buttonRecibidos)).setText(noLeidos > 0 ? recibidos + " (" + noLeidos + ")" : recibidos);

				ListView listView = (ListView) findViewById(R.id.mensajes_listViewHilos);
				listView.setAdapter(new ListadoHilosMensajes(ActividadMensajes.this, hilos));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RegistroListadoAmigo hilo = (RegistroListadoAmigo) parent.getItemAtPosition(position);
						// Threads carry no code, so the code line is hidden.
						AbrirHilo(hilo.GetId(), hilo.GetNombre(), hilo.GetIdImagen(), "");
					}
				});
				// The page switches only here, so a failed reload leaves the user on the page they
				// were on.
				viewFlipper.setDisplayedChild(0);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads one conversation by person id into page 1; AbrirHilo has already shown that page, so
	 * this task never switches pages.
	 */
	private class CargarHilo extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
			try {
				// A failure here loses the whole conversation; failures for single match cards
				// below are swallowed.
				List<RegistroListadoMensajesGrupoColaborativo> mensajes = ServicioCuenta.ObtenerHiloMensajes(params[0], ActividadMensajes.this);
				// A shared match comes as an object naming it (PayLoad.Id); its card content is
				// asked for. One that cannot be read keeps its raw content.
				for (RegistroListadoMensajesGrupoColaborativo mensaje : mensajes) {
					if (mensaje.GetEsObjeto()) {
						try {
							// Example: content {"PayLoad":{"Id":42}} asks the server for the card
							// of match 42 and turns the message into plain content.
							int idPartida = new JSONObject(mensaje.getContenido()).getJSONObject("PayLoad").getInt("Id");
							mensaje.setContenido(ServicioPartidas.ObtenerContenidoMensajePartida(idPartida, ActividadMensajes.this));
							// Cleared only after the card content is in place; on any failure
							// above the flag stays set.
							mensaje.setEsObjeto(false);
						} catch (JSONException | Excepcion e) {
						}
					}
				}
				return mensajes;
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
			if (mensajes != null) {
				// Opened from an alert only the id is known: the name comes from the other
				// person's messages.
				TextView textViewNombre = (TextView) findViewById(R.id.mensajes_textViewNombreConversacion);
				for (RegistroListadoMensajesGrupoColaborativo mensaje : mensajes) {
					// The first message not written by the user names the conversation. Later ones
					// are skipped because the text is no longer empty, and if all messages are the
					// user's own the name stays blank.
					if (textViewNombre.getText().length() == 0 && !mensaje.getPropios())
						textViewNombre.setText(mensaje.getUsuario());
				}

				ListView listView = (ListView) findViewById(R.id.mensajes_listViewConversacion);
				listView.setAdapter(new ListadoMensajesColaborativa(ActividadMensajes.this, mensajes));
				// Scrolls to the newest, last, message.
				listView.setSelection(mensajes.size() - 1);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Sends the text written in the conversation box to idClienteHilo, then reloads the
	 * conversation.
	 */
	private class CargarEscribirEnHilo extends AsyncTask<Void, Void, Boolean> {
		private int error = CodigosError.ERROR_UNDEFINED;
		private String texto;

		protected CargarEscribirEnHilo(String texto) {
			this.texto = texto;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// idClienteHilo is read on the background thread, so the message goes to the
				// conversation open when the task runs.
				ServicioCuenta.EscribirEnHiloMensajes(idClienteHilo, texto, ActividadMensajes.this);
				return true;
			} catch (Excepcion e) {
				error = e.getError();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean escrito) {
			// On success the box is emptied and the progress dialog stays up for CargarHilo to
			// dismiss; only the failure path dismisses it here.
			if (escrito) {
				((EditText) findViewById(R.id.mensajes_editTextMensaje)).setText("");
				// The conversation is read again, so it shows the message as the server keeps it.
				new CargarHilo().execute(idClienteHilo);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads the system messages into page 2, drawn with the same adapter as a conversation.
	 */
	private class CargarMensajesSistema extends AsyncTask<Void, Void, List<RegistroListadoMensajesGrupoColaborativo>> {
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerHiloMensajesSistema(ActividadMensajes.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
			if (mensajes != null) {
				ListView listView = (ListView) findViewById(R.id.mensajes_listViewSistema);
				listView.setAdapter(new ListadoMensajesColaborativa(ActividadMensajes.this, mensajes));
				listView.setSelection(mensajes.size() - 1);
				viewFlipper.setDisplayedChild(2);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the received (false) or the sent (true) mailbox into page 3.
	 */
	private class CargarBuzon extends AsyncTask<Boolean, Void, List<RegistroListadoMensajes>> {
		private int error = CodigosError.ERROR_UNDEFINED;
		private boolean enviados;

		@Override
		protected List<RegistroListadoMensajes> doInBackground(Boolean... params) {
			// Stored for onPostExecute, which needs to know which mailbox came back.
			enviados = params[0];
			try {
				if (enviados)
					return ServicioCuenta.ObtenerListadoMensajesEnviados(ActividadMensajes.this);
				return ServicioCuenta.ObtenerListadoMensajes(ActividadMensajes.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMensajes> mensajes) {
			if (mensajes != null) {
				// Updated only on success, so after a failed load Volver and the reply button
				// still follow the mailbox shown before.
				buzonEnviados = enviados;
				((TextView) findViewById(R.id.mensajes_textViewBuzon)).setText(enviados ? R.string.mensajesTextoEnviados : R.string.mensajesTextoRecibidos);
				findViewById(R.id.mensajes_textViewNoHayMensajes).setVisibility(mensajes.size() > 0 ? View.GONE : View.VISIBLE);

				ListView listView = (ListView) findViewById(R.id.mensajes_listViewBuzon);
				// Received and sent lists use different adapters over the same record type.
				if (enviados)
					listView.setAdapter(new ListadoMensajesEnviados(ActividadMensajes.this, mensajes));
				else
					listView.setAdapter(new ListadoMensajes(ActividadMensajes.this, mensajes));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						RegistroListadoMensajes mensaje = (RegistroListadoMensajes) parent.getItemAtPosition(position);
						progressDialog.show();
						// Opening a message always fetches it by id from the server.
						new CargarMensaje().execute(mensaje.GetId());
					}
				});
				viewFlipper.setDisplayedChild(3);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads one mailbox message into page 4 and records it as the one a reply answers.
	 */
	private class CargarMensaje extends AsyncTask<Integer, Void, FichaMensaje> {
		private int error = CodigosError.ERROR_UNDEFINED;
		private int idMensaje;

		@Override
		protected FichaMensaje doInBackground(Integer... params) {
			idMensaje = params[0];
			try {
				return ServicioCuenta.ObtenerMensaje(idMensaje, ActividadMensajes.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaMensaje mensaje) {
			if (mensaje != null) {
				// Set only once the message has loaded, so a reply never answers a message that
				// failed to open.
				idMensajeLeido = idMensaje;
				asuntoMensajeLeido = mensaje.GetAsunto();
				((TextView) findViewById(R.id.mensajes_textViewDe)).setText(getString(R.string.mensajesTextoDe) + " " + mensaje.GetRemitente());
				((TextView) findViewById(R.id.mensajes_textViewPara)).setText(getString(R.string.mensajesTextoPara) + " " + mensaje.GetDestinatario());
				((TextView) findViewById(R.id.mensajes_textViewFecha)).setText(Utils.StringFechaNormalARegional(mensaje.GetStrFecha()));
				((TextView) findViewById(R.id.mensajes_textViewAsunto)).setText(mensaje.GetAsunto());
				((TextView) findViewById(R.id.mensajes_textViewContenido)).setText(mensaje.GetContenido());
				// Only a received message can be answered.
				findViewById(R.id.mensajes_buttonResponder).setVisibility(buzonEnviados ? View.GONE : View.VISIBLE);
				viewFlipper.setDisplayedChild(4);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Replies to idMensajeLeido with a subject and text.
	 */
	private class CargarResponderMensaje extends AsyncTask<String, Void, Boolean> {
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// params[0] is the subject and params[1] the text, as buttonEnviarRespuesta_Click
				// passes them.
				ServicioCuenta.ResponderMensaje(idMensajeLeido, params[0], params[1], ActividadMensajes.this);
				return true;
			} catch (Excepcion e) {
				error = e.getError();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean respondido) {
			// After a reply the mailbox is reloaded, which switches to page 3 and dismisses the
			// dialog still showing.
			if (respondido) {
				Utils.MostrarAlerta(ActividadMensajes.this, getString(R.string.mensajesTextoMensajeEnviado), getApplicationContext());
				new CargarBuzon().execute(buzonEnviados);
			} else {
				Utils.MostrarAlertaError(ActividadMensajes.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * The send button is enabled only while the text has something other than spaces.
	 */
	private class CustomTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int countCaracteres, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int countCaracteres, int after) {
			Button buttonEnviar = (Button) findViewById(R.id.mensajes_buttonEnviar);
			// Only the space character is removed, so text that is just a line break enables the
			// button; buttonEnviar_Click then trims it and sends nothing.
			buttonEnviar.setEnabled(s.toString().replace(" ", "").length() > 0);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
