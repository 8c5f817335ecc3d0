package es.caldevo.matchpoint.library.Colaborativa;

/**
 * Answer to a request to join a group: either joined at once, or waiting for the group to accept.
 */
public class RespuestaUnirseAGrupo
{
    /**
     * Both flags come straight from the constructor; nothing here stops both from being true, or
     * both false.
     */
    private boolean apuntado=false;
    private boolean esperaAceptacion=false;

    public RespuestaUnirseAGrupo(boolean apuntado, boolean esperaAceptacion)
    {
        this.apuntado=apuntado;
        this.esperaAceptacion=esperaAceptacion;
    }

    public boolean isApuntado() {
        return apuntado;
    }

    public boolean isEsperaAceptacion() {
        return esperaAceptacion;
    }
}
