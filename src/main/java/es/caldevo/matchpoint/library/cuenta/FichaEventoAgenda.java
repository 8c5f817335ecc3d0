/*
 * Agenda entry: the associated record id and its type, date and times in Date and string form,
 * description and detail. For bookings it also holds the centre, resource, locator, whether the
 * entry can be cancelled, and the centre phone. It is filled once by the constructor and read
 * through getters.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

public class FichaEventoAgenda {
	private int idRegistroAsociado = 0;
	private String tipoRegistro = "";
	private Date fecha;
	private Date horaInicio;
	private Date horaFin;
	private String strFecha = "";
	private String strHoraInicio = "";
	private String strHoraFin = "";
	private String descripcion = "";
	private String detalle = "";
	private String reservaCentro = "";
	private String reservaRecurso = "";
	private String reservaLocalizador = "";
	private Boolean puedeAnular = false;
	private String telefonoCentro = "";
	
	/**
	 * Fifteen positional parameters with long runs of String, so swapped neighbours compile
	 * silently; puedeAnular is a Boolean wrapper and may arrive as null.
	 */
	public FichaEventoAgenda(int idRegistroAsociado, String tipoRegistro, Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, String descripcion, String detalle, String reservaCentro, String reservaRecurso, String reservaLocalizador, Boolean puedeAnular, String telefonoCentro){
		this.idRegistroAsociado = idRegistroAsociado;
		this.tipoRegistro = tipoRegistro;
		this.fecha = fecha;
		this.horaInicio = horaInicio;
		this.horaFin = horaFin;
		this.strFecha = strFecha;
		this.strHoraInicio = strHoraInicio;
		this.strHoraFin = strHoraFin;
		this.descripcion = descripcion;
		this.detalle = detalle;
		this.reservaCentro = reservaCentro;
		this.reservaRecurso = reservaRecurso;
		this.reservaLocalizador = reservaLocalizador;
		this.puedeAnular = puedeAnular;
		this.telefonoCentro = telefonoCentro;
	}
	
	public String StrGetFecha(){
		return this.strFecha;
	}
	
	public String StrGetHoraInicio(){
		return this.strHoraInicio;
	}
	
	public String StrGetHoraFin(){
		return this.strHoraFin;
	}
	
	public String GetDescripcion(){
		return this.descripcion;
	}
	
	public String GetDetalle(){
		return this.detalle;
	}
	
	/**
	 * Several getters are named differently from the fields they return: GetNombreCentro,
	 * GetNombreRecurso and GetLocalizador read the reserva fields, and GetTelefono reads
	 * telefonoCentro.
	 */
	public String GetNombreCentro(){
		return this.reservaCentro;
	}
	
	public String GetNombreRecurso(){
		return this.reservaRecurso;
	}
	
	public String GetLocalizador(){
		return this.reservaLocalizador;
	}
	
	/**
	 * Returns puedeAnular as a Boolean; a null argument stays null and throws NullPointerException
	 * if unboxed in a condition.
	 */
	public Boolean GetPuedeEliminarReserva(){
		return this.puedeAnular;
	}
	
	public String GetTelefono(){
		return this.telefonoCentro;
	}
}
