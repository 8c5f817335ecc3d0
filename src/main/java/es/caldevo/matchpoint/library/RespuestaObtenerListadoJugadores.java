/*
 * Carries a player-list result: a list of RegistroListadoJugadores rows with two counts,
 * totalDevuelto and totalRegistros. All three are fixed at construction and read back through
 * getters.
 */
package es.caldevo.matchpoint.library;

import java.util.List;

import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;

public class RespuestaObtenerListadoJugadores {
	private int totalDevuelto = 0;
	private int totalRegistros = 0;
	private List<RegistroListadoJugadores> listRegistroListadoJugadores;
	
	/**
	 * Keeps the caller's list object rather than a copy, so edits made to it afterwards are
	 * visible through GetListRegistroListadoJugadores.
	 */
	public RespuestaObtenerListadoJugadores(int totalDevuelto, int totalRegistros, List<RegistroListadoJugadores> listRegistroListadoJugadores){
		this.totalDevuelto = totalDevuelto;
		this.totalRegistros = totalRegistros;
		this.listRegistroListadoJugadores = listRegistroListadoJugadores;
	}

	public int GetTotalDevuelto(){
		return totalDevuelto;
	}

	public int GetTotalRegistros(){
		return totalRegistros;
	}

	public List<RegistroListadoJugadores> GetListRegistroListadoJugadores(){
		return listRegistroListadoJugadores;
	}
}
