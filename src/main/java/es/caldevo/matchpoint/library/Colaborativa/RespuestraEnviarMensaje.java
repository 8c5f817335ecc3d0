/*
 * Immutable result of sending a chat message, holding the new entry id and an error text.
 */
package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Answer to a chat message sent: the id the server gave the new entry.
 */
public class RespuestraEnviarMensaje
{
    private int idEntrada=0;
    private String error="";

    /**
     * Both values are stored exactly as passed.
     */
    public RespuestraEnviarMensaje(int idEntrada, String error)
    {
        this.idEntrada=idEntrada;
        this.error=error;
    }

    public int getIdEntrada() {
        return idEntrada;
    }
}
