/*
 * Wraps one response of the event list: the months with their events, plus the number of records
 * returned and the total the server holds.
 */
package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

/**
 * A page of events grouped by month, with the counts the server returned.
 */
public class RespuestaObtenerListadoEventos {
	private int totalDevuelto= 0;
	private int totalRegistros= 0;
	private List<FichaEventosMes> listRegistroListadoEvento;
	
	/**
	 * The month list is kept by reference, not copied, so its months and their event lists are
	 * shared with whoever built the response.
	 */
	public RespuestaObtenerListadoEventos(int totalDevuelto, int totalRegistros, List<FichaEventosMes> listRegistroListadoEvento){
		this.totalDevuelto=totalDevuelto;
		this.totalRegistros=totalRegistros;
		this.listRegistroListadoEvento=listRegistroListadoEvento;
	}
	
	public List<FichaEventosMes> GetListRegistroListadoEvento(){
		return listRegistroListadoEvento;
	}
}
