/*
 * Describes one open match shown on the home screen: sport and its icon, the level range or all
 * levels, free places, sex, and date and time kept as text. It implements Serializable and holds
 * only Strings, ints and a boolean.
 */
package es.caldevo.matchpoint.library.MenuPrincipal;

import java.io.Serializable;

public class RegistroPartidaHome implements Serializable {
	private int id_Partida = 0;
	private String deporte = "";
	private String iconoDeporte = "";
	private String nivelDesde = "";
	private String nivelHasta = "";
	private int numeroHuecosDisponibles = 0;
	private String sexo = "";
	/**
	 * Date and time stay as the text they were built with; nothing here parses or checks them.
	 */
	private String strFecha = "";
	private String strHora = "";
	private boolean todosLosNiveles = false;
	
	/**
	 * Ten positional arguments with several Strings in a row, so arguments swapped in a call still
	 * compile but fill the wrong fields.
	 */
	public RegistroPartidaHome(int id_Partida, String deporte, String iconoDeporte, String nivelDesde, String nivelHasta, int numeroHuecosDisponibles, String sexo, String strFecha, String strHora, boolean todosLosNiveles){
		this.id_Partida = id_Partida;
		this.deporte = deporte;
		this.iconoDeporte = iconoDeporte;
		this.nivelDesde = nivelDesde;
		this.nivelHasta = nivelHasta;
		this.numeroHuecosDisponibles = numeroHuecosDisponibles;
		this.sexo = sexo;
		this.strFecha = strFecha;
		this.strHora = strHora;
		this.todosLosNiveles = todosLosNiveles;
	}
	
	public int GetId_Partida(){
		return this.id_Partida;
	}
	
	public String GetStrFecha(){
		return this.strFecha;
	}
	
	public String GetDeporte(){
		return this.deporte;
	}
	
	public String GetStrHora(){
		return this.strHora;
	}
}
