/*
 * Immutable record of one championship notice: text, date string and id, all set by the
 * constructor.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * A notice of a championship; the date is kept as the text received.
 */
public class RegistroListadoNotaCampeonato
{
    private String contenido="";
    /**
     * Never parsed, so any ordering or date formatting is left to the caller.
     */
    private String fecha="";
    private int id=0;

    public RegistroListadoNotaCampeonato(String contenido, String fecha, int id)
    {
        this.contenido=contenido;
        this.fecha=fecha;
        this.id=id;
    }

    public String getContenido() {
        return contenido;
    }

    public String getFecha() {
        return fecha;
    }
}
