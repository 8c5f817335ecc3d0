/*
 * Describes one file entry in a collaborative group listing: its id, date-time text, name, type
 * and a separate download id, all fixed at construction and exposed through getters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class RegistroListadoFicherosGrupoColaborativo
{
    private int idFichero=0;
    private String strFechaHora="";
    private String nombre="";
    private String tipo="";
    /**
     * Held apart from idFichero and set from its own constructor argument; no relation between the
     * two ids is enforced here.
     */
    private int idFicheroDescarga=0;

    public RegistroListadoFicherosGrupoColaborativo(int idFichero,String strFechaHora,String nombre, String tipo,int idFicheroDescarga)
    {
        this.idFichero=idFichero;
        this.strFechaHora=strFechaHora;
        this.nombre=nombre;
        this.tipo=tipo;
        this.idFicheroDescarga=idFicheroDescarga;
    }
    public String getNombre() {
        return nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public String getStrFechaHora() {
        return strFechaHora;
    }

    public int getIdFicheroDescarga() {
        return idFicheroDescarga;
    }

    public int getIdFichero() {
        return idFichero;
    }
}
