/*
 * Result of a booking request. It extends FichaReserva with the booked, pre-booked and paid flags,
 * the centre name, the locator, an error message and a card-payment URL, all fixed in the
 * constructor.
 */
package es.caldevo.matchpoint.library.reservas;

import java.util.Date;
import java.util.List;

public class FichaPistaReservada extends FichaReserva {
	private Boolean reservaRealizada = false;
	private Boolean pagado = false;
	/**
	 * The same value also reaches FichaReserva's centro through super, so GetNombreCentro and
	 * GetCentro return the same string.
	 */
	private String nombreCentro = "";
	private String localizador = "";
	private String mensajeError = "";
	private Boolean prerreservaRealizada = false;
	private String urlPagoTarjeta = "";
	
	public FichaPistaReservada(Boolean reservaRealizada, int id, int idImagen, String nombreRecurso, String nombreCentro, String localizador, String tipoPista, Boolean cubierta,
			Date fecha, Date horaInicio, Date horaFin, String strFecha, String strHoraInicio, String strHoraFin, double precio, Boolean mostrarPrecio,
			Boolean pagado, String mensajeError, String urlPagoTarjeta, Boolean prerreservaRealizada, int idModalidad, List<OpcionesReserva> opciones, boolean hayOpciones){
		// Passes 0 as the player count, so getNumeroJugadores on this type always returns 0.
		super(id, idImagen, nombreRecurso, nombreCentro, tipoPista, cubierta, fecha, horaInicio, horaFin, strFecha, strHoraInicio, strHoraFin, precio, mostrarPrecio,
				idModalidad, opciones, hayOpciones, 0);
		this.reservaRealizada = reservaRealizada;
		this.pagado = pagado;
		this.nombreCentro = nombreCentro;
		this.localizador = localizador;
		this.mensajeError = mensajeError;
		this.urlPagoTarjeta = urlPagoTarjeta;
		this.prerreservaRealizada = prerreservaRealizada;
	}

	public Boolean GetReservaRealizada(){
		return reservaRealizada;
	}
	
	public Boolean GetPagado(){
		return pagado;
	}

	public String GetNombreCentro(){
		return nombreCentro;
	}
	
	public String GetLocalizador(){
		return localizador;
	}
	
	public String GetMensajeError(){
		return mensajeError;
	}
	
	/**
	 * The getter spells PreReserva while the field is prerreservaRealizada; both refer to the same
	 * value.
	 */
	public Boolean GetPreReservaRealizada(){
		return prerreservaRealizada;
	}
	
	public String GetUrlPagoTarjeta(){
		return urlPagoTarjeta;
	}
}
