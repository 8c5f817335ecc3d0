/*
 * Fetches the app's setup for one guid from the configuration service and turns the reply into a
 * RespuestaObtenerInformacionApp. Every kind of failure ends as the same Excepcion code: a null
 * reply, a false Correcto, and a JSONException while building the request or reading any key.
 * Callers therefore cannot tell these failures apart.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicioControl {

	/**
	 * Obtiene del servicio de configuración los datos de la aplicación con el guid dado: tema,
	 * datos y dirección del centro. Falla con el error 106 si la respuesta no trae Correcto a
	 * true o le falta algún campo.
	 */
	public static RespuestaObtenerInformacionApp ObtenerConfiguracionAplicacion(String guid, Context context) throws Excepcion {
		try {
			JSONObject parametros = new JSONObject();
			parametros.put("guid", guid);

			// Unlike the other services, this request goes to Config.GetConfigUri, not
			// GetUriCentro; the reply is where UriCentro comes from.
			JSONObject respuesta = Peticion.EnviarPeticion(Config.GetConfigUri() + "/services/mobi/configservices/v1/control.svc", "ObtenerInformacionAplicacion", parametros, context);

			if (respuesta != null && respuesta.getBoolean("Correcto")) {
				JSONObject resp = respuesta.getJSONObject("Respuesta");
				// Strict getters mean one missing or mistyped key throws JSONException into the
				// catch below. Many String arguments sit side by side, so swapping two of them
				// still compiles and only this order keeps each value in its place.
				return new RespuestaObtenerInformacionApp(resp.getString("Tema"), resp.getString("NombreCentro"), resp.getString("UriCentro"),
						resp.getString("WebCentro"), resp.getString("TelefonoCentro"), resp.getString("EmailCentro"), resp.getInt("Id_Logo"),
						resp.getInt("AppVersion"), resp.getInt("TiempoEspera"), resp.getInt("Id_FicheroFondo_Entrada"), resp.getString("Guid"));
			}
			else {
				throw new Excepcion(CodigosError.ERROR_CARGAR_CONFIGURACION_CENTRO);
			}
		}
		catch (JSONException e) {
			// The exception text is logged at info level because the error code thrown next no
			// longer says which key failed.
			Log.i("++++++++++++++", "++++++++++++++++++++" + e);
			throw new Excepcion(CodigosError.ERROR_CARGAR_CONFIGURACION_CENTRO);
		}
	}
}
