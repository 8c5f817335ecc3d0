/*
 * Immutable card of a collaborative group: id, image id, name, description and five section flags.
 * The flags start false and are only set by the constructor; nothing here changes any field
 * afterwards.
 */
package es.caldevo.matchpoint.library.Colaborativa;

/**
 * The card of a collaborative group: its data and which sections (chat, files, users, matches,
 * ranking) are enabled for it.
 */
public class FichaInformacionGrupoColaborativo
{
    private int idGrupo=0;
    /**
     * An int id, not the image itself.
     */
    private int id_Imagen=0;
    private String nombre="";
    private String descripcion="";
    /**
     * These defaults never survive, because the only constructor assigns every flag.
     */
    private boolean habilitadoChat=false;
    private boolean habilitadoFicheros=false;
    private boolean habilitadoUsuarios=false;
    private boolean habilitadoPartidas=false;
    private boolean habilitadoRanking=false;

    /**
     * The five booleans come in a fixed order: chat, files, users, matches, ranking. Swapping any
     * two still compiles, so a caller that mixes them up silently enables the wrong section.
     */
    public FichaInformacionGrupoColaborativo(int idGrupo, int id_Imagen, String nombre, String descripcion, boolean habilitadoChat,
                                             boolean habilitadoFicheros, boolean habilitadoUsuarios, boolean habilitadoPartidas, boolean habilitadoRanking)
    {
        this.idGrupo=idGrupo;
        this.id_Imagen=id_Imagen;
        this.nombre=nombre;
        this.descripcion=descripcion;
        this.habilitadoChat=habilitadoChat;
        this.habilitadoFicheros=habilitadoFicheros;
        this.habilitadoUsuarios=habilitadoUsuarios;
        this.habilitadoPartidas=habilitadoPartidas;
        this.habilitadoRanking=habilitadoRanking;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public int getId_Imagen() {
        return id_Imagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isHabilitadoChat() {
        return habilitadoChat;
    }

    public boolean isHabilitadoFicheros() {
        return habilitadoFicheros;
    }

    public boolean isHabilitadoUsuarios() {
        return habilitadoUsuarios;
    }

    public boolean isHabilitadoPartidas() {
        return habilitadoPartidas;
    }

    public boolean isHabilitadoRanking() {
        return habilitadoRanking;
    }
}
