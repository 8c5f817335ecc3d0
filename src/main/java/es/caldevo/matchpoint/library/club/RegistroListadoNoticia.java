/*
 * Compact news row with a date, its text and a title. The id and the photo id go into the id and
 * idImagen fields inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.club;

import java.util.Date;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoNoticia extends VistaConImagen {
	private Date fecha;
	private String strFecha = "";
	private String titulo = "";
	
	public RegistroListadoNoticia(int id, Date fecha, String strFecha, String titulo, int idFotografia){
		this.id = id;
		this.fecha = fecha;
		this.strFecha = strFecha;
		this.titulo = titulo;
		this.idImagen = idFotografia;
	}
	
	public String GetTitulo(){
		return this.titulo;
	}
	
	public String StrGetFecha(){
		return this.strFecha;
	}
}
