/*
 * Pairs a sport's id and name with its list of levels, keeping the list reference as passed rather
 * than a copy.
 */
package es.caldevo.matchpoint.library.club;

import java.util.List;

public class RegistroListadoDeportes {
	private int id = 0;
	private String nombre = "";
	private List<RegistroListadoNivel> niveles;
	
	public RegistroListadoDeportes(int id, String nombre, List<RegistroListadoNivel> niveles){
		this.id = id;
		this.nombre = nombre;
		this.niveles = niveles;
	}
}
