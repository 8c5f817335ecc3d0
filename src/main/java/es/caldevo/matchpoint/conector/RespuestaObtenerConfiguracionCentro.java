/*
 * Holds one centre's configuration as a set of values fixed at construction. It covers which app
 * sections and features are switched on, the entry text for each section, and date, time and money
 * formatting. It also holds play-related alert texts and permissions, five link slots, the
 * home-screen layout and redirect, and legal page URLs. The single constructor receives every
 * value positionally and copies each into its field. After that, values only leave through the
 * getters, and no method in the class reassigns a field, so callers build the object once with the
 * full set of values and then query single settings.
 */
package es.caldevo.matchpoint.conector;

import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;

/**
 * Most settings are Boolean wrappers rather than boolean, so any flag getter returns null when the
 * constructor was given null. Using that result directly in an if or with ! unboxes it and throws
 * NullPointerException; a check such as Boolean.TRUE.equals(value) treats null as false instead.
 */
public class RespuestaObtenerConfiguracionCentro {
    /**
     * The empty strings, false flags and other initial values in these declarations never survive
     * construction: the only constructor assigns every field from its parameters, so a null
     * argument leaves the field null rather than falling back to the value written here.
     */
    private String textoEntradaActividades = "";
    private String textoEntradaActualidad = "";
    private String textoEntradaAgenda = "";
    private String textoEntradaAlertas = "";
    private String textoEntradaCampeonatos = "";
    private String textoEntradaCentros = "";
    private String textoEntradaCirculo = "";
    private String textoEntradaClases = "";
    private String textoEntradaEntornoColaborativo = "";
    private String textoEntradaEntrenamientos = "";
    private String textoEntradaEventos = "";
    private String textoEntradaFavoritos = "";
    private String textoEntradaInfoCentro = "";
    private String textoEntradaMensajes = "";
    private String textoEntradaPartidas = "";
    private String textoEntradaPerfil = "";
    private String textoEntradaRanking = "";
    private String textoEntradaReservas = "";
      
    /**
     * Permission flag placed first in the constructor's parameter list, ahead of the section
     * availability flags that follow.
     */
    private Boolean puedeModificarNiveles = false;    
    private Boolean disponibleAgenda = false;
    private Boolean disponibleActualidad = false;
    private Boolean disponibleReservas = false;
    private Boolean disponiblePartidas = false; 
    private Boolean disponibleLogin = false; 
    private Boolean disponibleLoginFacebook = false; 
    private Boolean disponibleCentros = false; 
    private Boolean multiCentro = false;
    private Boolean disponibleAccesoInvitado = false; 
    private Boolean disponibleCirculo = false; 
    private Boolean disponibleRanking = false; 
    private Boolean disponibleEntrenamiento = false; 
    private Boolean disponibleCampeonatos =false; 
    private Boolean disponibleRegistro = false;
    private Boolean disponibleActividades = false;
    private Boolean disponibleEventos = false;
    private Boolean disponibleInfoCentro = false;
    private Boolean disponiblePerfil = false;
    private Boolean disponibleCarnet = false;
    private Boolean disponibleRecargaSaldo = false;
    private Boolean disponibleTransferirSaldo = false;
    private Boolean disponibleControlSaldo = false;
    private Boolean disponibleControlBonos = false;
    private Boolean disponibleCompraBonos = false;
    private Boolean disponiblePerfilOpcionesPrivacidad = false;
    private Boolean disponiblePerfilOpcionesDisponibilidad = false;
    private Boolean disponiblePerfilSeccionNiveles = false;     
    /**
     * Each link flag is stored apart from the matching enlace1 to enlace5 object. Nothing in this
     * class checks that an enabled slot has a non-null link or that a disabled slot has none, so
     * readers should look at both the flag and the object.
     */
    private Boolean disponibleEnlace1 = false;
    private Boolean disponibleEnlace2 = false;
    private Boolean disponibleEnlace3 = false;
    private Boolean disponibleEnlace4 = false;
    private Boolean disponibleEnlace5 = false;
    
