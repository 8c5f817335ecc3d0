/*
 * Shows a web page or an HTML string from the intent in a JavaScript-enabled WebView under a
 * header with the configured logo. Downloads go to the public Downloads folder through
 * DownloadManager when storage-write permission is held; otherwise the user is warned and asked
 * for it. Pages opened with the CONDICIONESLEGALES extra instead hand downloads to an external
 * viewer and close. The progress dialog finalPd is driven by page callbacks and released in
 * onPause, and load errors or missing extras close the activity with an alert.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

public class ActividadWeb extends Activity
{
	/**
	 * Created only when the intent has extras, and set back to null in onPause, hence the null
	 * checks in every callback.
	 */
	ProgressDialog finalPd = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_web);

		try
		{

			ImageView logo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
			Bitmap bmp = Config.GetLogo();
			if (bmp != null)
				logo.setImageBitmap(bmp);

			WebView webView = (WebView) findViewById(R.id.reservas_webView);

			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);

			webView.setDownloadListener(new DownloadListener()
			{
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
				{
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					if (ContextCompat.checkSelfPermission(ActividadWeb.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
					{
						request.allowScanningByMediaScanner();
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						// The file name is guessed from the URL, content disposition and MIME
						// type.
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
						DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
						dm.enqueue(request);
						Toast.makeText(getApplicationContext(), "Descargando fichero", Toast.LENGTH_LONG).show();
					}
					else
					{
						Utils.MostrarAlertaAviso(ActividadWeb.this, getString(R.string.textoDebesDarAccesoMemoria), getString(R.string.textoNoHayAccesoMemoria));

						// This download is not enqueued, so the user has to start it again after
						// granting access.
						ActivityCompat.requestPermissions(ActividadWeb.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1000);
					}
				}
			});

			// A blank page is loaded before the extras are read, so nothing stale shows while the
			// real content loads.
			webView.loadUrl("about:blank");

			// Si tenemos disponible un carnet activado
			if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0)
			{
				try
				{
					// Mostrar el botón del carnet
					findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
				}
				catch (Exception | Error e)
				{

				}
			}

			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				// Both default to empty so a missing extra falls through to the other source.
				String urlenlace = "", htmlcontenido = "";
				if (getIntent().hasExtra("URL"))
				{
					urlenlace = extras.getString("URL");
				}
				if (getIntent().hasExtra("HTML"))
				{
					htmlcontenido = extras.getString("HTML");
				}

				Log.i("+++++", "++++++++++++++++++++++*******+++urlenlace:" + urlenlace);
				Log.i("+++++", "++++++++++++++++++++++*******+++htmlContenido:" + htmlcontenido);

				finalPd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
				finalPd.setMessage(getString(R.string.textoCargando));
				finalPd.setCancelable(false);

				webView.setWebViewClient(new WebViewClient()
				{
					public void onPageStarted(WebView view, String url, Bitmap favicon)
					{
						if (finalPd != null && !finalPd.isShowing())
						{
							finalPd.show();
						}
					}

					public void onPageFinished(WebView view, String url)
					{
						if (finalPd != null && finalPd.isShowing())
						{
							finalPd.dismiss();
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
					{
						if (finalPd != null)
							finalPd.dismiss();

						// Any page load error closes the activity and shows an alert instead of a
						// broken page.
						ActividadWeb.this.finish();

						Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");

					}
				});

				try
				{
					// A URL takes precedence over HTML; when both are empty nothing more is loaded
					// and the page stays blank.
					if (urlenlace != null && !urlenlace.isEmpty())
						webView.loadUrl(urlenlace);
					else if (htmlcontenido != null && !htmlcontenido.isEmpty())
						webView.loadDataWithBaseURL(null, htmlcontenido, "text/html", "UTF-8", null);

					if (getIntent().hasExtra("CONDICIONESLEGALES"))
					{
						// This replaces the download listener set earlier, so legal pages open
						// downloads with ACTION_VIEW and then close.
						webView.setDownloadListener(new DownloadListener()
						{
							@Override
							public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
							{
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								startActivity(i);
								ActividadWeb.this.finish();
							}
						});
					}

				}
				catch (Exception e)
				{
					this.finish();

					Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");

				}

			}
			else
			{
				// Without extras there is nothing to show, so the activity closes with an alert.
				this.finish();
				Utils.MostrarAlertaError(ActividadWeb.this, getString(R.string.textoErrorCargarEnlace), "");
			}
		}
		catch (Exception | Error e)
		{

		}
	}
	@Override
	public void onPause()
	{
		super.onPause();

		// The dialog is dismissed and dropped on pause; it is only created in onCreate, so later
		// page loads on this instance run without it.
		if (finalPd != null && finalPd.isShowing())
		{
			finalPd.dismiss();
		}

		finalPd = null;
	}

	/**
	 * Evento del botton volver
	 */
	protected void Volver()
	{
		// Delegates to standard back handling, which by default finishes this activity.
		this.onBackPressed();
	}

	public void buttonVolver_Click(View v)
	{
		Volver();
	}

	public void imageButtonCarnet_Click(View v)
	{
		// Opens the carnet screen; the button is only made visible under the carnet condition
		// checked in onCreate.
		startActivity(new Intent(ActividadWeb.this, ActividadCarnet.class));
	}

}
