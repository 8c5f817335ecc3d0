/*
 * One row of the people lists. Each list builds it with one of three constructors. Fields that a
 * constructor does not set keep their empty-string defaults, so their getters return "" rather
 * than null. The tag flag is the only state that changes after construction, through SetTag.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * A person in a list: a friend, a friend request, a search result or a message thread. Each
 * constructor fills what its list carries; the rest keep their empty defaults.
 */
public class RegistroListadoAmigo extends VistaConImagen {
	private String codigo = "";
	private String nombre = "";
	private String nivel = "";
	private String relacion = "";
	private String strFechaHoraUltimoMensaje = "";
	private String tipo = "";
	/**
	 * Marks the row as selected in lists with check boxes.
	 */
	private boolean tag = false;
	
	/**
	 * Friends, requests and friends to challenge; nivel is the level text of the person.
	 */
	public RegistroListadoAmigo(int id, String codigo, String nombre, int idImagen, String nivel){
		this.id = id;
		this.codigo = codigo;
		this.nombre = nombre;
		this.idImagen = idImagen;
		this.nivel = nivel;
	}
	
	/**
	 * Message threads, with the date and time of the last message.
	 */
	public RegistroListadoAmigo(int id, String nombre, int idImagen, String strFechaHoraUltimoMensaje, String tipo){
		this.id = id;
		this.nombre = nombre;
		this.idImagen = idImagen;
		this.strFechaHoraUltimoMensaje = strFechaHoraUltimoMensaje;
		this.tipo = tipo;
	}
	
	/**
	 * Player search results.
	 */
	public RegistroListadoAmigo(int id, String relacion, String codigo, String nombre, int idImagen){
		// The overloads differ only in the order of their parameter types: (int, String, String,
		// int, String) for friends and (int, String, String, String, int) here. Here relacion
		// comes before codigo, so passing the image id in another place selects a different
		// constructor or fails to compile.
		this.id = id;
		this.relacion = relacion;
		this.codigo = codigo;
		this.nombre = nombre;
		this.idImagen = idImagen;
	}
	
	public String GetCodigo(){
		return this.codigo;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String getNivel(){
		return this.nivel;
	}
	
	public String GetRelacion(){
		return this.relacion;
	}
	
	public String GetStrFechaHoraUltimoMensaje(){
		return this.strFechaHoraUltimoMensaje;
	}
	
	public boolean GetTag(){
		return this.tag;
	}
	
	public void SetTag(boolean tag){
		this.tag = tag;
	}
}