    /**
     * Has no initial value, so it is null unless the constructor receives an array. The array
     * reference itself is kept, not copied, so the caller that built it and every reader of
     * GetDiasVistaVerPartidas share one array, and element changes made by any of them are seen by
     * all.
     */
    private String[] diasVistaVerPartidas;
        
    /**
     * Date pattern in the letter syntax of the java.text and java.time formatters: two-digit day,
     * two-digit month and four-digit year separated by slashes, so the fifth day of the third
     * month starts as 05/03/.
     */
    private String internalizacion_FormatoFecha = "dd/MM/yyyy";
    /**
     * Primitive int, so unlike the Boolean fields it can never be null. A count of 2 means an
     * amount of 3.5 is written with two digits after the separator, as 3.50; the constructor
     * copies the count without a range check, so a negative count is stored too.
     */
    private int internalizacion_NumeroDecimalesMoneda = 2;
    private String internalizacion_PosicionMoneda = "fin";
    private String internalizacion_SimboloMoneda = "€";
    /**
     * Hyphenated language-region tag; es-ES is Spanish as used in Spain.
     */
    private String internalizacion_Zona = "es-ES";
    /**
     * Boolean like the other flags, so it may be null after construction even though it starts as
     * true here.
     */
    private Boolean internalizacion_FormatoHora24 = true;
    
    /**
     * Each alert text has a matching play_Mostrar flag below, and the two are stored
     * independently: a text can be present while its flag is false, and a flag can be true with an
     * empty or null text.
     */
    private String play_MensajeAlertaApuntarseAEspera = "";
    private String play_MensajeAlertaApuntarseAPartida = "";
    private String play_MensajeAlertaCreacionPartida = "";   
    
    private Boolean play_MostrarMensajeAlertaApuntarseAEspera = false;
    private Boolean play_MostrarMensajeAlertaApuntarseAPartida = false;
    private Boolean play_MostrarMensajeAlertaCreacionPartida = false;
    private Boolean play_PermitirAbrirPartidas = false;
    private Boolean play_PermitirApuntarseAEspera = false;
    private Boolean play_PermitirApuntarseAPartida = false;
    private Boolean play_PermitirPartidasSoloAmigos = false; 
    private Boolean disponible_Ficheros_En_Perfil_Cliente = false;
    private Boolean disponibleEntornoColaborativo = false;

    /**
     * The redirect flag and the target view text are independent values; nothing here requires a
     * view name when the flag is true. Note that the flag is read through GetRedireccionHome,
     * whose name matches neither field exactly.
     */
    private Boolean redirigir_Home= false;
    private String redireccionHome_Vista="";
    
    private String fBId="";
    
    private Enlace_publi enlace1;
    private Enlace_publi enlace2;
    private Enlace_publi enlace3;
    private Enlace_publi enlace4;
    private Enlace_publi enlace5;  
    
    /**
     * Has no initial value, so it stays null unless the constructor is given a layout object.
     */
    private ConfiguracionPantallaPrincipal configuracionPantallaPrincipal;
    
    /**
     * These four URLs have no initial values and are stored as plain strings without any format
     * check, so each may be null or any text the caller passed.
     */
    private String legalidad_URLPoliticaPrivacidad;
    private String legalidad_URLPoliticaCookies;
    private String legalidad_URLPoliticaDeContratacion;
    private String legalidad_URLPoliticaCondicionesGeneralesDeUso;
        
