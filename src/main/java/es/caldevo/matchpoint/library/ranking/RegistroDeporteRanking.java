/*
 * A sport, identified by id and name, together with its array of ranking tables. toString returns
 * the name for display.
 */
package es.caldevo.matchpoint.library.ranking;

public class RegistroDeporteRanking {
	private int idDeporte = 0;
	private String nombre = "";
	private RegistroTablaRanking [] tablas;
	
	public RegistroDeporteRanking(int idDeporte, String nombre, RegistroTablaRanking[] tablas){
		this.idDeporte = idDeporte;
		this.nombre = nombre;
		this.tablas = tablas;
	}
	
	public int GetIdDeporte(){
		return this.idDeporte;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	/**
	 * Returns the same array reference the constructor received, so changes made through either
	 * reference are visible to both.
	 */
	public RegistroTablaRanking[] GetTablas(){
		return this.tablas;
	}
	
	@Override
    public String toString() {
        return nombre;
    }
}
