/*
 * Carries a centre's identifying, contact and display values: theme, name, uri, web address,
 * phone, email, logo and background file ids, app version, a wait time and a guid. All are set
 * once through the constructor and read through one getter per field, alongside whatever the class
 * inherits from VistaConImagen.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.VistaConImagen;

public class RespuestaObtenerInformacionApp extends VistaConImagen 
{
    private String tema = "";
    private String nombreCentro = "";
    private String uriCentro = "";
    private String webCentro = "";
    private String telefonoCentro = "";
    private String emailCentro = "";
    private int idLogo = 0;
    private int appVersion = 0;
    private int tiempoEspera = 0;
    private int id_FicheroFondo_Entrada = 0;
    private String guid = "";
    
    /**
     * There is no explicit super call, so VistaConImagen's no-argument constructor runs first.
     * Every field is then overwritten from the parameters, so the initial values above never
     * remain, and null strings stay null.
     */
    public RespuestaObtenerInformacionApp( String tema, String nombreCentro, String uriCentro, 
          String webCentro, String telefonoCentro, String emailCentro, int idLogo, int appVersion, int tiempoEspera,
          int id_FicheroFondo_Entrada, String guid)
    {
        this.tema=tema;
        this.nombreCentro=nombreCentro;
        this.uriCentro=uriCentro;
        this.webCentro=webCentro;
        this.telefonoCentro=telefonoCentro;
        this.emailCentro=emailCentro;
        this.idLogo=idLogo;
        this.appVersion=appVersion;
        this.tiempoEspera=tiempoEspera;
        this.id_FicheroFondo_Entrada=id_FicheroFondo_Entrada;
        this.guid=guid;
    }
    
    public String GetNombreCentro(){return nombreCentro;}
    public String GetTema(){return tema;}
    public String GetUriCentro(){return uriCentro;}
    public String GetTelefonoCentro(){return telefonoCentro;}
    public String GetEmailCentro(){return emailCentro;}
    public int GetIdLogo(){return idLogo;}
    public int GetAppVersion(){return appVersion;};
    public int GetTiempoEspera(){return tiempoEspera;};
    public String GetWebCentro(){return webCentro;};
    public int GetId_FicheroFondo_Entrada(){return id_FicheroFondo_Entrada;}
    public String GetGuid(){return guid;}
    
}
