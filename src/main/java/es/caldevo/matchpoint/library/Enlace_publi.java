/*
 * Plain holder for three strings, an image id, a title and a URL, which the constructor sets and
 * the getters and setters read or replace directly with no validation.
 */
package es.caldevo.matchpoint.library;

public class Enlace_publi {
    /**
     * The empty defaults are overwritten by the only constructor, which stores whatever it is
     * given, null included.
     */
    protected String idImagenPubli = "";
    protected String tituloPubli = "";
    protected String urlPubli = "";

    public Enlace_publi (String idImagenPubli, String tituloPubli, String urlPubli) {
        this.idImagenPubli = idImagenPubli;
        this.tituloPubli = tituloPubli;
        this.urlPubli = urlPubli;
    }

    public String GetIdImagenPubli () {
        return this.idImagenPubli;
    }

    public String GetTituloPubli () {
        return this.tituloPubli;
    }

    public String GetUrlPubli () {
        return this.urlPubli;
    }

    public void SetIdImagenPubli (String mStrIdImagenPubli) {
        this.idImagenPubli=mStrIdImagenPubli;
    }

    public void SetTituloPubli (String mStrTituloPubli) {
        this.tituloPubli=mStrTituloPubli;
    }

    public void SetUrlPubli (String mStrUrlPubli) {
        this.urlPubli=mStrUrlPubli;
    }
}
