/*
 * Holds the configuration of the match system: an enable flag, several feature switches, the
 * allowed durations as a single string, the day labels for the match view, and two
 * FichaCuadroPartidas arrays, one for cuadros and one for deportes. All values come from the
 * constructor and are exposed only through getters.
 */
package es.caldevo.matchpoint.library.partidas;

public class FichaConfiguracionSistemaPartidas {

	private Boolean sistemaDePartidasHabilitado = false;
	private Boolean permitirPartidasSoloAmigos = false;
	private Boolean permitirBuscarPorTodoElDia = false;
	private Boolean habilitarCentros = false;
	private Boolean habilitarCuadros = false;
	private Boolean habilitarDeportes = false;
	private Boolean habilitarPistas = false;
	private Boolean habilitarDuracion = false;
	/**
	 * Kept as one unparsed string; splitting it into individual durations is left to callers.
	 */
	private String duracionesPermitidas = "";
	private String[] strDiasVistaVerPartidas; 
	/**
	 * Both arrays share the FichaCuadroPartidas type, so every entry carries an id, an idDeporte
	 * and a nombre, whichever list it sits in.
	 */
	private FichaCuadroPartidas[] cuadrosPartidas;
	private FichaCuadroPartidas[] deportesPartidas;

	
	/**
	 * The parameter order differs from the field order, with the arrays in the middle and
	 * duracionesPermitidas last; adjacent Boolean arguments can be swapped without a compile
	 * error.
	 */
	public FichaConfiguracionSistemaPartidas(Boolean sistemaDePartidasHabilitado, Boolean permitirPartidasSoloAmigos, Boolean permitirBuscarPorTodoElDia, String[] strDiasVistaVerPartidas, FichaCuadroPartidas[] cuadrosPartidas, FichaCuadroPartidas[] deportesPartidas, Boolean habilitarCentros, Boolean habilitarCuadros, Boolean habilitarDeportes, Boolean habilitarPistas, Boolean habilitarDuracion, String duracionesPermitidas)
	{
		this.sistemaDePartidasHabilitado = sistemaDePartidasHabilitado;
		this.permitirPartidasSoloAmigos = permitirPartidasSoloAmigos;
		// The arrays are stored by reference, so later changes to the caller's arrays show through
		// the getters.
		this.strDiasVistaVerPartidas = strDiasVistaVerPartidas;
		this.cuadrosPartidas = cuadrosPartidas;
		this.deportesPartidas = deportesPartidas;
		this.habilitarCentros = habilitarCentros;
		this.habilitarCuadros = habilitarCuadros;
		this.habilitarDeportes = habilitarDeportes;
		this.habilitarPistas = habilitarPistas;
		this.duracionesPermitidas = duracionesPermitidas;
		this.habilitarDuracion = habilitarDuracion;
		this.permitirBuscarPorTodoElDia = permitirBuscarPorTodoElDia;
	}
	
	public Boolean GetSistemaDePartidasHabilitado()
	{
		return this.sistemaDePartidasHabilitado;
	}

	public Boolean GetPermitirPartidasSoloAmigos()
	{
		return this.permitirPartidasSoloAmigos;
	}

	public String[] StrGetDiasVistaVerPartidas()
	{
		return this.strDiasVistaVerPartidas;
	}
	
	public FichaCuadroPartidas[] GetCuadrosPartidas()
	{
		return this.cuadrosPartidas;
	}

	public FichaCuadroPartidas[] GetDeportesPartidas()
	{
		return this.deportesPartidas;
	}
	
	public Boolean GetHabilitarCentros()
	{
		return this.habilitarCentros;
	}

	public Boolean GetHabilitarCuadros()
	{
		return this.habilitarCuadros;
	}

	public Boolean GetHabilitarDeportes()
	{
		return this.habilitarDeportes;
	}

	public Boolean GetHabilitarPistas()
	{
		return this.habilitarPistas;
	}

	public Boolean GetHabilitarDuracion()
	{
		return this.habilitarDuracion;
	}

	public String GetDuracionesPermitidas()
	{
		return this.duracionesPermitidas;
	}
	
	public Boolean GetPermitirBuscarPorTodoElDia()
	{
		return this.permitirBuscarPorTodoElDia;
	}
}
