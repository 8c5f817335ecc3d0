/*
 * Immutable holder for a match's sharing data: a URI, an image id and a description. The
 * constructor sets them, and the getters only return them.
 */
package es.caldevo.matchpoint.library.partidas;

public class InformacionDifusionPartida {
	private String uri="";
	private int idImagen= 0;
	private String descripcion= "";
	public InformacionDifusionPartida (String uri, int idImagen, String descripcion){
		this.uri=uri;
		this.idImagen=idImagen;
		this.descripcion=descripcion;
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
}
