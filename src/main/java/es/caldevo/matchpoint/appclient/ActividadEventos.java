/*
 * Lists club events grouped by month and shows one event's detail, letting the client sign up for
 * or withdraw from events through ServicioClub. The viewFlipper holds the list as child 0 and the
 * detail as child 1, and onCreate either loads the month list or, given a positive "idEvento"
 * extra, goes straight to that event's detail. Each server call runs on its own AsyncTask that
 * shows the shared progressDialog before starting and dismisses it in onPostExecute. totalEventos
 * backs the month adapter, and idEvento carries the event being changed from the click handler to
 * the task that updates both the list row and the detail buttons.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.Eventos.FichaEvento;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.library.Eventos.RespuestaObtenerListadoEventos;
import es.caldevo.matchpoint.library.ListadoEventosMes;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadEventos extends Actividad {

	// id del evento al que apuntarse o desapuntarse
	private int idEvento;
	/**
	 * Set when the activity opens directly on an event; Volver then treats the detail page as the
	 * first page and leaves instead of showing the list, which was never loaded.
	 */
	boolean saltarPantalla0 = false;

	/**
	 * Month blocks shown by ListadoEventosMes: null until CargarListado succeeds, and it stays
	 * null when the activity opened directly on one event. When non-empty, its last element is an
	 * extra FichaEventosMes with a null events list, appended by this code rather than received
	 * from the server.
	 */
	private List<FichaEventosMes> totalEventos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_eventos);
		super.onCreate(savedInstanceState);

		viewFlipper = (ViewFlipper) findViewById(R.id.eventos_viewFlipperContenido);
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);

		Intent intent = this.getIntent();

		if (intent.hasExtra("idEvento")) {
			// An "idEvento" extra of zero or below loads neither the event nor the list, leaving
			// the flipper's first page without data.
			if (intent.getIntExtra("idEvento", 0) > 0) {
				saltarPantalla0 = true;
				progressDialog.show();
				new CargarEvento().execute(intent.getIntExtra("idEvento", 0));
			}
		} else {

			progressDialog.show();
			new CargarListado().execute();
		}
		// Opened from the home screen: the header is hidden and CustomFinish goes back to the list
		// instead of finishing.
		if (intent.hasExtra("esHome"))
			findViewById(R.id.eventos_includeCabecera).setVisibility(View.GONE);
	}

	public void cargarEventoConId(int idContenido) {
		progressDialog.show();
		new CargarEvento().execute(idContenido);
	}

	/**
	 * Fetches the events of the given month and year and appends them to totalEventos through
	 * CargarMasListado.
	 */
	public void cargarMasEventos(int mes, int anio) {

		progressDialog.show();

		new CargarMasListado().execute(mes, anio);
	}

	/**
	 * The tag is a RegistroListadoEvento when the button sits in a list row and a FichaEvento when
	 * it is on the detail page. idEvento is stored even when nothing is sent, and a request goes
	 * out only if the client isn't signed up and may sign up.
	 */
	public void buttonApuntarseAEvento_Click(View view) {

		if (view.getTag() instanceof RegistroListadoEvento) {

			RegistroListadoEvento evento = (RegistroListadoEvento) view
					.getTag();
			idEvento = evento.GetId();
			if (!evento.GetEstaClienteApuntado() && evento.GetPuedeApuntarse()) {
				progressDialog.show();
				new CargarApuntarseComoAsistenteAunEvento().execute(evento
						.GetId());
			}
		} else {

			FichaEvento evento = (FichaEvento) view.getTag();
			idEvento = evento.GetId();
			if (!evento.GetEstaClienteApuntado() && evento.GetPuedeApuntarse()) {
				progressDialog.show();
				new CargarApuntarseComoAsistenteAunEvento().execute(evento
						.GetId());
			}
		}

	}

	/**
	 * Mirror of the sign-up handler: a request goes out only when the client is signed up and may
	 * withdraw.
	 */
	public void buttonDesapuntarseAEvento_Click(View view) {

		if (view.getTag() instanceof RegistroListadoEvento) {

			RegistroListadoEvento evento = (RegistroListadoEvento) view
					.getTag();
			idEvento = evento.GetId();
			if (evento.GetEstaClienteApuntado()
					&& evento.GetPuedeDesapuntarse()) {
				progressDialog.show();
				new CargarDesapuntarseComoAsistenteAunEvento().execute(evento
						.GetId());
			}
		} else {

			FichaEvento evento = (FichaEvento) view.getTag();
			idEvento = evento.GetId();
			if (evento.GetEstaClienteApuntado()
					&& evento.GetPuedeDesapuntarse()) {
				progressDialog.show();
				new CargarDesapuntarseComoAsistenteAunEvento().execute(evento
						.GetId());
			}
		}

	}

	// //////////////////////////////////////////////
	// Apuntarse o desapuntarse
	// //////////////////////////////////////////////

	// Cambio el estado del boton "apuntarse" o "desapuntarse" en el listado de
	// eventos por mes
	private void cambiarEstadoBotonApuntarseListadoEventos() {
		// Sin listado cargado (se abrio directamente un evento) no hay nada que cambiar
		if (totalEventos == null) {
			return;
		}
		// Rrecorro los registroListadoEvento en busca del evento del
		// registroListadoEvento
		// Cambio el estado de "estaClienteApuntado"
		int salida = 0;
		// Flips the flag of the first entry whose id equals idEvento and refreshes the adapter;
		// salida breaks out of the outer loop once it is found. If no month holds that id, nothing
		// changes.
		for (int i = 0; i < totalEventos.size(); i++) {
			List<RegistroListadoEvento> lista = totalEventos.get(i)
					.GetEventos();
			for (int j = 0; j < lista.size(); j++) {

				if (idEvento == lista.get(j).GetId()) {
					if (lista.get(j).GetEstaClienteApuntado()) {
						lista.get(j).setEstaClienteApuntado(false);
					} else {
						lista.get(j).setEstaClienteApuntado(true);
					}
					ListView listViewResultados = (ListView) findViewById(R.id.eventos_listViewResultados);

					if (listViewResultados != null) {
						ListadoEventosMes adapter = ((ListadoEventosMes) listViewResultados
								.getAdapter());
						adapter.notifyDataSetChanged();
					}
					salida = 1;
					break;
				}
			}
			if (salida == 1) {
				break;
			}
		}
	}

	// Cambio el estado del boton "apuntarse" o "desapuntarse" en el detalle del
	// evento
	private void cambiarEstadoBotonApuntarseDetalleEvento() {
		// Toggles estaClienteApuntado on the event tagged to the detail buttons, then applies the
		// same three visibility rules as iniciarEstadoBotonApuntarseDetalleEvento. If the detail
		// page has never been filled, the tag is null and the resulting exception is caught, so a
		// change made from the list still completes.
		try {
			Button buttonApuntarseAEvento = (Button) findViewById(R.id.evento_buttonApuntarseAEvento);
			Button buttonDesapuntarseAEvento = (Button) findViewById(R.id.evento_buttonDesapuntarseAEvento);
			Button buttonInfoApuntado = (Button) findViewById(R.id.evento_buttonInfoApuntado);

			FichaEvento evento = (FichaEvento) buttonApuntarseAEvento.getTag();
			boolean apuntarse = !evento.GetEstaClienteApuntado();
			evento.setEstaClienteApuntado(apuntarse);

			// Example: after signing up to an event that allows withdrawing, the flag becomes
			// true, the second rule matches and only the withdraw button shows. If withdrawing
			// isn't allowed, the third rule shows the info button instead. When no rule matches,
			// the buttons keep their previous visibility.
			if (!evento.GetEstaClienteApuntado() && evento.GetPuedeApuntarse()) {
				buttonApuntarseAEvento.setVisibility(View.VISIBLE);
				buttonDesapuntarseAEvento.setVisibility(View.GONE);
				buttonInfoApuntado.setVisibility(View.GONE);
			}

			if (evento.GetEstaClienteApuntado() && evento.GetPuedeDesapuntarse()) {
				buttonDesapuntarseAEvento.setVisibility(View.VISIBLE);
				buttonApuntarseAEvento.setVisibility(View.GONE);
				buttonInfoApuntado.setVisibility(View.GONE);
			}

			if (evento.GetEstaClienteApuntado() && !evento.GetPuedeDesapuntarse()) {
				buttonInfoApuntado.setVisibility(View.VISIBLE);
				buttonDesapuntarseAEvento.setVisibility(View.GONE);
				buttonApuntarseAEvento.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
	}

	// Inicio el estado del boton "apuntarse" o "desapuntarse" en el detalle del
	// evento
	private void iniciarEstadoBotonApuntarseDetalleEvento() {

		// Reads the event from the sign-up button's tag, so CargarEvento must tag the buttons
		// before calling this; unlike the toggle variant, exceptions here are not caught.
		Button buttonApuntarseAEvento = (Button) findViewById(R.id.evento_buttonApuntarseAEvento);
		Button buttonDesapuntarseAEvento = (Button) findViewById(R.id.evento_buttonDesapuntarseAEvento);
		Button buttonInfoApuntado = (Button) findViewById(R.id.evento_buttonInfoApuntado);

		FichaEvento evento = (FichaEvento) buttonApuntarseAEvento.getTag();

		if (!evento.GetEstaClienteApuntado() && evento.GetPuedeApuntarse()) {
			buttonApuntarseAEvento.setVisibility(View.VISIBLE);
			buttonDesapuntarseAEvento.setVisibility(View.GONE);
			buttonInfoApuntado.setVisibility(View.GONE);
		}

		if (evento.GetEstaClienteApuntado() && evento.GetPuedeDesapuntarse()) {
			buttonDesapuntarseAEvento.setVisibility(View.VISIBLE);
			buttonApuntarseAEvento.setVisibility(View.GONE);
			buttonInfoApuntado.setVisibility(View.GONE);
		}

		if (evento.GetEstaClienteApuntado() && !evento.GetPuedeDesapuntarse()) {
			buttonInfoApuntado.setVisibility(View.VISIBLE);
			buttonDesapuntarseAEvento.setVisibility(View.GONE);
			buttonApuntarseAEvento.setVisibility(View.GONE);
		}

	}

	@Override
	protected void Volver() {
		// From the list (page 0), or from a detail opened directly by id, CustomFinish runs;
		// otherwise the flipper steps back one page, e.g. from detail 1 to list 0.
		int pagina = viewFlipper.getDisplayedChild();
		if (pagina == 0) {
			CustomFinish();
		} else if (pagina == 1 && saltarPantalla0) {
			CustomFinish();
		} else {
			viewFlipper.setDisplayedChild(viewFlipper.getDisplayedChild() - 1);
		}
	}

	// Si el Intent tiene la clave "esHome" la actividad se ha abierto desde el
	// "Home" y no debe ser finalizada,
	// el comportamiento botón Atrás debe ser como el de Back, es decir, vuelve
	// a la lista de eventos.
	private void CustomFinish() {
		if (!this.getIntent().hasExtra("esHome")) {
			finish();
		} else {
			viewFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Withdraws the client from the event id in params[0]. The result has three outcomes: true
	 * updates the list row and detail buttons and reports success, false only shows a warning, and
	 * null means an Excepcion whose code is in error.
	 */
	private class CargarDesapuntarseComoAsistenteAunEvento extends
			AsyncTask<Integer, Void, Boolean> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				return ServicioClub.DesapuntarseComoAsistenteAunEvento(
						params[0], ActividadEventos.this);
			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean resultado) {
			if (resultado != null) {
				if (resultado) {
					cambiarEstadoBotonApuntarseListadoEventos();
					cambiarEstadoBotonApuntarseDetalleEvento();
					Utils.MostrarAlertaSuccess(ActividadEventos.this,
							getString(R.string.EventosTextoDesapuntadoCorrectamente),
							"");
				} else {
					Utils.MostrarAlertaAviso(ActividadEventos.this,
							getString(R.string.EventosTextoNoSeHaDesapuntado),
							"");
				}
			} else {

				Utils.MostrarAlertaError(ActividadEventos.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
			}
			progressDialog.dismiss();
		}
	}

	private class CargarApuntarseComoAsistenteAunEvento extends
			AsyncTask<Integer, Void, Boolean> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				return ServicioClub.ApuntarseComoAsistenteAunEvento(params[0],
						ActividadEventos.this);
			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean resultado) {
			if (resultado != null) {
				if (resultado) {
					// The list lookup uses idEvento and the detail toggle uses the buttons' tag;
					// neither reads the task's own parameter.
					cambiarEstadoBotonApuntarseListadoEventos();
					cambiarEstadoBotonApuntarseDetalleEvento();
					Utils.MostrarAlertaSuccess(ActividadEventos.this,
							getString(R.string.EventosTextoApuntadoCorrectamente),
							"");
				} else {
					Utils.MostrarAlertaAviso(ActividadEventos.this,
							getString(R.string.EventosTextoNoSeHaApuntado), "");
				}
			} else {

				Utils.MostrarAlertaError(ActividadEventos.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Fetches one event by id, fills detail page 1 and flips to it.
	 */
	private class CargarEvento extends AsyncTask<Integer, Void, FichaEvento> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected FichaEvento doInBackground(Integer... params) {
			try {
				return ServicioClub.ObtenerContenidoEvento(params[0],
						ActividadEventos.this);
			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaEvento evento) {
			if (evento != null) {

				TextView textViewTituloDetalleNoticia = (TextView) findViewById(R.id.evento_textViewTituloDetalleNoticia);
				TextView textViewFechaDetalleNoticia = (TextView) findViewById(R.id.evento_textViewFechaDetalleNoticia);
				TextView textViewDetalleContenido = (TextView) findViewById(R.id.evento_textViewDetalleContenido);
				final ImageView imageViewDetalleNoticia = (ImageView) findViewById(R.id.evento_imageViewDetalleNoticia);
				Button buttonApuntarseAEvento = (Button) findViewById(R.id.evento_buttonApuntarseAEvento);
				Button buttonDesapuntarseAEvento = (Button) findViewById(R.id.evento_buttonDesapuntarseAEvento);
				Button buttonInfoApuntado = (Button) findViewById(R.id.evento_buttonInfoApuntado);

				// All three buttons carry the event so the click handlers and
				// iniciarEstadoBotonApuntarseDetalleEvento can read it; the tags must be set
				// before that call.
				buttonApuntarseAEvento.setTag(evento);
				buttonDesapuntarseAEvento.setTag(evento);
				buttonInfoApuntado.setTag(evento);

				iniciarEstadoBotonApuntarseDetalleEvento();

				textViewTituloDetalleNoticia.setText(evento.GetTitulo());
				textViewFechaDetalleNoticia.setText(Utils
						.StringFechaNormalARegional(evento.GetFecha()));
				textViewDetalleContenido.setText(evento.GetContenido());

				// Only a positive image id triggers loading. The view stays hidden until the
				// callback delivers a bitmap, and a null bitmap leaves it hidden.
				if (evento.GetIdImagen() > 0) {

					imageViewDetalleNoticia.setVisibility(View.GONE);

					evento.CargarImagen(getApplicationContext(), 180, 0,
							new OnImagenCargadaListener() {

								@Override
								public void onImagenCargada(
										ImagenCargadaEventArgs args) {
									Bitmap imagen = args.GetImagen();
									if (imagen != null) {
										imageViewDetalleNoticia
												.setImageBitmap(imagen);
										// The image id is stored on the view so the click can pass
										// it to ActividadVisorImagen under "IdImagen".
										imageViewDetalleNoticia.setTag(args
												.GetIdImagen());
										imageViewDetalleNoticia
												.setVisibility(View.VISIBLE);

										imageViewDetalleNoticia
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent intent = new Intent(
																ActividadEventos.this,
																ActividadVisorImagen.class);
														intent.putExtra(
																"IdImagen",
																(Integer) v.getTag());
														startActivity(intent);
													}
												});
									}
								}
							});
				} else {
					imageViewDetalleNoticia.setVisibility(View.GONE);
				}

				viewFlipper.setDisplayedChild(1);
			} else {
				Utils.MostrarAlertaError(ActividadEventos.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Appends the months returned for params[0] (month) and params[1] (year) to totalEventos.
	 */
	private class CargarMasListado extends
			AsyncTask<Integer, Void, RespuestaObtenerListadoEventos> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected RespuestaObtenerListadoEventos doInBackground(
				Integer... params) {
			try {
				Log.i("", "++++++++" + params[0] + "+++" + params[1]);
				return ServicioClub.ObtenerMasEventos(params[0], params[1],
						ActividadEventos.this);

			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaObtenerListadoEventos resultado) {
			List<FichaEventosMes> lista = null;

			// A null resultado makes this call throw; the catch turns that into a null list so the
			// error branch below handles it.
			try {
				lista = resultado.GetListRegistroListadoEvento();
			} catch (Exception ex) {
				Log.i("", "+++++" + ex.toString());
				lista = null;
			}

			if (lista != null) {

				// Drops the extra trailing element before adding the new months, then re-adds one
				// only if the server returned any, so it stays last. Example: [Jan, Feb, extra]
				// plus [Mar] gives [Jan, Feb, Mar, extra], while an empty reply gives [Jan, Feb].
				totalEventos.remove(totalEventos.size() - 1);
				totalEventos.addAll(lista);
				if (resultado.GetListRegistroListadoEvento().size() > 0) {
					totalEventos.add(new FichaEventosMes(15, 2015, null));
				}

				ListView listViewResultados = (ListView) findViewById(R.id.eventos_listViewResultados);

				if (listViewResultados != null) {
					ListadoEventosMes adapter = ((ListadoEventosMes) listViewResultados
							.getAdapter());
					adapter.notifyDataSetChanged();
				}

			} else {

				Utils.MostrarAlertaError(ActividadEventos.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
				// On failure the alert is followed by CustomFinish, which closes the activity
				// unless it was opened from home.
				CustomFinish();
			}

			progressDialog.dismiss();
		}
	}

	private class CargarListado extends
			AsyncTask<Void, Void, RespuestaObtenerListadoEventos> {

		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected RespuestaObtenerListadoEventos doInBackground(Void... params) {
			try {
				return ServicioClub.ObtenerEventos(ActividadEventos.this);

			} catch (Excepcion ex) {

				error = ex.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaObtenerListadoEventos resultado) {
			List<FichaEventosMes> lista = null;

			try {
				lista = resultado.GetListRegistroListadoEvento();
			} catch (Exception ex) {
				Log.i("", "+++++" + ex.toString());
				lista = null;
			}

			if (lista != null) {

				// totalEventos becomes the returned list itself, so the extra element is added to
				// that list. The no-events text shows only when the server returned no months.
				totalEventos = lista;
				if (lista.size() > 0) {
					totalEventos.add(new FichaEventosMes(15, 2015, null));
				}

				TextView textViewNoHayEventos = (TextView) findViewById(R.id.eventos_noHayNoticias);
				if (lista.size() > 0) {
					textViewNoHayEventos.setVisibility(View.GONE);
				} else {
					textViewNoHayEventos.setVisibility(View.VISIBLE);
				}

				ListView listViewResultados = (ListView) findViewById(R.id.eventos_listViewResultados);

				if (listViewResultados != null) {
					ListadoEventosMes listado = new ListadoEventosMes(
							ActividadEventos.this, totalEventos);
					// A new adapter is set here, while later loads only refresh this one.
					listViewResultados.setAdapter(listado);
				}

			} else {

				Utils.MostrarAlertaError(ActividadEventos.this,
						getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
				CustomFinish();
			}

			progressDialog.dismiss();
		}
	}
}
