/*
 * Describes one news item shown on the home screen: its id, type, date, text and extra text, with
 * its image id kept in the idImagen field inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroActualidadHome extends VistaConImagen {
	private int id_Noticia = 0;
	private String tipo = "";
	private String fecha = "";
	private String texto = "";
	private String textoAdicional = "";
	
	public RegistroActualidadHome(int id_Noticia, String tipo, String fecha, String texto, int id_Imagen, String textoAdicional){
		this.id_Noticia = id_Noticia;
		this.tipo = tipo;
		this.fecha = fecha;
		this.texto = texto;
		// The image id is passed in fifth position, between the text and the extra text, and goes
		// into the inherited field, not a field of this class.
		this.idImagen = id_Imagen;
		this.textoAdicional = textoAdicional;
	}
	
	public int GetId_Noticia(){
		return this.id_Noticia;
	}
	
	public String GetFecha(){
		return this.fecha;
	}
	
	public String GetTexto(){
		return this.texto;
	}
	
	public String GetTextoAdicional(){
		return this.textoAdicional;
	}
}
