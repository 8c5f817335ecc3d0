/*
 * One ranking row. The inherited id and image id take the client and photo ids, next to the name,
 * level text, place and score.
 */
package es.caldevo.matchpoint.library.ranking;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoEntradasRanking extends VistaConImagen {
	private String nombreCliente = "";
	private String nivel = "";
	/**
	 * The integer place in the ranking, unlike the text posicion in RegistroListadoJugadores.
	 */
	private int posicion = 0;
	private double puntuacion = 0;
	
	public RegistroListadoEntradasRanking(int idCliente, int idImagen, String nombreCliente, String nivel, int posicion, double puntuacion){
		this.id = idCliente;
		this.idImagen = idImagen;
		this.nombreCliente = nombreCliente;
		this.nivel = nivel;
		this.posicion = posicion;
		this.puntuacion = puntuacion;
	}
	
	public String GetNombreCliente(){
		return this.nombreCliente;
	}
	
	public String GetNivel(){
		return this.nivel;
	}
	
	public int GetPosicion(){
		return this.posicion;
	}
	
	public double GetPuntuacion(){
		return this.puntuacion;
	}
}
