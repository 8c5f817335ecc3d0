/*
 * Wraps the club web service for the app: each public static method sends one named operation,
 * with an optional JSON parameter object, to the club.svc endpoint under the base address from
 * Config.GetUriCentro(), and maps the JSON reply onto the library's record and card types. Every
 * club call follows the same path: Peticion.EnviarPeticion returns a JSONObject, the method
 * requires it to be non-null with "Correcto" true, then reads "Respuesta" for a single item or
 * "Listado" for a list. A failed check and any JSONException while reading both end as an
 * Excepcion carrying the method's own CodigosError code. ObtenerTiempo is the one exception: it
 * queries a weather service through WeatherHttpClient. The class keeps no fields, so calls need no
 * particular order.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.Eventos.FichaEvento;
import es.caldevo.matchpoint.library.Eventos.FichaEventosMes;
import es.caldevo.matchpoint.library.Eventos.RegistroListadoEvento;
import es.caldevo.matchpoint.library.Eventos.RespuestaObtenerListadoEventos;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActualidadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.library.club.FichaCampeonato;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.club.FichaNoticia;
import es.caldevo.matchpoint.library.club.FichaTiempo;
import es.caldevo.matchpoint.library.club.RegistroListadoCampeonato;
import es.caldevo.matchpoint.library.club.RegistroListadoDeportes;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoNoticia;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and no fields. Adding an operation means repeating the pattern
 * used throughout: build a JSONObject of parameters, call Peticion.EnviarPeticion with the
 * operation name, check "Correcto", then parse the reply inside a try that turns JSONException
 * into Excepcion.
 */
public class ServicioClub {
	
