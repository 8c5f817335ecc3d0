/*
 * Carries the result of applying a bono to a match: whether it is usable, how many uses it takes,
 * the equivalent amount, and the product it stands for. getConceptoEquivalente combines the
 * product fields and that amount into a payment concept.
 */
package es.caldevo.matchpoint.library.Bonos;

import es.caldevo.matchpoint.library.reservas.ConceptoPago;

public class RespuestaObtenerInformacionAplicacionBonoAPartida {
	private boolean utilizable;
	private double importeEquivalenteAplicado;
	private int usosUtilizados;
	private int producto_Id;

	private String producto_Tipo;
	private String producto_InformacionAdicional;
	private String producto_Descripcion;

	/**
	 * The parameter order differs from the field order. descripcion comes before
	 * informacionAdicional here, but getConceptoEquivalente passes them to ConceptoPago the other
	 * way round, so callers must follow this signature exactly.
	 */
	public RespuestaObtenerInformacionAplicacionBonoAPartida(boolean utilizable, int usosUtilizados, double importeEquivalenteAplicado, int producto_Id, String producto_Tipo, String producto_Descripcion, String producto_InformacionAdicional)
	{
		this.usosUtilizados = usosUtilizados;
		this.utilizable = utilizable;
		this.importeEquivalenteAplicado = importeEquivalenteAplicado;
		this.producto_Id = producto_Id;
		this.producto_Tipo = producto_Tipo;
		this.producto_InformacionAdicional = producto_InformacionAdicional;
		this.producto_Descripcion = producto_Descripcion;
	}

	public boolean isUtilizable(){return this.utilizable;}
	public double getImporteEquivalenteAplicado(){return this.importeEquivalenteAplicado;}
	public int getProducto_Id(){return this.producto_Id;}

	public int getUsosUtilizados(){return this.usosUtilizados;}

	public String getProducto_Descripcion(){return this.producto_Descripcion;}
	public String getProducto_InformacionAdicional(){return this.producto_InformacionAdicional;}
	public String getProducto_Tipo(){return this.producto_Tipo;}

	/**
	 * Builds a new ConceptoPago on every call, with the last argument fixed to false. Repeated
	 * calls therefore give separate objects with equal contents.
	 */
	public ConceptoPago getConceptoEquivalente()
	{
		ConceptoPago conceptoPago = null;

		conceptoPago = new ConceptoPago(producto_Tipo, producto_Id, producto_InformacionAdicional, producto_Descripcion, this.importeEquivalenteAplicado, false);

		return conceptoPago;
	}
}
