/*
 * Shows the details of one centre, fetched from the server by the id passed in, and offers booking
 * there. onCreate starts the load on a background task. On the UI thread the result fills the text
 * fields and stores the centre, and only then is the booking button shown, which is why
 * buttonReservar_Click can read centro. A failed load shows the mapped error message and leaves
 * the button hidden.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

/**
 * Data of one centre of the list or the map (extra "id"), with a button to book there.
 */
public class ActividadDatosCentroMultiCentro extends Actividad {

	/**
	 * Null until a load succeeds; the booking button reads it.
	 */
	private FichaDatosCentro centro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before the layout is inflated so the views are drawn with it.
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_datos_centro_multi_centro);
		super.onCreate(savedInstanceState);

		progressDialog.show();
		// A missing extra asks for centre 0.
		new CargarInformacionCentro().execute(getIntent().getIntExtra("id", 0));
	}

	@Override
	protected void Volver() {
		finish();
	}

	public void buttonReservar_Click(View view) {
		Intent intent = new Intent(this, ActividadReservas.class);
		intent.putExtra("idCentro", centro.GetIdCentro());
		intent.putExtra("nombreCentro", centro.GetNombre());
		startActivity(intent);
	}

	private class CargarInformacionCentro extends AsyncTask<Integer, Void, FichaDatosCentro> {
		/**
		 * Stays undefined when the service returns null without throwing, so the message shown is
		 * the one for an undefined error.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected FichaDatosCentro doInBackground(Integer... params) {
			try {
				return ServicioClub.ObtenerInformacionCentro(params[0], ActividadDatosCentroMultiCentro.this);
			} catch (Excepcion e) {
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaDatosCentro resultado) {
			if (resultado != null) {
				centro = resultado;
				((TextView) findViewById(R.id.datoscentro_textViewNombre)).setText(centro.GetNombre());
				((TextView) findViewById(R.id.datoscentro_textViewDireccion)).setText(centro.GetDireccion());
				((TextView) findViewById(R.id.datoscentro_textViewTelefono)).setText(centro.GetTelefono());
				((TextView) findViewById(R.id.datoscentro_textViewEmail)).setText(centro.GetEmail());
				((TextView) findViewById(R.id.datoscentro_textViewWeb)).setText(centro.GetWeb());
				((TextView) findViewById(R.id.datoscentro_textViewHorario)).setText(centro.GetHorario());
				findViewById(R.id.datoscentro_buttonReservar).setVisibility(View.VISIBLE);
			} else {
				Utils.MostrarAlertaError(ActividadDatosCentroMultiCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			progressDialog.dismiss();
		}
	}
}
