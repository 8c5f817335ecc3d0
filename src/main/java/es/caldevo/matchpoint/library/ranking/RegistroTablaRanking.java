/*
 * Id and name of one ranking table, the element type of RegistroDeporteRanking's tables array,
 * both set only at construction.
 */
package es.caldevo.matchpoint.library.ranking;

public class RegistroTablaRanking {
	private int idTablaRanking = 0;
	private String nombre = "";
	
	public RegistroTablaRanking(int idTablaRanking, String nombre){
		this.idTablaRanking = idTablaRanking;
		this.nombre = nombre;
	}
	
	public int GetIdTablaRanking(){
		return this.idTablaRanking;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
}
