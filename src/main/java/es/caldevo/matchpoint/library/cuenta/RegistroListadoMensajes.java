/*
 * One row of a message list (date text, sender, recipient, subject, state), keyed by the message
 * id that GetId returns. The Date form is stored, but only the text form is exposed.
 */
package es.caldevo.matchpoint.library.cuenta;

import java.util.Date;

public class RegistroListadoMensajes {
	private int id = 0;
	private Date fecha;
	private String strFecha = "";
	private String remitente = "";
	private String destinatario = "";
	private String asunto = "";
	private String estado = "";
	
	/**
	 * A null argument replaces the empty-string default, so its getter returns null.
	 */
	public RegistroListadoMensajes(int id, Date fecha, String strFecha, String remitente, String destinatario, String asunto, String estado){
		this.id = id;
		this.fecha = fecha;
		this.strFecha = strFecha;
		this.remitente = remitente;
		this.destinatario = destinatario;
		this.asunto = asunto;
		this.estado = estado;
	}
	
	public String StrGetFecha(){
		return this.strFecha;
	}
	
	public String GetRemitente(){
		return this.remitente;
	}
	
	public String GetDestinatario(){
		return this.destinatario;
	}
	
	public String GetAsunto(){
		return this.asunto;
	}
	
	public String GetEstado(){
		return this.estado;
	}

	public int GetId(){
		return id;
	}
}
