/*
 * Drives a two-step member sign-up screen. onCreate shows a blocking progress dialog and starts
 * CargarConfiguracionSistemaRegistro, and its result is stored in configuracion. That result feeds
 * the personal-data and sports list adapters, the legal-document buttons and every later handler.
 * datos_registro validates the shared personal-data list, then either flips to the sports page or
 * calls enviar directly. enviar runs CargarRegistrarNuevoCliente, which sends the same lists plus
 * the two authorization choices to ServicioCuenta, while the date picker writes chosen dates back
 * into the list entry indexed by the pressed button's tag.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.RespuestaLogin;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoCamposDeporte;
import es.caldevo.matchpoint.library.ListadoCamposRegistro;
import es.caldevo.matchpoint.library.Registro.FichaConfiguracionSistemaRegistro;
import es.caldevo.matchpoint.library.Registro.FichaDatoPersonal;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;

public class ActividadRegistro extends Activity
{

	/**
	 * atras returns to child 0, and datos_registro shows child 1 only when the loaded
	 * configuration lists at least one sport.
	 */
	protected ViewFlipper viewFlipper;
	/**
	 * Each async task dismisses whichever instance is current in its onPostExecute; enviar
	 * replaces this dialog with a fresh one before starting the registration task.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Stays null unless the starting intent carries a serializable PerfilFacebook extra; it is
	 * handed to the personal-data adapter.
	 */
	private PerfilFacebook perfilFacebook = null; //Sirve para que los datos del registro se importen del perfil de facebook

	/**
	 * Set to the value of the field aliased "email" during validation in datos_registro.
	 */
	String usuario = null;

	/**
	 * Holds the password1 value seen earlier in the same validation loop, so a later password2
	 * entry can be compared against it.
	 */
	String password = null;

	/**
	 * Función que nos indica si una cadena es un email correcto
	 */
	private static boolean isValidEmail(CharSequence target)
	{
		// Null or empty input is rejected before the platform email pattern is applied, so a blank
		// email counts as invalid.
		if (TextUtils.isEmpty(target))
			return false;
		else
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Función que nos indica si una cadena es un teléfono correcto
	 */
	private static boolean isValidPhone(CharSequence target)
	{
		// Blank input is invalid; otherwise the whole string must match the platform phone
		// pattern.
		if (TextUtils.isEmpty(target))
			return false;
		else
			return android.util.Patterns.PHONE.matcher(target).matches();

	}

	/**
	 * Null until the configuration task succeeds; the date listener, validation, legal buttons and
	 * registration task all read it.
	 */
	FichaConfiguracionSistemaRegistro configuracion;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the layout is inflated with it.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_registro);

		this.viewFlipper = (ViewFlipper) findViewById(R.id.registro_viewFlipperContenido);

		this.progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		this.progressDialog.setMessage(this.getString(R.string.textoCargando));
		this.progressDialog.setCancelable(false);
		// Not cancelable, so the form cannot be used before the configuration arrives;
		// CargarConfiguracionSistemaRegistro dismisses it in onPostExecute.
		this.progressDialog.show();

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			this.perfilFacebook = (PerfilFacebook) extras.getSerializable("PerfilFacebook");
		}

		(new CargarConfiguracionSistemaRegistro()).execute();

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{

		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{

		}

	}

	// Variable que se usa como identificador del DatePickerDialog
	static final int DATE_PICKER_ID = 1111;

	// Botón seleccionado para cargar el DatePickerDialog
	Button botonFecha;

	/**
	 * Evento que se produce al hacer clic en el botón para seleccionar fecha
	 * Carga el DatePickerDialog
	 */
	public void cargar_date_picker_Click(View v)
	{

		// The pressed button must be stored before the dialog opens, because pickerListener writes
		// the result to whatever botonFecha holds.
		this.botonFecha = (Button) v;
		// With the managed-dialog API, onCreateDialog runs only the first time this id is shown,
		// and later calls reuse that dialog and its initial date.
		showDialog(DATE_PICKER_ID);

	}

	/**
	 * Método necesario para cargar el DatePickerDialog
	 */
	protected Dialog onCreateDialog(int id)
	{

		// Obtenemos el calendario actual
		final java.util.Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Any id other than DATE_PICKER_ID yields no dialog.
		switch (id)
		{
			case DATE_PICKER_ID:

				// Abrimos el DatePickerDialog con la fecha actual
				// Seleccionamos el SPINNER mode
				return new DatePickerDialog(ActividadRegistro.this, DatePickerDialog.THEME_HOLO_LIGHT, pickerListener, year, month, day);
		}

		return null;
	}

	/**
	 * Clase OnDateSetListener para detectar cuando finaliza la selección de
	 * fecha en el DatePickerDialog
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
	{

		// Cuando se cierra el DatePickerDialog
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{

			// Asignamos la fecha al botón seleccionado
			int month = selectedMonth + 1;
			// selectedMonth is zero-based, so one is added: day 5 with selectedMonth 2 becomes
			// "5/3/" followed by the year, then converted to regional format for the button text
			// only.
			ActividadRegistro.this.botonFecha.setText(Utils.StringFechaNormalARegional(selectedDay + "/" + month + "/" + selectedYear));

			//Guardamos la fecha en la ficha de la lista de datospersonales
			configuracion.getDatosPersonales().get((Integer) ActividadRegistro.this.botonFecha.getTag()).datoCampo = selectedDay + "/" + month + "/" + selectedYear;

		}
	};

	/**
	 * Botón para registrar el nuevo mebro
	 * Lanza el servicio que registra.
	 */
	public void enviar(View v)
	{
		esconderTeclado();
		// A new dialog is built for each submission so CargarRegistrarNuevoCliente dismisses the
		// one shown here.
		this.progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		this.progressDialog.setMessage(this.getString(R.string.textoCargando));
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		(new CargarRegistrarNuevoCliente()).execute();
	}

	/**
	 * Botón para ir al primer viewflipper
	 */
	public void atras(View v)
	{
		esconderTeclado();
		// Returns from the sports page to the personal-data page without clearing any entered
		// values.
		this.viewFlipper.setDisplayedChild(0);
	}

	/**
	 * Botón para salir del registro
	 */
	public void salir(View v)
	{
		esconderTeclado();
		finish();
	}

	/**
	 * Botón para verificar que los datos recogidos en el farmulario de registro son correctos
	 */
	public void datos_registro(View v)
	{
		esconderTeclado();
		// All four checks run in one pass, and only the first failure is reported, in the order:
		// empty required field, password mismatch, email, phone.
		boolean correcto = true;
		boolean passwordsCoinciden = true;
		boolean email = true;
		boolean telefono = true;
		for (int i = 0; i < configuracion.getDatosPersonales().size(); i++)
		{

			FichaDatoPersonal ficha = configuracion.getDatosPersonales().get(i);

			// Fields are recognised only by exact alias; a list without an "email" field leaves
			// email valid and usuario null.
			if (ficha.alias.equals("email"))
			{
				this.usuario = ficha.datoCampo;
				if (!isValidEmail(ficha.datoCampo))
					email = false;
			}

			if (ficha.alias.equals("password1"))
			{
				this.password = ficha.datoCampo;
			}

			if (ficha.alias.equals("password2"))
			{
				// The comparison uses the password1 value already read in this loop, so password1
				// must come before password2 in the list.
				if (!ficha.datoCampo.equals(this.password))
					passwordsCoinciden = false;

			}

			// If no "movil" field exists, telefono stays true.
			if (ficha.alias.equals("movil"))
			{
				if (!isValidPhone(ficha.datoCampo))
					telefono = false;
			}

			// Any required field left as an empty string, including the injected sexo field,
			// blocks the submission.
			if (ficha.obligatorio && ficha.datoCampo.equals(""))
			{
				correcto = false;
			}

		}

		if (!correcto)
		{
			Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.errorCamposVacios), "");
		}
		else if (!passwordsCoinciden)
		{
			Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.registroPasswordsNoCoinciden), "");
		}
		else if (!email)
		{
			Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.registroFormatoEmailErroneo), "");
		}
		else if (!telefono)
		{
			Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.registroNumeroTelefonoErroneo), "");
		}
		else
		{

			CheckBox aceptoCondicionesLegales = (CheckBox) findViewById(R.id.registro_checkBoxCondicionesLegales);
			CheckBox aceptoContratoAlta = (CheckBox) findViewById(R.id.registro_checkBoxContratoAlta);

			// Each checkbox is only required when the configuration says that document exists.
			if ((configuracion.getHayCondicionesLegales() && !aceptoCondicionesLegales.isChecked()) || (configuracion.getHayContratoAlta() && !aceptoContratoAlta.isChecked()))
			{
				Utils.MostrarAlertaAviso(ActividadRegistro.this, getString(R.string.RegistroTextoDebeAceptarLasCondicionesLegales), "");
			}
			else
			{
				// With at least one sport, page 1 is shown for further input; with none,
				// registration is sent straight away.
				if (configuracion.getDeportes().size() > 0)
				{
					this.viewFlipper.setDisplayedChild(1);
				}
				else
				{
					// enviar ignores its View argument, so a throwaway View satisfies the
					// signature.
					enviar(new View(this.getApplicationContext()));
				}
			}
		}

	}

	/**
	 * Función que cancela el teclado si lo hubiera
	 */
	public void esconderTeclado()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// When no view has focus the call throws, and the empty catch leaves the keyboard as
			// it is.
			if (imm != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Botón para mostrar las condiciones legales
	 */
	public void mostrar_condiciones_legales_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		i.putExtra("URL", configuracion.getUrlCondicionesLegales());
		// The CONDICIONESLEGALES extra makes ActividadWeb open downloads from this page with an
		// external viewer instead of DownloadManager.
		i.putExtra("CONDICIONESLEGALES", true);
		startActivity(i);
	}

	/**
	 * Botón para mostrar el contrato de alta
	 */
	public void mostrar_contrato_alta_Click(View v)
	{
		Intent i = new Intent(ActividadRegistro.this, ActividadWeb.class);
		// Without that extra, downloads from the contract page go through ActividadWeb's
		// DownloadManager path.
		i.putExtra("URL", configuracion.getUrlContratoAlta());
		startActivity(i);
	}

	/**
	 * Clase auxiliar para hacer la llamada al servicio
	 */
	private class CargarConfiguracionSistemaRegistro extends AsyncTask<Void, Void, FichaConfiguracionSistemaRegistro>
	{

		@Override
		protected FichaConfiguracionSistemaRegistro doInBackground(Void... params)
		{
			try
			{
				// Runs off the UI thread; a service failure is turned into null so onPostExecute
				// can close the screen.
				return ServicioCuenta.ObtenerConfiguracionRegistroClientes(ActividadRegistro.this);
			}
			catch (Excepcion e)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaConfiguracionSistemaRegistro resultado)
		{
			// Dismisses the dialog shown in onCreate before handling either outcome.
			progressDialog.dismiss();
			if (resultado != null)
			{
				configuracion = resultado;

				LinearLayout panelBotones = (LinearLayout) findViewById(R.id.registro_linearLayoutBotonesInformacionLegal);
				LinearLayout panelBotonContratoAlta = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonContratoAlta);
				LinearLayout panelBotonCondicionesLegales = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonCondicionesLegales);
				LinearLayout panelBotonAutorizarEnvioInformacion = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPedirAutorizacionEnvioInformacionComercial);
				LinearLayout panelBotonPedirAutorizacionUsoImagen = (LinearLayout) findViewById(R.id.registro_LinearLayoutbotonPedirPedirAutorizacionUsoImagen);

				// The whole legal panel is hidden when none of the four options apply; otherwise
				// each child is shown or hidden on its own flag.
				if (!resultado.getHayCondicionesLegales() && !resultado.getHayContratoAlta() && !resultado.getPedirAutorizacionUsoImagen() && !resultado.getPedirAutorizacionEnvioInformacionComercial())
				{
					panelBotones.setVisibility(View.GONE);
				}
				else
				{
					if (!resultado.getHayCondicionesLegales())
					{
						panelBotonCondicionesLegales.setVisibility(View.GONE);
					}
					if (!resultado.getHayContratoAlta())
					{
						panelBotonContratoAlta.setVisibility(View.GONE);
					}

					if (resultado.getPedirAutorizacionEnvioInformacionComercial())
					{
						panelBotonAutorizarEnvioInformacion.setVisibility(View.VISIBLE);
					}
					else
					{
						panelBotonAutorizarEnvioInformacion.setVisibility(View.GONE);
					}

					if (resultado.getPedirAutorizacionUsoImagen())
					{
						panelBotonPedirAutorizacionUsoImagen.setVisibility(View.VISIBLE);
					}
					else
					{
						panelBotonPedirAutorizacionUsoImagen.setVisibility(View.GONE);
					}

				}

				ListView listViewDatosPersonales = (ListView) findViewById(R.id.registro_listViewDatosPersonales);
				// Bottom padding is a third of the display height, e.g. 640 px on a 1920 px tall
				// display.
				listViewDatosPersonales.setPadding(0, 0, 0, getWindowManager().getDefaultDisplay().getHeight() / 3);

				if (listViewDatosPersonales != null)
				{

					FichaDatoPersonal sexo = new FichaDatoPersonal();
					sexo.obligatorio = true;
					sexo.nombreCampo = "Sexo";
					sexo.esPassword = false;
					sexo.alias = "sexo";
					sexo.datoCampo = "";

					// A required "sexo" entry is spliced in at index 3 when the list has at least
					// three entries. Five fields become six, and the former index 3 moves to 4,
					// which shifts the tag indices the adapter can assign.
					if (resultado.getDatosPersonales().size() > 2)
					{
						resultado.getDatosPersonales().add(3, sexo);
					}

					ListadoCamposRegistro listadoDatosPersonales = new ListadoCamposRegistro(ActividadRegistro.this, resultado.getDatosPersonales(), ActividadRegistro.this.getApplicationContext(), perfilFacebook);
					listViewDatosPersonales.setAdapter(listadoDatosPersonales);
				}

				ListView listViewDeportes = (ListView) findViewById(R.id.registro_listViewDeportes);
				if (listViewDeportes != null)
				{
					// The adapter receives the same list object that RegistrarCliente later sends,
					// so choices made on the sports page travel with it.
					ListadoCamposDeporte listadoDeportes = new ListadoCamposDeporte(ActividadRegistro.this, resultado.getDeportes());
					listViewDeportes.setAdapter(listadoDeportes);
				}

				LinearLayout botoneraDatosPersonales = (LinearLayout) findViewById(R.id.registro_linearLayoutBotonesDatosPersonales);
				// The personal-data buttons appear only once configuracion is set.
				botoneraDatosPersonales.setVisibility(View.VISIBLE);

			}
			else
			{
				// Without a configuration the form cannot be built, so an error is shown and the
				// activity closes.
				Utils.MostrarAlertaError(ActividadRegistro.this, getString(R.string.ErrorAlCargarFormularioRegistro), "");
				ActividadRegistro.this.finish();
			}

		}

	}

	/**
	 * Clase auxiliar para hacer la llamada al servicio
	 */
	private class CargarRegistrarNuevoCliente extends AsyncTask<Void, Void, RespuestaLogin>
	{

		/**
		 * Stays ERROR_UNDEFINED unless doInBackground catches an Excepcion.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected RespuestaLogin doInBackground(Void... params)
		{
			try
			{
				CheckBox checkBoxAutorizacionEnvioInformacionComercial = (CheckBox) findViewById(R.id.registro_checkBoxPedirAutorizacionEnvioInformacionComercial);
				CheckBox checkBoxAutorizacionUsoImagen = (CheckBox) findViewById(R.id.registro_checkBoxPedirPedirAutorizacionUsoImagen);

				boolean autorizaEnvioInformacionComercial;
				boolean autorizaUsoImagen;

				// Each authorization is sent as false when the configuration does not ask for it,
				// whatever the checkbox state.
				if (configuracion.getPedirAutorizacionEnvioInformacionComercial())
					autorizaEnvioInformacionComercial = checkBoxAutorizacionEnvioInformacionComercial.isChecked();
				else
					autorizaEnvioInformacionComercial = false;
				if (configuracion.getPedirAutorizacionUsoImagen())
					autorizaUsoImagen = checkBoxAutorizacionUsoImagen.isChecked();
				else
					autorizaUsoImagen = false;

				// Sends the lists the adapters and date picker edited in place, together with the
				// two authorization flags.
				return ServicioCuenta.RegistrarCliente(configuracion.getDatosPersonales(), configuracion.getDeportes(), autorizaEnvioInformacionComercial, autorizaUsoImagen, ActividadRegistro.this);

			}
			catch (Excepcion e)
			{
				this.error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaLogin respuesta)
		{
			progressDialog.dismiss();
			if (respuesta != null)
			{
				if (respuesta.GetAutentificado())
				{
					String mensaje = "";
					// A pending registration starts with the generic confirmation text, then
					// administrator approval wins over email approval; a non-pending one shows an
					// empty message under the success title.
					if (respuesta.GetPendienteValidacion())
					{
						mensaje = getString(R.string.RegistroTextoConfirmacion);

						if (respuesta.GetRegistroPendienteAprovacionAdministrador())
						{
							mensaje = getString(R.string.RegistroTextoConfirmacionAdministracion);
						}
						else if (respuesta.GetRegistroPendienteAprovacionEmail())
						{
							mensaje = getString(R.string.RegistroTextoConfirmacionEmail);
						}

					}

					Utils.MostrarAlertaSuccess(ActividadRegistro.this, mensaje, getString(R.string.registroRegistradoCorrectamente));
					finish();
				}
				else
				{
					// A positive server code shows the server's text. Otherwise the generic
					// message for error is used, and since no exception occurred it is still
					// ERROR_UNDEFINED.
					if (Integer.parseInt(respuesta.GetCodError()) > 0)
					{
						Utils.MostrarAlertaAviso(ActividadRegistro.this, "", respuesta.GetError());
					}
					else
					{
						Utils.MostrarAlertaError(ActividadRegistro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.registroRegistradoFallido));
					}
				}
			}
			else
			{

				// A null response means doInBackground caught an Excepcion, so error holds that
				// exception's code.
				Utils.MostrarAlertaError(ActividadRegistro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), getString(R.string.registroRegistradoFallido));

			}

		}

	}

}