    /**
     * Takes every setting positionally, in an order that differs from the field declarations. For
     * example, diasVistaVerPartidas comes second, the link objects sit between the link flags and
     * the formatting values, and the entry texts come near the end. Many neighbouring parameters
     * share the type Boolean or String, so swapping two arguments still compiles and silently
     * stores values in the wrong fields. When adding a setting, the parameter list, the assignment
     * and every call site must change together.
     */
    public RespuestaObtenerConfiguracionCentro(Boolean puedeModificarNiveles, 
            String[] diasVistaVerPartidas, Boolean disponibleAgenda, Boolean disponibleActualidad, Boolean disponibleReservas, Boolean disponiblePartidas, 
            Boolean disponibleCirculo, Boolean disponibleRanking, Boolean disponibleCampeonatos, Boolean disponibleRegistro, Boolean disponibleLogin, Boolean disponibleLoginFacebook,
            Boolean disponibleCentros, Boolean disponibleEntrenamiento, Boolean multiCentro, Boolean disponibleAccesoInvitado, Boolean disponibleActividades, 
            Boolean disponibleEventos, Boolean disponibleInfoCentro, Boolean disponiblePerfil, Boolean disponibleCarnet, 
            Boolean disponibleRecargaSaldo, Boolean disponibleTransferirSaldo, Boolean disponibleControlSaldo, Boolean disponibleControlBonos, Boolean disponibleCompraBonos, 
            Boolean disponibleEnlace1, Boolean disponibleEnlace2, Boolean disponibleEnlace3, Boolean disponibleEnlace4, Boolean disponibleEnlace5,
            Enlace_publi enlace1,Enlace_publi enlace2,Enlace_publi enlace3,Enlace_publi enlace4,Enlace_publi enlace5, 
            String internalizacion_FormatoFecha, int internalizacion_NumeroDecimalesMoneda, String internalizacion_PosicionMoneda,
            String internalizacion_SimboloMoneda, String internalizacion_Zona, Boolean internalizacion_FormatoHora24,
            String play_MensajeAlertaApuntarseAEspera, String play_MensajeAlertaApuntarseAPartida, String play_MensajeAlertaCreacionPartida,
            Boolean play_MostrarMensajeAlertaApuntarseAEspera, Boolean play_MostrarMensajeAlertaApuntarseAPartida, Boolean play_MostrarMensajeAlertaCreacionPartida,
            Boolean play_PermitirAbrirPartidas, Boolean play_PermitirApuntarseAEspera, Boolean play_PermitirApuntarseAPartida, Boolean play_PermitirPartidasSoloAmigos, 
            Boolean disponible_Ficheros_En_Perfil_Cliente, Boolean disponibleEntornoColaborativo, ConfiguracionPantallaPrincipal configuracionPantallaPrincipal, 
            Boolean redirigir_Home, String redireccionHome_Vista, String fBId, Boolean disponiblePerfilOpcionesPrivacidad, Boolean disponiblePerfilOpcionesDisponibilidad,
            Boolean disponiblePerfilSeccionNiveles, String textoEntradaActividades, String textoEntradaActualidad, String textoEntradaAgenda, String textoEntradaAlertas, 
            String textoEntradaCampeonatos, String textoEntradaCentros, String textoEntradaCirculo, String textoEntradaClases,  String textoEntradaEntornoColaborativo, String textoEntradaEntrenamientos,
            String textoEntradaEventos, String textoEntradaFavoritos, String textoEntradaInfoCentro, String textoEntradaMensajes, String textoEntradaPartidas, String textoEntradaPerfil,
            String textoEntradaRanking, String textoEntradaReservas,
            String legalidad_URLPoliticaPrivacidad, String legalidad_URLPoliticaCookies, String legalidad_URLPoliticaDeContratacion, String legalidad_URLPoliticaCondicionesGeneralesDeUso)
            {
        // Every assignment is a plain copy with no validation or null check. Their order has no
        // effect, because no assignment reads another field.
        this.puedeModificarNiveles=puedeModificarNiveles;
        this.diasVistaVerPartidas=diasVistaVerPartidas;
        this.disponibleAgenda=disponibleAgenda;
        this.disponibleActualidad=disponibleActualidad;
        this.disponibleReservas=disponibleReservas;
        this.disponiblePartidas=disponiblePartidas;
        this.disponibleCirculo=disponibleCirculo;
        this.disponibleRanking=disponibleRanking;
        this.disponibleCampeonatos=disponibleCampeonatos;
        this.disponibleRegistro=disponibleRegistro;
        this.disponibleLogin=disponibleLogin;
        this.disponibleLoginFacebook=disponibleLoginFacebook;
        this.disponibleCentros=disponibleCentros;
        
        this.disponibleAccesoInvitado=disponibleAccesoInvitado;
        
        this.multiCentro=multiCentro;
        
        // The link flags are assigned here, apart from the link objects further down; both groups
        // come from separate parameters.
        this.disponibleEnlace1=disponibleEnlace1;
        this.disponibleEnlace2=disponibleEnlace2;
        this.disponibleEnlace3=disponibleEnlace3;
        this.disponibleEnlace4=disponibleEnlace4;
        this.disponibleEnlace5=disponibleEnlace5;
        
        this.disponibleActividades=disponibleActividades;
        this.disponibleEventos=disponibleEventos;
        this.disponibleCarnet=disponibleCarnet;
        
        this.disponiblePerfil=disponiblePerfil;
        this.disponibleInfoCentro=disponibleInfoCentro;
        this.disponibleEntrenamiento=disponibleEntrenamiento;
        
        // The link objects are kept by reference, not copied, so GetEnlace1 to GetEnlace5 return
        // the very instances the caller passed in.
        this.enlace1 = enlace1;
        this.enlace2 = enlace2;
        this.enlace3 = enlace3;
        this.enlace4 = enlace4;
        this.enlace5 = enlace5;
        
        this.disponibleRecargaSaldo=disponibleRecargaSaldo;
        this.disponibleTransferirSaldo=disponibleTransferirSaldo;
        this.disponibleControlSaldo=disponibleControlSaldo;
        this.disponibleCompraBonos=disponibleCompraBonos;
        this.disponibleControlBonos= disponibleControlBonos;
        // The formatting values replace the initial ones in the declarations unconditionally,
        // including when the argument is null.
        this.internalizacion_FormatoFecha=internalizacion_FormatoFecha;
        this.internalizacion_NumeroDecimalesMoneda=internalizacion_NumeroDecimalesMoneda;
        this.internalizacion_PosicionMoneda=internalizacion_PosicionMoneda;
        this.internalizacion_SimboloMoneda=internalizacion_SimboloMoneda;
        this.internalizacion_Zona=internalizacion_Zona;
        this.internalizacion_FormatoHora24=internalizacion_FormatoHora24;
        
        this.play_MensajeAlertaApuntarseAEspera=play_MensajeAlertaApuntarseAEspera;
        this.play_MensajeAlertaApuntarseAPartida=play_MensajeAlertaApuntarseAPartida;
        this.play_MensajeAlertaCreacionPartida=play_MensajeAlertaCreacionPartida;
        this.play_MostrarMensajeAlertaApuntarseAEspera=play_MostrarMensajeAlertaApuntarseAEspera;
        this.play_MostrarMensajeAlertaApuntarseAPartida=play_MostrarMensajeAlertaApuntarseAPartida;
        this.play_MostrarMensajeAlertaCreacionPartida=play_MostrarMensajeAlertaCreacionPartida;
        this.play_PermitirAbrirPartidas=play_PermitirAbrirPartidas;
        this.play_PermitirApuntarseAEspera=play_PermitirApuntarseAEspera;
        this.play_PermitirApuntarseAPartida=play_PermitirApuntarseAPartida;
        this.play_PermitirPartidasSoloAmigos=play_PermitirPartidasSoloAmigos;
        this.disponible_Ficheros_En_Perfil_Cliente=disponible_Ficheros_En_Perfil_Cliente;
        this.disponibleEntornoColaborativo=disponibleEntornoColaborativo;
        
        // The home-screen layout object is kept by reference like the links;
        // GetConfiguracionPantallaPrincipal returns this same instance.
        this.configuracionPantallaPrincipal = configuracionPantallaPrincipal;
        this.redireccionHome_Vista=redireccionHome_Vista;
        this.redirigir_Home=redirigir_Home;
        this.fBId=fBId;
        
        this.disponiblePerfilOpcionesPrivacidad=disponiblePerfilOpcionesPrivacidad;
        this.disponiblePerfilOpcionesDisponibilidad=disponiblePerfilOpcionesDisponibilidad;
        this.disponiblePerfilSeccionNiveles=disponiblePerfilSeccionNiveles;
        
        //Entradas configurables
        this.textoEntradaActividades=textoEntradaActividades;
        this.textoEntradaActualidad=textoEntradaActualidad;
        this.textoEntradaAgenda=textoEntradaAgenda;
        this.textoEntradaAlertas=textoEntradaAlertas;
        this.textoEntradaCampeonatos=textoEntradaCampeonatos;
        this.textoEntradaCentros=textoEntradaCentros;
        this.textoEntradaCirculo=textoEntradaCirculo;
        this.textoEntradaClases=textoEntradaClases;
        this.textoEntradaEntornoColaborativo=textoEntradaEntornoColaborativo;
        this.textoEntradaEntrenamientos=textoEntradaEntrenamientos;
        this.textoEntradaEventos= textoEntradaEventos;
        this.textoEntradaFavoritos=textoEntradaFavoritos;
        this.textoEntradaInfoCentro=textoEntradaInfoCentro;
        this.textoEntradaMensajes=textoEntradaMensajes;
        this.textoEntradaPartidas=textoEntradaPartidas;
        this.textoEntradaPerfil=textoEntradaPerfil;
        this.textoEntradaRanking=textoEntradaRanking;
        this.textoEntradaReservas=textoEntradaReservas;
        
        this.legalidad_URLPoliticaPrivacidad=legalidad_URLPoliticaPrivacidad;
        this.legalidad_URLPoliticaCookies=legalidad_URLPoliticaCookies;
        this.legalidad_URLPoliticaDeContratacion=legalidad_URLPoliticaDeContratacion;
        this.legalidad_URLPoliticaCondicionesGeneralesDeUso=legalidad_URLPoliticaCondicionesGeneralesDeUso;
    }
    
