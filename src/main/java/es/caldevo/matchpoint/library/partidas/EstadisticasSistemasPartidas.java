/*
 * Holds five match counters set once by the constructor and read through getters: open matches,
 * open ones among friends, open ones the user has joined, matches awaiting a result, and matches
 * played.
 */
package es.caldevo.matchpoint.library.partidas;

public class EstadisticasSistemasPartidas {

	private int partidasAbiertas = 0;
	private int partidasAbiertasAmigos = 0;
	private int partidasAbiertasEstasApuntado = 0;
	private int partidasPendientesEnviarResultado = 0;
	private int partidasJugadas = 0;

	/**
	 * There are no range checks, so negative or inconsistent counts, such as joined exceeding
	 * open, are stored as given.
	 */
	public EstadisticasSistemasPartidas(int partidasAbiertas, int partidasAbiertasAmigos, int partidasAbiertasEstasApuntado, int partidasPendientesEnviarResultado, int partidasJugadas) {
		this.partidasAbiertas = partidasAbiertas;
		this.partidasAbiertasAmigos = partidasAbiertasAmigos;
		this.partidasAbiertasEstasApuntado = partidasAbiertasEstasApuntado;
		this.partidasPendientesEnviarResultado = partidasPendientesEnviarResultado;
		this.partidasJugadas = partidasJugadas;
	}
	
	public int GetPartidasPendientesEnviarResultado()
	{
		return this.partidasPendientesEnviarResultado;
	}
	
	public int GetPartidasAbiertasEstasApuntado()
	{
		return this.partidasAbiertasEstasApuntado;
	}
	
	public int GetPartidasAbiertasAmigos()
	{
		return this.partidasAbiertasAmigos;
	}
	
	public int GetPartidasAbiertas()
	{
		return this.partidasAbiertas;
	}

	/**
	 * Uses a lowercase get prefix, unlike the other four getters, which start with Get.
	 */
	public int getPartidasJugadas()
	{
		return this.partidasJugadas;
	}
}
