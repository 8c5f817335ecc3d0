/*
 * Read-only profile of one user as seen by another: the inherited id, a flag for a relation with
 * the current user, a code, contact data, the photo id and one FichaNivelJuego per sport.
 */
package es.caldevo.matchpoint.library.cuenta;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * Public profile of another user; the photo id is kept in the inherited idImagen.
 */
public class FichaPerfilPublico extends VistaConImagen {
	/**
	 * Boxed Boolean: the constructor can store null, and then GetRelacionConUsuarioActual returns
	 * null, so unboxing it in a condition throws NullPointerException.
	 */
	private Boolean relacionConUsuarioActual = false;
	private String codigo = "";
	private String nombre = "";
	private String ciudad = "";
	private String email = "";
	private String movil = "";
	private FichaNivelJuego[] niveles;
	
	public FichaPerfilPublico(int id, Boolean relacionConUsuarioActual, String codigo, String nombre, String ciudad, String email, String movil, FichaNivelJuego[] niveles, int idFoto){
		this.id = id;
		this.relacionConUsuarioActual = relacionConUsuarioActual;
		this.codigo = codigo;
		this.nombre = nombre;
		this.ciudad = ciudad;
		this.email = email;
		this.movil = movil;
		// Only the reference is stored, so the array passed in is the one GetNiveles returns.
		this.niveles = niveles;
		this.idImagen = idFoto;
	}
	
	public Boolean GetRelacionConUsuarioActual(){
		return this.relacionConUsuarioActual;
	}
	
	public String GetCodigo(){
		return this.codigo;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetCiudad(){
		return this.ciudad;
	}
	
	public String GetEmail(){
		return this.email;
	}
	
	public String GetMovil(){
		return this.movil;
	}
	
	public FichaNivelJuego[] GetNiveles(){
		return this.niveles;
	}
}
