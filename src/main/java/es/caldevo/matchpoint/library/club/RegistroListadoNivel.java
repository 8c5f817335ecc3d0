/*
 * One level option of a sport: an id, the level text, an int cardinalidad and an idOValor string.
 * toString shows only the level text.
 */
package es.caldevo.matchpoint.library.club;

public class RegistroListadoNivel {
	private int id = 0;
	private String nivel = "";
	private int cardinalidad = 0;
	private String idOValor = "";
	
	public RegistroListadoNivel(int id, String nivel, int cardinalidad, String idOValor){
		this.id = id;
		this.nivel = nivel;
		this.cardinalidad = cardinalidad;
		this.idOValor = idOValor;
	}
	
	public String GetNivel(){
		return this.nivel;
	}
	
	/**
	 * Returned exactly as stored; nothing here parses or validates it.
	 */
	public String GetIdOValor(){
		return this.idOValor;
	}
	
	/**
	 * Shows the level text, so spinners list the levels by name.
	 */
	@Override
	public String toString() {
		// A null nivel prints as "null" through %1$s instead of throwing.
		return String.format("%1$s", nivel);
	}
}
