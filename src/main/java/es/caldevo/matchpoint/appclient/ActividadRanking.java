/*
 * Shows a sports ranking and the public profiles of ranked players, loading each piece of data in
 * a background AsyncTask and switching between a ViewFlipper's children. When started with an
 * "entradaRanking" extra it goes straight to that player's profile on child 1; otherwise it loads
 * the ranking configurations into a spinner on child 0. Choosing a spinner entry loads that
 * ranking's entries into a list, and tapping another player's entry loads their profile, whose
 * buttons carry the profile as their tag for sending a message or a friend request. The shared
 * progressDialog is shown before each task starts and dismissed in that task's onPostExecute, and
 * Volver steps back through the flipper's children.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioRanking;
import es.caldevo.matchpoint.library.ListadoEntradasRanking;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.ranking.RegistroConfiguracionRanking;
import es.caldevo.matchpoint.library.ranking.RegistroListadoEntradasRanking;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadRanking extends Actividad {
	
	/**
	 * True when the activity was opened straight onto a profile. Going back from that profile then
	 * closes the activity instead of showing the ranking list, and a failed profile load finishes
	 * it.
	 */
	private boolean fromGrupos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		// aplicamos el tema
		this.setTheme(Config.GetTema()); 
		
		this.setContentView(R.layout.ventana_ranking);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		// The dialog cannot be cancelled by the user, so it stays up until the running task's
		// onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		
		super.onCreate(savedInstanceState);
		
		progressDialog.show();
		viewFlipper = (ViewFlipper) findViewById(R.id.ranking_viewFlipperContenido);
		
		// comprobamos si venimos de grupos
		if (getIntent().hasExtra("entradaRanking"))
		{
			fromGrupos = true;
			viewFlipper.setDisplayedChild(1);
			// The extra holds the client id whose public profile is requested, so the ranking
			// configurations are not loaded on this path.
			new CargarPerfilPublico().execute(getIntent().getExtras().getInt("entradaRanking"));
		}
		else
		{
			fromGrupos = false;
			viewFlipper.setDisplayedChild(0);
			new CargarInformacionRanking().execute();
		}
	}
	
	public void buttonEnviarMensaje_Click(View v)
	{
		// The tag is the FichaPerfilPublico stored on the button by
		// CargarPerfilPublico.onPostExecute, so it always reflects the profile currently shown.
		FichaPerfilPublico fppTemp = (FichaPerfilPublico) v.getTag();
		
		Intent myIntent = new Intent(this,ActividadMensajes.class);
		myIntent.putExtra("IdCliente", fppTemp.GetId());
		myIntent.putExtra("IdImagen", fppTemp.GetIdImagen());
		myIntent.putExtra("Nombre", fppTemp.GetNombre());
		myIntent.putExtra("Codigo", fppTemp.GetCodigo());
		startActivity(myIntent);
	}
	
	public void buttonSolicitarAmistad_Click(View v)
	{
		// The dialog is dismissed by CargarEnviarSolicitudDeAmistad.onPostExecute once the request
		// returns.
		progressDialog.show();
		
		FichaPerfilPublico fppTemp = (FichaPerfilPublico) v.getTag();
		
		new CargarEnviarSolicitudDeAmistad().execute(fppTemp.GetId());
	}
	
	@Override
	protected void Volver() {
		// On child 0 the activity closes. On child 1 it closes if it was opened from groups;
		// otherwise it returns from the profile to the ranking list on child 0.
		int displayedChild = viewFlipper.getDisplayedChild();
		if (displayedChild == 0)
			finish();
		else if (displayedChild == 1 && fromGrupos)
			finish();
		else viewFlipper.setDisplayedChild(displayedChild - 1);
	}
	
	/**
	 * Fetches the list of ranking configurations (one per sport) that fills the spinner. A null
	 * result signals failure, and the error code from the exception is kept for the message.
	 */
	private class CargarInformacionRanking extends AsyncTask<Void, Void, List<RegistroConfiguracionRanking>>
	{
		private int error;
		
		public CargarInformacionRanking()
		{
			super();
			// Defaults to ERROR_UNDEFINED, so a null result that did not come from an exception
			// still maps to a message.
			error = CodigosError.ERROR_UNDEFINED;
		}

		@Override
		protected List<RegistroConfiguracionRanking> doInBackground(Void... params) {
			try
			{
				return ServicioRanking.ObtenerConfiguracionRanking(ActividadRanking.this);
			}catch (Excepcion ex)
			{
				this.error = ex.getError();
				return null;
			}
		}
		
		protected void onPostExecute(List<RegistroConfiguracionRanking> result)
		{
			if (result != null)
			{
				if (!result.isEmpty())	{
					// obtenemos el TextView con el mensaje de que no hay rankings
					TextView textViewNoHayRanking = (TextView)findViewById(R.id.ranking_noHayRanking);
					if (result.size() > 0)
						textViewNoHayRanking.setVisibility(View.GONE);
					else
						textViewNoHayRanking.setVisibility(View.VISIBLE);
					 
					Spinner spinnerDeporteRankingGlobal  = (Spinner) findViewById(R.id.ranking_spinnerDeporteRankingGlobal);
				    // The listener is attached before the adapter. The spinner's initial selection
				    // of the first item therefore fires onItemSelected and loads that ranking
				    // without any user action.
				    spinnerDeporteRankingGlobal.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() { public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				    	RegistroConfiguracionRanking rConfiguracionRankingTemp = (RegistroConfiguracionRanking)adapterView.getItemAtPosition(position);
				    	progressDialog.show();
						// The configuration's GetValor string becomes params[0] for
						// ServicioRanking.ObtenerRanking.
						new CargarListadoEntradasRanking().execute(rConfiguracionRankingTemp.GetValor());
				    } public void onNothingSelected(AdapterView<?> parent) { }   
				    });
					// cargamos los datos en el spinner
					spinnerDeporteRankingGlobal.setAdapter(new ArrayAdapter<>(ActividadRanking.this, R.layout.textview, result));
				}
				else
				{
					// An empty list means no sport has a ranking, so the activity closes and a
					// warning is shown instead of an empty spinner.
					finish();
					// mostramos la alerta de que no hay deportes para los que hay ranking
        			Utils.MostrarAlertaAviso(ActividadRanking.this, getString(R.string.textoErrorSinDeportesParaRanking), "");
				}
			}
			else
			{
				// mostramos la alerta correspondiente al código de error y salimos
    			Utils.MostrarAlertaError(ActividadRanking.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)),"");
    			finish();
			}
			
			// Runs on every branch, so the dialog shown in onCreate is always released.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Loads the entries of one ranking into the results list. As in the configuration task, a null
	 * result carries the error code from the exception.
	 */
	private class CargarListadoEntradasRanking extends AsyncTask<String, Void, List<RegistroListadoEntradasRanking>>
	{
		private int error;
		
		public CargarListadoEntradasRanking()
		{
			super();
			this.error = CodigosError.ERROR_UNDEFINED;
		}
		
		@Override
		protected List<RegistroListadoEntradasRanking> doInBackground(
				String... params) {
			
			try
			{
				return ServicioRanking.ObtenerRanking(params[0],ActividadRanking.this);
			}catch (Excepcion ex)
			{
				this.error = ex.getError();
				return null;
			}
		}
		
		protected void onPostExecute(List<RegistroListadoEntradasRanking> result)
		{
			if (result != null)
			{
				ListView listViewResultados = (ListView) findViewById(R.id.ranking_listViewResultados);
		        if (listViewResultados != null)
		        {
		        	RelativeLayout noHayPartidasLinearLayout = (RelativeLayout) findViewById(R.id.ranking_noHayPartidasLinearLayout);
		        	// An empty ranking only shows the "no entries" layout. The list's adapter is
		        	// not replaced in that case.
		        	if (result.size() == 0)
		        		noHayPartidasLinearLayout.setVisibility(View.VISIBLE);
		        	else
		        	{
			        	noHayPartidasLinearLayout.setVisibility(View.GONE);
			        	listViewResultados.setAdapter(new ListadoEntradasRanking(ActividadRanking.this, result));
			        	listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    			@Override
			    			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			    				// Entries react to taps only when GetTipoAutentificacion is 0;
			    				// other values ignore the click.
			    				if (DatosSesion.GetTipoAutentificacion() == 0)
			    				{
			    					RegistroListadoEntradasRanking ler = (RegistroListadoEntradasRanking) a.getItemAtPosition(position);
			    					// Tapping another player's entry loads their public profile,
			    					// while tapping the user's own entry opens ActividadPerfil
			    					// instead.
			    					if (ler.GetId() != DatosSesion.GetIdCliente())
			    					{
			    						progressDialog.show();
			    						new CargarPerfilPublico().execute(ler.GetId());
			    					}
			    					else
			    					{
			    						Intent myIntent = new Intent(ActividadRanking.this,ActividadPerfil.class);
			    			            startActivity(myIntent);
			    					}
			    				}
			    				
			    			}
			    		});
		        	}
		        }
			}
			else
				// mostramos la alerta correspondiente al código de error
    			Utils.MostrarAlertaError(ActividadRanking.this, getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)),"");
			
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Loads one client's public profile and fills child 1 of the flipper. Any exception becomes
	 * null, and no error code is kept, so a single generic message is shown.
	 */
	private class CargarPerfilPublico extends AsyncTask<Integer, Void, FichaPerfilPublico>
	{	
		public CargarPerfilPublico()
		{
		}

		@Override
		protected FichaPerfilPublico doInBackground(Integer... idCliente) {
			
			try
			{
				return ServicioCuenta.ObtenerFichaPerfilPublico(idCliente[0], ActividadRanking.this); 
			}catch(Excepcion ex)
			{
				return null;
			}
		}
		
		protected void onPostExecute(FichaPerfilPublico result)
		{	
			if (result != null)
			{
				final TextView textViewNombrePerfilPublico = (TextView)findViewById(R.id.circulo_textViewNombrePerfilPublico);
				final TextView textViewNumeroJugadorPerfilPublico = (TextView)findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
				final TextView textViewCiudadPerfilPublico = (TextView)findViewById(R.id.circulo_textViewCiudadPerfilPublico);
				final TextView textViewEmailPerfilPublico = (TextView)findViewById(R.id.circulo_textViewEmailPerfilPublico);
				final TextView textViewMovilPerfilPublico = (TextView)findViewById(R.id.circulo_textViewMovilPerfilPublico);
				final TextView textViewNivelesDeJuego = (TextView)findViewById(R.id.circulo_textViewNivelesDeJuego);
				final CircleImageView imageViewImagenPerfilPublico = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilPublico);
				final Button buttonEnviarMensaje = (Button)findViewById(R.id.circulo_buttonEnviarMensaje);
				final Button buttonSolicitarAmistad = (Button)findViewById(R.id.circulo_buttonSolicitarAmistad);

				// If the player already has a relationship with the current user, the
				// friend-request button is hidden. Otherwise the profile is stored as the button's
				// tag for buttonSolicitarAmistad_Click.
				if (result.GetRelacionConUsuarioActual())
					buttonSolicitarAmistad.setVisibility(View.GONE);
				else
				{
					buttonSolicitarAmistad.setVisibility(View.VISIBLE);
					buttonSolicitarAmistad.setTag(result);
				}
				if (Utils.StringIsNullOrEmpty(result.GetNombre()))
	    			textViewNombrePerfilPublico.setVisibility(View.GONE);
				else
					textViewNombrePerfilPublico.setVisibility(View.VISIBLE);
				textViewNombrePerfilPublico.setText(result.GetNombre());
				textViewNumeroJugadorPerfilPublico.setText(result.GetCodigo());
				textViewCiudadPerfilPublico.setText(result.GetCiudad());
				textViewEmailPerfilPublico.setText(result.GetEmail());
				textViewMovilPerfilPublico.setText(result.GetMovil());
				
				StringBuilder niveles = new StringBuilder();
				FichaNivelJuego[] fNiveles = result.GetNiveles();
				if (fNiveles.length > 0)
				{
					for(FichaNivelJuego fnj : fNiveles)
					{
						niveles.append(String.format(" - %s: %s", fnj.GetDeporte(), fnj.GetNivel()));						
					}
					// Each level is appended as " - sport: level", so the first three characters
					// are always a leading separator. For example, levels Padel 3 and Tenis 2 give
					// " - Padel: 3 - Tenis: 2", which becomes "Padel: 3 - Tenis: 2".
					niveles.delete(0, 3);
					textViewNivelesDeJuego.setText(niveles.toString());
				}
				else
					textViewNivelesDeJuego.setText("");
		        
		        buttonEnviarMensaje.setTag(result);
		        
				// The image view's tag is set to the expected IdImagen before the download starts.
				// The callback compares against it, so a late image from a previously shown
				// profile is not drawn over the current one.
				imageViewImagenPerfilPublico.setBackgroundResource(R.drawable.user);
				// guardamos el IdImagen del cliente
				imageViewImagenPerfilPublico.setTag(result.GetIdImagen());
				
		        // descargamos la imagen si es necesario
		        if (result.GetIdImagen() > 0)
				{
		        	result.CargarImagen(getApplicationContext(), 80, 0, new OnImagenCargadaListener() {
						public void onImagenCargada(ImagenCargadaEventArgs e)
						{
							Bitmap bTemp = e.GetImagen();
							final int idImagen = e.GetIdImagen();
							// Integer.valueOf boxes the id so that equals can compare it with the
							// Integer held in the tag.
							if(bTemp != null && Integer.valueOf(idImagen).equals(imageViewImagenPerfilPublico.getTag()))
							{
								imageViewImagenPerfilPublico.setImageBitmap(bTemp);
								imageViewImagenPerfilPublico.setTag(e.GetIdImagen());
								imageViewImagenPerfilPublico.setBorderWidth(1);
								imageViewImagenPerfilPublico.setOnClickListener(new View.OnClickListener() {
									
									public void onClick(View v) {
										
										// verificamos que la imagen que se ve es la que corresponde con el IdImagen
										if ( idImagen == (Integer)imageViewImagenPerfilPublico.getTag())
										{
											Intent myIntent = new Intent(ActividadRanking.this,ActividadVisorImagen.class);
							    			myIntent.putExtra("IdImagen", (Integer)v.getTag()); // el tag contiene el IdImagen
							    			startActivity(myIntent);
										}
									}
								});
							}
						}});
				}
		        else
		        {
		        	// Without an image id the border is removed and an avatar is generated from
		        	// the player's name.
		        	imageViewImagenPerfilPublico.setBorderWidth(0);
		        	imageViewImagenPerfilPublico.setImageBitmap(Utils.ObtenerAvatar(ActividadRanking.this, result.GetNombre()));
		        }
				// The flipper switches to the profile only after every field has been filled.
				viewFlipper.setDisplayedChild(1);
				
			}
			else
			{
				// When opened directly on a profile there is nothing to fall back to, so the
				// activity closes. The error alert is still shown.
				if (fromGrupos)
					finish();
				Utils.MostrarAlertaError(ActividadRanking.this, getString(R.string.textoErrorCargarPerfilPublico), "");
			}
			
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Sends a friend request. The Boolean has three states: true means the request was sent, false
	 * means one is already pending, and null means the call threw.
	 */
	private class CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean>
	{		
		public CargarEnviarSolicitudDeAmistad()
		{
		}

		@Override
		protected Boolean doInBackground(Integer... idAmigo) {
			try
			{
				boolean solicitudDeAmistadProcesada = ServicioCirculo.EnviarSolicitudAmistad(idAmigo[0], "", ActividadRanking.this);
				
				return solicitudDeAmistadProcesada;
			}catch(Excepcion ex)
			{
				return null;
			}	
		}
		
		@Override
		protected void onPostExecute(Boolean result){
	    	if(result != null)
	    	{
	    		// Any answer from the server leaves the profile view, returning to the ranking
	    		// list or closing the activity if it was opened from groups, before the alert is
	    		// shown.
	    		Volver();
	    		
	    		if (result)
	    			Utils.MostrarAlertaSuccess(ActividadRanking.this,getString(R.string.circuloPeticionEnviadaCorrectamente),"");
	    		else
	    			Utils.MostrarAlertaAviso(ActividadRanking.this,getString(R.string.circuloYaHayUnaSolicitudPendiente),"");
	    	}
			else
    			Utils.MostrarAlertaError(ActividadRanking.this,getString(R.string.circuloErrorAlEnviarPeticionAmistad),"");
	    	
	    	progressDialog.dismiss();
		}
	}
}
