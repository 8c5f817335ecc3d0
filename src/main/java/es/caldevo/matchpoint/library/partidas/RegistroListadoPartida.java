/*
 * Carries one match as shown in a listing. It holds the ids of centre, match, sport, cuadro and
 * resource; the date and times as both Date and String; the level range; free places; waiting-list
 * data; players; and the result. Three constructors fill it: a short one with only ids and time
 * strings, a full one, and the full one plus a ranking flag. Only the waiting-list flag and the
 * result-entry flag have setters, so everything else is fixed once built. It implements
 * Serializable so a whole listing row can be written as one object.
 */
package es.caldevo.matchpoint.library.partidas;

import java.io.Serializable;
import java.util.Date;

public class RegistroListadoPartida implements Serializable {
	private int idCentro; 
	private int idPartida;	
	private int idDeporte;	
	private int idCuadro;	
	private int idRecurso;
	private String recurso= "";
	/**
	 * Boolean wrappers start at false here. A constructor that passes null replaces this default,
	 * and unboxing a null getter result would throw NullPointerException.
	 */
	private Boolean completa= false;
	private String deporte="";
	private String nombreCentro="";
	/**
	 * The constructors take the Date fields and the str* strings as separate arguments and never
	 * convert one into the other. The short constructor fills only the strings, so the Dates stay
	 * null.
	 */
	private Date fecha; 
	private Date horaInicio;
	private Date horaFin;
	
	private String strFecha;	
	private String strHoraInicio;
	private String strHoraFin;
	/**
	 * Unlike most String fields here, sexo has no initial value, so it stays null after the short
	 * constructor.
	 */
	private String sexo;
	private Boolean todosNiveles= false;
	private String nivelDesde= "";
	private String nivelhasta= "";
	private int numeroPlazasDisponibles= 0;
	private Boolean puedeApuntarseListaEspera= false;
	private int numeroJugadoresEnListaDeEspera= 0;
	private Boolean sePuedeIntroducirResultado= false;
	private Boolean puntuaRanking= false;
	
	/**
	 * Holds the caller's array, not a copy, so GetJugadores returns that same array and changes
	 * made to it are seen through this object.
	 */
	private RegistroJugadorPartida jugadoresPartida[];
	private String resultado= "";
	private int idHorario;
	
	/**
	 * The argument order here is idPartida then idCentro, while both full constructors take
	 * idCentro first. Fields not passed keep their initial values: strings "" (sexo null), flags
	 * false, counts and idHorario 0, and Dates and players null.
	 */
	public RegistroListadoPartida(int idPartida, int idCentro, int idDeporte, int idCuadro, int idRecurso,
			String strFecha, String strHoraInicio, String strHoraFin)
	{
		this.idPartida=idPartida;
		this.idCentro=idCentro;
		this.idDeporte=idDeporte;
		this.idCuadro=idCuadro;
		this.idRecurso=idRecurso;
		this.strFecha=strFecha;
		this.strHoraInicio=strHoraInicio;
		this.strHoraFin=strHoraFin;
	}
	
	/**
	 * Full constructor without the ranking flag, so puntuaRanking keeps its initial false.
	 */
	public RegistroListadoPartida(int idCentro, int idPartida, int idDeporte, String deporte,int idCuadro, int idRecurso, String recurso,
									Boolean completa,Date fecha, Date horaInicio,Date horaFin,String strFecha,String strHoraInicio,String strHoraFin,
									Boolean todosNiveles, String nivelDesde,String nivelhasta,	int numeroPlazasDisponibles, Boolean puedeApuntarseListaEspera,
									int numeroJugadoresEnListaDeEspera, String sexo, String nombreCentro, int idHorario,
									RegistroJugadorPartida jugadoresPartida [], Boolean sePuedeIntroducirResultado,String resultado)
	{
		this.idCentro=idCentro;
		this.idPartida=idPartida;
		this.idDeporte=idDeporte;
		this.deporte=deporte;
		this.idCuadro=idCuadro;
		this.idRecurso=idRecurso;
		this.recurso=recurso;
		this.completa=completa;
		this.fecha=fecha; 
		this.horaInicio=horaInicio;
		this.horaFin=horaFin;
		
		this.strFecha=strFecha;	
		this.strHoraInicio=strHoraInicio;
		this.strHoraFin=strHoraFin;
		this.todosNiveles=todosNiveles;
		this.nivelDesde=nivelDesde;
		this.nivelhasta= nivelhasta;
		this.numeroPlazasDisponibles=numeroPlazasDisponibles;
		this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
		this.numeroJugadoresEnListaDeEspera=numeroJugadoresEnListaDeEspera;
		this.sexo=sexo;
		this.jugadoresPartida= jugadoresPartida;
		this.idHorario=idHorario;
		this.nombreCentro=nombreCentro;
		this.sePuedeIntroducirResultado=sePuedeIntroducirResultado;
		this.resultado=resultado;
	}
	