    /**
     * Returns the stored array itself, not a copy, so writes into its elements change what later
     * callers see; null if the constructor received null.
     */
    public String[] GetDiasVistaVerPartidas(){return diasVistaVerPartidas;}
    
    public Boolean GetDisponibleAgenda()
    {
        return disponibleAgenda;
    }
    
    public Boolean GetPuedeModificarNiveles()
    {
        return puedeModificarNiveles;
    }
    
    public Boolean GetDisponibleActualidad()
    {
        return disponibleActualidad;
    }
    
    public Boolean GetDisponibleReservas()
    {
        return disponibleReservas;
    }
    
    public Boolean GetDisponiblePartidas()
    {
        return disponiblePartidas;
    }
    
    public Boolean GetDisponibleCirculo()
    {
        return disponibleCirculo;
    }
    
    public Boolean GetDisponibleRanking()
    {
        return disponibleRanking;
    }
    
    public Boolean GetDisponibleCampeonatos()
    {
        return disponibleCampeonatos;
    }
    
    public Boolean GetDisponibleRegistro()
    {
        return disponibleRegistro;
    }
    public Boolean GetDisponibleLogin()
    {
        return disponibleLogin;
    }
    public Boolean GetDisponibleLoginFacebook()
    {
        return disponibleLoginFacebook;
    }

    
    public Boolean GetDisponibleCentros()
    {
        return disponibleCentros;
    }
    
