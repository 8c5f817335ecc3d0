/*
 * Holds an event's card as received; id and idImagen belong to VistaConImagen and are assigned
 * directly here. Only estaClienteApuntado can change after construction, through its setter. The
 * two permission flags keep the values they were built with.
 */
package es.caldevo.matchpoint.library.Eventos;

import es.caldevo.matchpoint.library.VistaConImagen;

/**
 * The full card of an event; its photo id goes into the inherited idImagen field. GetFecha gives
 * the start date as received.
 */
public class FichaEvento extends VistaConImagen {
	private String tipo= "";
	private String fechaInicio= "";
	private String horaInicio= "";
	private String fechaFin= "";
	private String titulo= "";
	private String contenido= "";
	private boolean estaClienteApuntado= false;
	private boolean puedeApuntarse= false;
	private boolean puedeDesapuntarse= false;
	
	/**
	 * idImagen comes after contenido and before the three flags. The five adjacent Strings compile
	 * in any order, so callers must follow this exact sequence.
	 */
	public FichaEvento(int id, String tipo, String fechaInicio, String horaInicio, String fechaFin, String titulo, String contenido,
						int idImagen, boolean estaClienteApuntado, boolean puedeApuntarse, boolean puedeDesapuntarse){
		this.id=id;
		this.tipo=tipo;
		this.fechaInicio=fechaInicio;
		this.horaInicio=horaInicio;
		this.fechaFin=fechaFin;
		this.titulo=titulo;
		this.contenido=contenido;
		this.idImagen=idImagen;
		this.estaClienteApuntado=estaClienteApuntado;
		this.puedeApuntarse=puedeApuntarse;
		this.puedeDesapuntarse=puedeDesapuntarse;
	}
	
	public String GetFecha(){
		return fechaInicio;
	}
	
	public String GetTitulo(){
		return titulo;
	}
	
	public String GetContenido(){
		return contenido;
	}
	
	public boolean GetEstaClienteApuntado(){
		return estaClienteApuntado;
	}
	
	/**
	 * Changing this flag leaves puedeApuntarse and puedeDesapuntarse as they were, so those two
	 * may no longer match it.
	 */
	public void setEstaClienteApuntado(boolean estaClienteApuntado){
		this.estaClienteApuntado=estaClienteApuntado;
	}
	
	public boolean GetPuedeApuntarse(){
		return puedeApuntarse;
	}
	
	public boolean GetPuedeDesapuntarse(){
		return puedeDesapuntarse;
	}
}
