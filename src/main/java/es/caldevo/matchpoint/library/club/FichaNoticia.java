/*
 * News item detail: type, publication and event dates in Date and string form, title, plain and
 * HTML content, a link, and a photo id. All values are fixed by the constructor, and the getters
 * return them as passed.
 */
package es.caldevo.matchpoint.library.club;

import java.util.Date;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaNoticia extends VistaConImagen {
	private String tipo = "";
	private Date fecha;
	private Date fechaInicioEvento;
	private Date fechaFinEvento;
	private String strFecha = "";
	private String strFechaInicioEvento = "";
	private String strFechaFinEvento = "";
	private String titulo = "";
	private String contenido = "";
	private String contenidoHTML = "";
	private String urlNoticia = "";
	
	/**
	 * Thirteen positional parameters, with runs of Date and String that compile silently if two
	 * neighbours are swapped.
	 */
	public FichaNoticia(int id, String tipo, Date fecha, Date fechaInicioEvento, Date fechaFinEvento, String strFecha, String strFechaInicioEvento, String strFechaFinEvento, String titulo, String contenido, String contenidoHTML, int idFotografia, String urlNoticia){
		this.id = id;
		this.tipo = tipo;
		this.fecha = fecha;
		this.fechaInicioEvento = fechaInicioEvento;
		this.fechaFinEvento = fechaFinEvento;
		this.strFecha = strFecha;
		this.strFechaInicioEvento = strFechaInicioEvento;
		this.strFechaFinEvento = strFechaFinEvento;
		this.titulo = titulo;
		this.contenido = contenido;
		this.contenidoHTML = contenidoHTML;
		// The photo id parameter goes into the inherited idImagen, so it is read through
		// VistaConImagen rather than a field of this class.
		this.idImagen = idFotografia;
		this.urlNoticia = urlNoticia;
	}
	
	public String GetTitulo(){
		return this.titulo;
	}
	
	public String StrGetFecha(){
		return this.strFecha;
	}
	
	public String GetContenido(){
		return this.contenido;
	}
	
	public String GetContenidoHTML(){
		return this.contenidoHTML;
	}
	
	public String GetUrlNoticia(){
		return this.urlNoticia;
	}
}
