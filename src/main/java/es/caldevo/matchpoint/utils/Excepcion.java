package es.caldevo.matchpoint.utils;

/**
 * Clase para la Excepción de la aplicación 
 */
public class Excepcion extends Exception {
	/**
	 * The default ERROR_UNDEFINED is always overwritten by the only constructor.
	 */
	private static final long serialVersionUID = 1L;
	/** Código de error */
	private int error = CodigosError.ERROR_UNDEFINED;
	/**
	 * Constructor
	 * @param erro Código de error
	 */
	public Excepcion(int erro) {
		this.error = erro;
	}
	
	public int getError() {
		return error;
	}
}
