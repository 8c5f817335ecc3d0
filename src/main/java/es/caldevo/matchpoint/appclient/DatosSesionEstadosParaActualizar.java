/*
 * Two process-wide flags, both false at start, telling whether the match information and the match
 * list need refreshing; they are plain static Boolean fields, so a null passed to a setter comes
 * back as null.
 */
package es.caldevo.matchpoint.appclient;

public class DatosSesionEstadosParaActualizar {

	private static Boolean actualizarInfoPartida = false;
	private static Boolean actualizarListadoPartidas = false;

	public static Boolean getActualizarInfoPartida() {
		return actualizarInfoPartida;
	}

	public static void setActualizarInfoPartida(Boolean actualizarInfoPartida) {
		DatosSesionEstadosParaActualizar.actualizarInfoPartida = actualizarInfoPartida;
	}

	public static Boolean getActualizarListadoPartidas() {
		return actualizarListadoPartidas;
	}

	public static void setActualizarListadoPartidas(
			Boolean actualizarListadoPartidas) {
		DatosSesionEstadosParaActualizar.actualizarListadoPartidas = actualizarListadoPartidas;
	}

}
