/*
 * Immutable record of one match in a group's calendar: both sides, place, schedule, status and two
 * result strings, all text except the id, set by the constructor.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * One match of a group's calendar. The visitor keeps the "Vistitante" spelling of the server key.
 */
public class RegistroListadoPartidosCampeonato
{
    private String resultado="";
    /**
     * Kept apart from resultado; both are free text with no structure checked here.
     */
    private String resultadoPorMangas="";
    private String estado="";
    private String lugar="";
    /**
     * The schedule is held as text, with no date or time parsing.
     */
    private String strHorario="";
    private String vistitante="";
    private String local="";
    private int id=0;

    /**
     * The visitor comes before the local side, and several String arguments sit next to each
     * other. Swapping any two still compiles, so callers must follow this exact order or values
     * land in the wrong fields.
     */
    public RegistroListadoPartidosCampeonato(String resultado, String resultadoPorMangas, String estado, String lugar,
                                             String strHorario, String vistitante, String local, int id)
    {
        this.resultado=resultado;
        this.resultadoPorMangas=resultadoPorMangas;
        this.estado=estado;
        this.lugar=lugar;
        this.strHorario=strHorario;
        this.vistitante=vistitante;
        this.local=local;
        this.id=id;
    }

    public String getResultado() {
        return resultado;
    }

    public String getResultadoPorMangas() {
        return resultadoPorMangas;
    }

    public String getEstado() {
        return estado;
    }

    public String getLugar() {
        return lugar;
    }

    public String getStrHorario() {
        return strHorario;
    }

    public String getVistitante() {
        return vistitante;
    }

    public String getLocal() {
        return local;
    }
}
