/*
 * One agenda entry, linked to the record it comes from by id and type. It keeps its date and its
 * start and end times both as Date and as server-format text. GetHorario builds the displayed time
 * range from the text forms through Utils.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

import es.caldevo.matchpoint.utils.Utils;

public class RegistroListadoEventoAgenda {
	private int idRegistroAsociado = 0;
	private String tipoRegistro = "";
	private Date fecha;
	private String strFecha = "";
	private Date horaInicio;
	private Date horaFin;
	private String strHoraInicio = "";
	private String strHoraFin = "";
	private String descripcion = "";
	
	public RegistroListadoEventoAgenda(int idRegistroAsociado, String tipoRegistro, Date fecha, String strFecha, Date horaInicio, Date horaFin, String strHoraInicio, String strHoraFin, String descripcion){
		this.idRegistroAsociado = idRegistroAsociado;
		this.tipoRegistro = tipoRegistro;
		this.fecha = fecha;
		this.strFecha = strFecha;
		this.horaInicio = horaInicio;
		this.horaFin = horaFin;
		this.strHoraInicio = strHoraInicio;
		this.strHoraFin = strHoraFin;
		this.descripcion = descripcion;
	}
	
	public int GetIdRegistroAsociado(){
		return this.idRegistroAsociado;
	}
	
	public String GetTipoRegistro(){
		return this.tipoRegistro;
	}
	
	public String StrGetFecha(){
		return this.strFecha;
	}
	
	/**
	 * Only the hours, e.g. "10:00 - 11:30": the lists show the date in a view of its own.
	 */
	public String GetHorario(){
		// Each hour goes through StringHoraNormalARegional on its own, so an hour not in HH:mm is
		// shown as stored while the other is converted. In 12-hour mode "14:30" and "16:00" give
		// "02:30 PM - 04:00 PM", with the marker text taken from the default locale.
		return String.format("%s - %s", Utils.StringHoraNormalARegional(this.strHoraInicio), Utils.StringHoraNormalARegional(this.strHoraFin));
	}
	
	public String GetDescripcion(){
		return this.descripcion;
	}
}
