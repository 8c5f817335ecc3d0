/*
 * Groups the matches of one date for a listing: a date string, a count and the list of matches.
 * The count is stored as passed, not computed from the list, so it can differ from the list size.
 */
package es.caldevo.matchpoint.library.partidas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegistroListadoPartidaPorFecha implements Serializable {
	private int cantidadPartidas = 0;
	private String fecha = "";
	private List<RegistroListadoPartida> partidasPorDia = new ArrayList<RegistroListadoPartida>(); 
	
	public RegistroListadoPartidaPorFecha(int cantidadPartidas, String fecha, List<RegistroListadoPartida> partidasPorDia) {
		// The caller's list replaces the empty default and is kept by reference, not copied.
		this.partidasPorDia = partidasPorDia;
		this.fecha = fecha;
		this.cantidadPartidas = cantidadPartidas;
	}
	
	public int getCantidadPartidas() {
		return cantidadPartidas;
	}
	
	public List<RegistroListadoPartida> getPartidasPorDia() {
		return partidasPorDia;
	}
	
	public String getFecha(){
		return fecha;
	}

	
}
