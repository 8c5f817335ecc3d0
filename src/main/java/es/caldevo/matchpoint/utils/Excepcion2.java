/*
 * Checked exception that holds the error text to show.
 */
package es.caldevo.matchpoint.utils;

/**
 * Excepción de la aplicación que ya lleva el texto del error a mostrar
 */
public class Excepcion2 extends Exception {
	private static final long serialVersionUID = 1L;
	/** Texto del error */
	private String error;
	/**
	 * Constructor
	 * @param erro Texto del error
	 */
	public Excepcion2(String erro) {
		// The text is not passed to super, so getMessage returns null; read it with getError.
		this.error = erro;
	}

	public String getError() {
		return error;
	}
}
