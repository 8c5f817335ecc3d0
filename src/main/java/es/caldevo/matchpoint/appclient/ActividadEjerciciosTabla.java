/*
 * Lists the measurements of one exercise table. They are read from the server on a background task
 * with the table id the caller passed, or 0 when it is missing. The result replaces the list
 * adapter on the UI thread. An empty result shows the no-measurements text instead, and a failure
 * shows the message mapped from the error code.
 */
package es.caldevo.matchpoint.appclient;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioEjercicios;
import es.caldevo.matchpoint.library.Entrenamiento.RegistroListadoMedicionesTablasEjercicios;
import es.caldevo.matchpoint.library.ListadoMedicionesEjercicio;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

/**
 * Measurements of one exercise table (extra "idTabla").
 */
public class ActividadEjerciciosTabla extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_ejercicios_tabla);
		super.onCreate(savedInstanceState);

		progressDialog.show();
		new CargarMediciones().execute(getIntent().getIntExtra("idTabla", 0));
	}

	@Override
	protected void Volver() {
		finish();
	}

	private class CargarMediciones extends AsyncTask<Integer, Void, List<RegistroListadoMedicionesTablasEjercicios>> {
		/**
		 * Left undefined when the service returns null without throwing, so that case still shows
		 * a message.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoMedicionesTablasEjercicios> doInBackground(Integer... params) {
			try {
				return ServicioEjercicios.ObtenerMedicionesTablaEjercicios(params[0], ActividadEjerciciosTabla.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoMedicionesTablasEjercicios> mediciones) {
			if (mediciones != null) {
				// Hidden as soon as one measurement exists; the adapter is set either way.
				findViewById(R.id.ejercicios_tabla_textViewNoHayMediciones).setVisibility(mediciones.size() > 0 ? View.GONE : View.VISIBLE);
				((ListView) findViewById(R.id.ejercicios_tabla_listViewMediciones)).setAdapter(new ListadoMedicionesEjercicio(ActividadEjerciciosTabla.this, mediciones));
			} else {
				Utils.MostrarAlertaError(ActividadEjerciciosTabla.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			// Dismissed on both paths, so the dialog shown in onCreate never stays open.
			progressDialog.dismiss();
		}
	}
}
