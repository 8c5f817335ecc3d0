/*
 * Bundles one month's event rows with the month and year they belong to; the list is stored and
 * returned as the same reference, so any change a caller makes to it shows everywhere it is held.
 */
package es.caldevo.matchpoint.library.Eventos;

import java.util.List;

/**
 * The events of one month. Month 15 with no events is the placeholder row of the "load more"
 * button.
 */
public class FichaEventosMes {
	private int mes= 0;
	private int anyo= 0;
	private List<RegistroListadoEvento> eventos;
	
	public FichaEventosMes(int mes, int anyo, List<RegistroListadoEvento> eventos){
		this.mes=mes;
		this.anyo=anyo;
		this.eventos=eventos;
	}
	
	public int GetMes(){
		return mes;
	}
	
	public int GetAnyo(){
		return anyo;
	}
	
	public List<RegistroListadoEvento> GetEventos(){
		return eventos;
	}
}