    /**
     * Lowercase get prefix, unlike the Get accessors around it, so searches for callers need both
     * spellings.
     */
    public Boolean getDisponibleEntrenamiento() {return disponibleEntrenamiento;}
    

    
    public Boolean GetDisponibleAccesoInvitado()
    {
        return disponibleAccesoInvitado;
    }
    
    
    /**
     * One-line accessors that return each flag exactly as constructed, so null, true and false are
     * all possible results.
     */
    public Boolean GetDisponibleActividades() {  return disponibleActividades;}
    public Boolean GetDisponibleEventos() {  return disponibleEventos;}
    public Boolean GetDisponibleCarnet() {  return disponibleCarnet;}
    public Boolean GetDisponiblePerfil() {  return disponiblePerfil;}
    
    public Boolean GetDisponibleInfoCentro() {  return disponibleInfoCentro;}
    
 
    public Boolean GetDisponibleEnlace1() {  return disponibleEnlace1;}
    public Boolean GetDisponibleEnlace2() {  return disponibleEnlace2;}
    public Boolean GetDisponibleEnlace3() {  return disponibleEnlace3;}
    public Boolean GetDisponibleEnlace4() {  return disponibleEnlace4;}
    public Boolean GetDisponibleEnlace5() {  return disponibleEnlace5;}
    
