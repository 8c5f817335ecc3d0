/*
 * Immutable value holder for one championship file: MIME type, display name and url, all given to
 * the constructor and only read afterwards.
 */
package es.caldevo.matchpoint.library.Campeonatos;

/**
 * A file attached to a championship, downloaded from its url with its MIME type.
 */
public class RegistroListadoFicheroCampeonato
{
    private String tipoMime="";
    private String nombre="";
    /**
     * The url is stored as given; nothing here checks its form.
     */
    private String url="";

    public RegistroListadoFicheroCampeonato(String tipoMime, String nombre, String url)
    {
        this.tipoMime=tipoMime;
        this.nombre=nombre;
        this.url=url;
    }

    public String getTipoMime() {
        return tipoMime;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUrl() {
        return url;
    }
}
