/*
 * Describes a centre's resource: its id, centre, image id and name. The constructor sets them, and
 * the getters only read them.
 */
package es.caldevo.matchpoint.library.partidas;

public class RegistroListadoRecurso {
	private int id_Recurso= 0;
	private String centro= "";
	private int id_Imagen= 0;
	private String nombre= "";
	public RegistroListadoRecurso(int id_Recurso, String centro, int id_Imagen,String nombre){
		this.id_Recurso=id_Recurso;
		this.nombre=nombre;
		this.id_Imagen=id_Imagen;
		this.centro=centro;
	}
	public String GetNombre(){
		return nombre;		
	}
	
	public int GetId_Imagen(){
		return id_Imagen;
	}
	
	public String GetCentro(){
		return centro;
	}
	
	public int GetId_Recurso(){
		return id_Recurso;
	}
	
	@Override 
	public String toString() {
		// The %1$s format yields just the name, or the text "null" when nombre is null. Any string
		// conversion of this object therefore shows only the name.
		return String.format("%1$s", nombre);
	}
}
