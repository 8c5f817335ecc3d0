/*
 * Runs a Facebook sign-in inside a WebView and turns the result into an app session. onCreate
 * either offers to reuse an earlier Facebook session, when a c_user cookie and a stored user name
 * both exist, or clears cookies and loads the OAuth dialog. Every page start is searched for an
 * access_token in its URL, and the first one found starts CargarPerfilFacebook, which reads the
 * profile from the Graph API. With an email, Autenticar logs in through DatosSesion and stores the
 * name; without one, or if that login fails, the profile is handed to ActividadRegistro.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.perfil.PerfilFacebook;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ActividadWebFaceBook extends Activity {

	WebView webview = null;
	ProgressDialog finalPd = null;
	ViewFlipper viewFlipper;

	/**
	 * Set when the first token is found so that later page starts, such as further redirects
	 * carrying the same token, do not launch a second profile load; nothing here resets it.
	 */
	boolean cargandoPerfil = false;

	private SharedPreferences sP;

	/**
	 * Profile from the last successful Graph call, kept so Autenticar can pass it to the
	 * registration screen when login fails.
	 */
	private PerfilFacebook perfilActual = null;

	private static String extraerAccessToken(String urlString) {
		// Because .* is greedy, the capture runs to the last '&' of the URL:
		// "...#access_token=abc&expires_in=5" yields "abc", and a URL with no '&' after the token
		// gives "".
		Pattern p = Pattern.compile("access_token=(.*)&", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(urlString);
		if (m.find()) {
			return urlString.substring(m.start(1), m.end(1));
		} else {
			return "";
		}
	}

	/**
	 * Looks up one cookie in the WebView cookie store for the URL; returns null when the URL has
	 * no cookies or none matches.
	 */
	private static String getCookie(String url, String findCookie) {
		CookieManager cookie = CookieManager.getInstance();
		String result = null;
		String cookies = cookie.getCookie(url);
		if (cookies != null) {
			for (String c : cookies.split(";")) {
				// The test is a substring match on the whole "name=value" pair, and later matches
				// overwrite earlier ones, so the last pair containing findCookie wins; the result
				// is the text between its first and second '='.
				if (c.contains(findCookie)) {
					result = c.split("=")[1];
				}
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView so the inflated views pick it up; it
		// is whatever Config last set.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_web_facebook);
		try {

			ImageView imageViewLogo = findViewById(R.id.cabecera_imageViewLogo);
			Bitmap bitLogo = Config.GetLogo();
			if (bitLogo != null)
				imageViewLogo.setImageBitmap(bitLogo);

			findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.GONE);

			viewFlipper = findViewById(R.id.webFaceBook_viewFlipperContenido);

			// The code expects the token to come back inside a redirect URL, which is where
			// onPageStarted looks for it.
			final String FaceBookAutenticatonURL = "https://www.facebook.com/dialog/oauth?" + "client_id=" + "YOUR_FACEBOOK_APP_ID"
					+ "&redirect_uri=" + "http://www.facebook.com/connect/login_success.html" + "&scope=" + "user_birthday,public_profile,email" + "&type=user_agent";

			webview = findViewById(R.id.reservas_webView);
			webview.clearView();

			finalPd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			finalPd.setMessage(getString(R.string.textoCargando));
			finalPd.setCancelable(false);

			// Every navigation, redirects included, passes through onPageStarted, so token
			// detection happens there rather than in onPageFinished.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
					if (finalPd != null && !finalPd.isShowing()) {
						finalPd.show();
					}
					// El token de acceso no se escribe en el log.
					Log.i("", "+++++" + url.replaceAll("(?i)access_token=[^&]*", "access_token=***"));
					// Pages whose URL contains "mbasic" are stopped, but their URL is still
					// searched for a token on the next line.
					if (url.toLowerCase().contains("mbasic".toLowerCase())) {
						view.stopLoading();
					}
					buscaAccessToken(url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (finalPd != null && finalPd.isShowing()) {
						finalPd.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					if (finalPd != null) {
						finalPd.dismiss();
					}
					// On any load error the activity closes and an error alert is shown with this
					// activity as context.
					finish();
					Utils.MostrarAlertaError(ActividadWebFaceBook.this, getString(R.string.facebookTextoErrorNoSehaPodidoConectar), "");
				}
			});

			sP = getSharedPreferences("data", MODE_PRIVATE);
			String nombreUserFB = sP.getString("NombreUsuarioFB", "");
			// The saved session is offered only when the WebView still holds a c_user cookie and
			// an earlier successful login stored a user name; otherwise the stale name and all
			// cookies are cleared so the dialog starts fresh.
			if (getCookie("https://www.facebook.com", "c_user") != null && !nombreUserFB.isEmpty()) {
				// Child 2 holds the two session buttons; child 0 is displayed before the dialog
				// loads and child 1 while the profile loads.
				viewFlipper.setDisplayedChild(2);

				Button btnSesionAnt = findViewById(R.id.login_buttonLoginFacebookSesionAnterior);
				Button btnSesionNew = findViewById(R.id.login_buttonLoginFacebookSesionNueva);

				btnSesionAnt.setText(String.format("%s %s", getString(R.string.textoIniciarSesionComo), nombreUserFB));
				btnSesionNew.setText(getString(R.string.textoCerrarYIniciarConOtraCuenta));

				btnSesionAnt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						viewFlipper.setDisplayedChild(0);
						webview.loadUrl(FaceBookAutenticatonURL);
					}
				});

				// Clearing the stored name and all cookies makes Facebook ask for credentials
				// again instead of reusing the previous account.
				btnSesionNew.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor prefsEditor = sP.edit();

						prefsEditor.putString("NombreUsuarioFB", "");
						prefsEditor.apply();

						viewFlipper.setDisplayedChild(0);

						CookieManager.getInstance().removeAllCookie();
						webview.loadUrl(FaceBookAutenticatonURL);
					}
				});

			} else {

				SharedPreferences.Editor prefsEditor = sP.edit();

				prefsEditor.putString("NombreUsuarioFB", "");
				prefsEditor.apply();

				CookieManager.getInstance().removeAllCookie();
				webview.loadUrl(FaceBookAutenticatonURL);

			}

		} catch (Exception ex) {
			// Any failure during setup closes the screen with the same connection error used for
			// WebView load errors.
			finish();
			Utils.MostrarAlertaError(ActividadWebFaceBook.this, getString(R.string.facebookTextoErrorNoSehaPodidoConectar), "");
		}
	}

	/**
	 * Dropping the reference means every later null check skips showing or dismissing the dialog,
	 * so a task finishing after a pause shows no dialog.
	 */
	public void onPause() {
		super.onPause();
		// cancelamos el diálogo de progreso.
		if (finalPd != null && finalPd.isShowing()) {
			finalPd.dismiss();
		}
		finalPd = null;
	}

	protected void Volver() {
		onBackPressed();
	}

	public void buttonVolver_Click(View v) {
		Volver();
	}

	/**
	 * Método que parsea la URL para localizar el código indicativo que se llama access_token. Buscamos en la URL el string "access_token=" y guardamos todo lo que hay hasta el &. Para saber si se ha conectado correctamente mostrará "access_token" en el string, si ha cancelado o ha dado error no mostrará nada.
	 * 
	 * @param url
	 *            URL que recibe de Facebook
	 */
	private void buscaAccessToken(String url) {

		String accesToken = "";
		accesToken = extraerAccessToken(url);
		// Only a non-empty token, and only the first one, starts the profile load; the flipper
		// moves to the loading view straight away.
		if (!accesToken.isEmpty() && accesToken != null && cargandoPerfil == false) {
			// vamos obtener el perfil público y tratarlo.
			viewFlipper.setDisplayedChild(1);
			cargandoPerfil = true;
			if (finalPd != null && !finalPd.isShowing()) {
				finalPd.show();
			}
			new CargarPerfilFacebook().execute(accesToken);
		}
	}

	/*
	 * Método para obtener el perfil de usuario a partir del access_token obtenido antes.
	 */
	private class CargarPerfilFacebook extends AsyncTask<String, Void, PerfilFacebook> {

		@Override
		protected PerfilFacebook doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// The Graph base address can be overridden with the facebook.graph.uri system
				// property; the token from the redirect is appended unchanged as the access_token
				// value.
				HttpGet httpGet = new HttpGet(System.getProperty("facebook.graph.uri", "https://graph.facebook.com") + "/me?fields=id,name,gender,first_name,last_name,birthday,email&access_token=" + params[0]);
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				// Si tenemos respuesta convertir el JSON
				if (entity != null) {
					// Extraer contenido de la respuesta
					String result = EntityUtils.toString(entity);

					// Create a JSON object from the request response
					JSONObject jsonObject = new JSONObject(result);

					// Each field missing from the response stays "", so the profile always holds
					// non-null strings for these values.
					String sFacebookId = "";
					if (jsonObject.has("id")) {
						sFacebookId = jsonObject.getString("id");
					}

					String sNombre = "";
					if (jsonObject.has("name")) {
						sNombre = jsonObject.getString("name");
					}

					String sSexo = "";
					if (jsonObject.has("gender")) {
						sSexo = jsonObject.getString("gender");
					}

					String sFirstName = "";
					if (jsonObject.has("first_name")) {
						sFirstName = jsonObject.getString("first_name");
					}

					String sLastName = "";
					if (jsonObject.has("last_name")) {
						sLastName = jsonObject.getString("last_name");
					}


					String sNacimiento = "";
					if (jsonObject.has("birthday")) {
						sNacimiento = jsonObject.getString("birthday");
					}

					String sEmail = "";
					if (jsonObject.has("email")) {
						sEmail = jsonObject.getString("email");
					}

					return new PerfilFacebook("", sNombre, sFirstName, sLastName, sNacimiento, sSexo, "",sEmail,sFacebookId);
				} else {
					// A missing entity, a non-JSON body or any network error yields null, which
					// onPostExecute reports as a profile load error.
					return null;
				}
			} catch (Exception ex) {
				Log.i("", "++++Error en obtenerPerfilFacebook:" + ex);
				return null;
			}
		}

		/**
		 * Método que se ejecuta después: con email autentica al usuario; sin email abre el registro con el perfil de Facebook.
		 */
		@Override
		protected void onPostExecute(PerfilFacebook perfil) {
			if (perfil != null) {
				perfilActual = perfil;

				// getEmail is not null here because a missing email was stored as ""; an empty
				// email skips login and goes straight to registration.
				if (!perfil.getEmail().isEmpty()) {

					sP = getSharedPreferences("data", MODE_PRIVATE);
					String deviceId = sP.getString("deviceId", "");

					// Autenticar reads only the first four parameters, so the second copy of the
					// release string is not used.
					new Autenticar().execute(perfil.getFacebookid(), deviceId, "android", Build.VERSION.RELEASE, Build.VERSION.RELEASE);
				} else {
					finish();
					Intent intent = new Intent(getApplicationContext(), ActividadRegistro.class);
					intent.putExtra("PerfilFacebook", perfil);
					startActivity(intent);
				}
			} else {
				if (finalPd != null && finalPd.isShowing()) {
					finalPd.dismiss();
				}
				finish();
				Utils.MostrarAlertaError(ActividadWebFaceBook.this, getString(R.string.textoErrorCargarPerfilPublico), "");
			}
		}
	}

	private class Autenticar extends AsyncTask<String, Void, Integer> {

		// Realizar autenticación simplemente llamando al servicio web.

		@Override
		protected Integer doInBackground(String... params) {
			try {
				DatosSesion.AutenticarConFB(params[0], params[1], params[2], params[3], ActividadWebFaceBook.this);
				// Success is signalled by null; a failure returns the error code carried by
				// Excepcion.
				return null;
			} catch (Excepcion ex) {
				return ex.getError();
			}
		}

		// Si todo ok guardamos el usuario; si hay algún error abrimos el
		// registro con el perfil de Facebook.
		@Override
		protected void onPostExecute(Integer err) {
			if (err == null) {
				if (finalPd != null && finalPd.isShowing()) {
					finalPd.dismiss();
				}
				sP = getSharedPreferences("data", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = sP.edit();

				// This stored name is what onCreate later requires, and shows on the reuse-session
				// button.
				prefsEditor.putString("NombreUsuarioFB", DatosSesion.GetNombreUsuario());
				prefsEditor.putBoolean("DeFacebook", true);
				prefsEditor.apply();
				finish();
			} else {
				// Any error code leads to registration with the profile kept in perfilActual,
				// rather than to an error message.
				finish();
				Intent intent = new Intent(getApplicationContext(), ActividadRegistro.class);
				intent.putExtra("PerfilFacebook", perfilActual);
				startActivity(intent);
			}
		}
	}
}
