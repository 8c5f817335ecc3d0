/*
 * Holds one entry of a difusion listing: a record id, name and type, plus the inherited image id,
 * all fixed at construction and read back through getters.
 */
package es.caldevo.matchpoint.library.difusion;

import android.graphics.Bitmap;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoDifusion extends VistaConImagen {

	private int idRegistro = 0;
	private String nombre = "";
	private String tipo = "";
	
	public RegistroListadoDifusion(int idRegistro, String nombre, String tipo, int idImagen)
	{
		this.idRegistro = idRegistro;
		this.nombre = nombre;
		this.tipo = tipo;
		this.idImagen = idImagen;
	}
	
	public int getIdRegistro()
	{
		return this.idRegistro;
	}
	
	public String getNombre()
	{
		return this.nombre;
	}
	
	public String getTipo()
	{
		return this.tipo;
	}
	
	/**
	 * Only delegates to the parent and adds no behavior of its own.
	 */
	public Bitmap GetImagen()
	{
		return super.GetImagen();
	}
}
