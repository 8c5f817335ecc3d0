/*
 * Shows one collaborative group's pages in a ViewFlipper: files (child 2), users (3), a member
 * profile (4), publications (5), one publication (6), chat (7), open games (8) and ranking (9). A
 * page is chosen by a menu tab, a launch extra or a notification intent. Each page is filled by an
 * AsyncTask that calls a service in doInBackground, records the Excepcion error code and returns
 * null on failure, then in onPostExecute fills a ListView, switches the flipper and dismisses the
 * shared progressDialog. Chat messages are cached in a text file per group and client: new ones
 * are appended, older ones prepended, and the cached ids set the next server request. idGrupo,
 * viewFlipper and progressDialog are shared by all of these tasks.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.Libreria.Downloader;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioColaborativo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.Colaborativa.FichaInformacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.FichaPublicacionGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoPublicacionesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoEntradasRanking;
import es.caldevo.matchpoint.library.ListadoFechasPartidas;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoPublicacionesColaborativa;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionGrupo;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActividadColaborativa extends Actividad
{
	/**
	 * Group whose data every task requests. 0 means no group is open yet, and onResume tests for
	 * that when a chat notification arrives.
	 */
	private int idGrupo;
	/**
	 * Set to true on the notification paths of onResume and set back to false when cached messages
	 * are found before reloading the chat.
	 */
	private boolean fromNotificaciones = false;

	/**
	 * Replaces the stored intent so that onResume, which reads getIntent(), sees the extras of the
	 * newest notification and not those that first started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Reads the three optional notification extras, using the defaults "", 0 and "" when absent,
	 * and picks how to reload from the message type. A plain resume with no type only reloads when
	 * the chat page of an open group is showing.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		Intent data = getIntent();

		String messageType = "";
		int messagecontent = 0;
		String mensaje = "";

		if (data.hasExtra("messagetype"))
		{
			messageType = data.getStringExtra("messagetype");
		}
		if (data.hasExtra("messagecontent"))
		{
			messagecontent = data.getIntExtra("messagecontent", 0);
		}
		if (data.hasExtra("mensaje"))
		{
			mensaje = data.getStringExtra("mensaje");
		}

		// A generic group notification always switches to the notified group and reloads its
		// details, which then chains into the chat load.
		if (messageType.equals("notificaciongenericagrupo"))
		{
			progressDialog.show();
			fromNotificaciones = true;
			idGrupo = messagecontent;
			new CargarDetalleGrupo().execute(messagecontent);

		}

		else if (messageType.equals("notificacionchatgrupo"))
		{
			// && binds tighter than ||, so this reads (chat page shown and message for the current
			// group) or (no group open). Example: viewing the chat of group 5 when a notification
			// for group 8 arrives gives false || false, so only a toast with the text appears and
			// the page stays.
			if (viewFlipper.getDisplayedChild() == 7 && messagecontent == idGrupo || idGrupo == 0)
			{
				progressDialog.show();
				fromNotificaciones = true;
				idGrupo = messagecontent;
				new CargarDetalleGrupo().execute(messagecontent);
			}
			else
				mostrarAlerta(mensaje);
		}

		else if (messageType.equals("notificacionchatgrupoFromDifusion"))
		{
			progressDialog.show();
			// Clearing the adapter makes CargarListadoMensajesNuevos rebuild the list from the
			// cache file of the new group. Without it the new messages would be added to the
			// adapter still holding the previous group's messages.
			ListView mensajesLV = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
			mensajesLV.setAdapter(null);
			idGrupo = messagecontent;
			new CargarDetalleGrupo().execute(idGrupo);
		}
		else if (idGrupo != 0 && viewFlipper.getDisplayedChild() == 7)
		{
			ListView mensajesLV = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
			mensajesLV.setAdapter(null);
			new CargarDetalleGrupo().execute(idGrupo);
		}
		// The extras are removed so that the next onResume on the same intent does not handle the
		// same notification again.
		this.getIntent().removeExtra("mensaje");
		this.getIntent().removeExtra("messagecontent");
		this.getIntent().removeExtra("messagetype");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is applied before the layout is inflated so the views pick it up.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_colaborativa);
		super.onCreate(savedInstanceState);

		// The dialog cannot be cancelled by the user. It is closed only by a task's onPostExecute,
		// so every task started after show() must reach a dismiss, directly or through a chained
		// task.
		progressDialog = Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);
		progressDialog.show();

		viewFlipper = ((ViewFlipper) findViewById(R.id.colaborativa_viewFlipperContenido));

        findViewById(R.id.cabecera_imageButtonFiltroCompartirGrupo).setVisibility(View.VISIBLE);

		// Mientras se cargan los datos, hacemos que se seleccione el primer elemento del menu de la pantalla de ficha del grupo.
		seleccionarMenuItem(0);

		Intent intent = getIntent();
		if( intent.hasExtra("esHome")){
			// Se oculta la cabecera cuando se ha llegado a la pantalla mediante el menu principal (esHome).
			View vista = findViewById(R.id.colaborativa_includeCabecera);
			vista.setVisibility(View.GONE);
		}

		else if(intent.hasExtra("idGrupo"))
		{
			// Child 7 is the chat page; with a group id, the screen opens straight to the
			// messages, which onResume, running next, loads.
			viewFlipper.setDisplayedChild(7);
			progressDialog.show();
			idGrupo = intent.getIntExtra("idGrupo", 0);
		}

		((EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar)).addTextChangedListener(new CustomTextWatcher());
	}




	//############## LISTENER DE BOTONES ##################################
	public void buttonEnviarMensaje_Click(View vista)
	{
		// The tag is the FichaPerfilPublico that CargarPerfilPublicoNuevoAmigo attached to the
		// button. Its id, image id, name and code are passed so the private message screen can
		// open without reloading the profile.
		FichaPerfilPublico amigo = (FichaPerfilPublico) vista.getTag();
		Intent intent = new Intent(ActividadColaborativa.this, ActividadMensajes.class);
		intent.putExtra("IdCliente", amigo.GetId());
		intent.putExtra("IdImagen", amigo.GetIdImagen());
		intent.putExtra("Nombre", amigo.GetNombre());
		intent.putExtra("Codigo", amigo.GetCodigo());
		startActivity(intent);
	}
	public void buttonSolicitarAmistad_Click(View vista)
	{
		// The tag holds the FichaPerfilPublico set when the profile page was filled. The result is
		// shown, and the page left, by CargarEnviarSolicitudDeAmistad.
		progressDialog.show();

		Button enviarSolicitudAmistadBT = (Button) findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
		FichaPerfilPublico amigo = (FichaPerfilPublico) vista.getTag();
		new CargarEnviarSolicitudDeAmistad().execute(amigo.GetId());
	}
	public void imageButtonCompartirGrupo_Click(View view)
	{
		// Fetches the group's share data first, then CargarObtenerInformacionParaCompartirGrupo
		// builds the text and opens the system share sheet.
		progressDialog.show();
		new CargarObtenerInformacionParaCompartirGrupo().execute(idGrupo);
	}
	public void buttonCompartirPartida(View view){
		// The view's tag is sent as plain text through the system share chooser (ACTION_SEND).
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, view.getTag().toString());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
	public void buttonReenviarPartida(final View view){
		// Offers four targets. The tag must be an Integer game id, because it is cast and passed
		// as "idPartida".
		AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
		builder.setTitle(getString(R.string.MensajestextoCompartirCon));

		CharSequence[] items = new CharSequence[] { getString(R.string.mensajesTextoContactos),
				getString(R.string.mensajesTextoGrupos), getString(R.string.mensajesTextoChatsExistentes),
				getString(R.string.circuloBotonCancelar) };

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String tipo = "";
				// Maps the chosen row to the "tipo" extra read by ActividadDifusion. Example:
				// which = 1 gives "grupocolaborativo". Row 3 (cancel) leaves tipo empty, so
				// nothing is started.
				switch (which)
				{
					case 0:
						tipo = "contacto";
						break;
					case 1:
						tipo = "grupocolaborativo";
						break;
					case 2:
						tipo = "chat";
						break;
					case 3:
						break;
				}
				if (!tipo.isEmpty())
				{
					Intent intent = new Intent(ActividadColaborativa.this, ActividadDifusion.class);
					intent.putExtra("idPartida", (Integer) view.getTag());
					intent.putExtra("tipo", tipo);
					startActivity(intent);
				}
			}
		});

		builder.create().show();
	}
	public void buttonVerPartida(View vista)
	{

		// Only the game id from the tag is real. The other constructor arguments are empty
		// strings, 0 and false, so the info screen has to load the rest by id.
		RegistroPartidaHome partida = new RegistroPartidaHome((Integer) vista.getTag(), "", "", "", "", 0, "", "", "", false);

		Intent intent = new Intent(ActividadColaborativa.this, ActividadPartidasInfoCentro.class);
		intent.putExtra("Partida", partida);
		startActivity(intent);
	}
	public void enviarMensaje_Click(View view)
	{
		// The text is sent as typed. The task's constructor replaces the cache separator tokens
		// before it is used.
		EditText mensajeAEnviar = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
		progressDialog.show();
		new CargarEnviarMensajeAChat(mensajeAEnviar.getText().toString(), idGrupo).execute();
	}
	public void mensajesAnteriores_Click(View view){
		progressDialog.show();
		// Older messages are requested before the first cached record, which is the oldest one
		// because records are stored in ascending order. Example: if the first cached id is 120,
		// the request is (idGrupo, 120, 10). An empty cache sends 0.
		List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
		if (mensajes.size() > 0){
			new CargarListadoMensajesAnteriores().execute(idGrupo, mensajes.get(0).getIdMensaje(), 10 );
		}
		else{
			new CargarListadoMensajesAnteriores().execute(idGrupo, 0, 10);
		}
	}
	public void MenuItemClick(View view)
	{
		// The tag of each menu item holds its option number, 0 to 4, matching the cases below.
		int opcion = Integer.parseInt(view.getTag().toString());

		// Tapping the tab that is already selected does nothing, so repeated taps do not reload
		// the page.
		if (!view.isSelected())
		{
			LinearLayout menuContenedor = (LinearLayout) findViewById(R.id.colaborativaInfo_linearLayoutMenu);

			// Only LinearLayout children are tabs, so other children of the menu keep their state.
			for (int i = 0; i < menuContenedor.getChildCount(); i++)
			{
				View hijo = menuContenedor.getChildAt(i);
				if (hijo instanceof LinearLayout)
				{
					hijo.setSelected(false);
				}
			}

			switch (opcion)
			{
				case 0: // Mensajes.

					progressDialog.show();
                    // With a cache, only messages after the last cached id are requested. Example:
                    // if the cache ends at id 57, the call is (idGrupo, 57). Without a cache, 0
                    // asks for the whole history the service returns.
                    if(!readFromFile().isEmpty()) {
                        fromNotificaciones = false;
                        List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                        new CargarListadoMensajesNuevos().execute(idGrupo, mensajes.get(mensajes.size() - 1).getIdMensaje());
                    }
                    else{
                        new CargarListadoMensajesNuevos().execute(idGrupo, 0);
                    }

					break;

				case 1: // Ficheros.
					progressDialog.show();
					new CargarListadoFicheros().execute(idGrupo);
					break;

				case 2: // Usuarios.
					progressDialog.show();
					new CargarListadoUsuarios().execute(idGrupo);
					break;

				case 3: // Partidas.
					progressDialog.show();
					new CargarListadoPartidasAbiertasGrupoAgrupadoPorDia().execute(idGrupo);
					break;

				case 4: // Ranking.
					progressDialog.show();
					new CargarListadoEntradasRanking().execute(idGrupo);
					break;
			}

			view.setSelected(true);
		}
	}
	public void buttonVerPartida_Click(View vista)
	{
		// Shows the configured sign-up warning first when the session enables it, then opens the
		// game screen with the full listing record taken from the tag.
		if (DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida())
			Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext());

		Intent intent = new Intent(ActividadColaborativa.this, ActividadPartidasInfoCentro.class);
		intent.putExtra("PartidaGrupo", (RegistroListadoPartida) vista.getTag());
		startActivity(intent);
	}


	@Override
	protected void Volver()
	{
		// Back navigation depends on the page shown: 0 goes to CustomFinish; 2, 3, 5, 7, 8 and 9
		// close the activity; the remaining pages (1, 4, 6) step back one child. Example:
		// publication detail 6 returns to list 5, and profile 4 returns to the users list 3.
		int pantallActual = viewFlipper.getDisplayedChild();


		if (pantallActual == 0){
			CustomFinish();
		}
		
		else if (pantallActual == 2){
			finish();
		}

		else if (pantallActual == 3){
			finish();
		}

		else if (pantallActual == 5){
			finish();
		}

		else if (pantallActual == 8){
			finish();
		}

		else if (pantallActual == 9){
			finish();
		}

		else if(pantallActual == 7)
		{
			// Hides the soft keyboard opened for the chat box before leaving. It only runs when
			// some view has focus, because the window token comes from that view.
			View current = getCurrentFocus();
			if ( current != null){
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(current.getWindowToken(), 0);
			}
			finish();
		}

		else{
			viewFlipper.setDisplayedChild(pantallActual-1);
		}
	}

	//#######################MENSAJES############
	private void writeToFile(String data) {
		// Appends the text to the chat cache in app storage (MODE_APPEND). If an IOException
		// occurs, the data is not written and the caller is not told.
		FileOutputStream outputStream = null;

		try {
			// The file name joins Config.GetGuid(), idGrupo and the client id, so each group and
			// user pair has its own cache. readFromFile and writeToFileMensajesAlPrincipio build
			// the same name and must be kept in step with it.
			outputStream = openFileOutput(Config.GetGuid() + "idGrupo" + idGrupo + "-" + DatosSesion.GetIdCliente() + ".txt", Context.MODE_APPEND);
			outputStream.write(data.getBytes());
			outputStream.close();
		}
		catch (IOException e)
		{

		}

	}

	private String readFromFile()
	{
		// Returns "" when the file does not exist yet, since FileNotFoundException is an
		// IOException. Callers treat an empty string as "no cache".
		String ret="";
		try
		{
			StringBuilder text = new StringBuilder();
			String path = this.getFilesDir().getPath() + "/" +  Config.GetGuid() + "idGrupo" + idGrupo + "-" + DatosSesion.GetIdCliente() + ".txt";
			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr);
			String line;

			// readLine drops real line breaks; records are kept apart only by the "+++++" token, so
			// joining the lines without a separator is harmless.
			while ((line = br.readLine()) != null) {
				text.append(line);
			}
			br.close();
			ret= text.toString();
		}
		catch (IOException e)
		{
			//Error.
		}
        return ret;
	}

	private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile()
	{
		// Each record has seven "-----"-separated fields in this order: message id, image id,
		// date-time text, user, content, own flag, object flag. Example:
		// "7-----0-----t-----u-----hi-----false-----false+++++" becomes id 7, image 0, content
		// "hi", both flags false.
		String strMensajes = readFromFile();
		// Messages are split on the token "+++++", which sent text cannot hold (it is replaced
		// before sending); writeToFileMensajes ends each record with the same token.
		String[] mensajes = strMensajes.split("\\+\\+\\+\\+\\+");

		List<RegistroListadoMensajesGrupoColaborativo> ret = new ArrayList<>();
		String[] partes;

		for (String s : mensajes)
		{
			// Empty pieces are skipped, so a cache that is empty or ends with "+++++" adds no
			// blank record.
			if( !s.isEmpty()) {
				partes = s.split("-----");
				ret.add(new RegistroListadoMensajesGrupoColaborativo(Integer.parseInt(partes[0]), Integer.parseInt(partes[1]), partes[2], partes[3], partes[4], Boolean.parseBoolean(partes[5]), Boolean.parseBoolean(partes[6])));
			}
		}
		return ret;
	}

	private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> mensajes)
	{
		// Writes the records in list order, one append per message, so the file stays sorted as
		// the server returned them. The field order must match the parser in
		// obtenerMensajesFromFile.
		for (int i = 0; i<mensajes.size();i++)
		{
			RegistroListadoMensajesGrupoColaborativo item = mensajes.get(i);
			String strMensaje =  	item.getIdMensaje() + "-----" +
					item.getId_Imagen_Usuario() + "-----" +
					item.getStrFechaHora() + "-----" +
					item.getUsuario() + "-----" +
					item.getContenido() + "-----" +
					item.getPropios() + "-----" +
					item.GetEsObjeto()+ "+++++";

			writeToFile(strMensaje);
		}
	}

	private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> mensajes)
	{
		// Prepends by rewriting the file. The current contents are read first, the file is
		// truncated (opening a PrintWriter on the path empties it), the older messages are
		// written, then the old contents are restored. Reading must come before the truncation or
		// the cache is lost. Example: a cache holding 50 and 51 plus older messages 40 to 49
		// becomes 40 through 51.
		String data =  readFromFile();
		String path = this.getFilesDir().getPath() + "/" + Config.GetGuid() + "idGrupo" + idGrupo + "-" + DatosSesion.GetIdCliente() +".txt";
		try {
			PrintWriter writer = new PrintWriter(path);
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		for (int i = 0; i<mensajes.size();i++)
		{
			RegistroListadoMensajesGrupoColaborativo item = mensajes.get(i);
			String strMensaje =  	item.getIdMensaje() + "-----" +
					item.getId_Imagen_Usuario() + "-----" +
					item.getStrFechaHora() + "-----" +
					item.getUsuario() + "-----" +
					item.getContenido() + "-----" +
					item.getPropios() + "-----" +
					item.GetEsObjeto()+ "+++++";

			writeToFile(strMensaje);
		}
		// Old data is written back as a single block; it already carries its own "+++++" separators.
		writeToFile(data);
	}
	
	/**
	 * Page 0 only closes the activity when it was not opened from the home menu; from home it
	 * resets the flipper to its first page.
	 */
	private void CustomFinish()
	{
		// Si la actividad no se ha abierto desde home, al volver se finaliza la actividad. En caso contrario, se vuelve a la primera pantalla.
		if(!this.getIntent().hasExtra("esHome")){
			finish();
		}
		else{
			viewFlipper.setDisplayedChild(0);
		}
	}

	private class CargarListadoFicheros extends AsyncTask<Integer, Void, List<RegistroListadoFicherosGrupoColaborativo>>
	{
		/**
		 * Stays ERROR_UNDEFINED unless the service throws. Otherwise it holds the Excepcion code
		 * that onPostExecute turns into an error message when the result is null. Every task below
		 * with an error field follows the same pattern.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.ObtenerFicheros(params[0], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoFicherosGrupoColaborativo> data)
		{
			RelativeLayout noHayFichero = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);

			if (data != null)
			{
				// An empty list only shows the "no files" placeholder. The files page is still
				// displayed.
				if (data.size() == 0)
				{
					noHayFichero.setVisibility(View.VISIBLE);
				}
				else
				{
					noHayFichero.setVisibility(View.GONE);

					if (!data.isEmpty())
					{
						ListView listView = (ListView) findViewById(R.id.colaborativa_listViewFicheros);
						if (listView != null)
						{
							listView.setAdapter(new ListadoFicherosColaborativa(ActividadColaborativa.this, data));

							listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> arg0, View vista, int posicion, long arg3)
								{
									RegistroListadoFicherosGrupoColaborativo item = (RegistroListadoFicherosGrupoColaborativo) arg0.getItemAtPosition(posicion);
									// Tapping a file downloads it from the centre's files.ashx
									// handler by its download id, passing the file type to
									// Downloader.
									Downloader.DownloadFile(Config.GetUriCentro() + "/files.ashx?id=" + item.getIdFicheroDescarga(), ActividadColaborativa.this, item.getTipo());
								}
							});

						}
					}
				}
				viewFlipper.setDisplayedChild(2);
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarListadoUsuarios extends AsyncTask<Integer, Void, List<RegistroListadoAmigo>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoAmigo> doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.ObtenerUsuarios( params[0], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoAmigo> data)
		{
			// A null result means the service failed. An empty list shows the "no data" layout and
			// still opens the users page.
			if (data != null)
			{
				RelativeLayout noHayAmigos = (RelativeLayout) findViewById(R.id.circulo_noHayDatos);
				if (data.size() == 0)
				{
					noHayAmigos.setVisibility(View.VISIBLE);
				}
				else
				{
					noHayAmigos.setVisibility(View.GONE);
					ListView listView = (ListView) findViewById(R.id.circulo_listViewResultados);
					if (listView != null)
					{
						listView.setAdapter(new ListadoAmigos(ActividadColaborativa.this, data));
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> arg0, View vista, int posicion, long arg3)
							{
								RegistroListadoAmigo item = (RegistroListadoAmigo) arg0.getItemAtPosition(posicion);
								progressDialog.show();

								// Tapping any other member loads their public profile into page 4.
								// Tapping one's own entry opens the user's own profile screen
								// instead.
								if (item.GetId() != DatosSesion.GetIdCliente())
									new CargarPerfilPublicoNuevoAmigo().execute(item.GetId());
								else
								{
									Intent intent = new Intent(ActividadColaborativa.this, ActividadPerfil.class);
									progressDialog.dismiss();
									startActivity(intent);
								}
							}
						});

					}
				}

				viewFlipper.setDisplayedChild(3);
			}
			else
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

			progressDialog.dismiss();
		}
	}

	private class CargarListadoEntradasRanking extends AsyncTask<Integer, Void, List<RegistroListadoEntradasRanking>>
	{
			/**
			 * Fills the ranking page (child 9) with the group's ranking and hides the sport
			 * selector used elsewhere for the global ranking.
			 */
			private int error = CodigosError.ERROR_UNDEFINED;

			@Override
			protected List<RegistroListadoEntradasRanking> doInBackground(Integer... params)
			{
				try
				{
					return ServicioRanking.ObtenerRankingGrupo(params[0], ActividadColaborativa.this);
				}
				catch (Excepcion e)
				{
					error = e.getError();
					return null;
				}
			}

			@Override
			protected void onPostExecute(final List<RegistroListadoEntradasRanking> entradasRanking)
			{
				if (entradasRanking != null)
				{
					ListView lista = (ListView) findViewById(R.id.ranking_listViewResultados);
					// The page is only switched when the list view is found. An empty ranking
					// still shows page 9 with the placeholder.
					if (lista != null)
					{
						RelativeLayout rlNoHayNotas = (RelativeLayout) findViewById(R.id.ranking_noHayPartidasLinearLayout);
						if (entradasRanking.size() == 0)
						{
							rlNoHayNotas.setVisibility(View.VISIBLE);
						}
						else
						{
							rlNoHayNotas.setVisibility(View.GONE);
							lista.setAdapter(new ListadoEntradasRanking(ActividadColaborativa.this, entradasRanking));
							lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id)
								{
									// The entry is taken from the same list the adapter was built
									// from, so the click position lines up with it.
									RegistroListadoEntradasRanking entradaSeleccionada = entradasRanking.get(position);
									// Other players open the ranking screen with their entry id.
									// The current user's own row opens their profile instead.
									if (entradaSeleccionada.GetId() != DatosSesion.GetIdCliente())
									{
										Log.i("++++", "++++++++++++++++++++++++++++++++++++++++++++++++++-+-+-+" + entradaSeleccionada.GetId());
										Intent intent = new Intent(ActividadColaborativa.this, ActividadRanking.class);
										intent.putExtra("entradaRanking", entradaSeleccionada.GetId());
										startActivity(intent);
									}
									else
									{
										Intent intent = new Intent(ActividadColaborativa.this, ActividadPerfil.class);
										startActivity(intent);
									}

								}
							});

						}

						LinearLayout spinnerTipoRanking = (LinearLayout) findViewById(R.id.ranking_linearLayoutspinnerDeporteRankingGlobal);
						spinnerTipoRanking.setVisibility(View.GONE);
						viewFlipper.setDisplayedChild(9);
					}
				}
				else
					Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

				progressDialog.dismiss();
			}
	}

	private class CargarListadoPartidasAbiertasGrupoAgrupadoPorDia extends AsyncTask<Integer, Void, List<RegistroListadoPartidaPorFecha>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoPartidaPorFecha> doInBackground(Integer... params)
		{
			try
			{
				// Loads the group's open games grouped by day into page 8. The second argument is
				// passed as 0.
				return ServicioPartidas.ObtenerListadoPartidasAbiertasGrupoAgrupadoPorDia(params[0], 0, ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoPartidaPorFecha> data)
		{

			if (data != null)
			{
				RelativeLayout noHayPartidas = (RelativeLayout) findViewById(R.id.partidas_noHayPartidasLinearLayout);
				// As with files and users, an empty result shows a placeholder and still switches
				// to the games page.
				if (data.size() == 0)
				{
					noHayPartidas.setVisibility(View.VISIBLE);
				}
				else
				{
					noHayPartidas.setVisibility(View.GONE);

					ListView listView = (ListView) findViewById(R.id.partidas_listViewPartidas);
					if (listView != null)
						listView.setAdapter(new ListadoFechasPartidas(ActividadColaborativa.this, data));
				}

				viewFlipper.setDisplayedChild(8);
			}
			else
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

			progressDialog.dismiss();
		}
	}

	private class CargarContenidoPublicacion extends  AsyncTask<Integer, Void, FichaPublicacionGrupoColaborativo>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected FichaPublicacionGrupoColaborativo doInBackground(Integer... params)
		{
			try
			{
				// Loads one publication by id into the detail page (child 6). It is started from a
				// tap in the publications list.
				return ServicioColaborativo.ObtenerContenidoPublicacion(params[0], ActividadColaborativa.this);
			}
			catch (Excepcion excepcion)
			{
				error = excepcion.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FichaPublicacionGrupoColaborativo data)
		{
			if (data != null)
			{
				final TextView tvTitulo = (TextView) findViewById(R.id.actualidad_textViewTituloDetalleNoticia);
				final TextView tvFecha = (TextView) findViewById(R.id.actualidad_textViewFechaDetalleNoticia);
				final TextView tvContenido = (TextView) findViewById(R.id.actualidad_textViewDetalleContenido);

				tvTitulo.setText(data.getTitulo());
				// The byline joins four parts with spaces: the "published by" text, the author,
				// the "on" text and the date formatted by Utils.StringFechaConDia.
				tvFecha.setText(String.format(Locale.getDefault(),"%s %s %s %s",getString(R.string.colaborativaTextoPublicadoPor),data.getUsuario(),getString(R.string.colaborativaTextoEl),Utils.StringFechaConDia(data.getStrFechaHora())));
				tvContenido.setText(data.getContenido());

				viewFlipper.setDisplayedChild(6);
			}
			else
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

			progressDialog.dismiss();
		}
	}

	private class CargarListadoPublicaciones extends AsyncTask<Integer, Void, List<RegistroListadoPublicacionesGrupoColaborativo>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoPublicacionesGrupoColaborativo> doInBackground(Integer... params)
		{
			try
			{
				// Requests the group's publications with 0 and 10 as the two paging arguments.
				return ServicioColaborativo.ObtenerPublicaciones( params[0], 0, 10, ActividadColaborativa.this);
			}
			catch (Excepcion excepcion)
			{
				error = excepcion.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoPublicacionesGrupoColaborativo> data)
		{
			if (data != null)
			{
				// An empty list does not change page; only a "no data" notice is shown.
				if (data.size() > 0)
				{
					TextView textoNoHayPublicaciones = (TextView)findViewById(R.id.colaborativa_noHayPublicaciones);
					if(data.size() > 0) {
						textoNoHayPublicaciones.setVisibility(View.GONE);
					}
					else{
						textoNoHayPublicaciones.setVisibility(View.VISIBLE);
					}


					if (!data.isEmpty())
					{
						ListView listView = (ListView) findViewById(R.id.colaborativa_listViewPublicaciones);
						if (listView != null)
						{
							listView.setAdapter(new ListadoPublicacionesColaborativa(ActividadColaborativa.this, data));
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								@Override
								public void onItemClick(AdapterView<?> arg0, View vista, int posicion, long arg3)
								{
									RegistroListadoPublicacionesGrupoColaborativo item = (RegistroListadoPublicacionesGrupoColaborativo) arg0.getItemAtPosition(posicion);
									progressDialog.show();
									// Each tap fetches that publication's full content by id.
									new CargarContenidoPublicacion().execute(item.getIdPublicacion());
								}
							});

						}
						viewFlipper.setDisplayedChild(5);
					}
				}
				else
				{
					Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.textNoHayDatos), "");
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarListadoMensajesAnteriores extends  AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params)
		{
			try
			{
				// params are (group id, id of the oldest cached message, count), as built in
				// mensajesAnteriores_Click.
				return ServicioColaborativo.ObtenerMensajesAnterioresChat( params[0], params[1], params[2], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> data)
		{
			if (data != null)
			{
				// The adapter's list keeps a placeholder record with content "boton" at index 0
				// that draws the "earlier messages" button. It is removed first so the older
				// messages go in front of the real messages, then put back on top.
				ListView listView = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
				if (listView != null)
				{
					//Quitamos el boton
					ListadoMensajesColaborativa adapt = (ListadoMensajesColaborativa) listView.getAdapter();
					adapt.getMensajes().remove(0);

					//Obtenemos y colocamos los datos.
					if (!data.isEmpty())
					{
						// Older messages are saved at the start of the cache as well, so the file
						// and the list keep the same order.
						writeToFileMensajesAlPrincipio(data);
						adapt.getMensajes().addAll(0, data);

						//anhadimos de nuevo el boton.
						RegistroListadoMensajesGrupoColaborativo boton = new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false);
						// The button is only put back when the server returned messages. An empty
						// answer leaves the list without it, and no further older pages can be
						// requested.
						adapt.getMensajes().add(0, boton);
					}
					adapt.notifyDataSetChanged();
					// Selecting position data.size() keeps the view near where the new older block
					// meets the messages already shown, instead of jumping to the top. Example:
					// with 10 loaded, position 10 is the newest of them, just above the earlier
					// first message.
					listView.setSelection(data.size());
					listView.smoothScrollByOffset(1);
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarDetalleGrupo extends AsyncTask <Integer, Void, FichaInformacionGrupoColaborativo>{

		/**
		 * Loads the group settings and then always chains into the chat load. This task never
		 * dismisses progressDialog itself; CargarListadoMensajesNuevos does.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;

		@Override
		protected FichaInformacionGrupoColaborativo doInBackground(Integer... params){
			try
			{
				return ServicioColaborativo.ObtenerInformacioGrupo(params[0], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final FichaInformacionGrupoColaborativo data){

			if(data != null){

				// Se ocultan las opciones del menu que no estan habilitadas para el grupo.
				if(!data.isHabilitadoChat() ){

					View view = findViewById(R.id.colaborativaInfo_linearLayoutMenuMensajes);
					view.setVisibility(View.GONE);
				}
				if(!data.isHabilitadoFicheros()){
					View view = findViewById(R.id.colaborativaInfo_linearLayoutMenuFicheros);
					view.setVisibility(View.GONE);
				}
				if(!data.isHabilitadoUsuarios()){
					View view = findViewById(R.id.colaborativaInfo_linearLayoutUsuarios);
					view.setVisibility(View.GONE);
				}
				if(!data.isHabilitadoPartidas()){
					View view = findViewById(R.id.colaborativaInfo_linearLayoutMenuPartidas);
					view.setVisibility(View.GONE);
				}
				if(!data.isHabilitadoRanking()){
					View view = findViewById(R.id.colaborativaInfo_linearLayoutMenuRanking);
					view.setVisibility(View.GONE);
				}

			}
			// Runs whether or not the group info loaded, so the chat page still opens. The request
			// starts after the last cached message id, or at 0 when there is no cache.
			if(!readFromFile().isEmpty()) {
				fromNotificaciones = false;
				List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
				new CargarListadoMensajesNuevos().execute(idGrupo, mensajes.get(mensajes.size() - 1).getIdMensaje());
			}
			else{
				new CargarListadoMensajesNuevos().execute(idGrupo, 0);
			}
		}




	}

	private class CargarListadoMensajesNuevos extends  AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;


		@Override
		protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params)
		{
			try
			{
				// params are (group id, id of the last cached message), and the service returns
				// messages newer than that id.
				return ServicioColaborativo.ObtenerMensajesNuevosChat( params[0], params[1], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> data)
		{
			// New messages are appended to the cache, and the whole cache is read back so the list
			// shows the full local history and not only this batch.
			if (data != null)
			{

				//data contiene los mensajes nuevos; se guardan en el fichero junto a los anteriores.

				writeToFileMensajes(data);

				//Se obtienen todos los mensajes desde el fichero.
				List<RegistroListadoMensajesGrupoColaborativo> mensajesAux = obtenerMensajesFromFile();


				final ListView listView = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
				if (listView != null)
				{
					RegistroListadoMensajesGrupoColaborativo boton = new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false);
					//anhadimos el boton al principio el orden.
					if(listView.getAdapter() == null)
					{
						mensajesAux.add(0,boton);
						listView.setAdapter(new ListadoMensajesColaborativa(ActividadColaborativa.this, mensajesAux));
						// The scroll listener indexes this same list, so its positions include the
						// button placeholder at 0 just like the adapter's.
						final List<RegistroListadoMensajesGrupoColaborativo> finalMensajes = mensajesAux;
						listView.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView tView, int scrollState ) {
								// Al parar el scroll se carga el contenido de los mensajes visibles que son partidas.
								if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){

									// When scrolling stops, each visible message flagged as an
									// object has JSON content. Its "PayLoad"."Id" is read as a
									// game id and the game's text is fetched for that list
									// position. Content that fails to parse is skipped.
									int Last = tView.getLastVisiblePosition();
									int First = tView.getFirstVisiblePosition();
									for (int i=First; i<Last+1;i++){
										RegistroListadoMensajesGrupoColaborativo item = finalMensajes.get(i);
										if (item.GetEsObjeto()) {
											try {
												String strMensaje = item.getContenido();
												int idPartida = new JSONObject(strMensaje).getJSONObject("PayLoad").getInt("Id");
												new CargarObtenerContenidoMensajePartida(idPartida, i).execute();
											}catch (JSONException e)
											{
												continue;
											}
										}
									}

								}
							}
							@Override
							public void onScroll(AbsListView arg0, int arg1,int arg2,int arg3) {
							}
						});
					} else {
						ListadoMensajesColaborativa adapt = (ListadoMensajesColaborativa) listView.getAdapter();
						//Obtenemos y colocamos los mensajes.
						adapt.addAll(data);

						adapt.notifyDataSetChanged();
					}





					// Posting the scroll lets the ListView first lay out the new item count, so
					// getCount() - 1 is the real last message.
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(listView.getCount() - 1);
							listView.smoothScrollByOffset(1);

						}
					});

				}


				// The chat page is shown even when no new messages arrived, so returning here from
				// a notification always lands on the chat.
				viewFlipper.setDisplayedChild(7);

			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			progressDialog.dismiss();
		}
	}

	private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje>
	{
		private int error = CodigosError.ERROR_UNDEFINED;
		private String mensaje;
		/**
		 * Group the message is sent to, fixed when the task is created.
		 */
		private int id_grupo;

		private CargarEnviarMensajeAChat(String mensaje, int id_grupo){
			// The separator tokens are replaced by spaces so a sent message can never split a
			// cache record. Example: "a+++++b" is sent as "a b".
			this.mensaje = mensaje.replace("+++++", " ").replace("-----", " ");
			this.id_grupo = id_grupo;
		}

		@Override
		protected RespuestraEnviarMensaje doInBackground(Void... params)
		{
			try
			{
				return ServicioColaborativo.EnviarMensajeAChat(id_grupo, mensaje.replace("+++++", " ").replace("-----", " "), ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final RespuestraEnviarMensaje data)
		{
			EditText mensajeAEnviar = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
			if (data != null)
			{

				ListView itemsListView = (ListView) findViewById(R.id.colaborativa_listViewMensajes);
				if (itemsListView != null)
				{

					ListadoMensajesColaborativa adapt = (ListadoMensajesColaborativa) itemsListView.getAdapter();

					// The sent message is fetched with any message posted before it, from the last
					// cached id on.
					List<RegistroListadoMensajesGrupoColaborativo> aux = obtenerMensajesFromFile();
					// The sent message is not inserted locally. It comes back from the server in
					// this follow-up load and is cached like any other message.
					new CargarListadoMensajesNuevos().execute(idGrupo, aux.isEmpty() ? 0 : aux.get(aux.size() - 1).getIdMensaje());


					adapt.notifyDataSetChanged();

					itemsListView.setSelection(adapt.getCount() - 1);
					itemsListView.smoothScrollByOffset(1);
				}

			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
			}

			// The input box is cleared whether the send succeeded or failed.
			mensajeAEnviar.setText("");
			progressDialog.dismiss();
		}
	}

	private class CargarObtenerContenidoMensajePartida extends AsyncTask<Void, Void, String> {
		private int idPArtida;
		/**
		 * Index in the adapter's message list, placeholder included, of the message to replace.
		 */
		private int posicion;

		private CargarObtenerContenidoMensajePartida(int idPArtida, int posicion) {
			this.idPArtida = idPArtida;
			this.posicion = posicion;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// On failure the result is null and the message keeps its object flag, so it is
				// fetched again at the next scroll stop.
				return ServicioPartidas.ObtenerContenidoMensajePartida(idPArtida, ActividadColaborativa.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final String contenidoMensaje) {

			if (contenidoMensaje != null) {
				ListView lv = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

				ListadoMensajesColaborativa adapt = (ListadoMensajesColaborativa) lv.getAdapter();

				// The fetched text replaces the message's JSON content, and the object flag is
				// cleared so later scroll stops do not fetch it again. The change is made only in
				// the adapter, not in the cache file.
				RegistroListadoMensajesGrupoColaborativo mensajeActualizado = adapt.getMensajes().get(posicion);

				mensajeActualizado.setContenido(contenidoMensaje);

				mensajeActualizado.setEsObjeto(false);

				adapt.getMensajes().set(posicion, mensajeActualizado);
				adapt.notifyDataSetChanged();

			}
		}
	}

	private class CargarPerfilPublicoNuevoAmigo extends AsyncTask<Integer, Void, FichaPerfilPublico>
	{
		@Override
		protected FichaPerfilPublico doInBackground(Integer... params)
		{
			try
			{
				// Loads a member's public profile into page 4. A failure shows a fixed "could not
				// load profile" error instead of a code-based one.
				return ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(final FichaPerfilPublico fichaPerfilPublico)
		{
			if (fichaPerfilPublico != null)
			{
				TextView nombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilNuevoAmigo);
				TextView numeroJugador = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilNuevoAmigo);
				TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilNuevoAmigo);
				TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilNuevoAmigo);
				TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilNuevoAmigo);
				TextView textViewNiveles = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuego);
				final CircleImageView imagenPerfil = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilNuevoAmigo);
				Button buttonSolicitarAmistad = (Button) findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
				Button buttonEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensajeNuevoAmigo);
				TextView textViewYaSoisAmigos = (TextView) findViewById(R.id.circulo_textYaSoisAmigos);

				// Both buttons carry the profile as their tag, because buttonEnviarMensaje_Click
				// and buttonSolicitarAmistad_Click read it from there.
				buttonEnviarMensaje.setTag(fichaPerfilPublico);
				nombre.setText(fichaPerfilPublico.GetNombre());
				numeroJugador.setText(fichaPerfilPublico.GetCodigo());
				textViewCiudad.setText(fichaPerfilPublico.GetCiudad());
				textViewEmail.setText(fichaPerfilPublico.GetEmail());
				textViewMovil.setText(fichaPerfilPublico.GetMovil());

				// When the user already has a relation with this member, the friend request button
				// is replaced by the "already friends" text.
				if (fichaPerfilPublico.GetRelacionConUsuarioActual())
				{
					buttonSolicitarAmistad.setVisibility(View.GONE);
					textViewYaSoisAmigos.setVisibility(View.VISIBLE);
				}
				else
				{
					buttonSolicitarAmistad.setVisibility(View.VISIBLE);
					textViewYaSoisAmigos.setVisibility(View.GONE);
				}

				StringBuilder nivelesUsuario = new StringBuilder();

				FichaNivelJuego[] niveles = fichaPerfilPublico.GetNiveles();
				textViewNiveles.setText("");

				if (niveles.length > 0)
				{
					// Each level is appended as " - sport: level" and the first three characters
					// are then removed. Example: two levels give "A: 1 - B: 2". With no levels the
					// text stays empty.
					for (int i = 0; i < niveles.length; i++)
						nivelesUsuario.append(String.format(" - %s: %s", niveles[i].GetDeporte(), niveles[i].GetNivel()));

					nivelesUsuario.delete(0, 3);

					textViewNiveles.setText(nivelesUsuario.toString());
				}

				buttonSolicitarAmistad.setTag(fichaPerfilPublico);

				imagenPerfil.setBackgroundResource(R.drawable.user);
				// The tag holds the image id being loaded. The callback only applies a bitmap
				// whose id still matches, so a late image from a previously opened profile does
				// not overwrite this one.
				imagenPerfil.setTag(fichaPerfilPublico.GetIdImagen());
				if (fichaPerfilPublico.GetIdImagen() > 0)
				{
					// Profiles with an image id above 0 load their picture asynchronously. The
					// others get a generated avatar from the name, with no border and no click to
					// the image viewer.
					fichaPerfilPublico.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener()
					{

						@Override
						public void onImagenCargada(ImagenCargadaEventArgs e)
						{
							Bitmap img = e.GetImagen();
							final int idImagen = e.GetIdImagen();
							if (img != null && idImagen == (Integer) imagenPerfil.getTag())
							{
								imagenPerfil.setImageBitmap(img);
								imagenPerfil.setBorderWidth(1);

								imagenPerfil.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										// Opens the image viewer with the id stored in the tag,
										// but only while the view still shows the image this
										// listener was set for.
										if (idImagen == (Integer) imagenPerfil.getTag())
										{
											Intent i = new Intent(ActividadColaborativa.this, ActividadVisorImagen.class);
											i.putExtra("IdImagen", (Integer) v.getTag());

											startActivity(i);
										}
									}
								});
							}
						}
					});
				}
				else
				{
					imagenPerfil.setImageBitmap(Utils.ObtenerAvatar(ActividadColaborativa.this, fichaPerfilPublico.GetNombre()));
					imagenPerfil.setBorderWidth(0);
				}

				viewFlipper.setDisplayedChild(4);
			}
			else
			{
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(R.string.textoErrorCargarPerfilPublico), "");
			}

			progressDialog.dismiss();
		}

	}

	private class CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Integer... params)
		{
			try
			{
				// Sends a friend request with an empty message. A null result means the call
				// failed.
				return ServicioCirculo.EnviarSolicitudAmistad(params[0], "", ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Boolean amigoAnhadido)
		{
			// On any answer the user goes back one page, from profile 4 to users 3. true means the
			// request was sent; false means a request is already pending.
			if (amigoAnhadido != null)
			{
				Volver();
				if (amigoAnhadido){
					Utils.MostrarAlertaSuccess(ActividadColaborativa.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
				}
				else
					Utils.MostrarAlertaAviso(ActividadColaborativa.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
			}
			else
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
			progressDialog.dismiss();
		}
	}

	private class CargarObtenerInformacionParaCompartirGrupo extends AsyncTask<Integer, Void, InformacionDifusionGrupo>
	{
		private int error = CodigosError.ERROR_UNDEFINED;
		@Override
		protected InformacionDifusionGrupo doInBackground(Integer... params)
		{
			try
			{
				return ServicioColaborativo.ObtenerInformacionParaCompartirGrupo(params[0], ActividadColaborativa.this);
			}
			catch (Excepcion e)
			{
				error = e.getError();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final InformacionDifusionGrupo data)
		{
			// Dismissed first so the dialog is closed before the share sheet or error alert
			// appears.
			progressDialog.dismiss();
			if (data != null)
			{
				// The share text is: a line break, the user's name, the invitation text, the group
				// name, a blank line, the group URI with "&mpall=" set to 1 when
				// Config.GetEsGenerica is true and 0 otherwise, another blank line, and the centre
				// name.
				String mensaje = String.format("\n%s %s %s", DatosSesion.GetNombreUsuario(),getString(R.string.colaborativaTextoInvitacion),data.getNombre());
				mensaje += "\n\n";
				mensaje += data.getUri() + "&mpall=" + (Config.GetEsGenerica(ActividadColaborativa.this)?1:0);
				mensaje += "\n\n";

				mensaje += Config.GetNombreCentro();


				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
			else
				Utils.MostrarAlertaError(ActividadColaborativa.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
		}

	}

	/**
	 * Enables the send button only when the text has a character other than a space.
	 */
	private class CustomTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Button enviar = (Button)findViewById(R.id.colaborativa_buttonEnviarMensaje);
			// Only the space character is stripped. Example: "   " disables the button, while " a
			// " or text made only of line breaks enables it.
			if(s.toString().replace(" ", "").length() > 0){
				enviar.setEnabled(true);
			}
			else{
				enviar.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	public void mostrarAlerta(String mensaje)
	{
		// Shows a long toast in a custom layout, stretched across the top, with the collaborative
		// icon and the given text. onResume uses it for chat notifications that do not change the
		// page.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));

		TextView text1 = (TextView) layout.findViewById(R.id.tvtoast);
		ImageView img = (ImageView)layout.findViewById(R.id.imToast);
		img.setImageResource(R.drawable.icono_colaborativa);
		text1.setText(mensaje);
		text1.setTextColor(Color.rgb(254, 255, 255));
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	private void seleccionarMenuItem(int posicion){
		// Marks the LinearLayout at index posicion as selected and clears the others. The index
		// counts every child of the menu container, so posicion must be the child's position
		// there, not its tab number.
		LinearLayout menuContenedor = (LinearLayout) findViewById(R.id.colaborativaInfo_linearLayoutMenu);

		for (int indice= 0; indice < menuContenedor.getChildCount(); indice++)
		{
			View vista = menuContenedor.getChildAt(indice);
			if (vista instanceof LinearLayout)
			{
				if( indice == posicion ){
					vista.setSelected(true);
				}
				else {
					vista.setSelected(false);
				}
			}
		}
	}


}
