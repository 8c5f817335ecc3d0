/*
 * Displays a single image in a zoomable WebView. The image is named by the intent extras, either
 * as a server id turned into an Images.ashx URL sized to the screen width, or as a Base64 JPEG
 * embedded as a data URI. Either source is wrapped in a minimal HTML img page. A non-cancelable
 * progress dialog covers loading, and a load error or exception closes the activity with a toast.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.hebron.R;

public class ActividadVisorImagen extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		final ProgressDialog finalPd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		finalPd.setMessage(getString(R.string.textoCargando));
		finalPd.setCancelable(false);

		setContentView(R.layout.visor_imagen);

		try
		{

			WebView webView = (WebView) findViewById(R.id.visor_webView);

			android.webkit.WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

			// If neither extra is present, the img src stays empty.
			String imagen = "";

			Bundle extras = getIntent().getExtras();
			// A missing extras bundle throws here and is handled by the catch below, which closes
			// the viewer.
			if (extras.containsKey("IdImagen"))
			{
				int idImagen = extras.getInt("IdImagen");
				// maxwidth is the screen width in pixels, so a 1080 px wide screen requests
				// "&maxwidth=1080".
				imagen = Config.GetUriCentro() + "/Images.ashx?id=" + idImagen + "&maxwidth=" + displayMetrics.widthPixels;
				Log.i("", "++++++++++++++" + imagen);
			}
			else if (extras.containsKey("Imagen"))
			{
				// Una imagen que no sea Base64 válido lanza excepción y cierra el visor
				Base64.decode(extras.getString("Imagen"), Base64.DEFAULT);
				imagen = "data:image/jpeg;base64," + extras.getString("Imagen");

			}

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
					finalPd.dismiss();
					finish();
					Toast.makeText(getApplicationContext(),"No se ha podido cargar la imagen",Toast.LENGTH_LONG).show();
				}
			});

			// The HTML string carries either the server URL or the data URI as the image source.
			webView.loadData("<html><img src=\"" + imagen + "\"></html>", "text/html", "UTF-8");

		}
		catch (Exception | Error e)
		{
			finish();
			Toast.makeText(getApplicationContext(),"No se ha podido cargar la imagen",Toast.LENGTH_LONG).show();
		}
	}

}
