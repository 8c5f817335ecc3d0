/*
 * Holds one publication of a collaborative group, with its id, date-time text, author name, title
 * and content, all set once by the constructor and read through getters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class FichaPublicacionGrupoColaborativo
{
    private int idPublicacion=0;
    /**
     * The date and time stay as the text that was passed in; nothing here parses or formats them.
     */
    private String strFechaHora="";
    private String usuario="";
    private String titulo="";
    private String contenido="";


    public FichaPublicacionGrupoColaborativo(int idPublicacion,String strFechaHora,String usuario,String titulo,String contenido)
    {
        this.idPublicacion=idPublicacion;
        this.strFechaHora=strFechaHora;
        this.usuario=usuario;
        this.titulo=titulo;
        this.contenido=contenido;
    }

    public String getStrFechaHora() {
        return strFechaHora;
    }

    public String getUsuario() {
        return usuario;
    }

    public int getIdPublicacion() {
        return idPublicacion;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getContenido() {
        return contenido;
    }
}
