/*
 * Describes one player in a match: client id, name, team, level, position, and whether they may
 * cancel or sign up. All values come from the constructor and are only read afterwards.
 */
package es.caldevo.matchpoint.library.partidas;

import es.caldevo.matchpoint.library.VistaConImagen;

public class JugadorPartida extends VistaConImagen {
	private int idCliente= 0;
	private String nombre= "";
	private String equipo= "";
	private String nivel= "";
	private String  posicion= "";
	private Boolean puedeAnular= false;
	private Boolean puedeApuntarse=false; 
	
	public JugadorPartida(int id, int idCliente, String nombre, String equipo, String nivel, String posicion,
									Boolean puedeAnular,Boolean puedeApuntarse, int idImagen){
		// id and idImagen are not declared here but inherited from VistaConImagen, so this
		// constructor fills both this class's state and the parent's.
		this.id=id;
		this.idCliente=idCliente;
		this.nombre=nombre;
		this.equipo=equipo;
		this.nivel=nivel;
		this.posicion=posicion;
		this.puedeAnular=puedeAnular;
		this.puedeApuntarse=puedeApuntarse;
		this.idImagen=idImagen;
	}
	public int GetIdCliente(){
		return idCliente;
	}
	
	public String GetNombre(){
		return nombre;
	}	
	
	public String GetEquipo(){
		return equipo;
	}
	
	public String GetNivel(){
		return nivel;
	}
	
	public String GetPosicion(){
		return posicion;
	}
	
	public Boolean GetPuedeAnular(){
		return puedeAnular;
	}
	
	public Boolean GetPuedeApuntarse(){
		return puedeApuntarse;
	}
}
