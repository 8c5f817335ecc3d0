/*
 * Pairs an id of any type with display text; toString returns the text, so widgets that render
 * items by toString show it.
 */
package es.caldevo.matchpoint.library;

public class SpinnerItem {
	private Object id;
	private String texto = "";
	
	public SpinnerItem(Object id, String texto){
		this.id = id;
		this.texto = texto;
	}
	
	public Object Id(){
		return this.id;
	}
	
	@Override
	public String toString() {
		return texto;
	}
}
