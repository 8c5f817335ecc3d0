package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.menuLateral.MenuPrincipalAplicacion;

/**
 * Almacena los datos de la respuesta
 */
public class RespuestaLogin
{
    /**
     * Boolean wrapper fields can hold null, so callers that unbox them may hit a
     * NullPointerException.
     */
    private Boolean autentificado;
    private String codError;
    private String error;
    /**
     * Numeric ids are plain ints with no null state; the constructor stores whatever value it
     * receives.
     */
    private int idCliente;
    private int idImagenCliente;
    private String nombreCliente;
    private String uriImagenCliente;
    /**
     * Holds the session value when the user is logged in. Peticion sends the value from
     * DatosSesion as the "userToken" header, not this field directly.
     */
    private String userState;
    /**
     * Stores the menu exactly as passed, without copying it, and returns it through
     * GetRespuestaObtenerConfiguracionCentro despite that method's name.
     */
    private MenuPrincipalAplicacion menuPrincipalAplicacion;
    private Boolean pendienteValidacion;
    // controles para registro
    private Boolean registroPendienteAprovacionAdministrador;
    private Boolean registroPendienteAprovacionEmail;

    /**
     * Constructor
     *
     * @param autentificado     - Indica si esta logueado o no
     * @param codError          - Código de error
     * @param error             - Mensaje de error
     * @param idCliente         - Id del cliente
     * @param idImagenCliente   - Id de la imagen del cliente
     * @param nombreCliente     - Nombre del cliente
     * @param uriImagenCliente  - Uri de la imagen del cliente
     * @param userState         - Id de la sesion en caso de estar logueado
     */
    public RespuestaLogin (Boolean autentificado, String codError, String error, int idCliente, int idImagenCliente, String nombreCliente, String uriImagenCliente, String userState, MenuPrincipalAplicacion menuPrincipalAplicacion, Boolean pendienteValidacion, Boolean registroPendienteAprovacionAdministrador,Boolean registroPendienteAprovacionEmail)
    {
        this.autentificado = autentificado;
        this.codError = codError;
        this.error = error;
        this.idCliente = idCliente;
        this.idImagenCliente = idImagenCliente;
        this.nombreCliente = nombreCliente;
        this.uriImagenCliente = uriImagenCliente;
        this.userState = userState;
        this.menuPrincipalAplicacion = menuPrincipalAplicacion;
        this.pendienteValidacion = pendienteValidacion;
        this.registroPendienteAprovacionAdministrador = registroPendienteAprovacionAdministrador;
        this.registroPendienteAprovacionEmail = registroPendienteAprovacionEmail;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#autentificado}
     *
     * @return {@link RespuestaLogin#autentificado}
     */
    public Boolean GetAutentificado ()
    {
        // Returns the wrapper itself, which is null if null was passed in.
        return this.autentificado;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#codError}
     *
     * @return {@link RespuestaLogin#codError}
     */
    public String GetCodError ()
    {
        return this.codError;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#error}
     *
     * @return {@link RespuestaLogin#error}
     */
    public String GetError ()
    {
        return this.error;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#idCliente}
     *
     * @return {@link RespuestaLogin#idCliente}
     */
    public int GetIdCliente ()
    {
        return this.idCliente;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#nombreCliente}
     *
     * @return {@link RespuestaLogin#nombreCliente}
     */
    public String GetNombreCliente ()
    {
        return this.nombreCliente;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#uriImagenCliente}
     *
     * @return {@link RespuestaLogin#uriImagenCliente}
     */
    public String GetUriImagenCliente ()
    {
        return this.uriImagenCliente;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#userState}
     *
     * @return {@link RespuestaLogin#userState}
     */
    public String GetUserState ()
    {
        return this.userState;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#idImagenCliente}
     *
     * @return {@link RespuestaLogin#idImagenCliente}
     */
    public int GetIdImagenCliente ()
    {
        return this.idImagenCliente;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#menuPrincipalAplicacion}
     *
     * @return {@link RespuestaLogin#menuPrincipalAplicacion}
     */
    public MenuPrincipalAplicacion GetRespuestaObtenerConfiguracionCentro ()
    {
        return this.menuPrincipalAplicacion;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#registroPendienteAprovacionEmail}
     *
     * @return {@link RespuestaLogin#registroPendienteAprovacionEmail}
     */
    public Boolean GetRegistroPendienteAprovacionEmail ()
    {
        return this.registroPendienteAprovacionEmail;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#registroPendienteAprovacionAdministrador}
     *
     * @return {@link RespuestaLogin#registroPendienteAprovacionAdministrador}
     */
    public Boolean GetRegistroPendienteAprovacionAdministrador ()
    {
        return this.registroPendienteAprovacionAdministrador;
    }

    /**
     * Obtener atributo {@link RespuestaLogin#pendienteValidacion}
     *
     * @return {@link RespuestaLogin#pendienteValidacion}
     */
    public Boolean GetPendienteValidacion ()
    {
        return this.pendienteValidacion;
    }

}
