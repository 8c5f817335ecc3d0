/*
 * Immutable holder for a group's sharing data: a URI, an image id, a description and a name. The
 * constructor sets them once, and the getters only read them back.
 */
package es.caldevo.matchpoint.library.partidas;

public class InformacionDifusionGrupo {
	private String uri="";
	private int idImagen= 0;
	private String descripcion= "";
	private String nombre= "";
	public InformacionDifusionGrupo (String uri, int idImagen, String descripcion,String nombre){
		this.uri=uri;
		this.idImagen=idImagen;
		this.descripcion=descripcion;
		this.nombre=nombre;
		
	}
	public int getIdImagen(){
		return idImagen;
	}
	public String getDescripcion(){
		return descripcion;
	}
	public String getUri(){
		return uri;
	}
	public String getNombre(){
		return nombre;
	}
}