	/**
	 * Builds the whole centre configuration in one call: feature switches, entry texts, five extra
	 * links, legal URLs, locale settings, match-play alert settings and the home-screen content.
	 * Almost every key is read with getString, getBoolean or getInt, which throw JSONException
	 * when the key is absent. So one missing required key fails the entire configuration with
	 * ERROR_CARGAR_CONFIGURACION_CENTRO rather than leaving that one field at a default.
	 */
	public static RespuestaObtenerConfiguracionCentro ObtenerConfiguracionCentro(Context contexto)throws Excepcion{
        try{
            // This overload sends the operation without a parameter object. The reply is the
            // standard envelope: a "Correcto" flag plus the payload under "Respuesta".
            JSONObject respuesta = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerConfiguracionCentro", contexto);

            // A null reply and a false "Correcto" both reach the else branch. If "Correcto" itself
            // is missing, getBoolean throws JSONException, which the outer catch maps to the same
            // error code.
            if(respuesta != null && respuesta.getBoolean("Correcto") == true){


                JSONObject resp = respuesta.getJSONObject("Respuesta");
                // The list of days for the match view comes as a JSON array. It is copied into a
                // String array of exactly the same length, so an empty array yields a zero-length
                // array, not null.
                JSONArray jsonArrDiasVista = resp.getJSONArray("StrDiasVistaVerPartidas");

                String[] diasVistaVerPartidas = new String[jsonArrDiasVista.length()];

                // The loop bound is the array just allocated, which has the JSON array's length.
                // Index i therefore never goes past the last JSON element.
                for(int i = 0; i<diasVistaVerPartidas.length; i++) {
                    diasVistaVerPartidas[i] = jsonArrDiasVista.getString(i);
                }


                // These switches are all required. Unlike "DisponibleTransferirSaldo" below, none
                // of them is checked with has() first.
                Boolean puedeModificarNiveles = resp.getBoolean("PuedeModificarNiveles");
                Boolean disponibleAgenda = resp.getBoolean("DisponibleAgenda");
                Boolean disponibleActualidad = resp.getBoolean("DisponibleActualidad");
                Boolean disponibleReservas = resp.getBoolean("DisponibleReservas");
                Boolean disponiblePartidas = resp.getBoolean("DisponiblePartidas");
                Boolean disponibleCirculo = resp.getBoolean("DisponibleCirculo");
                Boolean disponibleRanking = resp.getBoolean("DisponibleRanking");
                Boolean disponibleCampeonatos = resp.getBoolean("DisponibleCampeonatos");
                Boolean disponibleActividades = resp.getBoolean("DisponibleActividades");
                Boolean disponibleRegistro = resp.getBoolean("DisponibleRegistro");
                Boolean disponibleLogin = resp.getBoolean("DisponibleLogin");
                Boolean disponibleAccesoConFacebook = resp.getBoolean("DisponibleAccesoConFacebook");
                Boolean disponibleCentros = resp.getBoolean("DisponibleCentros");
                Boolean multicentro = resp.getBoolean("Multicentro");
                Boolean disponibleAccesoInvitado = resp.getBoolean("DisponibleAccesoInvitado");
                Boolean disponibleEventos = resp.getBoolean("DisponibleEventos");
                Boolean disponibleCarnetVirtual = resp.getBoolean("DisponibleCarnetVirtual");
                Boolean disponibleInfoCentro = resp.getBoolean("DisponibleInfoCentro");
                Boolean disponiblePerfil = resp.getBoolean("DisponiblePerfil");
                Boolean disponibleRecargaSaldo = resp.getBoolean("DisponibleRecargaSaldo");
                Boolean disponibleControlSaldo = resp.getBoolean("DisponibleControlSaldo");
                Boolean disponibleControlBonos = resp.getBoolean("DisponibleControlBonos");
                Boolean disponibleCompraBonos = resp.getBoolean("DisponibleCompraBonos");
                Boolean disponibleEntrenamientos = resp.getBoolean("DisponibleEntrenamientos");
                // This is the only feature switch treated as optional. It starts as false and is
                // overwritten only when the key is present, so a reply without it does not fail
                // the whole configuration.
                Boolean disponibleTransferirSaldo = false;
                if(resp.has("DisponibleTransferirSaldo"))
                    disponibleTransferirSaldo = resp.getBoolean("DisponibleTransferirSaldo");


                // Label texts for each entry of the app's menu, all required strings. They are
                // passed to the response in the order they appear here, after the three profile
                // options.
                String textoEntradaActividades = resp.getString("TextoEntradaActividades");
                String textoEntradaActualidad = resp.getString("TextoEntradaActualidad");
                String textoEntradaAgenda = resp.getString("TextoEntradaAgenda");
                String textoEntradaAlertas = resp.getString("TextoEntradaAlertas");
                String textoEntradaCampeonatos = resp.getString("TextoEntradaCampeonatos");
                String textoEntradaCentros = resp.getString("TextoEntradaCentros");
                String textoEntradaCirculo = resp.getString("TextoEntradaCirculo");
                String textoEntradaClases = resp.getString("TextoEntradaClases");
                String textoEntradaEntornoColaborativo = resp.getString("TextoEntradaEntornoColaborativo");
                String textoEntradaEntrenamientos = resp.getString("TextoEntradaEntrenamientos");
                String textoEntradaEventos = resp.getString("TextoEntradaEventos");
                String textoEntradaFavoritos = resp.getString("TextoEntradaFavoritos");
                String textoEntradaInfoCentro = resp.getString("TextoEntradaInfoCentro");
                String textoEntradaMensajes = resp.getString("TextoEntradaMensajes");
                String textoEntradaPartidas = resp.getString("TextoEntradaPartidas");
                String textoEntradaPerfil = resp.getString("TextoEntradaPerfil");
                String textoEntradaRanking = resp.getString("TextoEntradaRanking");
                String textoEntradaReservas = resp.getString("TextoEntradaReservas");


                // The three profile flags are read from keys prefixed "DisponiblePerfil", while
                // the local names drop that prefix.
                Boolean perfilOpcionesPrivacidad = resp.getBoolean("DisponiblePerfilOpcionesPrivacidad");
                Boolean perfilOpcionesDisponibilidad = resp.getBoolean("DisponiblePerfilOpcionesDisponibilidad");
                Boolean perfilSeccionNiveles = resp.getBoolean("DisponiblePerfilSeccionNiveles");


                // Each of the five extra links is read as four keys: an availability flag plus
                // text, icon and destination. The flag is kept apart from the link object and
                // passed to the response separately.
                Boolean disponibleEnlaceAdicional1 = resp.getBoolean("DisponibleEnlaceAdicional1");
                String textoEnlaceAdicional1 = resp.getString("TextoEnlaceAdicional1");
                String iconoEnlaceAdicional1 = resp.getString("IconoEnlaceAdicional1");
                String destinoEnlaceAdicional1 = resp.getString("DestinoEnlaceAdicional1");


                // The read order is text, icon, destination, but the constructor receives icon
                // first, then text, then destination. Keep that order if any of these blocks is
                // edited.
                Enlace_publi enlaceAdicional1 = new Enlace_publi(iconoEnlaceAdicional1, textoEnlaceAdicional1, destinoEnlaceAdicional1);

                Boolean disponibleEnlaceAdicional2 = resp.getBoolean("DisponibleEnlaceAdicional2");
                String textoEnlaceAdicional2 = resp.getString("TextoEnlaceAdicional2");
                String iconoEnlaceAdicional2 = resp.getString("IconoEnlaceAdicional2");
                String destinoEnlaceAdicional2 = resp.getString("DestinoEnlaceAdicional2");

                Enlace_publi enlaceAdicional2 = new Enlace_publi(iconoEnlaceAdicional2, textoEnlaceAdicional2, destinoEnlaceAdicional2);

                Boolean disponibleEnlaceAdicional3 = resp.getBoolean("DisponibleEnlaceAdicional3");
                String textoEnlaceAdicional3 = resp.getString("TextoEnlaceAdicional3");
                String iconoEnlaceAdicional3 = resp.getString("IconoEnlaceAdicional3");
                String destinoEnlaceAdicional3 = resp.getString("DestinoEnlaceAdicional3");

                Enlace_publi enlaceAdicional3 = new Enlace_publi(iconoEnlaceAdicional3, textoEnlaceAdicional3, destinoEnlaceAdicional3);

                Boolean disponibleEnlaceAdicional4 = resp.getBoolean("DisponibleEnlaceAdicional4");
                String textoEnlaceAdicional4 = resp.getString("TextoEnlaceAdicional4");
                String iconoEnlaceAdicional4 = resp.getString("IconoEnlaceAdicional4");
                String destinoEnlaceAdicional4 = resp.getString("DestinoEnlaceAdicional4");

                Enlace_publi enlaceAdicional4 = new Enlace_publi(iconoEnlaceAdicional4, textoEnlaceAdicional4, destinoEnlaceAdicional4);

                Boolean disponibleEnlaceAdicional5 = resp.getBoolean("DisponibleEnlaceAdicional5");
                String textoEnlaceAdicional5 = resp.getString("TextoEnlaceAdicional5");
                String iconoEnlaceAdicional5 = resp.getString("IconoEnlaceAdicional5");
                String destinoEnlaceAdicional5 = resp.getString("DestinoEnlaceAdicional5");

                Enlace_publi enlaceAdicional5 = new Enlace_publi(iconoEnlaceAdicional5, textoEnlaceAdicional5, destinoEnlaceAdicional5);


                // Legal URLs are optional; the ones not read stay empty
                String politicaPrivacidad = "";
                String politicaCookies ="";
                String politicaContratacion ="";
                String politicaCondiciones="";
                // The four reads run in sequence inside one try, so the first missing key stops
                // every read after it. For example, if only the terms-of-use key were absent, the
                // other three would be filled; if the privacy key were absent, all four would stay
                // empty even when the later keys are present.
                try{
                    politicaPrivacidad = resp.getString("Legalidad_URLPoliticaPrivacidad");
                    politicaCookies = resp.getString("Legalidad_URLPoliticaCookies");
                    politicaContratacion = resp.getString("Legalidad_URLPoliticaDeContratacion");
                    politicaCondiciones = resp.getString("Legalidad_URLPoliticaCondicionesGeneralesDeUso");
                }
                catch(Exception e){}



                // Locale settings for dates, currency and time. The number of currency decimals is
                // read with getInt; everything else here except the 24-hour flag is a string.
                String formatoFecha = resp.getString("Internalizacion_FormatoFecha");
                int numeroDecimalesMoneda = resp.getInt("Internalizacion_NumeroDecimalesMoneda");
                String posicionMoneda = resp.getString("Internalizacion_PosicionMoneda");
                String simboloMoneda = resp.getString("Internalizacion_SimboloMoneda");
                String zona = resp.getString("Internalizacion_Zona");
                Boolean formatoHora24 = resp.getBoolean("Internalizacion_FormatoHora24");

                // Match-play settings are read from keys prefixed "PLAY_". Each alert message has
                // a matching "Mostrar" flag read just below, and both are passed to the response.
                String mensajeAlertaApuntarseAEspera = resp.getString("PLAY_MensajeAlertaApuntarseAEspera");
                String mensajeAlertaApuntarseAPartida = resp.getString("PLAY_MensajeAlertaApuntarseAPartida");
                String mensajeAlertaCreacionPartida = resp.getString("PLAY_MensajeAlertaCreacionPartida");

                Boolean mostrarMensajeAlertaApuntarseAEspera = resp.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAEspera");
                Boolean mostrarMensajeAlertaApuntarseAPartida = resp.getBoolean("PLAY_MostrarMensajeAlertaApuntarseAPartida");
                Boolean mostrarMensajeAlertaCreacionPartida = resp.getBoolean("PLAY_MostrarMensajeAlertaCreacionPartida");
                Boolean permitirAbrirPartidas = resp.getBoolean("PLAY_PermitirAbrirPartidas");
                Boolean permitirApuntarseAEspera = resp.getBoolean("PLAY_PermitirApuntarseAEspera");
                Boolean permitirApuntarseAPartida = resp.getBoolean("PLAY_PermitirApuntarseAPartida");
                Boolean permitirPartidasSoloAmigos = resp.getBoolean("PLAY_PermitirPartidasSoloAmigos");
                Boolean ficherosEnPerfilCliente = resp.getBoolean("Disponible_Ficheros_En_Perfil_Cliente");
                Boolean disponibleEntornoColaborativo = resp.getBoolean("DisponibleEntornoColaborativo");



                // The home-screen settings are a nested object. A missing
                // "ConfiguracionPantallaPrincipal" throws JSONException and fails the whole
                // configuration.
                JSONObject pantallaPrincipal = resp.getJSONObject("ConfiguracionPantallaPrincipal");

                // The redirect view and the redirect flag come from the home-screen object but go
                // into the top-level response, not into ConfiguracionPantallaPrincipal.
                String redireccionHomeVista = pantallaPrincipal.getString("RedireccionHome_Vista");
                Boolean redirigirHome = pantallaPrincipal.getBoolean("Redirigir_Home");
                int idImagenFondoSlider = pantallaPrincipal.getInt("Id_Imagen_Fondo");
                Boolean mostrarFondo = pantallaPrincipal.getBoolean("Mostrar_Fondo");
                Boolean mostrarSeccionActividades= pantallaPrincipal.getBoolean("Mostrar_SeccionActividades");
                Boolean mostrarSeccionNoticias= pantallaPrincipal.getBoolean("Mostrar_SeccionNoticias");
                Boolean mostrarSeccionPlay= pantallaPrincipal.getBoolean("Mostrar_SeccionPlay");
                Boolean mostrarSlider = pantallaPrincipal.getBoolean("Mostrar_Slider");
                // Like DisponibleTransferirSaldo, the contact-section switch defaults to false and
                // is only overwritten when the key exists.
                Boolean mostrarSeccionContacto=false;
                if(pantallaPrincipal.has("Mostrar_SeccionContacto"))
                    mostrarSeccionContacto=pantallaPrincipal.getBoolean("Mostrar_SeccionContacto");

                // The slider entries are parsed with the same five keys that
                // ObtenerPantallaPrincipalSlider reads from its own "Listado". A change to the
                // slider format must be made in both places.
                JSONArray jsonArrSlider = pantallaPrincipal.getJSONArray("Slider");

                List<RegistroSliderHome> listaSlider = new ArrayList<RegistroSliderHome>();

                for(int i=0; i<jsonArrSlider.length(); i++) {

                    JSONObject regData = jsonArrSlider.getJSONObject(i);

                    int id_Imagen = regData.getInt("Id_Imagen");
                    int id_Objeto = regData.getInt("Id_Objeto");
                    String tipo = regData.getString("Tipo");
                    String texto = regData.getString("Texto");
                    String url = regData.getString("Url");

                    listaSlider.add(new RegistroSliderHome(id_Imagen, id_Objeto, tipo, texto, url));
                }

                // Home activities read the open flag from "Abierta", while
                // ObtenerPantallaPrincipalActividades reads "Abierto". Each parser depends on its
                // own key name.
                JSONArray jsonArrActividades = pantallaPrincipal.getJSONArray("Actividades");

                List<RegistroActividadHome> listaActividades = new ArrayList<RegistroActividadHome>();

                for(int i=0; i<jsonArrActividades.length(); i++) {

                    JSONObject regData = jsonArrActividades.getJSONObject(i);

                    int id_Actividad = regData.getInt("Id_Actividad");
                    int id_Imagen = regData.getInt("Id_Imagen");
                    int id_Reserva = regData.getInt("Id_Reserva");
                    int id_Programacion = regData.getInt("Id_Programacion");
                    int id_Recurso = regData.getInt("Id_Recurso");

                    String monitor = regData.getString("Monitor");
                    String recurso = regData.getString("Recurso");
                    String tipo = regData.getString("Tipo");
                    String nombre = regData.getString("Nombre");
                    String hora = regData.getString("StrHora");
                    String strFecha = regData.getString("StrFecha");

                    boolean abierta = regData.getBoolean("Abierta");

                    // The constructor takes the text fields first and the five ids last in a
                    // different order from the reads: activity, programming, image, resource,
                    // reservation.
                    listaActividades.add(new RegistroActividadHome(tipo, nombre, hora, recurso, monitor, strFecha, abierta, id_Actividad, id_Programacion, id_Imagen, id_Recurso, id_Reserva));
                }

                // Parsed the same way as ObtenerPantallaPrincipalPartidas, with ten fields per
                // match in the same constructor order.
                JSONArray jsonArrPartidas = pantallaPrincipal.getJSONArray("Partidas");

                List<RegistroPartidaHome> listaPartidas = new ArrayList<RegistroPartidaHome>();

                for(int i=0; i<jsonArrPartidas.length(); i++) {

                    JSONObject regData = jsonArrPartidas.getJSONObject(i);

                    int id_Partida = regData.getInt("Id_Partida");
                    String deporte = regData.getString("Deporte");
                    String iconoDeporte = regData.getString("IconoDeporte");
                    String nivelDesde = regData.getString("NivelDesde");
                    String nivelHasta= regData.getString("NivelHasta");
                    int numeroHuecosDisponibles = regData.getInt("NumeroHuecosDisponibles");
                    String Sexo = regData.getString("Sexo");
                    String strFecha = regData.getString("StrFecha");
                    String strHora= regData.getString("StrHora");
                    boolean todosLosNiveles = regData.getBoolean("TodosLosNiveles");

                    listaPartidas.add(new RegistroPartidaHome(id_Partida,deporte, iconoDeporte,nivelDesde, nivelHasta, numeroHuecosDisponibles, Sexo, strFecha,strHora,todosLosNiveles));
                }

                // Parsed the same way as ObtenerPantallaPrincipalActualidad. The constructor puts
                // the image id between the text and the additional text.
                JSONArray jsonArrActualidad = pantallaPrincipal.getJSONArray("Actualidad");

                List<RegistroActualidadHome> listaActualidad = new ArrayList<RegistroActualidadHome>();

                for(int i=0; i<jsonArrActualidad.length(); i++) {

                    JSONObject regData = jsonArrActualidad.getJSONObject(i);

                    int id_Noticia = regData.getInt("Id_Noticia");
                    String tipo = regData.getString("Tipo");
                    String strFecha = regData.getString("StrFecha");
                    String texto = regData.getString("Texto");
                    int id_Imagen = regData.getInt("Id_Imagen");
                    String textoAdicional = regData.getString("TextoAdicional");


                    listaActualidad.add(new RegistroActualidadHome(id_Noticia,tipo,strFecha,texto,id_Imagen,textoAdicional));
                }


                // The four lists are passed as activities, news, matches, slider, which is not the
                // order they were parsed in. The background image id goes last, after the six
                // display flags.
                ConfiguracionPantallaPrincipal confPantallaPrincipal = new ConfiguracionPantallaPrincipal(listaActividades, listaActualidad, listaPartidas, listaSlider, mostrarFondo, mostrarSeccionActividades,
                        mostrarSeccionNoticias, mostrarSeccionPlay, mostrarSlider, mostrarSeccionContacto, idImagenFondoSlider);

                // Arguments are positional, so their order must match the constructor exactly. The
                // literal empty string sits between the redirect view and the privacy option, and
                // the four legal URLs close the list.
                return new RespuestaObtenerConfiguracionCentro(puedeModificarNiveles, diasVistaVerPartidas, disponibleAgenda, disponibleActualidad, disponibleReservas, disponiblePartidas, disponibleCirculo, disponibleRanking, disponibleCampeonatos,
                        disponibleRegistro, disponibleLogin, disponibleAccesoConFacebook, disponibleCentros, disponibleEntrenamientos, multicentro, disponibleAccesoInvitado, disponibleActividades, disponibleEventos, disponibleInfoCentro, disponiblePerfil, disponibleCarnetVirtual,
                        disponibleRecargaSaldo, disponibleTransferirSaldo, disponibleControlSaldo, disponibleControlBonos, disponibleCompraBonos,
                        disponibleEnlaceAdicional1,disponibleEnlaceAdicional2, disponibleEnlaceAdicional3, disponibleEnlaceAdicional4,disponibleEnlaceAdicional5,
                        enlaceAdicional1, enlaceAdicional2, enlaceAdicional3, enlaceAdicional4,enlaceAdicional5,
                        formatoFecha, numeroDecimalesMoneda, posicionMoneda, simboloMoneda, zona, formatoHora24, mensajeAlertaApuntarseAEspera, mensajeAlertaApuntarseAPartida, mensajeAlertaCreacionPartida,
                        mostrarMensajeAlertaApuntarseAEspera, mostrarMensajeAlertaApuntarseAPartida, mostrarMensajeAlertaCreacionPartida, permitirAbrirPartidas , permitirApuntarseAEspera, permitirApuntarseAPartida,
                        permitirPartidasSoloAmigos,ficherosEnPerfilCliente, disponibleEntornoColaborativo,
                        confPantallaPrincipal, redirigirHome, redireccionHomeVista, "",perfilOpcionesPrivacidad,perfilOpcionesDisponibilidad,perfilSeccionNiveles, textoEntradaActividades,
                        textoEntradaActualidad, textoEntradaAgenda, textoEntradaAlertas, textoEntradaCampeonatos, textoEntradaCentros, textoEntradaCirculo, textoEntradaClases, textoEntradaEntornoColaborativo,
                        textoEntradaEntrenamientos, textoEntradaEventos, textoEntradaFavoritos, textoEntradaInfoCentro, textoEntradaMensajes, textoEntradaPartidas, textoEntradaPerfil, textoEntradaRanking,
                        textoEntradaReservas, politicaPrivacidad, politicaCookies, politicaContratacion, politicaCondiciones);
            }
            else{
                // Reached when the reply is null or "Correcto" is false. The caller sees the same
                // error code as for a malformed payload.
                throw new Excepcion(CodigosError.ERROR_CARGAR_CONFIGURACION_CENTRO);
            }
        }
        catch(JSONException e){
            // Only the JSON parsing failure is logged before being converted, so the log shows
            // which key or type was wrong while the caller gets the generic configuration error.
            Log.i("++++++++++++++","++++++++++++++++++++"+e);
            throw new Excepcion(CodigosError.ERROR_CARGAR_CONFIGURACION_CENTRO);

        }
    }
	
