/*
 * A championship group row extended with a type string and phase data: whether the group is split
 * into phases, the current and total phase numbers, and the phase rows. All values are fixed at
 * construction, with no setters.
 */
package es.caldevo.matchpoint.library.Campeonatos;

public class RegistroListadoGrupoCampeonato2 extends RegistroListadoGrupoCampeonato
{
    //Datos de las categorias de campeonato
    private String tipo="";
    private boolean divididoEnFases=false;
    private int numeroFaseActual=0;
    private int numeroFases=0;
    private RegistroListadoFaseGrupo[] fases;
    public RegistroListadoGrupoCampeonato2(String nombre, int id, String tipo, boolean divididoEnFases, int numeroFaseActual, int numeroFases, RegistroListadoFaseGrupo[] fases)
    {
        super(nombre,id);
        this.tipo=tipo;
        this.divididoEnFases=divididoEnFases;
        this.numeroFaseActual=numeroFaseActual;
        this.numeroFases=numeroFases;
        // The array reference is stored and later returned by getFases without a copy, so changes
        // to its elements are visible to every holder.
        this.fases=fases;
    }
    public String getTipo()
    {
        return tipo;
    }
    public int getNumeroFases()
    {
        return numeroFases;
    }
    public int getNumeroFaseActual()
    {
        return numeroFaseActual;
    }
    public boolean getDivididoEnFases()
    {
        return divididoEnFases;
    }
    public RegistroListadoFaseGrupo[] getFases()
    {
        return fases;
    }
}
