/*
 * Holds one group phase as a label and a number, both set only by the constructor.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * One phase of a group; toString gives the description, which the phases spinner shows.
 */
public class RegistroListadoFaseGrupo
{
    private String descripcion="";
    /**
     * numero identifies the phase, while toString returns only the label, so two phases with the
     * same description look identical in a list.
     */
    private int numero=0;

    public RegistroListadoFaseGrupo(String descripcion, int numero)
    {
        this.descripcion=descripcion;
        this.numero=numero;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getNumero() {
        return numero;
    }

    @Override
    public String toString() {
        return descripcion;
    }
}
