/*
 * Represents one collaborative group in a list, with its id, name, description and muted flag,
 * plus an image id stored in the idImagen field inherited from VistaConImagen.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoGrupoColaborativo extends VistaConImagen
{
    private int idGrupo=0;
    private String nombre="";
    private String descripcion="";
    /**
     * Only stored and returned by isSilenciado; the class has no setter, so it reflects the value
     * given at construction.
     */
    private boolean silenciado=false;
    public RegistroListadoGrupoColaborativo(int idGrupo, int idImagen, String nombre, String descripcion, boolean silenciado)
    {
        this.idImagen=idImagen;
        this.idGrupo=idGrupo;
        this.nombre=nombre;
        this.descripcion=descripcion;
        this.silenciado=silenciado;
    }


    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public boolean isSilenciado() {
        return silenciado;
    }
}
