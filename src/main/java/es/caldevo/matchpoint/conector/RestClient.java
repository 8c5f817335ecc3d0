/*
 * Executes a prepared POST through a new Apache DefaultHttpClient on every call, so no connections
 * or cookies are shared between requests. Network failures reach the caller as IOException.
 */
package es.caldevo.matchpoint.conector;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Cliente HTTP de las peticiones a los servicios
 */
public class RestClient {

	/**
	 * Ejecuta la petición con los parámetros (tiempos de espera) que lleva y devuelve la
	 * respuesta, sea cual sea su código de estado.
	 */
	public static HttpResponse Ejecutar(HttpPost post) throws IOException {
		return new DefaultHttpClient().execute(post);
	}
}
