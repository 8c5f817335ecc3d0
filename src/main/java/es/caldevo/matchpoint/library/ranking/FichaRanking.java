/*
 * One ranking row with a name, a level, a position and a score. The constructor sets them once,
 * without checks on position or score, and getters read them.
 */
package es.caldevo.matchpoint.library.ranking;

public class FichaRanking {
	private String nombre = "";
	private String nivel = "";
	private int posicionEnRanking = 0;
	private int puntuacion = 0;
	
	public FichaRanking(String nombre, String nivel, int posicionEnRanking, int puntuacion){
		this.nombre = nombre;
		this.nivel = nivel;
		this.posicionEnRanking = posicionEnRanking;
		this.puntuacion = puntuacion; 
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetNivel(){
		return this.nivel;
	}
	
	public int GetPosicionEnRanking(){
		return this.posicionEnRanking;
	}
	
	public int GetPuntuacion(){
		return this.puntuacion;
	}
}
