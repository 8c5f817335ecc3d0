/*
 * Describes one slide of the home screen: the image, kept in the inherited idImagen field, and the
 * id, type, text and link of the object it points to.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroSliderHome extends VistaConImagen {
	private int id_Objeto = 0;
	private String tipo = "";
	private String texto = "";
	private String url = "";
	
	/**
	 * The image id comes first, ahead of the object id; both are ints, so swapping them still
	 * compiles.
	 */
	public RegistroSliderHome(int id_Imagen, int id_Objeto, String tipo, String texto, String url){
		this.idImagen = id_Imagen;
		this.id_Objeto = id_Objeto;
		this.tipo = tipo;
		this.texto = texto;
		this.url = url;
	}
	
	public String GetTipo(){
		return this.tipo;
	}
	
	public String GetTexto(){
		return this.texto;
	}
	
	public String GetUrl(){
		return this.url;
	}
}
