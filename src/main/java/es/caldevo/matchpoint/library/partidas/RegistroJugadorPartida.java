/*
 * Carries only the display name of a player in a match, read through GetNombre; both ids live in
 * the parent class.
 */
package es.caldevo.matchpoint.library.partidas;

import java.io.Serializable;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * A player shown in a match row: id holds the client id and idImagen the photo id. It travels
 * inside RegistroListadoPartida, so it is Serializable.
 */
public class RegistroJugadorPartida extends VistaConImagen implements Serializable {
	private String nombre= "";
	
	/**
	 * The parameter order is client id, name, photo id, which is not the order of the fields.
	 */
	public RegistroJugadorPartida(int idCliente, String nombre, int idFotografia){
		this.id=idCliente;
		this.nombre=nombre;
		this.idImagen=idFotografia;
	}
	
	public String GetNombre(){
		return nombre;
	}
}
