/*
 * One balance movement, made of a date string, a description and an amount. All three are fixed in
 * the constructor and read through getters.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroOperacionSaldo {
	private String fecha = "";
	private String descripcion = "";
	/**
	 * Stored unchanged, so its sign is whatever the caller passes.
	 */
	private double variacion = 0;
	
	public RegistroOperacionSaldo(String fecha, String descripcion, double variacion){
		this.fecha = fecha;
		this.descripcion = descripcion; 
		this.variacion = variacion;
	}
	
	public double getVariacion(){
		return variacion;
	}
	
	public String getFecha(){
		return fecha;
	}
	
	public String getDescripcion(){
		return descripcion;
	}
}
