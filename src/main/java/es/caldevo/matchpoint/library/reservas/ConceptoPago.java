/*
 * One payment concept: a type string, an id, extra information, a description, an amount and a
 * positivo flag. All are fixed in the constructor; FichaInformacionPistaReserva holds a list of
 * these.
 */
package es.caldevo.matchpoint.library.reservas;

public class ConceptoPago {

	private String tipo;
	private int id;
	private String informacionAdicional;
	private String descripcion;
	private double importe;
	
    /**
     * The true initialiser is always overwritten by the constructor, so this reflects only the
     * argument; importe is kept separately as given and is not sign-adjusted by this flag.
     */
    private boolean positivo = true;
    
    public ConceptoPago(String tipo, int id, String informacionAdicional, String descripcion, double importe, boolean positivo){
    	this.tipo = tipo;
    	this.id = id;
    	this.informacionAdicional = informacionAdicional;
    	this.descripcion = descripcion;
		this.importe = importe;
		this.positivo = positivo;
    }
	
	public int getId(){
		return id;
	}
	
	public String getDescripcion(){
		return descripcion;
	}
	
	public double getImporte(){
		return importe;
	}
	
	public String getInformacionAdicional(){
		return informacionAdicional;
	}
	
	public String getTipo(){
		return tipo;
	}
	
	public boolean isPositivo(){
		return positivo;
	}
}
