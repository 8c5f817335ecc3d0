/*
 * Settings for match-alert availability: whether the service is on, a minimum notice time, and
 * working-day and weekend hour ranges as text. It also holds one flag per weekday and free text
 * about the playing level. All values are set once by the constructor and read back unchanged.
 */
package es.caldevo.matchpoint.library.cuenta;

public class FichaInformacionDisponibilidadAvisoPartidas {
	private Boolean disponibleServicioAvisoPartidas = false;
	/**
	 * No unit is fixed here; the int is stored and returned as passed, with no range check, so
	 * zero or negative values pass through.
	 */
	private int tiempoMinimoAviso = 0;
	/**
	 * The hour ranges stay as strings exactly as given; nothing here parses them or checks that
	 * the start comes before the end.
	 */
	private String strHoraInicioLaboral = "";
	private String strHoraFinLaboral = "";
	private String strHoraInicioFinSemana = "";
	private String strHoraFinFinSemana = "";
	/**
	 * Seven Boolean wrappers, one per day from Monday to Sunday; the constructor takes them in
	 * that order after the four hour strings, and a null passed in is returned as null.
	 */
	private Boolean lunes = false;
	private Boolean martes = false;
	private Boolean miercoles = false;
	private Boolean jueves = false;
	private Boolean viernes = false;
	private Boolean sabado = false;
	private Boolean domingo = false;
	private String observacionesNivelJuego = "";
	
	public FichaInformacionDisponibilidadAvisoPartidas(Boolean disponibleServicioAvisoPartidas, int tiempoMinimoAviso, String strHoraInicioLaboral, String strHoraFinLaboral, String strHoraInicioFinSemana, String strHoraFinFinSemana, Boolean lunes, Boolean martes, Boolean miercoles, Boolean jueves, Boolean viernes, Boolean sabado, Boolean domingo, String observacionesNivelJuego){
		this.disponibleServicioAvisoPartidas = disponibleServicioAvisoPartidas;
		this.tiempoMinimoAviso = tiempoMinimoAviso;
		this.strHoraInicioLaboral = strHoraInicioLaboral;
		this.strHoraFinLaboral = strHoraFinLaboral;
		this.strHoraInicioFinSemana = strHoraInicioFinSemana;
		this.strHoraFinFinSemana = strHoraFinFinSemana;
		this.lunes = lunes;
		this.martes = martes;
		this.miercoles = miercoles;
		this.jueves = jueves;
		this.viernes = viernes;
		this.sabado = sabado;
		this.domingo = domingo;
		this.observacionesNivelJuego = observacionesNivelJuego;
	}
	
	/**
	 * Unboxing a null result, as in if (GetDisponibleServicioAvisoPartidas()), throws
	 * NullPointerException.
	 */
	public Boolean GetDisponibleServicioAvisoPartidas(){
		return this.disponibleServicioAvisoPartidas;
	}
	
	public int GetTiempoMinimoAviso(){
		return this.tiempoMinimoAviso;
	}
	
	public String StrGetHoraInicioLaboral(){
		return this.strHoraInicioLaboral;
	}
	
	public String StrGetHoraFinLaboral(){
		return this.strHoraFinLaboral;
	}
	
	public String StrGetHoraInicioFinSemana(){
		return this.strHoraInicioFinSemana;
	}
	
	public String StrGetHoraFinFinSemana(){
		return this.strHoraFinFinSemana;
	}
	
	public Boolean GetLunes(){
		return this.lunes;
	}
	
	public Boolean GetMartes(){
		return this.martes;
	}
	
	public Boolean GetMiercoles(){
		return this.miercoles;
	}
	
	public Boolean GetJueves(){
		return this.jueves;
	}
	
	public Boolean GetViernes(){
		return this.viernes;
	}
	
	public Boolean GetSabado(){
		return this.sabado;
	}
	
	public Boolean GetDomingo(){
		return this.domingo;
	}
	
	public String GetObservacionesNivelJuego(){
		return this.observacionesNivelJuego;
	}
}
