/*
 * Lists collaborative groups in two tabs: tab 0 holds the user's own groups and tab 1 holds groups
 * open to join. Each server call runs on a background AsyncTask, and its onPostExecute updates the
 * ListView on the UI thread. Every task uses the activity's progressDialog, which onCreate shows.
 * On success the join, leave, mute and unmute tasks start a list reload that dismisses the dialog
 * when done; on failure they dismiss it themselves. Tapping a row opens ActividadColaborativa with
 * the group id, and the row buttons carry either the group id or the whole record in their view
 * tag.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestaUnirseAGrupo;
import es.caldevo.matchpoint.library.ListadoGruposColaborativa;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Excepcion2;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActividadColaborativaListado extends Actividad
{
	/**
	 * Sends a join request for the group id in params[0]. The response tells apart three outcomes:
	 * joined at once, waiting for approval, and refused.
	 */
	private class CargarApuntarseAGrupo extends AsyncTask<Integer, Void, RespuestaUnirseAGrupo>
	{
		/**
		 * Text shown when the call throws. Excepcion gives an error code that is mapped to a
		 * string resource, while Excepcion2 carries the text itself.
		 */
		private String errorString;

		@Override
		protected RespuestaUnirseAGrupo doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.ApuntarseAGrupo(params[0], ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				errorString = getString(Utils.ObtenerMensajeErrorPorCodigo(e.getError()));
				return null;
			}
			catch (Excepcion2 e)
			{
				errorString = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RespuestaUnirseAGrupo result)
		{
			// A null result means doInBackground caught one of the two exceptions, so errorString
			// is set.
			if (result != null)
			{
				if (result.isApuntado())
				{
					Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this,
							getString(R.string.colaborativaTextoApuntadoCorrectamente), "");
					// The reload refreshes the joinable list, and its own onPostExecute dismisses
					// the progress dialog, so this branch leaves the dialog showing.
					new CargarListadoGruposDisponiblesParaApuntarse().execute();
				}
				else if (result.isEsperaAceptacion())
				{
					AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(ActividadColaborativaListado.this);
					alertDialog.setTitle(getString(R.string.circuloPeticionEnviadaCorrectamente));
					alertDialog.setMessage(getString(R.string.textoPendienteAceptacion));
					alertDialog.setPositiveButton(R.string.textoBotonOk, new DialogInterface.OnClickListener()
					{
						// The OK button only closes the alert; nothing else happens.
						public void onClick(DialogInterface dialog, int which)
						{
							return;
						}
					});
					AlertDialog alert = alertDialog.create();
					alert.show();
					// The joinable list reloads behind the open alert and dismisses the progress
					// dialog when it ends.
					new CargarListadoGruposDisponiblesParaApuntarse().execute();
				}
				else
				{
					Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaApuntado), "");
					progressDialog.dismiss();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, errorString, getString(R.string.colaborativaTextoNoSeHaApuntado));
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Loads one group's details for the invitation path of onCreate and shows them as a single-row
	 * list.
	 */
	private class CargarDetalleGrupo extends AsyncTask<Integer, Void, FichaInformacionGrupoColaborativo>
	{
		/**
		 * Stays ERROR_UNDEFINED unless the call throws, and is then turned into a message in
		 * onPostExecute.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected FichaInformacionGrupoColaborativo doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.ObtenerInformacioGrupo(params[0], ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaInformacionGrupoColaborativo result)
		{
			if (result != null)
			{
				List<RegistroListadoGrupoColaborativo> list = new ArrayList<RegistroListadoGrupoColaborativo>();
				// The record is built from the detail fields with true as its last argument, and
				// the adapter below gets false, the same flag the joinable-groups list uses.
				list.add(new RegistroListadoGrupoColaborativo(result.getIdGrupo(), result.getId_Imagen(), result.getNombre(),
						result.getDescripcion(), true));
				ListView listViewGrupos = (ListView) findViewById(R.id.colaborativa_listViewGrupos);
				if (listViewGrupos != null)
					listViewGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, list, false));
			}
			else
			{
				// On failure the activity finishes and the error alert is raised with this
				// activity as context.
				finish();
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}
			// Runs on both branches, ending the loading that onCreate started.
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the groups the user belongs to. It runs for tab 0 and as the refresh after leave, mute
	 * and unmute succeed.
	 */
	private class CargarListadoGrupos extends AsyncTask<Void, Void, List<RegistroListadoGrupoColaborativo>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoGrupoColaborativo> doInBackground(Void... params)
		{
			try
			{
				return ServicioColaborativo.ObtenerGrupos(ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoGrupoColaborativo> result)
		{
			RelativeLayout relativeLayoutMensaje = (RelativeLayout) findViewById(R.id.colaborativa_noHayGrupos);
			if (result != null)
			{
				// An empty list shows the no-groups message and clears the adapter so that rows
				// from an earlier load disappear.
				if (result.size() == 0)
				{
					relativeLayoutMensaje.setVisibility(View.VISIBLE);
					((ListView) findViewById(R.id.colaborativa_listViewGrupos)).setAdapter(null);
				}
				else
				{
					relativeLayoutMensaje.setVisibility(View.GONE);
					ListView listViewGrupos = (ListView) findViewById(R.id.colaborativa_listViewGrupos);
					if (listViewGrupos != null)
					{
						// True selects the adapter's own-groups mode; the joinable list passes
						// false.
						listViewGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, result, true));
						listViewGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
							{
								RegistroListadoGrupoColaborativo item = (RegistroListadoGrupoColaborativo) adapterView
										.getItemAtPosition(position);
								Intent intent = new Intent(ActividadColaborativaListado.this, ActividadColaborativa.class);
								intent.putExtra("idGrupo", item.getIdGrupo());
								// Both lists start the detail screen with request code 0.
								startActivityForResult(intent, 0);
							}
						});
					}
				}
			}
			else
			{
				// A null result means the fetch threw, so the screen closes rather than showing an
				// empty list.
				finish();
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Same flow as CargarListadoGrupos, but for groups the user can join, fetched with the fixed
	 * arguments 10, an empty string and 0.
	 */
	private class CargarListadoGruposDisponiblesParaApuntarse extends AsyncTask<Void, Void, List<RegistroListadoGrupoColaborativo>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoGrupoColaborativo> doInBackground(Void... params)
		{
			try
			{
				return ServicioColaborativo.ObtenerGruposDisponiblesParaApuntarse(10, "", 0,
						ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoGrupoColaborativo> result)
		{
			RelativeLayout relativeLayoutMensaje = (RelativeLayout) findViewById(R.id.colaborativa_noHayGrupos);
			if (result != null)
			{
				if (result.size() == 0)
				{
					relativeLayoutMensaje.setVisibility(View.VISIBLE);
					((ListView) findViewById(R.id.colaborativa_listViewGrupos)).setAdapter(null);
				}
				else
				{
					relativeLayoutMensaje.setVisibility(View.GONE);
					ListView listViewGrupos = (ListView) findViewById(R.id.colaborativa_listViewGrupos);
					if (listViewGrupos != null)
					{
						listViewGrupos.setAdapter(new ListadoGruposColaborativa(ActividadColaborativaListado.this, result, false));
						listViewGrupos.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
							{
								RegistroListadoGrupoColaborativo item = (RegistroListadoGrupoColaborativo) adapterView
										.getItemAtPosition(position);
								Intent intent = new Intent(ActividadColaborativaListado.this, ActividadColaborativa.class);
								intent.putExtra("idGrupo", item.getIdGrupo());
								startActivityForResult(intent, 0);
							}
						});
					}
				}
			}
			else
			{
				finish();
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),
						"");
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Turns notifications back on for the group in params[0]. True means done, false means the
	 * server refused, and null means an exception was caught.
	 */
	private class CargarQuitarSilencioGrupo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.QuitarSilencioGrupo(params[0], ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result != null)
			{
				if (result)
				{
					Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this,
							getString(R.string.colaborativaTextoNotificacionesActivadas), "");
					// On success the own-groups list reloads, and that task dismisses the progress
					// dialog.
					new CargarListadoGrupos().execute();
				}
				else
				{
					Utils.MostrarAlertaError(ActividadColaborativaListado.this,
							getString(R.string.colaborativaTextoNotificacionesNoActivadas), "");
					progressDialog.dismiss();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Leaves the group in params[0]. The result is handled the same three ways as in
	 * CargarQuitarSilencioGrupo.
	 */
	private class CargarRetirarseDeGrupo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.RetirarseDeGrupo(params[0], ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result != null)
			{
				if (result)
				{
					Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this,
							getString(R.string.colaborativaTextoDesapuntadoCorrectamente), "");
					new CargarListadoGrupos().execute();
				}
				else
				{
					Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(R.string.colaborativaTextoNoSeHaDesapuntado),
							"");
					progressDialog.dismiss();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Mutes notifications for the group in params[0], with the same three outcomes as the unmute
	 * task.
	 */
	private class CargarSilenciarGrupo extends AsyncTask<Integer, Void, Boolean>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.SilenciarGrupo(params[0], ActividadColaborativaListado.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result != null)
			{
				if (result)
				{
					Utils.MostrarAlertaSuccess(ActividadColaborativaListado.this,
							getString(R.string.colaborativaTextoSilenciadoCorrectamente), "");
					new CargarListadoGrupos().execute();
				}
				else
				{
					Utils.MostrarAlertaError(ActividadColaborativaListado.this,
							getString(R.string.colaborativaTextoNoSeHaPodidoSilenciar), "");
					progressDialog.dismiss();
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativaListado.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before the layout is inflated so the views pick it up.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_colaborativa_lista);
		super.onCreate(savedInstanceState);

		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		// Not cancelable, so the dialog stays up until the first load task dismisses it.
		progressDialog.show();

		viewFlipper = (ViewFlipper) findViewById(R.id.colaborativa_viewFlipperContenido);

		// Tab 0 is selected by default; the invitation path below switches the selection to tab 1.
		seleccionarMenuItem(0);

		Intent intent = getIntent();

		// These defaults take the normal path when the extras are absent, because an empty type
		// never matches the invitation check.
		String messageType = "";
		String messageContent = "0";
		if (intent.hasExtra("messagetype"))
			messageType = intent.getStringExtra("messagetype");
		if (intent.hasExtra("messagecontent"))
			messageContent = intent.getStringExtra("messagecontent");

		if (messageType.equals("invitaciongrupocolaborativo"))
		{
			seleccionarMenuItem(1);
			// The content must be a whole number, for example "42" gives group 42; any other text
			// makes parseInt throw NumberFormatException.
			int idGrupo = Integer.parseInt(messageContent);
			new CargarDetalleGrupo().execute(idGrupo);
		}
		else
			new CargarListadoGrupos().execute();

		// When the esHome extra is present the header include is hidden.
		if (intent.hasExtra("esHome"))
			findViewById(R.id.colaborativa_includeCabecera).setVisibility(View.GONE);

		// Later reads of this intent within the activity no longer see the notification data.
		getIntent().removeExtra("mensaje");
		getIntent().removeExtra("messagecontent");
		getIntent().removeExtra("messagetype");
	}

	/**
	 * Handler for the menu tabs. Each tab's tag holds its index as text: 0 for own groups and 1
	 * for joinable groups.
	 */
	public void MenuItemClick(View view)
	{
		int id = Integer.parseInt(view.getTag().toString());
		// Tapping the tab that is already selected does nothing, so no reload starts.
		if (!view.isSelected())
		{
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.colaborativa_linearLayoutMenu);
			// Only LinearLayout children are treated as tabs; other children keep their state.
			for (int i = 0; i < linearLayout.getChildCount(); i++)
			{
				View child = linearLayout.getChildAt(i);
				if (child instanceof LinearLayout)
					child.setSelected(false);
			}

			// Any other tag value only moves the selection and loads nothing.
			switch (id)
			{
				case 0:
					new CargarListadoGrupos().execute();
				break;
				case 1:
					new CargarListadoGruposDisponiblesParaApuntarse().execute();
				break;
			}
			view.setSelected(true);
		}
	}

	/**
	 * The button's tag must hold an Integer group id, otherwise the cast throws.
	 */
	public void buttonApuntarseAGrupo_Click(View view)
	{
		progressDialog.show();
		new CargarApuntarseAGrupo().execute((Integer) view.getTag());
	}

	public void buttonDesapuntarseAGrupo_Click(View view)
	{
		progressDialog.show();
		new CargarRetirarseDeGrupo().execute((Integer) view.getTag());
	}

	public void buttonMuteGrupo_Click(View view)
	{
		// The mute button's tag holds the whole record, so isSilenciado decides whether the unmute
		// or the mute task runs.
		RegistroListadoGrupoColaborativo item = (RegistroListadoGrupoColaborativo) view.getTag();
		if (item.isSilenciado())
			new CargarQuitarSilencioGrupo().execute(item.getIdGrupo());
		else
			new CargarSilenciarGrupo().execute(item.getIdGrupo());
	}

	/**
	 * Selects the tab at child index id and clears the others. The id counts every child of the
	 * menu layout, not only the LinearLayouts.
	 */
	private void seleccionarMenuItem(int id)
	{
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.colaborativa_linearLayoutMenu);
		for (int i = 0; i < linearLayout.getChildCount(); i++)
		{
			View child = linearLayout.getChildAt(i);
			if (child instanceof LinearLayout)
			{
				if (i == id)
					child.setSelected(true);
				else
					child.setSelected(false);
			}
		}
	}
}
