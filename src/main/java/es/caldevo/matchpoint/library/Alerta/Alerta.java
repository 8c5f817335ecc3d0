/*
 * Holds one alert as eight strings that the constructor fills and the getters read back. There are
 * no setters, so an instance keeps the values it was built with.
 */
package es.caldevo.matchpoint.library.Alerta;

public class Alerta {
    private String idAlerta 	= "";
    private String alert 		= "";
    private String titulo 		= "";
    private String messageContent = "";
    private String messageType 	= "";
    private String idPartida 	= "";
    private String fecha 		= "";
    private String guid 		= "";

    /**
     * Arguments are assigned in field order, so the empty-string defaults are always replaced. A
     * null argument is stored as null and later returned as null.
     */
    public Alerta(String idAlerta, String alert, String titulo, String messageContent, String messageType, String idPartida, String fecha, String guid)
    {
        this.idAlerta = idAlerta;
        this.alert = alert;
        this.titulo = titulo;
        this.messageContent = messageContent;
        this.messageType = messageType;
        this.idPartida = idPartida;
        this.fecha = fecha;
        this.guid = guid;
    }

    public String GetTitulo()
    {
        return this.titulo;
    }

    public String GetMessageType()
    {
        return this.messageType;
    }

    public String GetMessageContent()
    {
        return this.messageContent;
    }

    public String GetIdPartida()
    {
        return this.idPartida;
    }

    public String GetFecha()
    {
        return this.fecha;
    }

    public String GetAlert()
    {
        return this.alert;
    }

    public String GetIdAlerta()
    {
        return this.idAlerta;
    }

    public String GetGuid()
    {
        return this.guid;
    }
}