	//Si queremos informar qué partidas puntúan en ranking
			public RegistroListadoPartida(int idCentro, int idPartida, int idDeporte, String deporte,int idCuadro, int idRecurso, String recurso,
											Boolean completa,Date fecha, Date horaInicio,Date horaFin,String strFecha,String strHoraInicio,String strHoraFin,
											Boolean todosNiveles, String nivelDesde,String nivelhasta,	int numeroPlazasDisponibles, Boolean puedeApuntarseListaEspera,
											int numeroJugadoresEnListaDeEspera, String sexo, String nombreCentro, int idHorario,
											RegistroJugadorPartida jugadoresPartida [], Boolean sePuedeIntroducirResultado,String resultado,  Boolean puntuaRanking)
			{
				// Makes the same assignments as the previous constructor and also takes
				// puntuaRanking from the last argument. Adding or renaming a field means changing
				// both constructors the same way.
				this.idCentro=idCentro;
				this.idPartida=idPartida;
				this.idDeporte=idDeporte;
				this.deporte=deporte;
				this.idCuadro=idCuadro;
				this.idRecurso=idRecurso;
				this.recurso=recurso;
				this.completa=completa;
				this.fecha=fecha; 
				this.horaInicio=horaInicio;
				this.horaFin=horaFin;
				
				this.strFecha=strFecha;	
				this.strHoraInicio=strHoraInicio;
				this.strHoraFin=strHoraFin;
				this.todosNiveles=todosNiveles;
				this.nivelDesde=nivelDesde;
				this.nivelhasta= nivelhasta;
				this.numeroPlazasDisponibles=numeroPlazasDisponibles;
				this.puedeApuntarseListaEspera = puedeApuntarseListaEspera;
				this.numeroJugadoresEnListaDeEspera=numeroJugadoresEnListaDeEspera;
				this.sexo=sexo;
				this.jugadoresPartida= jugadoresPartida;
				this.idHorario=idHorario;
				this.nombreCentro=nombreCentro;
				this.sePuedeIntroducirResultado=sePuedeIntroducirResultado;
				this.resultado=resultado;
				this.puntuaRanking= puntuaRanking;
			}
	
	public int GetIdCentro(){
		return idCentro;
	}
	public int GetIdHorario(){
		return idHorario;
	}
	public int GetIdPartida(){
		return idPartida;
	}
	public int GetIdDeporte(){
		return idDeporte;
	}
	public int GetIdCuadro(){
		return idCuadro;
	}
	public int GetIdRecurso(){
		return idRecurso;
	}
	public String GetRecurso(){
		return recurso;
	}	
	public Boolean GetCompleta(){
		return completa;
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
	public Boolean GetTodosNiveles(){
		return todosNiveles;
	}
	public String GetNivelDesde(){
		return nivelDesde;
	}
	public String GetNivelHasta(){
		return nivelhasta;
	}
	public String GetSexo(){
		return sexo;
	}
	public String GetNombreCentro(){
		return nombreCentro;
	}
	public int GetNumeroPlazasDisponibles(){
		return numeroPlazasDisponibles;
	}
	public Boolean GetPuedeApuntarseListaEspera(){
		return puedeApuntarseListaEspera;
	}
	/**
	 * Setter for one of the only two fields that can change after construction.
	 */
	public void SetPuedeApuntarseListaEspera(Boolean puedeApuntarse){
		puedeApuntarseListaEspera=puedeApuntarse;
	}
	
	public int GetNumeroJugadoresEnListaDeEspera(){
		return numeroJugadoresEnListaDeEspera;
	}
	
	public RegistroJugadorPartida[] GetJugadores(){
		return jugadoresPartida;
	}	
	public String GetDeporte(){
		return deporte;
	}
	public String GetResultado(){
		return resultado;
	}
	public void setSePuedeIntroducirResultado(Boolean valor){
		sePuedeIntroducirResultado=valor;
	}
	/**
	 * Returns false for objects built with the first two constructors, since only the third
	 * assigns this flag.
	 */
	public Boolean GetPuntuaRanking(){
		return puntuaRanking;
	}
}