    /**
     * Loads the full card of the current centre: contact data, GPS coordinates as strings,
     * descriptions, image ids and nine service flags. It throws ERROR_CARGAR_DATOS_CENTRO on a
     * failed reply or any missing key.
     */
    public static FichaDatosCentro ObtenerDatosDelCentro(Context contexto)throws Excepcion{
        try{
            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerDatosDelCentro", contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONObject resp = jo.getJSONObject("Respuesta");

                String nombre = resp.getString("Nombre");
                String direccion = resp.getString("Direccion");
                String poblacion = resp.getString("Poblacion");
                String provincia = resp.getString("Provincia");
                String cp = resp.getString("Cp");
                String telefono = resp.getString("Telefono");
                String fax = resp.getString("Fax");
                String email = resp.getString("Email");
                String web = resp.getString("Web");
                String facebook = resp.getString("Facebook");
                String twitter = resp.getString("Twitter");
                // Coordinates are kept as strings, exactly as returned. No number parsing happens
                // here.
                String GPSLatitud = resp.getString("GPSLatitud");
                String GPSLongitud = resp.getString("GPSLongitud");
                String descripcion_General = resp.getString("Descripcion_General");
                String Descripcion_Horarios = resp.getString("Descripcion_Horarios");
                int Id_Imagen_Principal = resp.getInt("Id_Imagen_Principal");
                int Id_Logotipo = resp.getInt("Id_Logotipo");
                boolean servicios_AlquilerRaquetas = resp.getBoolean("Servicios_AlquilerRaquetas");
                boolean servicios_Bar = resp.getBoolean("Servicios_Bar");
                boolean servicios_Gimnasio = resp.getBoolean("Servicios_Gimnasio");
                boolean servicios_Ludoteca = resp.getBoolean("Servicios_Ludoteca");
                boolean servicios_Otros = resp.getBoolean("Servicios_Otros");
                String servicios_Otros_Descripcion = resp.getString("Servicios_Otros_Descripcion");
                boolean servicios_Parking = resp.getBoolean("Servicios_Parking");
                boolean servicios_Restaurante = resp.getBoolean("Servicios_Restaurante");
                boolean servicios_Spa = resp.getBoolean("Servicios_Spa");
                boolean servicios_Tienda = resp.getBoolean("Servicios_Tienda");

                // FichaDatosCentro is shared with ObtenerInformacionCentro and the centre
                // listings. Here the first two slots are 0, and slots 16 to 19 are "" and three
                // false; ObtenerInformacionCentro fills those same positions with the centre id,
                // court count, schedule and the three match and booking flags.
                FichaDatosCentro rsp = new FichaDatosCentro(0, 0, nombre, direccion, poblacion, provincia, cp, telefono, fax, email, web, facebook, twitter, GPSLatitud, GPSLongitud, "", false, false, false, descripcion_General, Descripcion_Horarios, Id_Imagen_Principal, Id_Logotipo, servicios_AlquilerRaquetas, servicios_Bar, servicios_Gimnasio, servicios_Ludoteca, servicios_Otros, servicios_Otros_Descripcion, servicios_Parking, servicios_Restaurante, servicios_Spa, servicios_Tienda);

                return rsp;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_DATOS_CENTRO);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_DATOS_CENTRO);
        }
    }
	
    /**
     * Fetches one page of the centre's news. The index and count are forwarded unchanged, and each
     * entry becomes a RegistroListadoNoticia with id, date string, title and photo id.
     */
    public static List<RegistroListadoNoticia> ObtenerActualidadDelCentro(int indice, int cantidad, Context contexto)throws Excepcion{

        List<RegistroListadoNoticia> ln = new ArrayList<>();

        try{
            JSONObject parametros = new JSONObject();
            // The paging keys must match the service's parameter names exactly: "starRowIndex" for
            // the first row and "maximumRows" for the page size.
            parametros.put("starRowIndex", indice);
            parametros.put("maximumRows", cantidad);

            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerActualidadDelCentro", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                // List operations put their items under "Listado" instead of "Respuesta". An empty
                // array returns an empty list, not an error.
                JSONArray listado = jo.getJSONArray("Listado");

                for(int x = 0; x < listado.length(); x++){
                    JSONObject noticia = listado.getJSONObject(x);
                    int id = noticia.getInt("Id");
                    String strfecha = noticia.getString("StrFecha");
                    String titulo = noticia.getString("Titulo");
                    int idFoto = noticia.getInt("IdFotografia");

                    // The second constructor slot is passed null, since this listing does not
                    // supply that value.
                    RegistroListadoNoticia un = new RegistroListadoNoticia(id, null, strfecha, titulo, idFoto);
                    ln.add(un);
                }
                return ln;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_ACTUALIDAD);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_ACTUALIDAD);
        }
    }
	
    /**
     * Fetches one news item by id and fills both the plain and the HTML content, the event start
     * and end date strings and the article URL.
     */
    public static FichaNoticia ObtenerContenidoNoticia(int id, Context contexto)throws Excepcion{
        try{
            JSONObject parametros = new JSONObject();
            parametros.put("id", id);

            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerContenidoNoticia", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONObject resp = jo.getJSONObject("Respuesta");

                int idNoticia = resp.getInt("Id");
                String tipo = resp.getString("Tipo");
                String strfecha = resp.getString("StrFecha");
                String strFechaInicioEvento = resp.getString("StrFechaInicioEvento");
                String strFechaFinEvento = resp.getString("StrFechaFinEvento");
                String titulo = resp.getString("Titulo");
                String contenido = resp.getString("Contenido");
                String contenidoHTML = resp.getString("ContenidoHTML");
                String urlNoticia = resp.getString("UrlNoticia");
                int idfoto = resp.getInt("IdFotografia");

                // The three slots after the type are passed null. The id used is the one returned
                // in the reply, not the argument.
                FichaNoticia rsp = new FichaNoticia(idNoticia, tipo, null, null, null, strfecha, strFechaInicioEvento, strFechaFinEvento, titulo, contenido, contenidoHTML, idfoto, urlNoticia);

                return rsp;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_NOTICIA);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_NOTICIA);
        }
    }
	
	/**
	 * Fetches one page of championships with the same paging keys as the news listing. Any JSON
	 * error yields ERROR_CARGAR_CAMPEONATOS.
	 */
	public static List<RegistroListadoCampeonato> ObtenerListadoCampeonatos(int indice, int cantidad, Context contexto)throws Excepcion{

        List<RegistroListadoCampeonato> ln = new ArrayList<>();

        try{
            JSONObject parametros = new JSONObject();
            parametros.put("starRowIndex", indice);
            parametros.put("maximumRows", cantidad);

            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoCampeonatos", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONArray listado = jo.getJSONArray("Listado");

                for(int x = 0; x < listado.length(); x++){
                    JSONObject campeonato = listado.getJSONObject(x);
                    int id = campeonato.getInt("Id");
                    String nombre = campeonato.getString("Nombre");
                    String organizador = campeonato.getString("Organizador");
                    String strFechaInicio = campeonato.getString("StrFechaInicio");
                    String strFechaFin = campeonato.getString("StrFechaFin");
                    String strFechaFinInscripciones = campeonato.getString("StrFechaFinInscripciones");
                    String centro = campeonato.getString("Centro");
                    String deporte = campeonato.getString("Deporte");
                    int Id_Imagen = campeonato.getInt("IdImagen");

                    // As in FichaCampeonato below, the three slots after the organiser are null,
                    // and the image id is read from "IdImagen".
                    RegistroListadoCampeonato camp = new RegistroListadoCampeonato(id, nombre, organizador, null, null, null, strFechaInicio, strFechaFin, strFechaFinInscripciones, Id_Imagen, centro, deporte);
                    ln.add(camp);
                }
                return ln;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_CAMPEONATOS);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_CAMPEONATOS);
        }
    }
	
    /**
     * Loads one championship's card by id, adding observations, the web page URL and three web
     * display flags to the listing fields.
     */
    public static FichaCampeonato ObtenerFichaCampeonato(int id, Context contexto)throws Excepcion{
        try{
            JSONObject parametros = new JSONObject();
            parametros.put("id", id);

            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerFichaCampeonato", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONObject resp = jo.getJSONObject("Respuesta");

                int Id = resp.getInt("Id");
                String nombre = resp.getString("Nombre");
                String organizador = resp.getString("Organizador");
                String strFechaInicio = resp.getString("StrFechaInicio");
                String strFechaFin = resp.getString("StrFechaFin");
                String strFechaFinInscripciones = resp.getString("StrFechaFinInscripciones");
                String observaciones = resp.getString("Observaciones");
                int Id_Imagen = resp.getInt("IdImagen");
                String centro = resp.getString("Centro");
                String deporte = resp.getString("Deporte");
                String urlPaginaWebCampeonato = resp.getString("UrlPaginaWebCampeonato");
                // The three "Web_Mostrar" flags tell whether announcements, files and groups are
                // shown. They are passed as the last three constructor arguments.
                boolean web_MostrarAnuncios = resp.getBoolean("Web_MostrarAnuncios");
                boolean web_MostrarFicheros = resp.getBoolean("Web_MostrarFicheros");
                boolean web_MostrarGrupos = resp.getBoolean("Web_MostrarGrupos");

                FichaCampeonato rsp = new FichaCampeonato(Id, nombre, organizador, null, null, null, strFechaInicio, strFechaFin, strFechaFinInscripciones, observaciones, Id_Imagen, centro, deporte, urlPaginaWebCampeonato, web_MostrarAnuncios, web_MostrarFicheros, web_MostrarGrupos);

                return rsp;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_CAMPEONATO);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_CAMPEONATO);
        }
    }
	
    /**
     * Lists the levels defined for one sport. The id is sent as "idDeporte", and each level
     * carries an id, a display name, a cardinality and a string id-or-value.
     */
    public static List<RegistroListadoNivel> ObtenerListadoNiveles(int idDeporte, Context contexto)throws Excepcion{

        List<RegistroListadoNivel> ln = new ArrayList<>();

        try{
            JSONObject parametros = new JSONObject();
            parametros.put("idDeporte", idDeporte);


            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoNiveles", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONArray listado = jo.getJSONArray("Listado");

                for(int x = 0; x < listado.length(); x++){
                    JSONObject nivel = listado.getJSONObject(x);
                    int id = nivel.getInt("Id");
                    // The level's display name is read from the key "Nivel", not "Nombre".
                    String nombre = nivel.getString("Nivel");
                    int cardinalidad = nivel.getInt("Cardinalidad");
                    String idOvalor = nivel.getString("IdOValor");

                    RegistroListadoNivel niv = new RegistroListadoNivel(id, nombre, cardinalidad, idOvalor);
                    ln.add(niv);
                }
                return ln;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_NIVELES);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_NIVELES);
        }
    }
	
    /**
     * Lists the playing positions for one sport, each with just an id and the name read from
     * "Posicion".
     */
    public static List<RegistroListadoPosicion> ObtenerListadoPosiciones(int idDeporte, Context contexto)throws Excepcion{

        List<RegistroListadoPosicion> ln = new ArrayList<>();

        try{
            JSONObject parametros = new JSONObject();
            parametros.put("idDeporte", idDeporte);


            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoPosiciones", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONArray listado = jo.getJSONArray("Listado");

                for(int x = 0; x < listado.length(); x++){
                    JSONObject posicion = listado.getJSONObject(x);
                    int id = posicion.getInt("Id");
                    String nombre = posicion.getString("Posicion");

                    RegistroListadoPosicion registroPosicion = new RegistroListadoPosicion(id, nombre);
                    ln.add(registroPosicion);
                }
                return ln;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_POSICIONES);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_POSICIONES);
        }
    }
	
    /**
     * Lists all sports, each with its levels nested inside. A failure on any sport or level fails
     * the whole call with ERROR_CARGAR_PARAMETROS_BUSQUEDA.
     */
    public static List<RegistroListadoDeportes> ObtenerDeportes(Context contexto)throws Excepcion{
        List<RegistroListadoDeportes> ln = new ArrayList<>();
        try{

            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerDeportes", contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONArray listado = jo.getJSONArray("Listado");

                for(int x = 0; x < listado.length(); x++){

                    JSONObject deporte = listado.getJSONObject(x);
                    int id = deporte.getInt("Id");
                    String nombre = deporte.getString("Nombre");
                    // A fresh level list is created for each sport, so sports never share level
                    // entries. A sport with an empty "Niveles" array gets an empty list.
                    List<RegistroListadoNivel> ln2 = new ArrayList<>();
                    JSONArray listadoNiveles = deporte.getJSONArray("Niveles");


                    for(int y = 0; y < listadoNiveles.length(); y++) {
                        JSONObject nivel = listadoNiveles.getJSONObject(y);
                        int idNivel = nivel.getInt("Id");
                        int cardinalidad = nivel.getInt("Cardinalidad");
                        String idOvalor = nivel.getString("IdOValor");
                        String nombreNivel = nivel.getString("Nivel");
                        RegistroListadoNivel niv = new RegistroListadoNivel(idNivel, nombreNivel, cardinalidad, idOvalor);
                        ln2.add(niv);
                    }


                    RegistroListadoDeportes dep = new RegistroListadoDeportes(id, nombre, ln2);
                    ln.add(dep);
                }
                return ln;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_BUSQUEDA);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_BUSQUEDA);
        }
    }
	
    /**
     * Queries the weather service rather than the club service. It builds a query string, parses
     * the returned text and keeps only the first weather description, its icon and the
     * temperature.
     */
    public static FichaTiempo ObtenerTiempo(double latitud, double longitud,String Idioma, String APPID,Context contexto) throws Excepcion {

        try {

            // Coordinates are joined as Java's default double text, and units are fixed to metric.
            // For example, 40.4 and -3.7 give "lat=40.4&lon=-3.7" at the start of the query.
            String jsonTiempo = WeatherHttpClient.getWeatherData("lat=" + latitud + "&lon=" + longitud + "&lang=" + Idioma + "&APPID=" + APPID + "&units="+"metric");
            Log.i("","++++++++++++++++++++"+jsonTiempo);

            if (jsonTiempo != null) {
                JSONObject json = new JSONObject(jsonTiempo);
                // Only the first element of the "weather" array is used. An empty array makes
                // getJSONObject(0) throw, which ends in ERROR_UNDEFINED.
                JSONObject details = json.getJSONArray("weather").getJSONObject(0);
                String descripcion = details.getString("description");
                String icono = details.getString("icon");

                JSONObject datosMain = json.getJSONObject("main");
                // The temperature is read as a string, so the card holds the service's text, such
                // as "21.5", instead of a number.
                String temperatura = datosMain.getString("temp");


                FichaTiempo ft = new FichaTiempo(temperatura, descripcion, icono);
                return ft;
            } else {
                // This Excepcion is itself caught by the catch-all below and replaced by a new one
                // with the same ERROR_UNDEFINED code.
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }


        } catch (Exception ex) {
            // Catching Exception instead of JSONException also turns network or parsing failures
            // from WeatherHttpClient into ERROR_UNDEFINED.
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }
	
	/**
	 * Lists a championship's files as MIME type, name and URL. Failures use the generic
	 * ERROR_PETITION code, like the other championship detail calls below.
	 */
	public static List<RegistroListadoFicheroCampeonato> ObtenerFicherosCampeonatos(int idCampeonato, Context contexto)throws Excepcion{

		List<RegistroListadoFicheroCampeonato> ln = new ArrayList<RegistroListadoFicheroCampeonato>();
		
		try{
			JSONObject parametros = new JSONObject();
			parametros.put("idCampeonato", idCampeonato);
			
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerFicherosCampeonatos", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject ficheroJson = listado.getJSONObject(x);
					
					String tipoMime = ficheroJson.getString("TipoMime");
					String nombre = ficheroJson.getString("Nombre");
					String Url = ficheroJson.getString("Url");

					RegistroListadoFicheroCampeonato fichero = new RegistroListadoFicheroCampeonato(tipoMime, nombre, Url);
					ln.add(fichero);
				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Lists a championship's notes. The constructor takes content, date string and id, in that
	 * order.
	 */
	public static List<RegistroListadoNotaCampeonato> ObtenerNotasCampeonatos(int idCampeonato, Context contexto)throws Excepcion{

		List<RegistroListadoNotaCampeonato> ln = new ArrayList<RegistroListadoNotaCampeonato>();
		
		try{
			JSONObject parametros = new JSONObject();
			parametros.put("idCampeonato", idCampeonato);
			
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerNotasCampeonatos", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject notaJson = listado.getJSONObject(x);
					
					String contenido = notaJson.getString("Contenido");
					String fecha = notaJson.getString("Fecha");
					int id = notaJson.getInt("Id");

					RegistroListadoNotaCampeonato nota = new RegistroListadoNotaCampeonato(contenido, fecha, id);
					ln.add(nota);
				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Searches centres by a free-text query sent as "consulta". Parsing is identical to
	 * ObtenerListadoCentros, which takes no query.
	 */
	public static List<FichaDatosCentro> ObtenerCentrosFiltrado(String consulta, Context contexto)throws Excepcion{
		List<FichaDatosCentro> ln = new ArrayList<FichaDatosCentro>();
		try{
			JSONObject parametros = new JSONObject();
			parametros.put("consulta", consulta);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCentrosFiltrado", parametros, contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject centro = listado.getJSONObject(x);
					
					String nombre = centro.getString("Nombre");
					String direccion = centro.getString("Direccion");
					String latitud = centro.getString("Latitud");
					String longitud = centro.getString("Longitud");
					String email = centro.getString("Email");
					String web = centro.getString("Web");
					int id = centro.getInt("Id");
					


					// Only id, name, address, email, web and coordinates are filled. Every other
					// slot of the shared FichaDatosCentro layout gets "", 0 or false.
					FichaDatosCentro centroFicha = new FichaDatosCentro(id, 0, nombre, direccion, "", "", "", "", "", email, web, "", "",latitud, longitud, "", false, false, false, "", "", 0, 0, false, false, false, false,false, "",false, false, false, false);
					ln.add(centroFicha);
				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Lists every centre without a filter, using the overload that sends no parameter object. Each
	 * entry is the same partial card built in ObtenerCentrosFiltrado.
	 */
	public static List<FichaDatosCentro> ObtenerListadoCentros(Context contexto)throws Excepcion{
		List<FichaDatosCentro> ln = new ArrayList<FichaDatosCentro>();
		try{
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerListadoCentros", contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject centro = listado.getJSONObject(x);
					
					String nombre = centro.getString("Nombre");
					String direccion = centro.getString("Direccion");
					String latitud = centro.getString("Latitud");
					String longitud = centro.getString("Longitud");
					String email = centro.getString("Email");
					String web = centro.getString("Web");
					int id = centro.getInt("Id");
					
					FichaDatosCentro centroFicha = new FichaDatosCentro(id, 0, nombre, direccion, "", "", "", "", "", email, web, "", "",latitud, longitud, "", false, false, false, "", "", 0, 0, false, false, false, false,false, "",false, false, false, false);
					ln.add(centroFicha);
				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Loads a centre's information by id. It fills contact data, court count, schedule and whether
	 * open matches exist, a match can be created or a booking made; the other FichaDatosCentro
	 * slots get defaults.
	 */
	public static FichaDatosCentro ObtenerInformacionCentro(int idCentro, Context contexto)throws Excepcion{
        try{
            JSONObject parametros = new JSONObject();
            parametros.put("idCentro", idCentro);

            JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerInformacionCentro", parametros,contexto);

            if(jo != null && jo.getBoolean("Correcto") == true){

                JSONObject resp = jo.getJSONObject("Respuesta");

                String nombre = resp.getString("Nombre");
                String direccion = resp.getString("Direccion");
                String telefono = resp.getString("Telefono");
                String email = resp.getString("Email");
                String web = resp.getString("Web");
                // This operation names its social fields "UrlFacebook" and "CuentaTwitter" and its
                // coordinates "Latitud" and "Longitud", unlike ObtenerDatosDelCentro.
                String facebook = resp.getString("UrlFacebook");
                String twitter = resp.getString("CuentaTwitter");
                String latitud = resp.getString("Latitud");
                String longitud = resp.getString("Longitud");
                int NumeroPistas = resp.getInt("NumeroPistas");
                boolean HayPartidasAbiertas = resp.getBoolean("HayPartidasAbiertas");
                boolean PuedeCrearPartida = resp.getBoolean("PuedeCrearPartida");
                boolean PuedeReservar = resp.getBoolean("PuedeReservar");
                String horario = resp.getString("Horario");

                // The card's id is the idCentro argument, since this reply is not read for an id.
                FichaDatosCentro rsp = new FichaDatosCentro(idCentro, NumeroPistas, nombre, direccion, "", "", "", telefono, "", email, web, facebook, twitter, latitud, longitud, horario, HayPartidasAbiertas, PuedeCrearPartida, PuedeReservar, "", "",0, 0, false, false, false, false, false, "", false, false,false, false);

                return rsp;
            }
            else{
                throw new Excepcion(CodigosError.ERROR_CARGAR_DATOS_CENTRO);
            }
        }
        catch(JSONException e){
            throw new Excepcion(CodigosError.ERROR_CARGAR_DATOS_CENTRO);
        }
    }

	/**
	 * Lists a championship's groups with their phase data: whether the group is split into phases,
	 * the current phase number, the phase count and the described phases.
	 */
	public static List<RegistroListadoGrupoCampeonato2> ObtenerGruposCampeonatos(int idCampeonato, Context contexto)throws Excepcion{
		
		List<RegistroListadoGrupoCampeonato2> ln = new ArrayList<RegistroListadoGrupoCampeonato2>();
		
		try{
			
			JSONObject parametros = new JSONObject();
			parametros.put("idCampeonato", idCampeonato);
			
			
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerGruposCampeonatos", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					
					JSONObject grupo = listado.getJSONObject(x);
					
					String nombre = grupo.getString("Nombre");
					int id = grupo.getInt("Id");
					String tipo = grupo.getString("Tipo");
					boolean dividio = grupo.getBoolean("DivididoEnFases");
					int faseAc = grupo.getInt("NumeroFaseActual");
					int numFases = grupo.getInt("NumeroFases");
					
					JSONArray jsonFases = grupo.getJSONArray("Fases");
					// The phase array is sized from the JSON array, and the inner loop is bounded
					// by that size, so each slot is filled exactly once.
					RegistroListadoFaseGrupo[] fases = new RegistroListadoFaseGrupo[jsonFases.length()];
					
					for(int y = 0; y < fases.length; y++){
						JSONObject fas = jsonFases.getJSONObject(y);
						
						int numero = fas.getInt("Numero");
						String descripcion = fas.getString("Descripcion");
						
						// The phase constructor takes the description before the number, the
						// reverse of the read order.
						fases[y] = new RegistroListadoFaseGrupo(descripcion, numero);
					}
					
					ln.add(new RegistroListadoGrupoCampeonato2(nombre, id, tipo, dividio, faseAc, numFases, fases));
				}
				
				return ln;
				
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			// The parsing error is logged before it is turned into ERROR_PETITION.
			Log.i("","++++++++++++++++"+e);
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Returns the standings of a league group for one phase. Each row carries points, average,
	 * played, won, drawn and lost counts, sets and score for and against, plus five flags for
	 * which columns to show.
	 */
	public static List<RegistroListadoClasificacionCampeonato> ObtenerClasificacionGrupoLiga(int idGrupo,int faseActual, Context contexto)throws Excepcion{
		
		List<RegistroListadoClasificacionCampeonato> ln = new ArrayList<RegistroListadoClasificacionCampeonato>();
		
		try{
			
			JSONObject parametros = new JSONObject();
			parametros.put("idGrupo", idGrupo);
			// The phase is sent as "numeroFase". Together with idGrupo it selects which phase's
			// table comes back.
			parametros.put("numeroFase", faseActual);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerClasificacionGrupoLiga", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject clasificacion = listado.getJSONObject(x);
					
					String nombre = clasificacion.getString("Nombre");
					int puntos = clasificacion.getInt("Puntos");
					int average = clasificacion.getInt("Average");
					int partidosJugados = clasificacion.getInt("PartidosJugados");
					int posicion = clasificacion.getInt("Posicion");
					int idGrupo2 = clasificacion.getInt("IdGrupo");
					int idCampeonato = clasificacion.getInt("IdCampeonato");
					boolean mostrarMangas = clasificacion.getBoolean("MostrarMangas");
					boolean mostrarPuntuacion = clasificacion.getBoolean("MostrarPuntuacion");
					boolean mostrarPuntos = clasificacion.getBoolean("MostrarPuntos");
					boolean mostrarPartidos = clasificacion.getBoolean("MostrarPartidos");
					boolean mostrarPartidosEmpatados = clasificacion.getBoolean("MostrarPartidosEmpatados");
					int partidosGanados = clasificacion.getInt("PartidosGanados");
					int partidosEmpatados = clasificacion.getInt("PartidosEmpatados");
					int partidosPerdidos = clasificacion.getInt("PartidosPerdidos");
					int mangasAFavor = clasificacion.getInt("MangasAFavor");
					int mangasEnContra = clasificacion.getInt("MangasEnContra");
					int puntuacionAFavor = clasificacion.getInt("PuntuacionAFavor");
					int puntuacionEnContra = clasificacion.getInt("PuntuacionEnContra");

					
					// The 19 arguments follow the constructor's order, which differs from the read
					// order: the five display flags come before the match and set counts.
					ln.add(new RegistroListadoClasificacionCampeonato(nombre, puntos, average, partidosJugados, posicion, idGrupo2, idCampeonato, mostrarMangas, mostrarPuntuacion, mostrarPuntos, mostrarPartidos, mostrarPartidosEmpatados, partidosGanados, partidosEmpatados, partidosPerdidos, mangasAFavor, mangasEnContra, puntuacionAFavor, puntuacionEnContra));
				}
				
				return ln;
				
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Returns the fixture list of a league group for one phase. Each entry holds result strings,
	 * status, place, schedule text, both sides and the match id.
	 */
	public static List<RegistroListadoPartidosCampeonato> ObtenerCalendarioGrupoLiga(int idGrupo,int faseActual, Context contexto)throws Excepcion{
		
		List<RegistroListadoPartidosCampeonato> ln = new ArrayList<RegistroListadoPartidosCampeonato>();
		
		try{
			
			JSONObject parametros = new JSONObject();
			parametros.put("idGrupo", idGrupo);
			parametros.put("numeroFase", faseActual);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCalendarioGrupoLiga", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject partido = listado.getJSONObject(x);
					
					String resultado = partido.getString("Resultado");
					String resultadoPorMangas = partido.getString("ResultadoPorMangas");
					
					String estado = partido.getString("Estado");
					String lugar = partido.getString("Lugar");
					String strHorario = partido.getString("StrHorario");
					// The visiting side is read from the key "Vistitante". The key string must
					// match the reply's field character for character, or getString throws and the
					// call fails.
					String visitante = partido.getString("Vistitante");
					String local = partido.getString("Local");
					
					int id = partido.getInt("Id");

					
					ln.add(new RegistroListadoPartidosCampeonato(resultado, resultadoPorMangas, estado, lugar, strHorario, visitante, local, id));
				}
				
				return ln;
				
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}

	/**
	 * Standings for a knockout group. Parsing is the same as ObtenerClasificacionGrupoLiga, but no
	 * phase number is sent.
	 */
	public static List<RegistroListadoClasificacionCampeonato> ObtenerClasificacionGrupoEliminatorio(int idGrupo, Context contexto)throws Excepcion{
		
		List<RegistroListadoClasificacionCampeonato> ln = new ArrayList<RegistroListadoClasificacionCampeonato>();
		
		try{
			
			JSONObject parametros = new JSONObject();
			parametros.put("idGrupo", idGrupo);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerClasificacionGrupoEliminatorio", parametros,contexto);
			
			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject clasificacion = listado.getJSONObject(x);
					
					String nombre = clasificacion.getString("Nombre");
					int puntos = clasificacion.getInt("Puntos");
					int average = clasificacion.getInt("Average");
					int partidosJugados = clasificacion.getInt("PartidosJugados");
					int posicion = clasificacion.getInt("Posicion");
					int idGrupo2 = clasificacion.getInt("IdGrupo");
					int idCampeonato = clasificacion.getInt("IdCampeonato");
					boolean mostrarMangas = clasificacion.getBoolean("MostrarMangas");
					boolean mostrarPuntuacion = clasificacion.getBoolean("MostrarPuntuacion");
					boolean mostrarPuntos = clasificacion.getBoolean("MostrarPuntos");
					boolean mostrarPartidos = clasificacion.getBoolean("MostrarPartidos");
					boolean mostrarPartidosEmpatados = clasificacion.getBoolean("MostrarPartidosEmpatados");
					int partidosGanados = clasificacion.getInt("PartidosGanados");
					int partidosEmpatados = clasificacion.getInt("PartidosEmpatados");
					int partidosPerdidos = clasificacion.getInt("PartidosPerdidos");
					int mangasAFavor = clasificacion.getInt("MangasAFavor");
					int mangasEnContra = clasificacion.getInt("MangasEnContra");
					int puntuacionAFavor = clasificacion.getInt("PuntuacionAFavor");
					int puntuacionEnContra = clasificacion.getInt("PuntuacionEnContra");
					
					
					ln.add(new RegistroListadoClasificacionCampeonato(nombre, puntos, average, partidosJugados, posicion, idGrupo2, idCampeonato, mostrarMangas, mostrarPuntuacion, mostrarPuntos, mostrarPartidos, mostrarPartidosEmpatados, partidosGanados, partidosEmpatados, partidosPerdidos, mangasAFavor, mangasEnContra, puntuacionAFavor, puntuacionEnContra));
				}
				
				return ln;
				
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	/**
	 * Fixtures for a knockout group. Parsing is the same as ObtenerCalendarioGrupoLiga, including
	 * the "Vistitante" key, but no phase number is sent.
	 */
	public static List<RegistroListadoPartidosCampeonato> ObtenerCalendarioGrupoEliminatorio(int idGrupo, Context contexto)throws Excepcion{
		
		List<RegistroListadoPartidosCampeonato> ln = new ArrayList<RegistroListadoPartidosCampeonato>();
		
		try{
			
			JSONObject parametros = new JSONObject();
			parametros.put("idGrupo", idGrupo);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerCalendarioGrupoEliminatorio", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject partido = listado.getJSONObject(x);
					
					String resultado = partido.getString("Resultado");
					String resultadoPorMangas = partido.getString("ResultadoPorMangas");
					
					String estado = partido.getString("Estado");
					String lugar = partido.getString("Lugar");
					String strHorario = partido.getString("StrHorario");
					String visitante = partido.getString("Vistitante");
					String local = partido.getString("Local");
					
					int id = partido.getInt("Id");

					
					ln.add(new RegistroListadoPartidosCampeonato(resultado, resultadoPorMangas, estado, lugar, strHorario, visitante, local, id));
				}

				return ln;

			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}
	
	
	/**
	 * Loads the first batch of events grouped by month. It returns those months together with the
	 * server's returned and total counts, which the caller can use with ObtenerMasEventos to load
	 * further months.
	 */
	public static RespuestaObtenerListadoEventos ObtenerEventos(Context contexto)throws Excepcion{
		
		List<FichaEventosMes> ln = new ArrayList<FichaEventosMes>();
		
		try{
			
			// An empty parameter object is sent on purpose through the overload that takes one, so
			// the request carries no fields.
			JSONObject parametros = new JSONObject();

			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerEventos", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject mes = listado.getJSONObject(x);
					
					int mesEv = mes.getInt("Mes");
					// The year key is "Año", with the ñ written as a Unicode escape so the source
					// stays ASCII.
					int anio = mes.getInt("A\u00f1o");
					
					List<RegistroListadoEvento> eventosMes = new ArrayList<RegistroListadoEvento>();
					
					JSONArray eventos = mes.getJSONArray("Eventos");
					
					for(int y = 0; y < eventos.length(); y++){
						JSONObject ev = eventos.getJSONObject(y);
						
						int id = ev.getInt("Id");
						int idFoto = ev.getInt("IdFotografia");
						String strFechaInicio = ev.getString("StrFechaInicioEvento");
						String titulo = ev.getString("Titulo");
						
						boolean apuntado = ev.getBoolean("EstaClienteApuntado");
						boolean puedeAp = ev.getBoolean("PuedeApuntarse");
						boolean puedeDesap = ev.getBoolean("PuedeDesapuntarse");
						
						RegistroListadoEvento previo = new RegistroListadoEvento(id, strFechaInicio, titulo, idFoto, apuntado, puedeAp, puedeDesap);
						eventosMes.add(previo);
					}
					// Months whose "Eventos" array is empty are dropped. For example, a "Listado"
					// of three months where one has no events returns a list of two months.
					if(eventosMes.size()>0){
                    ln.add(new FichaEventosMes(mesEv, anio, eventosMes));}
				}

				// The counts come from the top-level reply, not from the list built above. They
				// are unaffected by dropped empty months.
				int mostrados = jo.getInt("TotalDevuelto");
				int total = jo.getInt("TotalRegistros");
				
				return new RespuestaObtenerListadoEventos(mostrados, total, ln);
				
			}
			else{
				throw new Excepcion(CodigosError.ERROR_CARGAR_EVENTOS);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_CARGAR_EVENTOS);
		}
	}
	
/**
 * Loads one event's full content by id, together with whether the client is signed up and may sign
 * up or withdraw.
 */
public static FichaEvento ObtenerContenidoEvento(int idEvento, Context contexto)throws Excepcion{
		
		try{
			JSONObject parametros = new JSONObject();
			parametros.put("id", idEvento);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerContenidoEvento", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){

				JSONObject ev = jo.getJSONObject("Respuesta");
					
                int Id = ev.getInt("Id");
                String Tipo = ev.getString("Tipo");
                String StrFechaInicioEvento = ev.getString("StrFechaInicioEvento");
                // The same "StrFechaInicioEvento" value is read twice, so the third and fourth
                // constructor arguments always hold equal strings.
                String StrFechaInicioEvento2 = ev.getString("StrFechaInicioEvento");
                String StrFechaFinEvento = ev.getString("StrFechaFinEvento");
                String Titulo = ev.getString("Titulo");
                String Contenido = ev.getString("Contenido");
                int IdFotografia = ev.getInt("IdFotografia");
                boolean EstaClienteApuntado = ev.getBoolean("EstaClienteApuntado");
                boolean PuedeApuntarse = ev.getBoolean("PuedeApuntarse");
                boolean PuedeDesapuntarse = ev.getBoolean("PuedeDesapuntarse");

                FichaEvento rsp = new FichaEvento(Id, Tipo, StrFechaInicioEvento, StrFechaInicioEvento2, StrFechaFinEvento, Titulo, Contenido, IdFotografia, EstaClienteApuntado, PuedeApuntarse, PuedeDesapuntarse);

                return rsp;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_CARGAR_UN_EVENTO);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_CARGAR_UN_EVENTO);
		}
	}

//ObtenerMasEventos
public static RespuestaObtenerListadoEventos ObtenerMasEventos(int mes, int anio,Context contexto)throws Excepcion{
		
		// Loads further months after the last month shown. Parsing matches ObtenerEventos,
		// including dropping months without events, and the same return type carries the counts.
		List<FichaEventosMes> ln = new ArrayList<FichaEventosMes>();
		
		try{
			
			JSONObject parametros = new JSONObject();
            // The last month and year shown are sent as "ultimoMesMostrado" and
            // "ultimoAñoMostrado". The caller passes the month and year of the last
            // FichaEventosMes it already has.
            parametros.put("ultimoMesMostrado", mes);
            parametros.put("ultimoA\u00f1oMostrado", anio);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerMasEventos", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				JSONArray listado = jo.getJSONArray("Listado");
				
				for(int x = 0; x < listado.length(); x++){
					JSONObject mesJson = listado.getJSONObject(x);
					
					int mesEvento = mesJson.getInt("Mes");
					int añoEvento = mesJson.getInt("A\u00f1o");
					
					List<RegistroListadoEvento> eventosMes = new ArrayList<RegistroListadoEvento>();
					
					JSONArray eventos = mesJson.getJSONArray("Eventos");

					for(int y = 0; y < eventos.length(); y++){
						JSONObject eventoJson = eventos.getJSONObject(y);
						
						int id = eventoJson.getInt("Id");
                        Log.i("","+++++"+id);
						int idFotografia = eventoJson.getInt("IdFotografia");
						String strFechaInicioEvento = eventoJson.getString("StrFechaInicioEvento");
						String titulo = eventoJson.getString("Titulo");
						
						boolean EstaClienteApuntado = eventoJson.getBoolean("EstaClienteApuntado");
						boolean PuedeApuntarse = eventoJson.getBoolean("PuedeApuntarse");
						boolean PuedeDesapuntarse = eventoJson.getBoolean("PuedeDesapuntarse");
						
						RegistroListadoEvento evento = new RegistroListadoEvento(id, strFechaInicioEvento, titulo, idFotografia, EstaClienteApuntado, PuedeApuntarse, PuedeDesapuntarse);

						eventosMes.add(evento);

					}

					// As in ObtenerEventos, a month is added only when it has at least one event.
					if(eventosMes.size()>0){
						ln.add(new FichaEventosMes(mesEvento, añoEvento, eventosMes));
					}

				}

				
				int mostrados = jo.getInt("TotalDevuelto");
				int total = jo.getInt("TotalRegistros");
				
				return new RespuestaObtenerListadoEventos(mostrados, total, ln);
				
			}
			else{
				throw new Excepcion(CodigosError.ERROR_CARGAR_EVENTOS);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_CARGAR_EVENTOS);
		}
	}


/**
 * Signs the client up to an event. A failed request throws ERROR_PETITION, while a successful
 * request returns the boolean under "Respuesta", which can be false without any exception.
 */
public static boolean ApuntarseComoAsistenteAunEvento(int idEvento, Context contexto)throws Excepcion{
		
		try{
			JSONObject parametros = new JSONObject();
			parametros.put("id", idEvento);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ApuntarseComoAsistenteAunEvento", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				// "Respuesta" must be a boolean here. A missing key or another type throws
				// JSONException and becomes ERROR_PETITION.
				return jo.getBoolean("Respuesta");
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}

/**
 * Mirror of ApuntarseComoAsistenteAunEvento for withdrawing: same "id" parameter, same error code,
 * and "Respuesta" returned as the result.
 */
public static boolean DesapuntarseComoAsistenteAunEvento(int idEvento, Context contexto)throws Excepcion{
		
		try{
			JSONObject parametros = new JSONObject();
			parametros.put("id", idEvento);
			
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "DesapuntarseComoAsistenteAunEvento", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				
				return jo.getBoolean("Respuesta");
			}
			else{
				throw new Excepcion(CodigosError.ERROR_PETITION);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_PETITION);
		}
	}

	/**
	 * Fetches only the home slider, the same entries ObtenerConfiguracionCentro parses from its
	 * nested "Slider" array. Errors map to ERROR_UNDEFINED, as in all four home-screen calls.
	 */
	public static List<RegistroSliderHome> ObtenerPantallaPrincipalSlider(Context contexto)throws Excepcion{

		List<RegistroSliderHome> ln = new ArrayList<RegistroSliderHome>();

		try{

			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalSlider", contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){

				JSONArray listado = jo.getJSONArray("Listado");

				for(int x = 0; x < listado.length(); x++){

					JSONObject regData = listado.getJSONObject(x);

					int id_Imagen = regData.getInt("Id_Imagen");
					int id_Objeto = regData.getInt("Id_Objeto");
					String tipo = regData.getString("Tipo");
					String texto = regData.getString("Texto");
					String url = regData.getString("Url");

					RegistroSliderHome rsh = new RegistroSliderHome(id_Imagen, id_Objeto, tipo, texto, url);
					ln.add(rsh);

				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}

	/**
	 * Fetches only the home-screen matches, with the same ten fields and constructor order as the
	 * configuration's "Partidas" section.
	 */
	public static List<RegistroPartidaHome> ObtenerPantallaPrincipalPartidas(Context contexto)throws Excepcion{

		List<RegistroPartidaHome> ln = new ArrayList<RegistroPartidaHome>();

		try{
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalPartidas", contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){

				JSONArray listado = jo.getJSONArray("Listado");

				for(int x = 0; x < listado.length(); x++){

					JSONObject regData = listado.getJSONObject(x);

					int id_Partida = regData.getInt("Id_Partida");
					String deporte = regData.getString("Deporte");
					String iconoDeporte = regData.getString("IconoDeporte");
					String nivelDesde = regData.getString("NivelDesde");
					String nivelHasta = regData.getString("NivelHasta");
					int numeroHuecosDisponibles = regData.getInt("NumeroHuecosDisponibles");
					String sexo = regData.getString("Sexo");
					String strFecha = regData.getString("StrFecha");
					String strHora = regData.getString("StrHora");
					boolean todosLosNiveles = regData.getBoolean("TodosLosNiveles");

					RegistroPartidaHome rph = new RegistroPartidaHome(id_Partida, deporte, iconoDeporte, nivelDesde, nivelHasta, numeroHuecosDisponibles, sexo, strFecha, strHora, todosLosNiveles);
					ln.add(rph);

				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}

	/**
	 * Fetches only the home-screen news items. The image id is read second but passed fifth to the
	 * constructor.
	 */
	public static List<RegistroActualidadHome> ObtenerPantallaPrincipalActualidad(Context contexto)throws Excepcion{

		List<RegistroActualidadHome> ln = new ArrayList<RegistroActualidadHome>();

		try{
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalActualidad", contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){

				JSONArray listado = jo.getJSONArray("Listado");

				for(int x = 0; x < listado.length(); x++){

					JSONObject regData = listado.getJSONObject(x);

					int id_Noticia = regData.getInt("Id_Noticia");
					int id_Imagen = regData.getInt("Id_Imagen");
					String tipo = regData.getString("Tipo");
					String strFecha = regData.getString("StrFecha");
					String texto = regData.getString("Texto");
					String textoAdicional = regData.getString("TextoAdicional");

					RegistroActualidadHome rah = new RegistroActualidadHome(id_Noticia, tipo, strFecha, texto, id_Imagen, textoAdicional);
					ln.add(rah);

				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}

	/**
	 * Fetches only the home-screen activities. The constructor order matches the configuration
	 * parser: text fields, the open flag, then the five ids.
	 */
	public static List<RegistroActividadHome> ObtenerPantallaPrincipalActividades(Context contexto)throws Excepcion{

		List<RegistroActividadHome> ln = new ArrayList<RegistroActividadHome>();

		try{
			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerPantallaPrincipalActividades", contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){

				JSONArray listado = jo.getJSONArray("Listado");

				for(int x = 0; x < listado.length(); x++){

					JSONObject regData = listado.getJSONObject(x);

					String tipo = regData.getString("Tipo");
					String nombre = regData.getString("Nombre");
					String strHora = regData.getString("StrHora");
					String recurso = regData.getString("Recurso");
					String monitor = regData.getString("Monitor");
					String strFecha = regData.getString("StrFecha");

					// Here the open flag comes from "Abierto", whereas the configuration's home
					// activities use "Abierta".
					boolean abierto = regData.getBoolean("Abierto");

					int id_Actividad = regData.getInt("Id_Actividad");
					int id_Programacion = regData.getInt("Id_Programacion");
					int id_Imagen = regData.getInt("Id_Imagen");
					int id_Recurso = regData.getInt("Id_Recurso");
					int id_Reserva = regData.getInt("Id_Reserva");

					RegistroActividadHome rah = new RegistroActividadHome(tipo, nombre, strHora, recurso, monitor, strFecha,
						abierto, id_Actividad, id_Programacion, id_Imagen, id_Recurso, id_Reserva);

					ln.add(rah);

				}
				return ln;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}

	/**
	 * Returns the description text for one level id, read straight from "Respuesta" as a string. A
	 * missing or null value throws JSONException and becomes ERROR_UNDEFINED.
	 */
	public static String ObtenerDescripcionNivel(int id, Context contexto)throws Excepcion{

		try{
			JSONObject parametros = new JSONObject();
			parametros.put("id", id);

			JSONObject jo = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/club.svc", "ObtenerDescripcionNivel", parametros,contexto);

			if(jo != null && jo.getBoolean("Correcto") == true){
				String nivel = jo.getString("Respuesta");

				return nivel;
			}
			else{
				throw new Excepcion(CodigosError.ERROR_UNDEFINED);
			}
		}
		catch(JSONException e){
			throw new Excepcion(CodigosError.ERROR_UNDEFINED);
		}
	}


}
