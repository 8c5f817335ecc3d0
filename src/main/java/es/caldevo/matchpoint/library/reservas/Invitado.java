/*
 * A booking guest: id, name, email and phone, all set at construction and read only through
 * getters.
 */
package es.caldevo.matchpoint.library.reservas;

public class Invitado {
	private int id = 0;
	private String nombre = "";
	private String email = "";
	private String movil = "";
	
	/**
	 * Null arguments override the defaults.
	 */
	public Invitado(int id, String nombre, String email, String movil){
		this.id = id;
		this.nombre = nombre;
		this.email = email;
		this.movil = movil;
	}
	
	public int getId(){
		return id;
	}
	
	public String getNombre(){
		return nombre;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getMovil(){
		return movil;
	}
}
