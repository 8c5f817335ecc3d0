/*
 * Holds one waiting-list entry: an id, a sport, a date with start and end times as Date values,
 * and the players waiting. The constructor keeps the caller's player array rather than a copy, so
 * GetJugadoresListaEspera returns that same array and outside changes show through.
 */
package es.caldevo.matchpoint.library.partidas;

import java.util.Date;

public class RegistroListadoListaEspera {
	private int id= 0; 
	private String deporte= "";
	private Date fecha; 
	private Date horaInicio;
	private Date horaFin;
	private String strFecha;
	private String strHoraInicio;
	private String strHoraFin;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read or replace the
	 * array directly without the getter.
	 */
	RegistroListadoJugadorListaEspera jugadoresListaEspera[];
	
	public RegistroListadoListaEspera(int id, String deporte, Date fecha, Date horaInicio,
										Date horaFin,RegistroListadoJugadorListaEspera jugadoresListaEspera[]){
		this.id=id;
		this.deporte=deporte;
		this.fecha=fecha; 
		this.horaInicio=horaInicio;
		this.horaFin=horaFin;
		this.jugadoresListaEspera= jugadoresListaEspera;
	}
	
	public int GetId(){
		return id;
	}
	public String GetDeporte(){
		return deporte;
	}
	public Date GetFecha(){
		return fecha;
	}
	public Date GetHoraInicio(){
		return horaInicio;
	}
	public Date GetHoraFin(){
		return horaFin;
	}
	public String StrGetFecha(){
		return strFecha;
	}
	public String StrGetHoraInicio(){
		return strHoraInicio;
	}
	public String StrGetHoraFin(){
		return strHoraFin;
	}
	public RegistroListadoJugadorListaEspera[] GetJugadoresListaEspera(){
		return jugadoresListaEspera;
	}
}
