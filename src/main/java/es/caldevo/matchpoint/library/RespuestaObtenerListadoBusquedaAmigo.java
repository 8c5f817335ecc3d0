/*
 * Carries a friend-search result: a list of RegistroListadoAmigo rows with two counts,
 * totalDevuelto and totalRegistros. All three are fixed at construction and read back through
 * getters.
 */
package es.caldevo.matchpoint.library;

import java.util.List;

import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;

public class RespuestaObtenerListadoBusquedaAmigo {
	private int totalDevuelto = 0;
	private int totalRegistros = 0;
	private List<RegistroListadoAmigo> listRegistroListadoAmigo;
	
	/**
	 * Stores the list reference itself, not a copy, so later changes to that list by the caller
	 * show through GetListRegistroListadoAmigo.
	 */
	public RespuestaObtenerListadoBusquedaAmigo(int totalDevuelto, int totalRegistros, List<RegistroListadoAmigo> listRegistroListadoAmigo){
		this.totalDevuelto = totalDevuelto;
		this.totalRegistros = totalRegistros;
		this.listRegistroListadoAmigo = listRegistroListadoAmigo;
	}
	
	public int GetToalDevuelto(){
		return this.totalDevuelto;
	}
	
	public int GetTotalRegistros(){
		return this.totalRegistros;
	}
	
	public List<RegistroListadoAmigo> GetListRegistroListadoAmigo(){
		return this.listRegistroListadoAmigo;
	}
}
