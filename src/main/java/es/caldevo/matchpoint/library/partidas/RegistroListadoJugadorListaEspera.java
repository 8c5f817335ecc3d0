/*
 * Waiting-list row: client id, name, level, team and position, set once in the constructor next to
 * the inherited ids.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * A player in a waiting list; id is the player entry and idImagen the photo id.
 */
public class RegistroListadoJugadorListaEspera extends VistaConImagen {
	private int idCliente= 0;
	private String nombre= "";
	private String nivel= "";
	private String equipo= "";
	private String posicion= "";
	
	/**
	 * Arguments are stored without checks; a null string replaces its empty default.
	 */
	public RegistroListadoJugadorListaEspera(int id, int idCliente, String nombre, String nivel, String equipo, String posicion, int idImagen){
		this.id=id;
		this.idCliente=idCliente;
		this.nombre=nombre;
		this.nivel=nivel;
		this.equipo=equipo;
		this.posicion=posicion;
		this.idImagen=idImagen;
	}
}
