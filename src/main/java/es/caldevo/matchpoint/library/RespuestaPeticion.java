/*
 * Reports the outcome of a request as a completion flag and an error text, both set once in the
 * constructor.
 */
package es.caldevo.matchpoint.library;

public class RespuestaPeticion {
	private boolean transferenciaCompletada = false;
	private String error = "";
	
	public RespuestaPeticion(boolean transferenciaCompletada, String error){
		this.transferenciaCompletada = transferenciaCompletada;
		// Replaces the empty default, so a null error argument is returned as null.
		this.error = error;
	}
	
	public boolean isTransferenciaCompletada(){
		return transferenciaCompletada;
	}
	
	public String getError(){
		return error;
	}
}
