/*
 * Pairs a value with a label for a ranking option. toString returns the label for display, while
 * GetValor gives the value.
 */
package es.caldevo.matchpoint.library.ranking;

public class RegistroConfiguracionRanking {
	private String etiqueta = "";
	private String valor = "";
	
	/**
	 * Takes valor first and etiqueta second, so swapped call arguments silently swap label and
	 * value.
	 */
	public RegistroConfiguracionRanking(String valor, String etiqueta){
		this.etiqueta = etiqueta;
		this.valor = valor;
	}
	
	public String Getetiqueta(){
		return etiqueta;
	}
	
	public String GetValor(){
		return valor;
	}
	
	@Override
    public String toString() {
        return etiqueta;
    }
}
