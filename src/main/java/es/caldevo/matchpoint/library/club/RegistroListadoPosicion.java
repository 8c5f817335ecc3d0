/*
 * One position option of a sport, an id and its text. toString returns the text, so a null
 * posicion shows as "null".
 */
package es.caldevo.matchpoint.library.club;

public class RegistroListadoPosicion {
	private int id = 0;
	private String posicion = "";
	
	public RegistroListadoPosicion(int id, String posicion){
		this.id = id;
		this.posicion = posicion;
	}
	
	public int GetId(){
		return this.id;
	}
	
	public String GetPosicion(){
		return this.posicion;
	}
	
	/**
	 * Shows the position text, so spinners list the positions by name.
	 */
	@Override
	public String toString() {
		return String.format("%1$s", posicion);
	}
}
