/*
 * Lets the user pick where to forward a match: the account's contacts, collaborative groups or
 * existing chats, as the caller chooses. onCreate titles the screen and loads the list on a
 * background task. A tap on an entry starts a second task that shares the match with that entry.
 * On success that task opens the chat the match went to and closes this screen. idPartida is read
 * once in onCreate and used by every share. Each task shows the error mapped from the service's
 * code when a call fails.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ListadoDifusion;
import es.caldevo.matchpoint.library.difusion.RegistroListadoDifusion;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Lists the contacts, groups or existing chats (extra "tipo") a match (extra "idPartida") can be
 * forwarded to; a tap shares it there and opens that chat.
 */
public class ActividadDifusion extends Actividad {

	/**
	 * The match being forwarded; 0 when the caller gave none.
	 */
	private int idPartida;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_difusion);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		idPartida = intent.getIntExtra("idPartida", 0);
		String tipo = intent.getStringExtra("tipo");

		// Any kind other than contacto or grupocolaborativo, such as chat, keeps the
		// existing-chats title.
		int titulo = R.string.mensajesTextoChatsExistentes;
		if (tipo.equals("contacto"))
			titulo = R.string.mensajesTextoContactos;
		else if (tipo.equals("grupocolaborativo"))
			titulo = R.string.mensajesTextoGrupos;
		((TextView) findViewById(R.id.difusion_textViewTitulo)).setText(getString(R.string.MensajestextoCompartirCon) + ": " + getString(titulo));

		progressDialog.show();
		// The same kind string is sent to the server to choose the list.
		new CargarListaDifusion().execute(tipo);
	}

	@Override
	protected void Volver() {
		finish();
	}

	private class CargarListaDifusion extends AsyncTask<String, Void, List<RegistroListadoDifusion>> {
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoDifusion> doInBackground(String... params) {
			try {
				return ServicioCuenta.ObtenerListaDifusion(params[0], ActividadDifusion.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoDifusion> listado) {
			if (listado != null) {
				// An empty list still gets an adapter; only the no-destinations text tells the
				// user.
				findViewById(R.id.difusion_textViewNoHayDestinos).setVisibility(listado.size() > 0 ? View.GONE : View.VISIBLE);

				ListView listView = (ListView) findViewById(R.id.difusion_listViewDifusion);
				listView.setAdapter(new ListadoDifusion(ActividadDifusion.this, listado));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						progressDialog.show();
						// The tapped entry is passed whole, since the share needs both its kind
						// and its id.
						new CargarCompartirPartida().execute((RegistroListadoDifusion) parent.getItemAtPosition(position));
					}
				});
			} else {
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * An entry of type "grupocolaborativo" is a group; any other is a person.
	 */
	private class CargarCompartirPartida extends AsyncTask<RegistroListadoDifusion, Void, Boolean> {
		private int error = CodigosError.ERROR_UNDEFINED;
		/**
		 * Kept from doInBackground so onPostExecute knows which chat to open.
		 */
		private RegistroListadoDifusion destino;

		@Override
		protected Boolean doInBackground(RegistroListadoDifusion... params) {
			destino = params[0];
			try {
				if (destino.getTipo().equals("grupocolaborativo"))
					return ServicioPartidas.CompartirPartidaEnGrupoColaborativo(idPartida, destino.getIdRegistro(), ActividadDifusion.this);
				return ServicioPartidas.CompartirPartidaConContacto(idPartida, destino.getIdRegistro(), ActividadDifusion.this);
			} catch (Excepcion e) {
				error = e.getError();
				// There are three outcomes: null means the call threw, false is the service's own
				// answer of not shared, and true means shared; onPostExecute tells them apart.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean compartida) {
			// Dismissed before any branch, since each branch either alerts or leaves the screen.
			progressDialog.dismiss();
			if (compartida == null) {
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			} else if (!compartida) {
				Utils.MostrarAlertaError(ActividadDifusion.this, getString(R.string.difusionTextoErrorCompartir), "");
			} else {
				Utils.MostrarAlerta(ActividadDifusion.this, getString(R.string.difusionTextoPartidaCompartida), getApplicationContext());

				// The chat the match went to is opened; a group screen already open below reloads
				// its chat.
				Intent intent;
				if (destino.getTipo().equals("grupocolaborativo")) {
					intent = new Intent(ActividadDifusion.this, ActividadColaborativa.class);
					intent.putExtra("messagetype", "notificacionchatgrupoFromDifusion");
					intent.putExtra("messagecontent", destino.getIdRegistro());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {
					intent = new Intent(ActividadDifusion.this, ActividadMensajes.class);
					// With IdCliente set, ActividadMensajes opens straight on this conversation;
					// no Codigo is sent, so its code line stays hidden.
					intent.putExtra("IdCliente", destino.getIdRegistro());
					intent.putExtra("IdImagen", destino.GetIdImagen());
					intent.putExtra("Nombre", destino.getNombre());
				}
				startActivity(intent);
				// Finishing removes the list, so going back from the chat skips it.
				finish();
			}
		}
	}
}
