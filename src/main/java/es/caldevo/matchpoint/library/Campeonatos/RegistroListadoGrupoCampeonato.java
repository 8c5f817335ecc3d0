/*
 * Immutable pair of a championship group's display name and id, fixed at construction.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * A group of a championship, known by its name and id.
 */
public class RegistroListadoGrupoCampeonato
{
    private String nombre="";
    /**
     * Set only through the constructor; there is no setter.
     */
    private int idGrupo=0;

    public RegistroListadoGrupoCampeonato(String nombre, int idGrupo)
    {
        this.nombre=nombre;
        this.idGrupo=idGrupo;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdGrupo() {
        return idGrupo;
    }
}
