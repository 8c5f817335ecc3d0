/*
 * Holds one message in a collaborative group listing: id, sender image id, date-time text, sender
 * name, content and two Boolean flags. The sender image id is kept in the inherited idImagen
 * field. Content and the esObjeto flag can be changed afterwards through setters.
 */
package es.caldevo.matchpoint.library.Colaborativa;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RegistroListadoMensajesGrupoColaborativo extends VistaConImagen
{
    private int idMensaje=0;
    private String strFechaHora="",usuario="",contenido="";
    /**
     * These boxed Boolean fields can hold null if the constructor or setEsObjeto receives null.
     * getPropios and GetEsObjeto return it unchanged, and unboxing that null to boolean throws
     * NullPointerException.
     */
    private Boolean propios=false;
    private Boolean esObjeto=false;

    public RegistroListadoMensajesGrupoColaborativo(int idMensaje, int Id_Imagen_Usuario, String strFechaHora, String usuario, String contenido, Boolean propios, Boolean esObjeto)
    {
        this.idMensaje=idMensaje;
        this.idImagen=Id_Imagen_Usuario;
        this.strFechaHora=strFechaHora;
        this.usuario=usuario;
        this.contenido=contenido;
        this.propios=propios;
        this.esObjeto=esObjeto;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getStrFechaHora()
    {
        return strFechaHora;
    }
    public int getIdMensaje() {
        return idMensaje;
    }

    public int getId_Imagen_Usuario() {
        return idImagen;
    }

    public Boolean getPropios() { return propios; }

    public Boolean GetEsObjeto() { return esObjeto;}

    public void setEsObjeto(Boolean esObjeto) { this.esObjeto = esObjeto;}
}
