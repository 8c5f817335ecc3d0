/*
 * Holds one message read in full: sender and recipient with their people ids, names and image ids,
 * the sender code, subject, body, state, and the date both as a Date and as display text. Only the
 * names, date text, subject and body can be read back through getters.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

public class FichaMensaje {
	private int id = 0;
	private Date fecha;
	private String strFecha = "";
	private int idPeopleRemitente = 0;
	private String remitente = "";
	private String codigoRemitente = "";
	private int idPeopleDestinatario = 0;
	private String destinatario = "";
	private String asunto = "";
	private String contenido = "";
	private String estado = "";
	private int idImagenRemitente = 0;
	private int idImagenDestinatario = 0;
	
	/**
	 * Every field is overwritten here, so the empty-string and zero initializers never survive
	 * construction, and a null argument makes its getter return null.
	 */
	public FichaMensaje(int id, Date fecha, String strFecha, int idPeopleRemitente, String remitente, String codigoRemitente, int idPeopleDestinatario, String destinatario, String asunto, String contenido, String estado, int idImagenRemitente, int idImagenDestinatario){
		this.id = id;
		this.fecha = fecha;
		this.strFecha = strFecha;
		this.idPeopleRemitente = idPeopleRemitente;
		this.remitente = remitente;
		this.codigoRemitente = codigoRemitente;
		this.idPeopleDestinatario = idPeopleDestinatario;
		this.destinatario = destinatario;
		this.asunto = asunto;
		this.contenido = contenido;
		this.estado = estado;
		this.idImagenRemitente = idImagenRemitente;
		this.idImagenDestinatario = idImagenDestinatario;
	}

	public String GetRemitente(){
		return remitente;
	}

	public String GetDestinatario(){
		return destinatario;
	}

	public String GetStrFecha(){
		return strFecha;
	}

	public String GetAsunto(){
		return asunto;
	}

	public String GetContenido(){
		return contenido;
	}
}
