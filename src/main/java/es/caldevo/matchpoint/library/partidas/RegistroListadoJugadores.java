/*
 * Row of the player search results: name, level, position text, place in the ranking and score,
 * all fixed at construction and read through getters.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * One player found by the player search; id is the client id and idImagen the photo id.
 */
public class RegistroListadoJugadores extends VistaConImagen {
	private String nombreCliente= "";
	private String nivel= "";
	private String posicion= "";
	/**
	 * The ranking place is numeric here, apart from posicion, which is text.
	 */
	private int posicionRanking= 0;
	private double puntuacion= 0;
	
	/**
	 * Both ids come first, before the name, unlike RegistroListadoJugadorListaEspera.
	 */
	public RegistroListadoJugadores(int idCliente, int idFotografia, String nombreCliente, String nivel, String posicion, int posicionRanking, double puntuacion){
		this.id=idCliente;
		this.idImagen=idFotografia;
		this.nombreCliente=nombreCliente;
		this.nivel=nivel;
		this.posicion=posicion;
		this.posicionRanking=posicionRanking;
		this.puntuacion=puntuacion;
	}
	
	public String getNombreCliente(){
		return nombreCliente;
	}
	
	public String getNivel(){
		return nivel;
	}
	
	public String getPosicion(){
		return posicion;
	}
	
	public int getPosicionRanking(){
		return posicionRanking;
	}
	
	public double getPuntuacion(){
		return puntuacion;
	}
}