    /**
     * Each link is returned regardless of its GetDisponibleEnlace flag, and may be null if none
     * was passed.
     */
    public Enlace_publi GetEnlace1() {  return enlace1;}
    public Enlace_publi GetEnlace2() {  return enlace2;}
    public Enlace_publi GetEnlace3() {  return enlace3;}
    public Enlace_publi GetEnlace4() {  return enlace4;}
    public Enlace_publi GetEnlace5() {  return enlace5;}
    
    
    public Boolean GetDisponibleRecargaSaldo()
    {
        return disponibleRecargaSaldo;
    }
    public Boolean GetDisponibleControlSaldo()
    {
        return disponibleControlSaldo;
    }
    
    public Boolean GetMultiCentro()
    {
        return multiCentro;
    }
    
    /**
     * The formatting getters return the constructor values unchanged; nothing here turns the zone
     * text or date pattern into locale or formatter objects.
     */
    public String GetInternalizacion_Zona(){return internalizacion_Zona;}
    
    public String GetInternalizacion_SimboloMoneda(){return internalizacion_SimboloMoneda;}
    
    public String GetInternalizacion_PosicionMoneda(){return internalizacion_PosicionMoneda;}
    
    /**
     * Never null, being a primitive int.
     */
    public int GetInternalizacion_NumeroDecimalesMoneda(){return internalizacion_NumeroDecimalesMoneda;}
    
    public String GetInternalizacion_FormatoFecha(){return internalizacion_FormatoFecha;}
    
    public Boolean GetInternalizacion_FormatoHora24(){return internalizacion_FormatoHora24;}
    
    
    /**
     * May return null, since these fields have no initial value and the constructor copies
     * whatever it receives.
     */
    public String GetLegalidad_URLPoliticaPrivacidad(){return legalidad_URLPoliticaPrivacidad;}
    public String GetLegalidad_URLPoliticaCookies(){return legalidad_URLPoliticaCookies;}
    public String GetLegalidad_URLPoliticaDeContratacion(){return legalidad_URLPoliticaDeContratacion;}
    public String GetLegalidad_URLPoliticaCondicionesGeneralesDeUso(){return legalidad_URLPoliticaCondicionesGeneralesDeUso;}
    
    
    /**
     * Alert texts are returned whether or not the matching GetPlay_Mostrar flag is true; this
     * class does not combine the two.
     */
    public String GetPlay_MensajeAlertaApuntarseAEspera(){return play_MensajeAlertaApuntarseAEspera;}
    public String GetPlay_MensajeAlertaCreacionPartida(){return play_MensajeAlertaCreacionPartida;}
    public String GetPlay_MensajeAlertaApuntarseAPartida(){return play_MensajeAlertaApuntarseAPartida;}
    
    /**
     * Each play permission is an independent flag; the class enforces no relation between them,
     * for example between allowing waiting lists and allowing sign-ups.
     */
    public Boolean GetPlay_PermitirApuntarseAEspera(){return play_PermitirApuntarseAEspera;}
    public Boolean GetPlay_PermitirPartidasSoloAmigos(){return play_PermitirPartidasSoloAmigos;}
    public Boolean GetPlay_PermitirApuntarseAPartida(){return play_PermitirApuntarseAPartida;}
    public Boolean GetPlay_PermitirAbrirPartidas(){return play_PermitirAbrirPartidas;}
    
