/*
 * Summary row for a list of championships: a shorter form of the championship data without notes,
 * URL or web flags. The constructor fills the inherited id and idImagen. The getters return the
 * stored values unchanged.
 */
package es.caldevo.matchpoint.library.club;

import java.util.Date;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoCampeonato extends VistaConImagen {
	private String nombre = "";
	private String organizador = "";
	private Date fechaInicio;
	private Date fechaFin;
	private Date fechaFinInscripciones;
	private String strFechaInicio = "";
	private String strFechaFin = "";
	private String strFechaFinInscripciones = "";
	private String centro = "";
	private String deporte = "";
	
	/**
	 * The parameter order differs from FichaCampeonato: idImagen follows the three date strings
	 * directly because there is no observaciones, so calls copied between the two constructors
	 * need care.
	 */
	public RegistroListadoCampeonato(int id, String nombre, String organizador, Date fechaInicio, Date fechaFin, Date fechaFinInscripciones, String strFechaInicio, String strFechaFin, String strFechaFinInscripciones, int idImagen, String centro, String deporte){
		this.id = id;
		this.nombre = nombre;
		this.organizador = organizador;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.fechaFinInscripciones = fechaFinInscripciones;
		this.strFechaInicio = strFechaInicio;
		this.strFechaFin = strFechaFin;
		this.strFechaFinInscripciones = strFechaFinInscripciones;
		this.idImagen = idImagen;
		this.centro = centro;
		this.deporte = deporte;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetOrganizador(){
		return this.organizador;
	}
	
	/**
	 * Both Str getters return the preformatted text as received, not a value derived from the Date
	 * fields.
	 */
	public String StrGetFechaInicio(){
		return this.strFechaInicio;
	}
	
	public String StrGetFechaFinInscripciones(){
		return this.strFechaFinInscripciones;
	}
	
	public String GetCentro(){
		return this.centro;
	}
	
	public String GetDeporte(){
		return this.deporte;
	}
}
