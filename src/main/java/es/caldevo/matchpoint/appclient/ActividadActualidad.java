/*
 * News screen whose ViewFlipper shows the list on page 0 and one item's detail on page 1.
 * CargarListado and CargarNoticia fetch from ServicioClub off the UI thread, then fill the views,
 * show an error alert on failure, and dismiss the shared progress dialog. onCreate opens the
 * detail directly when given idNoticia; otherwise it loads the list, and onResume reloads the list
 * when the intent's messagetype is "actualidad". The esHome extra hides the header and makes
 * leaving the screen return to page 0 instead of finishing the activity.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.ListadoNoticias;
import es.caldevo.matchpoint.library.club.FichaNoticia;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class ActividadActualidad extends Actividad {

	/**
	 * Takes the news id as its only parameter; a null result means the fetch failed and error
	 * holds the code for the alert.
	 */
	private class CargarNoticia extends AsyncTask<Integer, Void, FichaNoticia>
	{
		/**
		 * Stays ERROR_UNDEFINED when the service returns null without throwing.
		 */
		private int error = CodigosError.ERROR_UNDEFINED;
        @Override
		protected FichaNoticia doInBackground(Integer... params)
		{
			try
			{
				return ServicioClub.ObtenerContenidoNoticia(params[0], ActividadActualidad.this);
			}
			catch(Excepcion exc)
			{
				error = exc.getError();
			}

			return null;
		}

		@Override
		protected void onPostExecute(FichaNoticia result)
		{
			if(result != null)
			{
				// Kept so verEnLaWeb_click can open this item's URL.
				noticiaActual = result;

				TextView tvTitulo = (TextView)findViewById(R.id.actualidad_textViewTituloDetalleNoticia);
				TextView tvFecha = (TextView)findViewById(R.id.actualidad_textViewFechaDetalleNoticia);
				TextView tvContenido = (TextView)findViewById(R.id.actualidad_textViewDetalleContenido);
				WebView webViewContenido = (WebView) findViewById(R.id.actualidad_webViewDetalleContenido) ;
				TextView tvVerEnWeb = (TextView)findViewById(R.id.actualidad_textViewVerEnWeb);
				final ImageView ivImagen = (ImageView)findViewById(R.id.actualidad_imageViewDetalleNoticia);

				tvTitulo.setText(result.GetTitulo());
				tvFecha.setText(Utils.StringFechaNormalARegional(result.StrGetFecha()));
				tvContenido.setText(result.GetContenido());

				webViewContenido.getSettings().setJavaScriptEnabled(true);

				webViewContenido.loadDataWithBaseURL("", result.GetContenidoHTML(), "text/html", "UTF-8", "");
				// The web link is offered only when the item has a non-empty URL.
				if (!result.GetUrlNoticia().isEmpty()) {
					tvVerEnWeb.setVisibility(View.VISIBLE);
				}
				else
					tvVerEnWeb.setVisibility(View.GONE);

				if(result.GetIdImagen() > 0)
				{
					// Hidden until the image arrives; the callback shows it and makes it open the
					// full-size viewer.
					ivImagen.setVisibility(View.GONE);
					result.CargarImagen(getApplicationContext(), 360, 0, new OnImagenCargadaListener() {
						@Override
						public void onImagenCargada(ImagenCargadaEventArgs eventArgs) {
							Bitmap imagen = eventArgs.GetImagen();
							if(imagen != null)
							{
								ivImagen.setImageBitmap(imagen);
								// The tag carries the image id to the click handler, which passes
								// it to ActividadVisorImagen as "IdImagen".
								ivImagen.setTag(eventArgs.GetIdImagen());
								ivImagen.setVisibility(View.VISIBLE);
								ivImagen.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(ActividadActualidad.this, ActividadVisorImagen.class);
										intent.putExtra("IdImagen", (Integer)v.getTag());
										startActivity(intent);
									}
								});
							}
						}
					});
				}
				else
				{
					ivImagen.setVisibility(View.GONE);
				}

				viewFlipper.setDisplayedChild(1);
			}
			else
				Utils.MostrarAlertaError(ActividadActualidad.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");

			// Runs on both success and failure, so the dialog shown before execute always closes.
			progressDialog.dismiss();
		}
	}
	
	private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoNoticia>>
	{
		private int error = CodigosError.ERROR_UNDEFINED;
		
		@Override
		protected List<RegistroListadoNoticia> doInBackground(Void... params) 
		{
			try
			{
				return ServicioClub.ObtenerActualidadDelCentro(0, 0, ActividadActualidad.this);
			}
			catch(Excepcion exc)
			{
				error = exc.getError();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(List<RegistroListadoNoticia> result) 
		{
			if(result != null)
			{
				TextView noHayNoticias = (TextView)findViewById(R.id.noticias_noHayNoticias);
				// An empty list still gets an adapter; only the "no news" label changes.
				if(result.size()>0)
					noHayNoticias.setVisibility(View.GONE);
				else
					noHayNoticias.setVisibility(View.VISIBLE);
					
				ListView lvListado = (ListView) findViewById(R.id.actualidad_listViewResultados);
				if(lvListado != null)
				{
					lvListado.setAdapter(new ListadoNoticias(ActividadActualidad.this, result));
					
					lvListado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) 
						{
							RegistroListadoNoticia item = (RegistroListadoNoticia)parent.getItemAtPosition(position);
							progressDialog.show();
							// Each tap starts a new task with the tapped item's id, and the detail
							// then replaces page 1.
							new CargarNoticia().execute(item.GetId());
						}
						
					});
				}
			}
			else
			{
				Utils.MostrarAlertaError(ActividadActualidad.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
				// A failed list load leaves the activity, or returns to page 0 when it is embedded
				// as home.
				CustomFinish();
			}
				
			progressDialog.dismiss();
		}
	}

	/**
	 * True when the screen opened straight on a detail, so going back from page 1 leaves instead
	 * of showing a list that was never loaded.
	 */
	private boolean saltarPantalla0 = false;
	private FichaNoticia noticiaActual;


    @Override
    public void onResume()
    {
        super.onResume();
        Log.i("","+++++UserState"+DatosSesion.GetUserState());
        final Intent i = getIntent();
        if (i.getExtras() != null) {
            // onResume also runs right after onCreate, so an intent with messagetype "actualidad"
            // and no idNoticia requests the list twice.
            String tipo = (i.hasExtra("messagetype") ? i.getStringExtra("messagetype") : "");

            if (tipo.equals("actualidad")) {
                progressDialog.show();
                new CargarListado().execute();
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        // The theme is set before inflation, and the layout is set before super.onCreate so the
        // base class can find the header views.
        setTheme(Config.GetTema());

        setContentView(R.layout.ventana_actualidad);
		super.onCreate(savedInstanceState);

		viewFlipper = (ViewFlipper) findViewById(R.id.actualidad_viewFlipperContenido);
		// Replaces the dialog built in the base class with a Holo Light one.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.textoCargando));
		progressDialog.setCancelable(false);

        Intent i = getIntent();

		if(i.hasExtra("idNoticia"))
		{
			saltarPantalla0 = true;
			progressDialog.show();
			new CargarNoticia().execute(i.getIntExtra("idNoticia",0));
		}
		else
		{
			progressDialog.show();
			new CargarListado().execute();
		}

		if(i.hasExtra("esHome"))
			findViewById(R.id.actualidad_includeCabecera).setVisibility(View.GONE);
	}

	/**
	 * Only pages 0 and 1 are handled here; any other page index does nothing on back.
	 */
	@Override
	protected void Volver()
	{
		int pagina = viewFlipper.getDisplayedChild();

		if(pagina == 0)
		{
			// On the home screen, back on the list page does nothing.
			if(!getIntent().hasExtra("esHome"))
				CustomFinish();
		}			
		else if(pagina == 1)
		{
			if(saltarPantalla0)
				CustomFinish();
			else
				viewFlipper.setDisplayedChild(pagina - 1);
		}
	}

	/**
	 * When embedded as home, it resets to the list page instead of closing the activity.
	 */
	private void CustomFinish()
	{
		if(!getIntent().hasExtra("esHome"))
			finish();
		else
			viewFlipper.setDisplayedChild(0);

	}

	/**
	 * Does nothing until a detail has been loaded successfully.
	 */
	public void verEnLaWeb_click(@SuppressWarnings("UnusedParameters") View view) {
		if (noticiaActual != null) {
			Intent intentWebView = new Intent(this, ActividadWeb.class);
			intentWebView.putExtra("URL", noticiaActual.GetUrlNoticia());
			startActivity(intentWebView);
		}
	}


}
