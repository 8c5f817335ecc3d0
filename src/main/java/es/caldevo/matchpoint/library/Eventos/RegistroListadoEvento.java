/*
 * Describes one row of a month's event list: its date and title as text, its photo, and three
 * flags telling whether the client is signed up and whether signing up or signing out is allowed
 * now. Only the signed-up flag can change after construction.
 */
package es.caldevo.matchpoint.library.Eventos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * An event in a month's list; its photo id goes into the inherited idImagen field. The sign-up
 * flag has a setter so the list can follow a sign-up or sign-out without reloading.
 */
public class RegistroListadoEvento extends VistaConImagen {
	private String fecha= "";
	private String titulo= "";
	private boolean estaClienteApuntado= false;
	/**
	 * The two permission flags come from the constructor alone and have no setters, so they keep
	 * the values the row was built with.
	 */
	private boolean puedeApuntarse= false;
	private boolean puedeDesapuntarse= false;
	
	public RegistroListadoEvento(int id, String fecha, String titulo, int idImagen, boolean estaClienteApuntado,
									boolean puedeApuntarse, boolean puedeDesapuntarse){
		// id is not declared here; it is the field inherited from VistaConImagen, set like
		// idImagen below.
		this.id=id;
		this.fecha=fecha;
		this.titulo=titulo;
		this.idImagen=idImagen;
		this.estaClienteApuntado=estaClienteApuntado;
		this.puedeApuntarse=puedeApuntarse;
		this.puedeDesapuntarse=puedeDesapuntarse;
	}
	
	public String GetFecha(){
		return fecha;
	}
	
	public String GetTitulo(){
		return titulo;
	}
	
	public boolean GetEstaClienteApuntado(){
		return estaClienteApuntado;
	}
	
	public void setEstaClienteApuntado(boolean estaClienteApuntado){
		this.estaClienteApuntado=estaClienteApuntado;
	}
	
	public boolean GetPuedeApuntarse(){
		return puedeApuntarse;
	}
	
	public boolean GetPuedeDesapuntarse(){
		return puedeDesapuntarse;
	}
}
