/*
 * Describes a court slot before it is booked. It extends FichaReserva with availability, flags for
 * each payment method, the available balance, participant-selection flags and a list of
 * ConceptoPago. Shared slot data goes up to FichaReserva through super, including nombreCentro and
 * numeroJugadores, while this class also keeps its own copies of both. Only setHabilitadoPagoBono
 * changes state after construction.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;
import java.util.List;

public class FichaInformacionPistaReserva extends FichaReserva {
	/**
	 * Public and not assigned by the constructor, so it stays null unless a caller writes it
	 * directly.
	 */
	public String localizador;
    private Boolean libre;
	private Boolean habilitadoPagoCentro;
	private Boolean habilitadoPagoSaldo;
	private double saldoDisponible;
	private Boolean habilitadoPagoBono;
	private Boolean habilitadoPagoTarjeta;
	/**
	 * Public copy of the centre name; the same value also goes to FichaReserva's centro via super,
	 * but writing this field later does not change GetCentro.
	 */
	public String nombreCentro;
	/**
	 * Duplicates the value passed to FichaReserva. GetNumeroJugadores reads this copy and the
	 * inherited getNumeroJugadores reads the parent's, so both match only until one is changed.
	 */
	private int numeroJugadores;
	private Boolean obligatorioSeleccionarComponentesReserva;
	private Boolean permitirSeleccionarComponentesReserva;
	private List<ConceptoPago> conceptos;
	
	public FichaInformacionPistaReserva(int id, int idImagen, String nombreRecurso, String nombreCentro, String tipoPista, Boolean cubierta,
			Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, double precio, Boolean mostrarPrecio,
			Boolean libre, Boolean habilitadoPagoCentro, Boolean habilitadoPagoSaldo, double saldoDisponible, Boolean habilitadoPagoBono,
			Boolean habilitadoPagoTarjeta, int idModalidad, int numeroJugadores, Boolean obligatorioSeleccionarComponentesReserva,
			Boolean permitirSeleccionarComponentesReserva, List<OpcionesReserva> opciones, boolean hayOpciones, List<ConceptoPago> conceptos){
		// Must run first. It maps nombreCentro onto FichaReserva's centro parameter and passes
		// numeroJugadores last, matching FichaReserva's argument order.
		super(id, idImagen, nombreRecurso, nombreCentro, tipoPista, cubierta, fecha, horaInicio, horaFin, strFecha, strHoraInicio, strHoraFin,
				precio,mostrarPrecio,idModalidad, opciones, hayOpciones, numeroJugadores);
		this.libre = libre;
		this.habilitadoPagoCentro = habilitadoPagoCentro;
		this.habilitadoPagoSaldo = habilitadoPagoSaldo;
		this.saldoDisponible = saldoDisponible;
		this.habilitadoPagoBono = habilitadoPagoBono;
		this.habilitadoPagoTarjeta = habilitadoPagoTarjeta;
		this.nombreCentro = nombreCentro;
		this.numeroJugadores = numeroJugadores;
		this.obligatorioSeleccionarComponentesReserva = obligatorioSeleccionarComponentesReserva;
		this.permitirSeleccionarComponentesReserva = permitirSeleccionarComponentesReserva;
		this.conceptos = conceptos;
	}
	
	public Boolean GetLibre(){
		return libre;
	}

	public Boolean GetHabilitadoPagoCentro(){
		return habilitadoPagoCentro;
	}
	
	public Boolean GetHabilitadoPagoSaldo(){
		return habilitadoPagoSaldo;
	}
	
	public double GetSaldoDisponible(){
		return saldoDisponible;
	}
	
	public Boolean GetHabilitadoPagoBono(){
		return habilitadoPagoBono;
	}
	
	public Boolean GetHabilitadoPagoTarjeta(){
		return habilitadoPagoTarjeta;
	}
	
	public String GetNombreCentro(){
		return nombreCentro;
	}
	
	public Boolean GetObligatorioSeleccionarComponentesReserva(){
		return obligatorioSeleccionarComponentesReserva;
	}
	
	public Boolean GetPermitirSeleccionarComponentesReserva(){
		return permitirSeleccionarComponentesReserva;
	}
	
	public int GetNumeroJugadores(){
		return this.numeroJugadores;
	}
	
	public List<ConceptoPago> GetConceptos(){
		return conceptos;
	}
	
	/**
	 * Permite cambiar el valor que indica que está habilitado el pago con bono.
	 * 
	 * @param habilitadoPagoBono Valor por el que se reemplaza el valor previo que habilita el pago con bono
	 */
	public void setHabilitadoPagoBono(Boolean habilitadoPagoBono){
		// The only mutable field after construction; every other payment flag keeps its
		// constructor value.
		this.habilitadoPagoBono = habilitadoPagoBono;
	}
}
