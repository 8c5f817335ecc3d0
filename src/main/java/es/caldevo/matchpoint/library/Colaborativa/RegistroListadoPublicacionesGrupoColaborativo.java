/*
 * Summarises one publication in a collaborative group list with id, date-time text, author and
 * title; unlike FichaPublicacionGrupoColaborativo it holds no content.
 */
package es.caldevo.matchpoint.library.Colaborativa;

public class RegistroListadoPublicacionesGrupoColaborativo
{
    private int idPublicacion=0;
    private String strFechaHora="";
    private String usuario="";
    private String titulo="";

    /**
     * All four values are fixed here, since the class has no setters.
     */
    public RegistroListadoPublicacionesGrupoColaborativo(int idPublicacion,String strFechaHora,String usuario,String titulo)
    {
        this.idPublicacion=idPublicacion;
        this.strFechaHora=strFechaHora;
        this.usuario=usuario;
        this.titulo=titulo;
    }

    public String getUsuario() {
        return usuario;
    }
    public String getTitulo() {
        return titulo;
    }
    public int getIdPublicacion() {
        return idPublicacion;
    }

    public String getStrFechaHora() {
        return strFechaHora;
    }
}
