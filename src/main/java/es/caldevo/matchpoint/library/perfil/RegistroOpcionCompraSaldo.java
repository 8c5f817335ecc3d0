/*
 * One option for buying balance: a label and an amount.
 */
package es.caldevo.matchpoint.library.perfil;

public class RegistroOpcionCompraSaldo {
	private String descripcion = "";
	private double importe = 0;
	
	public RegistroOpcionCompraSaldo(String descripcion, double importe){
		this.descripcion = descripcion;
		this.importe = importe;
	}
	
	public double getImporte(){
		return importe;
	}
	
	/**
	 * Returns only the label, so widgets that show items through toString, as ArrayAdapter does,
	 * display it without the amount.
	 */
	@Override
	public String toString() {
		return descripcion;
	}
}
