/*
 * Holds temperature, description and icon text for the weather, each kept exactly as the string
 * passed in.
 */
package es.caldevo.matchpoint.library.club;

public class FichaTiempo {
	private String temperatura = "";
	private String descripcion = "";
	private String icono = "";
	
	public FichaTiempo(String temperatura, String descripcion, String icono){
		this.temperatura = temperatura;
		this.descripcion = descripcion;
		this.icono = icono;
	}
}
