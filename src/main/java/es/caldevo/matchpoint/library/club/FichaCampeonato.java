/*
 * Detail record of a championship. It holds the name, the organizer and each date both as Date and
 * as a ready-made string, plus notes, centre, sport, a URL and three web display flags. The
 * constructor fills the inherited id and idImagen from its arguments. Every value is set once and
 * read back unchanged through the getters.
 */
package es.caldevo.matchpoint.library.club;

import java.util.Date;

import es.caldevo.matchpoint.library.VistaConImagen;

public class FichaCampeonato extends VistaConImagen {
	private String nombre = "";
	private String organizador = "";
	private Date fechaInicio;
	private Date fechaFin;
	private Date fechaFinInscripciones;
	private String strFechaInicio = "";
	private String strFechaFin = "";
	private String strFechaFinInscripciones = "";
	private String observaciones = "";
	private String centro = "";
	private String deporte = "";
	private String url = "";
	private boolean web_MostrarAnuncios = false;
	private boolean web_MostrarFicheros = false;
	private boolean web_MostrarGrupos = false;
	
	/**
	 * The Date and string forms of each date arrive separately and are not checked against each
	 * other; the Str getters return the string exactly as passed, with no formatting here.
	 */
	public FichaCampeonato(int id, String nombre, String organizador, Date fechaInicio, Date fechaFin, Date fechaFinInscripciones, String strFechaInicio, String strFechaFin, String strFechaFinInscripciones, String observaciones, int idImagen, String centro, String deporte, String url, boolean web_MostrarAnuncios, boolean web_MostrarFicheros, boolean web_MostrarGrupos){
		this.id = id;
		this.nombre = nombre;
		this.organizador = organizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.fechaFinInscripciones = fechaFinInscripciones;
		this.strFechaInicio = strFechaInicio;
		this.strFechaFin = strFechaFin;
		this.strFechaFinInscripciones = strFechaFinInscripciones;
		this.observaciones = observaciones;
		this.idImagen = idImagen;
		this.centro = centro;
		this.deporte = deporte;
		this.url = url;
		this.web_MostrarAnuncios = web_MostrarAnuncios;
		this.web_MostrarFicheros = web_MostrarFicheros;
		this.web_MostrarGrupos = web_MostrarGrupos;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	/**
	 * Returns the preformatted text, not the Date, so changing the date display means changing
	 * what the constructor receives.
	 */
	public String StrGetFechaInicio(){
		return this.strFechaInicio;
	}
	
	public String StrGetFechaFin(){
		return this.strFechaFin;
	}
	
	public String StrGetFechaFinInscripciones(){
		return this.strFechaFinInscripciones;
	}
	
	public String GetObservaciones(){
		return this.observaciones;
	}
	
	public String getCentro(){
		return this.centro;
	}
	
	public String getDeporte(){
		return this.deporte;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	/**
	 * The three web flags are primitive booleans, so they can never be null, unlike the Boolean
	 * wrapper fields in the account records.
	 */
	public boolean isWeb_MostrarAnuncios(){
		return this.web_MostrarAnuncios;
	}
	
	public boolean isWeb_MostrarFicheros(){
		return this.web_MostrarFicheros;
	}
	
	public boolean isWeb_MostrarGrupos(){
		return this.web_MostrarGrupos;
	}
}
