/*
 * Describes a sports centre for display. It holds contact data, address, GPS coordinates as text,
 * schedule and description texts, image and logo ids, permission flags and one boolean per
 * service. Every value comes in through the single constructor and is never changed afterwards.
 * toString returns the name, so a collection of centres renders by name.
 */
package es.caldevo.matchpoint.library.club;

public class FichaDatosCentro {
	/**
	 * The class keeps its own id field instead of extending VistaConImagen; GetIdCentro returns
	 * it.
	 */
	private int id = 0;
	private int numeroPistas = 0;
	private String nombre = "";
	private String direccion = "";
	private String poblacion = "";
	private String provincia = "";
	private String cp = "";
	private String telefono = "";
	private String fax = "";
	private String email = "";
	private String web = "";
	private String facebook = "";
	private String twitter = "";
	/**
	 * Latitude and longitude are kept as strings, so callers that need numbers must parse them and
	 * handle an empty or malformed value themselves.
	 */
	private String latitud = "";
	private String longitud = "";
	private String horario = "";
	private boolean hayPartidasAbiertas = false;
	private boolean puedeCrearPartida = false;
	private boolean puedeReservar = false;
	private String descripcionGeneral = "";
	private String descripcionHorarios = "";
	private int idImagenPrincipal = 0;
	private int idLogotipo = 0;
	private boolean servicioAlquilerRaquetas = false;
	private boolean servicioBar = false;
	private boolean servicioGimnasio = false;
	private boolean servicioLudoteca = false;
	private boolean servicioOtros = false;
	private String servicioOtrosDescripcion = "";
	private boolean servicioParking = false;
	private boolean servicioRestaurante = false;
	private boolean servicioSpa = false;
	private boolean servicioTienda = false;
	
	/**
	 * Thirty-three positional parameters, many of them neighbouring String or boolean values;
	 * swapping two of the same type compiles silently, so check the order against the field list
	 * whenever a call or this signature changes.
	 */
	public FichaDatosCentro(int id, int numeroPistas, String nombre, String direccion, String poblacion, String provincia, String cp, String telefono, String fax, String email, String web, String facebook, String twitter, String latitud, String longitud, String horario, boolean hayPartidasAbiertas, boolean puedeCrearPartida, boolean puedeReservar, String descripcionGeneral, String descripcionHorarios, int idImagenPrincipal, int idLogotipo, boolean servicioAlquilerRaquetas, boolean servicioBar, boolean servicioGimnasio, boolean servicioLudoteca, boolean servicioOtros, String servicioOtrosDescripcion, boolean servicioParking, boolean servicioRestaurante, boolean servicioSpa, boolean servicioTienda){
		this.id = id;
		this.numeroPistas = numeroPistas;
		this.nombre = nombre;
		this.direccion = direccion;
		this.poblacion = poblacion;
		this.provincia = provincia;
		this.cp = cp;
		this.telefono = telefono;
		this.fax = fax;
		this.email = email;
		this.web = web;
		this.facebook = facebook;
		this.twitter = twitter;
		this.latitud = latitud;
		this.longitud = longitud;
		this.horario = horario;
		this.hayPartidasAbiertas = hayPartidasAbiertas;
		this.puedeCrearPartida = puedeCrearPartida;
		this.puedeReservar = puedeReservar;
		this.descripcionGeneral = descripcionGeneral;
		this.descripcionHorarios = descripcionHorarios;
		this.idImagenPrincipal = idImagenPrincipal;
		this.idLogotipo = idLogotipo;
		this.servicioAlquilerRaquetas = servicioAlquilerRaquetas;
		this.servicioBar = servicioBar;
		this.servicioGimnasio = servicioGimnasio;
		this.servicioLudoteca = servicioLudoteca;
		this.servicioOtros = servicioOtros;
		this.servicioOtrosDescripcion = servicioOtrosDescripcion;
		this.servicioParking = servicioParking;
		this.servicioRestaurante = servicioRestaurante;
		this.servicioSpa = servicioSpa;
		this.servicioTienda = servicioTienda;
	}
	
	public int GetIdCentro(){
		return this.id;
	}
	
	public String GetNombre(){
		return this.nombre;
	}
	
	public String GetDireccion(){
		return this.direccion;
	}
	
	/**
	 * Returns the coordinate text exactly as stored; no format or range is checked here.
	 */
	public String GetGpsLatitud(){
		return this.latitud;
	}
	
	public String GetGpsLongitud(){
		return this.longitud;
	}
	
	/**
	 * Shows the centre name, so a list of centres in a dialog reads by name.
	 */
	@Override
	public String toString() {
		// %1$s inserts the first argument as text, so a null nombre prints as "null" rather than
		// throwing.
		return String.format("%1$s", nombre);
	}

	public String GetTelefono(){
		return telefono;
	}

	public String GetEmail(){
		return email;
	}

	public String GetWeb(){
		return web;
	}

	public String GetHorario(){
		return horario;
	}
}