    public Boolean GetPlay_MostrarMensajeAlertaCreacionPartida(){return play_MostrarMensajeAlertaCreacionPartida;}
    public Boolean GetPlay_MostrarMensajeAlertaApuntarseAPartida(){return play_MostrarMensajeAlertaApuntarseAPartida;}
    public Boolean GetPlay_MostrarMensajeAlertaApuntarseAEspera(){return play_MostrarMensajeAlertaApuntarseAEspera;}
    
    public Boolean GetDisponible_Ficheros_En_Perfil_Cliente(){return disponible_Ficheros_En_Perfil_Cliente;}
    
    
    public Boolean GetDisponibleEntornoColaborativo(){return disponibleEntornoColaborativo;}
    
    public ConfiguracionPantallaPrincipal GetConfiguracionPantallaPrincipal(){return configuracionPantallaPrincipal;}
    public String GetRedireccionHome_Vista(){return redireccionHome_Vista;}
    /**
     * Returns redirigir_Home, the redirect flag; the target view text comes from
     * GetRedireccionHome_Vista.
     */
    public Boolean GetRedireccionHome(){return redirigir_Home;}
    public Boolean GetDisponibleControlBonos(){return disponibleControlBonos;}
    public Boolean GetDisponibleCompraBonos(){return disponibleCompraBonos;}
    
    public String GetFbId(){return fBId;}
    
    
    public Boolean GetDisponiblePerfilOpcionesDisponibilidad(){return disponiblePerfilOpcionesDisponibilidad;}
    public Boolean GetDisponiblePerfilSeccionNiveles(){return disponiblePerfilSeccionNiveles;}
    public Boolean GetDisponiblePerfilOpcionesPrivacidad(){return disponiblePerfilOpcionesPrivacidad;}
    
    /**
     * The entry-text getters return whatever text the constructor received for each section,
     * possibly empty or null. Their order differs from the field order, with
     * getTextoEntradaRanking placed second.
     */
    public String getTextoEntradaActividades() {
        return textoEntradaActividades;
    }

    public String getTextoEntradaRanking() {
        return textoEntradaRanking;
    }

    public String getTextoEntradaActualidad() {
        return textoEntradaActualidad;
    }

    public String getTextoEntradaAgenda() {
        return textoEntradaAgenda;
    }

    public String getTextoEntradaAlertas() {
        return textoEntradaAlertas;
    }

    public String getTextoEntradaCampeonatos() {
        return textoEntradaCampeonatos;
    }

    public String getTextoEntradaCentros() {
        return textoEntradaCentros;
    }

    public String getTextoEntradaCirculo() {
        return textoEntradaCirculo;
    }

    public String getTextoEntradaClases() {
        return textoEntradaClases;
    }

    public String getTextoEntradaEntornoColaborativo() {
        return textoEntradaEntornoColaborativo;
    }

    public String getTextoEntradaEntrenamientos() {
        return textoEntradaEntrenamientos;
    }

    public String getTextoEntradaEventos() {
        return textoEntradaEventos;
    }

    public String getTextoEntradaFavoritos() {
        return textoEntradaFavoritos;
    }

    public String getTextoEntradaInfoCentro() {
        return textoEntradaInfoCentro;
    }

    public String getTextoEntradaMensajes() {
        return textoEntradaMensajes;
    }

    public String getTextoEntradaPartidas() {
        return textoEntradaPartidas;
    }

    public String getTextoEntradaPerfil() {
        return textoEntradaPerfil;
    }
    
    /**
     * This is the only accessor for disponibleTransferirSaldo; it uses the lowercase get prefix
     * and sits among the entry-text getters.
     */
    public Boolean getDisponibleTransferirSaldo() {  return disponibleTransferirSaldo;}
    public String getTextoEntradaReservas() {
        return textoEntradaReservas;
    }
}
