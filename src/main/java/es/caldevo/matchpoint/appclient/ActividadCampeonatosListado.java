/*
 * Fetches the championship list from ServicioClub on a background task while a non-cancellable
 * progress dialog is shown, then fills a ListView. Tapping a row opens ActividadCampeonatos with
 * that championship's id. A failed load shows an error alert and closes the screen. When the
 * launching intent has an "esHome" extra, the header view is hidden.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoCampeonatos;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadCampeonatosListado extends Actividad {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_campeonatos_listado);
		super.onCreate(savedInstanceState);
		viewFlipper = (ViewFlipper) findViewById(R.id.campeonatos_viewFlipperContenido);
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		// Not cancellable, so the dialog stays up until onPostExecute dismisses it on both the
		// success and the error path.
		progressDialog.setCancelable(false);
		Intent intent = getIntent();
		progressDialog.show();
		new CargarListado().execute();
		// The header check runs on the UI thread before onPostExecute can run, so starting the
		// task first does not race with it.
		if(intent.hasExtra("esHome")) {	
			View cabecera = findViewById(R.id.campeonatos_includeCabecera);
			cabecera.setVisibility(View.GONE);
		}
	}

	private class CargarListado extends
			AsyncTask<Void, Void, List<RegistroListadoCampeonato>> {
		@Override
		protected List<RegistroListadoCampeonato> doInBackground(
				Void... parametros) {
			List<RegistroListadoCampeonato> listado = null;
			try {
				listado = ServicioClub.ObtenerListadoCampeonatos(0, 0,
						ActividadCampeonatosListado.this);
			} catch (Excepcion E) {
				// An Excepcion becomes null, which onPostExecute treats as a load error; other
				// exception types are not caught here.
				listado = null;
			}
			return listado;
		}

		@Override
		protected void onPostExecute(List<RegistroListadoCampeonato> resultado) {
			if (resultado != null) {

				TextView textNoHay = (TextView) findViewById(R.id.ranking_noHayCampeonatos);
				// An empty but non-null result is not an error: the "none" text is shown and the
				// adapter is still set with the empty list.
				if (resultado.size() > 0)
					textNoHay.setVisibility(View.GONE);
				else
					textNoHay.setVisibility(View.VISIBLE);

				final ListView listView = (ListView) findViewById(R.id.campeonatos_listViewResultados);
				if (listView != null) {
					listView.setAdapter(new ListadoCampeonatos(
							ActividadCampeonatosListado.this, resultado));
					// Evento al hacer clic sobre algún ítem del listado
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Obtenemos el ítem correspondiente a la posición
							// sobre
							// la que se ha
							// pulsado
							RegistroListadoCampeonato campeonatoSeleccionado = (RegistroListadoCampeonato) parent
									.getItemAtPosition(position);
							Intent intent = new Intent(
									ActividadCampeonatosListado.this,
									ActividadCampeonatos.class);
							// Only the selected row's id is passed on; ActividadCampeonatos works
							// from that id.
							intent.putExtra("idCampeonato",
									campeonatoSeleccionado.GetId());
							ActividadCampeonatosListado.this
									.startActivityForResult(intent, 0);
						}
					});
				}
			} else {
				Utils.MostrarAlertaError(
						ActividadCampeonatosListado.this,
						ActividadCampeonatosListado.this
								.getString(R.string.textoErrorCargarCampeonatos),
						"");
				// finish does not stop the rest of this method, so the dismiss below still runs.
				ActividadCampeonatosListado.this.finish();
			}
			progressDialog.dismiss();
		}
	}
}
