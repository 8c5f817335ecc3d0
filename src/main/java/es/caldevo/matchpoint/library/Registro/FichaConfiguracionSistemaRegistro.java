package es.caldevo.matchpoint.library.Registro;

import java.util.List;

/**
 * Ficha que contiene información sobre la configuración del sistema para el registro
 */
public class FichaConfiguracionSistemaRegistro {

    /**
     * Determina si existe contrato de alta
     */
    private Boolean hayContratoAlta = false;
    /**
     * Url del contrato de alta a mostrar al usuario para solicitar aceptación
     */
    private String urlContratoAlta = "";
    /**
     * Determina si existen condiciones legales sobre el servicio
     */
    private Boolean hayCondicionesLegales = false;
    /**
     * Url de las condiciones legales del servicio a mostrar al usuario para
     * solicitar su aceptación
     */
    private String urlCondicionesLegales = "";
    /**
     * Determina si hay que pedir autorización al usuario para enviarle información
     * comercial.
     */
    private Boolean pedirAutorizacionEnvioInformacionComercial = false;
    /**
     * Determina si hay que pedir autorización al usuario para usar su imagen.
     */
    private Boolean pedirAutorizacionUsoImagen = false;
    /**
     * Contiene una lista de campos personales de la ficha de usuario
     */
    private List<FichaDatoPersonal> datosPersonales;
    /**
     * Contiene una lista de los deportes del registro
     */
    private List<FichaDeporteRegistro> deportes;


    /**
     * Every field, including the Boolean flags and URLs, is overwritten with the argument as
     * given, so a null argument replaces the false or empty default declared above.
     */
    public FichaConfiguracionSistemaRegistro(Boolean hayContratoAlta, String urlContratoAlta,
            Boolean hayCondicionesLegales, String urlCondicionesLegales,
            List<FichaDatoPersonal> datosPersonales, List<FichaDeporteRegistro> deportes,
            Boolean pedirAutorizacionEnvioInformacionComercial,
            Boolean pedirAutorizacionUsoImagen) {

        // The lists are stored by reference rather than copied, so later changes to the caller's
        // lists show through the getters.
        this.datosPersonales = datosPersonales;
        this.deportes = deportes;
        this.hayCondicionesLegales = hayCondicionesLegales;
        this.hayContratoAlta = hayContratoAlta;
        this.urlCondicionesLegales = urlCondicionesLegales;
        this.urlContratoAlta = urlContratoAlta;
        this.pedirAutorizacionEnvioInformacionComercial = pedirAutorizacionEnvioInformacionComercial;
        this.pedirAutorizacionUsoImagen = pedirAutorizacionUsoImagen;

    }

    public String getUrlCondicionesLegales() {
        return urlCondicionesLegales;
    }

    public List<FichaDeporteRegistro> getDeportes() {
        return deportes;
    }

    public List<FichaDatoPersonal> getDatosPersonales() {
        return datosPersonales;
    }

    /**
     * The flag getters return the Boolean object, which may be null if null was passed in;
     * unboxing it in a condition would then throw.
     */
    public Boolean getHayContratoAlta() {
        return hayContratoAlta;
    }

    public Boolean getHayCondicionesLegales() {
        return hayCondicionesLegales;
    }

    public String getUrlContratoAlta() {
        return urlContratoAlta;
    }

    public Boolean getPedirAutorizacionEnvioInformacionComercial() {
        return pedirAutorizacionEnvioInformacionComercial;
    }

    public Boolean getPedirAutorizacionUsoImagen() {
        return pedirAutorizacionUsoImagen;
    }
}
