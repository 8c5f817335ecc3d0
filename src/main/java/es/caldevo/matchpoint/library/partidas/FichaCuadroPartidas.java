/*
 * Identifies one cuadro by its id, together with the sport it belongs to and a display name.
 */
package es.caldevo.matchpoint.library.partidas;

public class FichaCuadroPartidas {

	private int id = 0;
	private int idDeporte = 0;
	private String nombre = "";

	public FichaCuadroPartidas(int id, int idDeporte, String nombre)
	{
		this.id = id;
		this.idDeporte = idDeporte;
		this.nombre = nombre;
	}
	
	public int GetId()
	{
		return this.id;
	}
	
	public int GetIdDeporte()
	{
		return this.idDeporte;
	}
	
	public String GetNombre()
	{
		return this.nombre;
	}
	
	/**
	 * Yields only the name; a null nombre prints as the text null.
	 */
	@Override
	  public String toString() {
	      return String.format("%1$s", this.nombre);
	  }
}
