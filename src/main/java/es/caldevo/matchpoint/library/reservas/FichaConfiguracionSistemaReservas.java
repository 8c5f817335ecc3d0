/*
 * Snapshot of the booking-system settings: blocked and access flags, an out-of-hours flag, and
 * flags enabling the centre, cuadro, sport and court-type selectors. It also carries
 * FichaTipoPista arrays for court types, cuadros and sports, the booking start and end times, and
 * flags on selecting booking components. The constructor formats the two times once through
 * Utils.FormateaHora and keeps both the Date and the text form, so the Str getters never reformat.
 * Nothing changes after construction.
 */
package es.caldevo.matchpoint.library.reservas;

import es.caldevo.matchpoint.utils.Utils;

import java.util.Date;

public class FichaConfiguracionSistemaReservas {
	
	/**
	 * Text form of horaFinReservas, computed once in the constructor. If the Date object is later
	 * mutated, this string does not follow.
	 */
	private String strHoraFinReservas;
	private String strHoraInicioReservas;
	private Boolean sistemaDeReservasBloqueado = false;	// True si el sistema de reservas está bloqueado para el usuario
	private Boolean tieneAccesoAlSistemaDeReservas = false;	// True si el usuario tiene acceso al sistema de reservas
	private Boolean fueraHorarioReservas = false;
	private Boolean habilitarCentros = false;
	private Boolean habilitarCuadros = false;
	private Boolean habilitarDeportes = false;
	private Boolean habilitarTiposDePista = false;
	/**
	 * All three arrays use FichaTipoPista, so cuadros and sports share the court-type record shape
	 * (id, name, selector minutes, days).
	 */
	private FichaTipoPista[] tiposDePista;
	private FichaTipoPista[] cuadros;
	private FichaTipoPista[] deportes;
	/**
	 * The null initialiser is always replaced by the constructor argument.
	 */
	private Date horaInicioReservas = null;
	private Date horaFinReservas = null;
	/**
	 * These two fields have no initialiser, unlike the Boolean fields above, and take only the
	 * constructor values.
	 */
	private Boolean permitirSeleccionarComponentesReserva;
	private Boolean obligatorioSeleccionarComponentesReserva;
	
	/**
	 * Many positional Boolean parameters of the same type sit next to each other. Swapping two of
	 * them at a call site compiles without error and silently changes behaviour.
	 */
	public FichaConfiguracionSistemaReservas(Boolean sistemaDeReservasBloqueado, Boolean tieneAccesoAlSistemaDeReservas, FichaTipoPista[] tiposDePista, FichaTipoPista[] cuadros, FichaTipoPista[] deportes, Date horaInicioReservas, Date horaFinReservas, Boolean fueraHorarioReservas, Boolean habilitarCentros, Boolean habilitarCuadros, Boolean habilitarDeportes, Boolean habilitarTiposDePista, Boolean permitirSeleccionarComponentesReserva, Boolean obligatorioSeleccionarComponentesReserva){
		this.sistemaDeReservasBloqueado = sistemaDeReservasBloqueado;
		this.tieneAccesoAlSistemaDeReservas = tieneAccesoAlSistemaDeReservas;
		this.tiposDePista = tiposDePista;
		this.cuadros = cuadros;
		this.deportes = deportes;
		this.horaInicioReservas = horaInicioReservas;
		this.horaFinReservas = horaFinReservas;
		// Formats the parameter values just stored, so the text and Date forms match at
		// construction.
		this.strHoraInicioReservas = Utils.FormateaHora(horaInicioReservas);
		this.strHoraFinReservas = Utils.FormateaHora(horaFinReservas);
		this.fueraHorarioReservas = fueraHorarioReservas;
		this.habilitarCentros = habilitarCentros;
		this.habilitarCuadros = habilitarCuadros;
		this.habilitarDeportes = habilitarDeportes;
		this.habilitarTiposDePista = habilitarTiposDePista;
		this.permitirSeleccionarComponentesReserva = permitirSeleccionarComponentesReserva;
		this.obligatorioSeleccionarComponentesReserva = obligatorioSeleccionarComponentesReserva;
	}
	
	public Boolean GetSistemaDeReservasBloqueado(){
		return sistemaDeReservasBloqueado;
	}
	
	public Boolean GetTieneAccesoAlSistemaDeReservas(){
		return tieneAccesoAlSistemaDeReservas;
	}
	
	public FichaTipoPista[] GetTiposDePista(){
		return tiposDePista;
	}
	
	public FichaTipoPista[] GetCuadros(){
		return cuadros;
	}
	
	public FichaTipoPista[] GetDeportes(){
		return deportes;
	}
	
	public Date GetHoraInicioReservas(){
		return horaInicioReservas;
	}
	
	public Date GetHoraFinReservas(){
		return horaFinReservas;
	}
	
	public String StrGetHoraInicioReservas(){
		return strHoraInicioReservas;
	}
	
	public String StrGetHoraFinReservas(){
		return strHoraFinReservas;
	}
	
	public Boolean GetFueraHorarioReservas(){
		return fueraHorarioReservas;
	}
	
	public Boolean GetHabilitarCentros(){
		return habilitarCentros;
	}
	
	public Boolean GetHabilitarCuadros(){
		return habilitarCuadros;
	}
	
	/**
	 * The lowercase h differs from the sibling getters, so callers must use this exact name.
	 */
	public Boolean GethabilitarDeportes(){
		return habilitarDeportes;
	}
	
	public Boolean GetHabilitarTiposDePista(){
		return habilitarTiposDePista;
	}
	
	public Boolean GetObligatorioSeleccionarComponentesReserva(){
		return obligatorioSeleccionarComponentesReserva;
	}
	
	public Boolean GetPermitirSeleccionarComponentesReserva(){
		return permitirSeleccionarComponentesReserva;
	}
}
