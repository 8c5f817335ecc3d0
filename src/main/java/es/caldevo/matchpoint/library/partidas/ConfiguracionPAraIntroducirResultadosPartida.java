/*
 * Holds what entering a match result needs: both team names, whether the match is played in sets,
 * how many there are, and their names.
 */
package es.caldevo.matchpoint.library.partidas;

import org.json.JSONArray;

/**
 * Team names and set names needed to enter a match result; the set names stay a raw JSONArray.
 */
public class ConfiguracionPAraIntroducirResultadosPartida {
	private String nombreEquipoA= "";
	private String nombreEquipoB= "";
	private Boolean hayMangas= false;
	private int numeroMangas= 0;
	private JSONArray nombreMangas;
	
	public ConfiguracionPAraIntroducirResultadosPartida(String nombreEquipoA, String nombreEquipoB, Boolean hayMangas, int numeroMangas, JSONArray nombreMangas){
		this.nombreEquipoA=nombreEquipoA;
		this.nombreEquipoB=nombreEquipoB;
		this.hayMangas=hayMangas;
		this.numeroMangas=numeroMangas;
		this.nombreMangas=nombreMangas;
	}
	
	public String getNombreEquipoA(){
		return nombreEquipoA;
	}
	
	public String getNombreEquipoB(){
		return nombreEquipoB;
	}
	
	/**
	 * Returned without copying, so the caller reads and changes the very array that was passed to
	 * the constructor.
	 */
	public JSONArray getNombreMangas(){
		return nombreMangas;
	}
}
