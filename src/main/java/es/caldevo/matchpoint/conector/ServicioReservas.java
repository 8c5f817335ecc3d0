/*
 * Wraps the booking operations of the reservas.svc web service under Config.GetUriCentro(). Each
 * static method builds a JSON request, sends it with Peticion.EnviarPeticion and an operation
 * name, and checks the reply's Correcto flag. It then copies the reply's keys one by one into
 * library value objects. Nothing is shared between calls, and the Context is only passed on to
 * Peticion. Some requests are flat objects and others are wrapped under "peticion", and key
 * spellings differ per operation. The five keys a ConceptoPago is read with in
 * ObtenerFichaInformacionPista are the same five that RealizarReservaPista writes. Every method
 * turns a JSONException into an Excepcion.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;
import android.util.Log;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.library.reservas.FichaConfiguracionSistemaReservas;
import es.caldevo.matchpoint.library.reservas.FichaInformacionPistaReserva;
import es.caldevo.matchpoint.library.reservas.FichaPistaReservada;
import es.caldevo.matchpoint.library.reservas.FichaReserva;
import es.caldevo.matchpoint.library.reservas.FichaTipoPista;
import es.caldevo.matchpoint.library.reservas.Invitado;
import es.caldevo.matchpoint.library.reservas.OpcionesReserva;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so each call is independent and depends only on its
 * arguments, Config and whatever Peticion does.
 */
public class ServicioReservas {

    /**
     * Loads the booking system configuration. Every listed key is read with a strict getter, so
     * one missing or mistyped field in "Respuesta" aborts the whole parse with Excepcion(CodigosError.ERROR_UNDEFINED)
     * instead of returning a partial configuration.
     */
    public static FichaConfiguracionSistemaReservas ObtenerConfiguracionSistemaReservas2(Context context) throws Excepcion {
        try {
            // Uses the Peticion overload without a request body; every other method here passes a
            // JSONObject as the third argument.
            JSONObject jobjeto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc",
                    "ObtenerConfiguracionSistemaReservas2",
                    context);

            // A null reply and a reply with Correcto=false are treated the same and both end in
            // Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_RESERVAS); the server's own error code is not read here.
            if (jobjeto != null && jobjeto.getBoolean("Correcto")) {
                JSONObject jObtenerConfiguracionSistemaReservasResult = null;
                // Objetos para la clase principal
                Boolean SistemaDeReservasBloqueado = null;
                // These locals are boxed Booleans, but getBoolean returns a primitive, so none of
                // them is null once the reads below succeed.
                Boolean TieneAccesoAlSistemaDeReservas = null;
                FichaTipoPista[] TiposDePista = null;
                FichaTipoPista[] Cuadros = null;
                FichaTipoPista[] Deportes = null;
                Date Hora_Inicio_Reservas = null;
                Date Hora_Fin_Reservas = null;
                Boolean Fuera_Horario_Reservas = null;
                Boolean HabilitarCentros = null;
                Boolean HabilitarCuadros = null;
                Boolean HabilitarDeportes = null;
                Boolean HabilitarTiposDePista = null;
                Boolean PermitirSeleccionarComponentesReserva = null;
                Boolean ObligatorioSeleccionarComponentesReserva = null;

                // Every configuration value sits inside the nested "Respuesta" object, while
                // Correcto was read from the top level of the same reply.
                jObtenerConfiguracionSistemaReservasResult = jobjeto.getJSONObject("Respuesta");


                // Boolean SistemaDeReservasBloqueado
                SistemaDeReservasBloqueado = jObtenerConfiguracionSistemaReservasResult.getBoolean("SistemaDeReservasBloqueado");

                // Boolean TieneAccesoAlSistemaDeReservas
                TieneAccesoAlSistemaDeReservas = jObtenerConfiguracionSistemaReservasResult.getBoolean("TieneAccesoAlSistemaDeReservas");

                // Date Hora_Inicio_Reservas
                Hora_Inicio_Reservas = Utils.JsonDateToDate(jObtenerConfiguracionSistemaReservasResult.getString("Hora_Inicio_Reservas"));

                // Date Hora_Fin_Reservas
                Hora_Fin_Reservas = Utils.JsonDateToDate(jObtenerConfiguracionSistemaReservasResult.getString("Hora_Fin_Reservas"));

                // Boolean Fuera_Horario_Reservas
                Fuera_Horario_Reservas = jObtenerConfiguracionSistemaReservasResult.getBoolean("Fuera_Horario_Reservas");

                // Boolean HabilitarCentros
                HabilitarCentros = jObtenerConfiguracionSistemaReservasResult.getBoolean("HabilitarCentros");

                // Boolean HabilitarCuadros
                HabilitarCuadros = jObtenerConfiguracionSistemaReservasResult.getBoolean("HabilitarCuadros");

                // Boolean HabilitarDeportes
                HabilitarDeportes = jObtenerConfiguracionSistemaReservasResult.getBoolean("HabilitarDeportes");

                // Boolean HabilitarTiposDePista
                HabilitarTiposDePista = jObtenerConfiguracionSistemaReservasResult.getBoolean("HabilitarTiposDePista");

                // Boolean PermitirSeleccionarComponentesReserva
                PermitirSeleccionarComponentesReserva = jObtenerConfiguracionSistemaReservasResult.getBoolean("PermitirSeleccionarComponentesReserva");

                // Boolean ObligatorioSeleccionarComponentesReserva
                ObligatorioSeleccionarComponentesReserva = jObtenerConfiguracionSistemaReservasResult.getBoolean("ObligatorioSeleccionarComponentesReserva");

                // FichaTipoPista[] TiposDePista
                JSONArray jTiposDePista = jObtenerConfiguracionSistemaReservasResult.getJSONArray("TiposDePista");
                // TiposDePista, Cuadros and Deportes share one record shape and are parsed by
                // three identical loops into FichaTipoPista, so a change to those keys or that
                // constructor must be made in all three. An empty JSON array yields a zero-length
                // array, never null.
                TiposDePista = new FichaTipoPista[jTiposDePista.length()];
                for (int i = 0; i < jTiposDePista.length(); i++) {
                    JSONObject jobjetoTiposDePista = jTiposDePista.getJSONObject(i);

                    int Id = jobjetoTiposDePista.getInt("Id");
                    String Nombre = jobjetoTiposDePista.getString("Nombre");
                    // Read as text with getString; no number parsing or range check happens here,
                    // so the value reaches FichaTipoPista as the server wrote it.
                    String ReservaOnline_MinutosSelectorReserva = jobjetoTiposDePista.getString("ReservaOnline_MinutosSelectorReserva");
                    JSONArray jStrDiasVistaReservaPorInternet = jobjetoTiposDePista.getJSONArray("StrDiasVistaReservaPorInternet");
                    // Sized from the JSON length and filled by index, so day strings keep the
                    // server's order; a reply with three entries gives a String[3] filled at
                    // positions 0, 1 and 2.
                    String[] StrDiasVistaReservaPorInternet = new String[jStrDiasVistaReservaPorInternet.length()];
                    for (int j = 0; j < StrDiasVistaReservaPorInternet.length; j++) {
                        StrDiasVistaReservaPorInternet[j] = jStrDiasVistaReservaPorInternet.getString(j);
                    }
                    // Stored at index i, so TiposDePista keeps the order of the JSON array; no
                    // sorting or de-duplication by Id is done, and two entries with the same Id
                    // both stay.
                    TiposDePista[i] = new FichaTipoPista(Id,
                            Nombre,
                            ReservaOnline_MinutosSelectorReserva,
                            StrDiasVistaReservaPorInternet);
                }

                // FichaTipoPista[] Cuadros
                JSONArray jCuadros = jObtenerConfiguracionSistemaReservasResult.getJSONArray("Cuadros");
                // Same record rules as TiposDePista; a reply missing the "Cuadros" key aborts the
                // whole configuration even when HabilitarCuadros is false, because the array is
                // read unconditionally.
                Cuadros = new FichaTipoPista[jCuadros.length()];
                for (int i = 0; i < jCuadros.length(); i++) {
                    JSONObject jobjetocuadros = jCuadros.getJSONObject(i);

                    int Id = jobjetocuadros.getInt("Id");
                    String Nombre = jobjetocuadros.getString("Nombre");
                    String ReservaOnline_MinutosSelectorReserva = jobjetocuadros.getString("ReservaOnline_MinutosSelectorReserva");
                    JSONArray jStrDiasVistaReservaPorInternet = jobjetocuadros.getJSONArray("StrDiasVistaReservaPorInternet");
                    String[] StrDiasVistaReservaPorInternet = new String[jStrDiasVistaReservaPorInternet.length()];
                    for (int j = 0; j < StrDiasVistaReservaPorInternet.length; j++) {
                        StrDiasVistaReservaPorInternet[j] = jStrDiasVistaReservaPorInternet.getString(j);
                    }
                    Cuadros[i] = new FichaTipoPista(Id,
                            Nombre,
                            ReservaOnline_MinutosSelectorReserva,
                            StrDiasVistaReservaPorInternet);
                }

                // FichaTipoPista[] Deportes
                JSONArray jDeportes = jObtenerConfiguracionSistemaReservasResult.getJSONArray("Deportes");
                // Deportes is likewise read whatever HabilitarDeportes says; the Habilitar flags
                // are only copied, never used to skip parsing.
                Deportes = new FichaTipoPista[jDeportes.length()];
                for (int i = 0; i < jDeportes.length(); i++) {
                    JSONObject jobjetoDeportes = jDeportes.getJSONObject(i);

                    int Id = jobjetoDeportes.getInt("Id");
                    String Nombre = jobjetoDeportes.getString("Nombre");
                    String ReservaOnline_MinutosSelectorReserva = jobjetoDeportes.getString("ReservaOnline_MinutosSelectorReserva");
                    JSONArray jStrDiasVistaReservaPorInternet = jobjetoDeportes.getJSONArray("StrDiasVistaReservaPorInternet");
                    String[] StrDiasVistaReservaPorInternet = new String[jStrDiasVistaReservaPorInternet.length()];
                    for (int j = 0; j < StrDiasVistaReservaPorInternet.length; j++) {
                        StrDiasVistaReservaPorInternet[j] = jStrDiasVistaReservaPorInternet.getString(j);
                    }
                    Deportes[i] = new FichaTipoPista(Id,
                            Nombre,
                            ReservaOnline_MinutosSelectorReserva,
                            StrDiasVistaReservaPorInternet);
                }

                // Arguments are positional and the order must match the
                // FichaConfiguracionSistemaReservas constructor; many neighbours are Boolean, so a
                // swap would still compile and quietly exchange flags.
                return new FichaConfiguracionSistemaReservas(SistemaDeReservasBloqueado,
                        TieneAccesoAlSistemaDeReservas,
                        TiposDePista,
                        Cuadros,
                        Deportes,
                        Hora_Inicio_Reservas,
                        Hora_Fin_Reservas,
                        Fuera_Horario_Reservas,
                        HabilitarCentros,
                        HabilitarCuadros,
                        HabilitarDeportes,
                        HabilitarTiposDePista,
                        PermitirSeleccionarComponentesReserva,
                        ObligatorioSeleccionarComponentesReserva);
            } else {
                throw new Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_RESERVAS);
            }
        } catch (JSONException ex) {
            // Also reached when the reply lacks "Correcto": the getBoolean in the condition
            // throws, so that case ends in ERROR_UNDEFINED rather than
            // ERROR_CARGAR_PARAMETROS_RESERVAS.
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }

    }
    /**
     * Searches free courts matching the filters and returns one FichaReserva per entry in
     * "Listado", each with its booking options. An empty list means the search succeeded with no
     * results; failures always throw Excepcion(CodigosError.ERROR_CARGAR_RESERVAS).
     */
    public static List<FichaReserva> ObtenerPistasDisponibles3(
                                                                String poblacion,
                                                                String coordenadasUsuario,
                                                                int distanciaMaxima,
                                                                int idCentro,
                                                                int idDeporte,
                                                                int idCuadro,
                                                                int idTipoPista,
                                                                String Strfecha,
                                                                String strhora,
                                                                int duracionPartido,
                                                                Boolean mostrarDiaEntero,
                                                                int numeroResultadosPorPista,
                                                                Context context) throws Excepcion {
        // Entries are only handed back after the whole "Listado" parses; if one entry fails, those
        // already added are discarded because the method throws instead of returning.
        List<FichaReserva> listPistasDisponibles = new ArrayList<FichaReserva>();
        try {
            JSONObject jobjeto_en = null;
            jobjeto_en = new JSONObject();
            // Flat body with no "peticion" wrapper. Key names are case-sensitive and do not all
            // match the parameter names: distanciaMaxima goes out as "distmax", coordenadasUsuario
            // as "coordenadasusuario" and Strfecha as "strfecha".
            jobjeto_en.put("idCentro", idCentro);
            jobjeto_en.put("idTipoPista", idTipoPista);
            jobjeto_en.put("idDeporte", idDeporte);
            jobjeto_en.put("idCuadro", idCuadro);
            // Only the date passes through Utils.StringFechaSinDia before sending; strhora and
            // every other value is sent exactly as given.
            jobjeto_en.put("strfecha", Utils.StringFechaSinDia(Strfecha));
            jobjeto_en.put("strhora", strhora);
            jobjeto_en.put("duracionPartido", duracionPartido);
            // mostrarDiaEntero is a boxed Boolean, and org.json's put removes the key when the
            // value is null, so a null here sends no "mostrarDiaEntero" at all rather than false.
            // The same holds for null String arguments such as poblacion.
            jobjeto_en.put("mostrarDiaEntero", mostrarDiaEntero);
            jobjeto_en.put("numeroResultadosPorPista", numeroResultadosPorPista);
            jobjeto_en.put("coordenadasusuario", coordenadasUsuario);
            jobjeto_en.put("distmax", distanciaMaxima);
            jobjeto_en.put("poblacion", poblacion);

            // The body is the third argument and the operation name the second; the reply may be
            // null, which the check below treats as failure.
            JSONObject jobjeto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc",
                    "ObtenerPistasDisponibles3",
                    jobjeto_en,
                    context);


            // Reading Correcto inside the condition can itself throw JSONException, which the
            // catch below also maps to ERROR_CARGAR_RESERVAS.
            if (jobjeto != null && jobjeto.getBoolean("Correcto")) {
                // Objetos para la clase principal
                int Id_Pista = 0;
                // These locals are declared once outside the loop and overwritten on every entry;
                // each is reassigned before its FichaReserva is built, so no value leaks from one
                // court to the next.
                int Id_Imagen = 0;
                String Nombre_Recurso = null;
                String Centro = null;
                String Tipo_Pista = null;
                Boolean Cubierta = null;
                String StrFecha = null;
                String StrHora_Inicio = null;
                String StrHora_Fin = null;
                double Precio = 0D;
                Boolean Mostrar_Precio = null;
                int Id_Modalidad = 0;
                boolean HayOpciones = false;
                int NumeroJugadoresModalidad = 0;

                // Court results sit at the top level under "Listado", not under "Respuesta" as in
                // the single-object replies.
                JSONArray jListado = jobjeto.getJSONArray("Listado");
                for (int i = 0; i < jListado.length(); i++) {
                    JSONObject jobjetoListado = jListado.getJSONObject(i);

                    // int Id_Pista
                    Id_Pista = jobjetoListado.getInt("Id_Pista");

                    // int Id_Imagen
                    Id_Imagen = jobjetoListado.getInt("Id_Imagen");

                    // String Nombre_Recurso
                    Nombre_Recurso = jobjetoListado.getString("Nombre_Recurso");

                    // String Centro
                    Centro = jobjetoListado.getString("Centro");

                    // String Tipo_Pista
                    Tipo_Pista = jobjetoListado.getString("Tipo_Pista");

                    // Boolean Cubierta
                    Cubierta = jobjetoListado.getBoolean("Cubierta");

                    // String StrFecha
                    StrFecha = jobjetoListado.getString("StrFecha");

                    // String StrHora_Inicio
                    StrHora_Inicio = jobjetoListado.getString("StrHora_Inicio");

                    // String StrHora_Fin
                    StrHora_Fin = jobjetoListado.getString("StrHora_Fin");

                    // double Precio
                    Precio = jobjetoListado.getDouble("Precio");

                    // Boolean Mostrar_Precio
                    Mostrar_Precio = jobjetoListado.getBoolean("Mostrar_Precio");

                    // int Id_Modalidad
                    Id_Modalidad = jobjetoListado.getInt("Id_Modalidad");

                    // boolean HayOpciones
                    HayOpciones = jobjetoListado.getBoolean("HayOpciones");

                    // int NumeroJugadoresModalidad
                    NumeroJugadoresModalidad = jobjetoListado.getInt("NumeroJugadoresModalidad");

                    // OpcionesReserva[] Opciones
                    List<OpcionesReserva> listOpcionesReserva = new ArrayList<OpcionesReserva>();
                    // Each court gets a fresh options list; an empty "Opciones" array gives an
                    // empty list even when HayOpciones is true, since the two are read
                    // independently and never cross-checked.
                    JSONArray jOpciones = jobjetoListado.getJSONArray("Opciones");
                    for (int j = 0; j < jOpciones.length(); j++) {
                        JSONObject jobjetoOpciones = jOpciones.getJSONObject(j);

                        // Option keys repeat the court-level names, so they go into
                        // Pista_-prefixed locals; reusing Id_Modalidad, Precio or Mostrar_Precio
                        // here would overwrite the court's own values before the FichaReserva is
                        // built.
                        int Pista_Id_Modalidad = jobjetoOpciones.getInt("Id_Modalidad");
                        int Pista_Duracion = jobjetoOpciones.getInt("Duracion");
                        String Pista_Modalidad = jobjetoOpciones.getString("Modalidad");
                        double Pista_Precio = jobjetoOpciones.getDouble("Precio");
                        Boolean Pista_Mostrar_Precio = jobjetoOpciones.getBoolean("Mostrar_Precio");
                        int Pista_NumeroJugadoresModalidad = jobjetoOpciones.getInt("NumeroJugadoresModalidad");

                        OpcionesReserva opcion = new OpcionesReserva(Pista_Id_Modalidad,
                                Pista_Duracion,
                                Pista_Modalidad,
                                Pista_Precio,
                                Pista_Mostrar_Precio,
                                Pista_NumeroJugadoresModalidad);

                        // Options keep the order of the JSON array.
                        listOpcionesReserva.add(opcion);
                    }
                    // The three nulls after Cubierta are positional constructor slots that this
                    // reply does not fill; Precio and Id_Modalidad are the court-level values,
                    // separate from each option's own.
                    listPistasDisponibles.add(new FichaReserva(Id_Pista,
                            Id_Imagen,
                            Nombre_Recurso,
                            Centro,
                            Tipo_Pista,
                            Cubierta,
                            null,
                            null,
                            null,
                            StrFecha,
                            StrHora_Inicio,
                            StrHora_Fin,
                            Precio,
                            Mostrar_Precio,
                            Id_Modalidad,
                            listOpcionesReserva,
                            HayOpciones,
                            NumeroJugadoresModalidad));
                }

            } else {
                throw new Excepcion(CodigosError.ERROR_CARGAR_RESERVAS);
            }

        } catch (JSONException ex) {
            // Logs the parse error with an empty tag, then maps it to the same code as a failed
            // reply.
            Log.i("","+++++++++++"+ex.toString());
            throw new Excepcion(CodigosError.ERROR_CARGAR_RESERVAS);
        }

        // Reached only when the reply parsed completely; every failure path throws before this.
        return listPistasDisponibles;
    }
    /**
     * Fetches the detail of one court slot for a modality, time range and guest list: whether it
     * is free, the enabled payment methods, the available balance, the player count, the
     * component-selection flags and the itemised payment concepts. A null or Correcto=false reply
     * throws ERROR_CARGAR_INFORMACION_PISTA; any JSON error, including a missing key, throws
     * ERROR_UNDEFINED.
     */
    public static FichaInformacionPistaReserva ObtenerFichaInformacionPista(
                                                                            int IdRecurso,
                                                                            int IdModalidad,
                                                                            String Strfecha,
                                                                            String StrhoraInicio,
                                                                            String StrhoraFin,
                                                                            List<Invitado> Invitados,
                                                                            Context context ) throws Excepcion {
        try {
            // Parametros para pasar al servicio
            JSONArray jasonInvitados = new JSONArray();
            // Invitados must be non-null; an empty list sends an empty "Invitados" array. Each
            // guest becomes an object with Id, Nombre, Email and Movil in list order, and a getter
            // that returns null drops that key from the guest's object.
            for (int i=0; i < Invitados.size();i++){
                Invitado invitadin = Invitados.get(i);
                JSONObject jinvitado = new JSONObject();
                jinvitado.put("Id", invitadin.getId());
                jinvitado.put("Nombre", invitadin.getNombre());
                jinvitado.put("Email", invitadin.getEmail());
                jinvitado.put("Movil", invitadin.getMovil());
                jasonInvitados.put(jinvitado);
            }

            // Date and times are sent as given, with no Utils conversion; IdModalidad is sent here
            // and later echoed into the result instead of being read back.
            JSONObject jObjeto = new JSONObject();
            jObjeto.put("IdRecurso", IdRecurso);
            jObjeto.put("IdModalidad",IdModalidad);
            jObjeto.put("Strfecha", Strfecha);
            jObjeto.put("StrhoraInicio", StrhoraInicio);
            jObjeto.put("StrhoraFin", StrhoraFin);
            jObjeto.put("Invitados", jasonInvitados);
            JSONObject jsonFinal = new JSONObject();

            // This operation expects its arguments wrapped under "peticion", unlike the flat
            // bodies of ObtenerPistasDisponibles3 and ObtenerBonosDisponiblesPagoReserva; sending
            // jObjeto directly would change the shape the server receives.
            jsonFinal.put("peticion", jObjeto);



            JSONObject jobjeto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc",
                    "ObtenerFichaInformacionPistaReserva4",
                    jsonFinal,
                    context);

            // A reply without "Correcto" throws inside this condition and ends in ERROR_UNDEFINED,
            // not ERROR_CARGAR_INFORMACION_PISTA.
            if (jobjeto != null && jobjeto.getBoolean("Correcto")) {
                JSONObject jObtenerFichaInformacionPistaReservaResult = null;
                // Objetos para la clase principal
                int Id_Pista = 0;
                String Tipo_Pista = null;
                Boolean Cubierta = null;
                int Id_Imagen = 0;
                String Nombre_Recurso = null;
                String Centro = null;
                String StrFecha = null;
                String StrHora_Inicio = null;
                String StrHora_Fin = null;
                double Precio = 0D;
                Boolean Mostrar_Precio = null;
                Boolean Libre = null;
                Boolean HabilitadoPagoCentro = null;
                Boolean HabilitadoPagoSaldo = null;
                double SaldoDisponible = 0D;
                Boolean HabilitadoPagoBono = null;
                Boolean HabilitadoPagoTarjeta = null;
                int NumeroJugadores = 0;
                Boolean ObligatorioSeleccionarComponentesReserva = null;
                Boolean PermitirSeleccionarComponentesReserva = null;

                // Every detail field is a required key of "Respuesta", and a single missing one
                // aborts with ERROR_UNDEFINED. Libre is copied as read, so a slot that is no
                // longer free still returns normally and the caller must check it.
                jObtenerFichaInformacionPistaReservaResult = jobjeto.getJSONObject("Respuesta");

                // int Id_Pista
                Id_Pista = jObtenerFichaInformacionPistaReservaResult.getInt("Id_Pista");

                // String Tipo_Pista
                Tipo_Pista = jObtenerFichaInformacionPistaReservaResult.getString("Tipo_Pista");

                // Boolean Cubierta
                Cubierta = jObtenerFichaInformacionPistaReservaResult.getBoolean("Cubierta");

                // int Id_Imagen
                Id_Imagen = jObtenerFichaInformacionPistaReservaResult.getInt("Id_Imagen");

                // String Nombre_Recurso
                Nombre_Recurso = jObtenerFichaInformacionPistaReservaResult.getString("Nombre_Recurso");

                // String Centro
                Centro = jObtenerFichaInformacionPistaReservaResult.getString("Centro");

                // String StrFecha
                StrFecha = jObtenerFichaInformacionPistaReservaResult.getString("StrFecha");

                // String StrHora_Inicio
                StrHora_Inicio = jObtenerFichaInformacionPistaReservaResult.getString("StrHora_Inicio");

                // String StrHora_Fin
                StrHora_Fin = jObtenerFichaInformacionPistaReservaResult.getString("StrHora_Fin");

                // double Precio
                Precio = jObtenerFichaInformacionPistaReservaResult.getDouble("Precio");

                // Boolean Mostrar_Precio
                Mostrar_Precio = jObtenerFichaInformacionPistaReservaResult.getBoolean("Mostrar_Precio");

                // Boolean Libre
                Libre = jObtenerFichaInformacionPistaReservaResult.getBoolean("Libre");

                // Boolean HabilitadoPagoCentro
                HabilitadoPagoCentro = jObtenerFichaInformacionPistaReservaResult.getBoolean("HabilitadoPagoCentro");

                // Boolean HabilitadoPagoSaldo
                HabilitadoPagoSaldo = jObtenerFichaInformacionPistaReservaResult.getBoolean("HabilitadoPagoSaldo");

                // double SaldoDisponible
                SaldoDisponible = jObtenerFichaInformacionPistaReservaResult.getDouble("SaldoDisponible");

                // Boolean HabilitadoPagoBono
                HabilitadoPagoBono = jObtenerFichaInformacionPistaReservaResult.getBoolean("HabilitadoPagoBono");

                // Boolean HabilitadoPagoTarjeta
                HabilitadoPagoTarjeta = jObtenerFichaInformacionPistaReservaResult.getBoolean("HabilitadoPagoTarjeta");

                // int NumeroJugadores
                NumeroJugadores = jObtenerFichaInformacionPistaReservaResult.getInt("NumeroJugadores");

                // Boolean ObligatorioSeleccionarComponentesReserva
                ObligatorioSeleccionarComponentesReserva = jObtenerFichaInformacionPistaReservaResult.getBoolean("ObligatorioSeleccionarComponentesReserva");

                // Boolean PermitirSeleccionarComponentesReserva
                PermitirSeleccionarComponentesReserva = jObtenerFichaInformacionPistaReservaResult.getBoolean("PermitirSeleccionarComponentesReserva");

                // ConceptoPago[] Conceptos
                List<ConceptoPago> lisConceptoPago = new ArrayList<ConceptoPago>();
                // Each concept is read with the same five keys RealizarReservaPista writes back,
                // so this list can be returned to the server in the same shape. An empty array
                // gives an empty list.
                JSONArray jConceptos = jObtenerFichaInformacionPistaReservaResult.getJSONArray("Conceptos");
                for (int i = 0; i < jConceptos.length(); i++) {
                    JSONObject jobjetoConceptos = jConceptos.getJSONObject(i);

                    // String Tipo
                    String Tipo = jobjetoConceptos.getString("Tipo");

                    // int Id
                    int Id = jobjetoConceptos.getInt("Id");

                    // String InformacionAdicional
                    String InformacionAdicional = jobjetoConceptos.getString("InformacionAdicional");

                    // String Descripcion
                    String Descripcion = jobjetoConceptos.getString("Descripcion");

                    // double Importe
                    double Importe = jobjetoConceptos.getDouble("Importe");

                    // The final constructor argument is fixed to true for every concept built
                    // here; it is not read from the reply.
                    ConceptoPago conceptoPagado = new ConceptoPago(Tipo, Id, InformacionAdicional, Descripcion, Importe, true);

                    lisConceptoPago.add(conceptoPagado);
                }


                // IdModalidad is the caller's argument, not a value from the reply; the three
                // nulls after Cubierta and the trailing null and false are fixed positional slots.
                // Precio and each concept's Importe are passed through unchanged, with no totals
                // computed here.
                return new FichaInformacionPistaReserva(Id_Pista,
                        Id_Imagen,
                        Nombre_Recurso,
                        Centro,
                        Tipo_Pista,
                        Cubierta,
                        null,
                        null,
                        null,
                        StrFecha,
                        StrHora_Inicio,
                        StrHora_Fin,
                        Precio,
                        Mostrar_Precio,
                        Libre,
                        HabilitadoPagoCentro,
                        HabilitadoPagoSaldo,
                        SaldoDisponible,
                        HabilitadoPagoBono,
                        HabilitadoPagoTarjeta,
                        IdModalidad,
                        NumeroJugadores,
                        ObligatorioSeleccionarComponentesReserva,
                        PermitirSeleccionarComponentesReserva,
                        null,
                        false,
                        lisConceptoPago);

            } else {
                // No server error code is read on this path; Correcto=false and a null reply are
                // reported alike.
                throw new Excepcion(CodigosError.ERROR_CARGAR_INFORMACION_PISTA);
            }

        } catch (JSONException ex) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }

    }
    /**
     * Submits the booking for a slot with payment method, notes, additional information, the UUID
     * string, a voucher id, guests and payment concepts. It returns the server's result, including
     * the locator, the payment state and the card-payment URL. A null reply throws
     * ERROR_RESERVAR_PISTA, a Correcto=false reply throws the server's CodError, and JSON errors
     * throw ERROR_UNDEFINED.
     */
    public static FichaPistaReservada RealizarReservaPista(
                                                            int IdRecurso,
                                                            int IdModalidad,
                                                            String Strfecha,
                                                            String StrhoraInicio,
                                                            String StrhoraFin,
                                                            String formaPago,
                                                            String Observaciones,
                                                            String InformacionAdicional,
                                                            String UUID,
                                                            int IdBono,
                                                            List<Invitado> Invitados,
                                                            List<ConceptoPago> Conceptos,
                                                            Context context) throws Excepcion {
        try {
            // Parametros para pasar al servicio
            JSONArray jasonConceptos = new JSONArray();
            // Conceptos must be non-null; each concept is written in list order with Tipo, Id,
            // InformacionAdicional, Descripcion and Importe, the same keys
            // ObtenerFichaInformacionPista reads them with.
            for (int i=0; i < Conceptos.size();i++){
                ConceptoPago concepto = Conceptos.get(i);
                JSONObject jconcepto = new JSONObject();
                jconcepto.put("Tipo", concepto.getTipo());
                jconcepto.put("Id", concepto.getId());
                jconcepto.put("InformacionAdicional", concepto.getInformacionAdicional());
                jconcepto.put("Descripcion", concepto.getDescripcion());
                jconcepto.put("Importe", concepto.getImporte());
                jasonConceptos.put(jconcepto);
            }

            // Guests are serialised exactly as in ObtenerFichaInformacionPista, so the same list
            // yields the same guest objects in both requests.
            JSONArray jasonInvitados = new JSONArray();
            for (int i=0; i < Invitados.size();i++){
                Invitado invitadin = Invitados.get(i);
                JSONObject jinvitado = new JSONObject();
                jinvitado.put("Id", invitadin.getId());
                jinvitado.put("Nombre", invitadin.getNombre());
                jinvitado.put("Email", invitadin.getEmail());
                jinvitado.put("Movil", invitadin.getMovil());
                jasonInvitados.put(jinvitado);
            }


            // Key names follow the slot-detail request (IdRecurso, IdModalidad, Strfecha,
            // StrhoraInicio, StrhoraFin), so the same slot arguments can be reused for both calls.
            JSONObject jObjeto = new JSONObject();

            jObjeto.put("IdRecurso", IdRecurso);
            jObjeto.put("IdModalidad",IdModalidad);
            jObjeto.put("Strfecha", Strfecha);
            jObjeto.put("StrhoraInicio", StrhoraInicio);
            jObjeto.put("StrhoraFin", StrhoraFin);
            // formaPago, Observaciones, InformacionAdicional and UUID are Strings; any that is
            // null is left out of the request, since put removes a key whose value is null.
            jObjeto.put("formaPago", formaPago);
            jObjeto.put("Observaciones", Observaciones);
            jObjeto.put("InformacionAdicional", InformacionAdicional);
            jObjeto.put("UUID", UUID);
            jObjeto.put("Conceptos", jasonConceptos);
            jObjeto.put("Invitados", jasonInvitados);
            // IdBono is a primitive int, so it is always present in the request whatever value the
            // caller passes.
            jObjeto.put("IdBono", IdBono);




            JSONObject jsonFinal = new JSONObject();

            // Wrapped under "peticion" like the slot-detail request.
            jsonFinal.put("peticion", jObjeto);

            // The server is addressed only by the operation string "RealizarReservaPista4", not by
            // this method's name.
            JSONObject jobjeto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc",
                    "RealizarReservaPista4",
                    jsonFinal,
                    context);

            // Correcto=true does not end the check: the reply also carries ReservaRealizada,
            // PrerreservaRealizada, Pagado and ErrorAlRealizarReserva, which are copied unchanged
            // for the caller to inspect.
            if (jobjeto != null && jobjeto.getBoolean("Correcto")) {
                JSONObject jRealizarReservaPistaResult = null;
                // Objetos para la clase principal
                Boolean ReservaRealizada = null;
                int Id_Reserva = 0;
                int Id_Imagen = 0;
                String Nombre_Recurso = null;
                String Centro = null;
                String Localizador = null;
                String Tipo_Pista = null;
                Boolean Cubierta = null;
                String StrFecha = null;
                String StrHora_Inicio = null;
                String StrHora_Fin = null;
                double Precio = 0D;
                Boolean Mostrar_Precio = null;
                Boolean Pagado = null;
                String ErrorAlRealizarReserva = null;
                Boolean PrerreservaRealizada = null;
                String UrlPagoTarjeta = null;

                // All fields, including ErrorAlRealizarReserva and UrlPagoTarjeta, are required
                // keys. getString coerces its value, so a JSON null arrives as the text "null"
                // rather than a Java null.
                jRealizarReservaPistaResult = jobjeto.getJSONObject("Respuesta");

                // Boolean ReservaRealizada
                ReservaRealizada = jRealizarReservaPistaResult.getBoolean("ReservaRealizada");

                // int Id_Reserva
                Id_Reserva = jRealizarReservaPistaResult.getInt("Id_Reserva");

                // int Id_Imagen
                Id_Imagen = jRealizarReservaPistaResult.getInt("Id_Imagen");

                // String Nombre_Recurso
                Nombre_Recurso = jRealizarReservaPistaResult.getString("Nombre_Recurso");

                // String Centro
                Centro = jRealizarReservaPistaResult.getString("Centro");

                // String Localizador
                Localizador = jRealizarReservaPistaResult.getString("Localizador");

                // String Tipo_Pista
                Tipo_Pista = jRealizarReservaPistaResult.getString("Tipo_Pista");

                // Boolean Cubierta
                Cubierta = jRealizarReservaPistaResult.getBoolean("Cubierta");

                // String StrFecha
                StrFecha = jRealizarReservaPistaResult.getString("StrFecha");

                // String StrHora_Inicio
                StrHora_Inicio = jRealizarReservaPistaResult.getString("StrHora_Inicio");

                // String StrHora_Fin
                StrHora_Fin = jRealizarReservaPistaResult.getString("StrHora_Fin");

                // double Precio
                Precio = jRealizarReservaPistaResult.getDouble("Precio");

                // Boolean Mostrar_Precio
                Mostrar_Precio = jRealizarReservaPistaResult.getBoolean("Mostrar_Precio");

                // Boolean Pagado
                Pagado = jRealizarReservaPistaResult.getBoolean("Pagado");

                // String ErrorAlRealizarReserva
                ErrorAlRealizarReserva = jRealizarReservaPistaResult.getString("ErrorAlRealizarReserva");

                // Boolean PrerreservaRealizada
                PrerreservaRealizada = jRealizarReservaPistaResult.getBoolean("PrerreservaRealizada");

                // String UrlPagoTarjeta
                UrlPagoTarjeta = jRealizarReservaPistaResult.getString("UrlPagoTarjeta");



                // IdModalidad echoes the argument; the three nulls after Cubierta and the trailing
                // null and false are fixed slots not filled from the reply.
                return new FichaPistaReservada(
                                ReservaRealizada,
                                Id_Reserva,
                                Id_Imagen,
                                Nombre_Recurso,
                                Centro,
                                Localizador,
                                Tipo_Pista,
                                Cubierta,
                                null,
                                null,
                                null,
                                StrFecha,
                                StrHora_Inicio,
                                StrHora_Fin,
                                Precio,
                                Mostrar_Precio,
                                Pagado,
                                ErrorAlRealizarReserva,
                                UrlPagoTarjeta,
                                PrerreservaRealizada,
                                IdModalidad,
                                null,
                                false);

            } else if (jobjeto == null) {
                // Only a missing reply uses this local code; a present reply with Correcto=false
                // goes to the next branch.
                throw new Excepcion(CodigosError.ERROR_RESERVAR_PISTA);
            } else {
                // El servicio devuelve su propio código de error
                throw new Excepcion(jobjeto.getInt("CodError"));
            }
        } catch (JSONException ex) {
            // Also reached when a Correcto=false reply lacks an integer CodError, or when Correcto
            // itself is missing, so those cases end in ERROR_UNDEFINED instead of a server code.
            Log.i("+++","++++++++++++++++++++++++++++++++++++++++" +  ex.toString() );
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }

    }
    /**
     * Lists the vouchers the server offers to pay for the given court, modality and time range,
     * one RegistroListadoBono per entry of "Listado". A null or Correcto=false reply throws
     * ERROR_UNDEFINED, the same code as a parse failure, so the two cannot be told apart by code.
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReserva (int idRecurso,
                                                                   int idModalidad,
                                                                   String strfecha,
                                                                   String strHoraInicio,
                                                                   String strHoraFin,
                                                                   Context context) throws Excepcion {
        // Built before the request and returned only on success; a failure at any entry discards
        // the partial list.
        List<RegistroListadoBono> ltsBonos = new ArrayList<RegistroListadoBono>();
        try {
            JSONObject jobjeto_en = null;
            jobjeto_en = new JSONObject();
            // Flat body whose keys use "strHoraInicio" and "strHoraFin", unlike the
            // "StrhoraInicio" and "StrhoraFin" of the wrapped requests; each operation's spelling
            // must be kept as it is, since keys are case-sensitive.
            jobjeto_en.put("idRecurso", idRecurso);
            jobjeto_en.put("idModalidad", idModalidad);
            // Unlike ObtenerPistasDisponibles3, the date is sent without passing through
            // Utils.StringFechaSinDia.
            jobjeto_en.put("strfecha", strfecha);
            jobjeto_en.put("strHoraInicio", strHoraInicio);
            jobjeto_en.put("strHoraFin", strHoraFin);

            JSONObject jobjeto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc",
                    "ObtenerBonosDisponiblesPagoReserva",
                    jobjeto_en,
                    context);

            // A missing "Correcto" throws here and ends in ERROR_UNDEFINED, which on this method
            // matches the failed-reply code anyway.
            if (jobjeto != null && jobjeto.getBoolean("Correcto")) {
                // Objetos para la clase principal
                int Id = 0;
                String StrFechaCompra = null;
                String Bono = null;
                String StrCantidadRestante = null;
                String TipoCantidad = null;
                boolean TieneUsosPendientes = false;

                // Vouchers sit at the top level under "Listado", as in the court search, not under
                // "Respuesta".
                JSONArray jListado = jobjeto.getJSONArray("Listado");
                for (int i = 0; i < jListado.length(); i++) {
                    JSONObject jobjetoListado = jListado.getJSONObject(i);

                    // int Id
                    Id = jobjetoListado.getInt("Id");

                    // String StrFechaCompra
                    StrFechaCompra = jobjetoListado.getString("StrFechaCompra");

                    // String Bono
                    Bono = jobjetoListado.getString("Bono");

                    // String StrCantidadRestante
                    StrCantidadRestante = jobjetoListado.getString("StrCantidadRestante");

                    // String TipoCantidad
                    TipoCantidad = jobjetoListado.getString("TipoCantidad");

                    // boolean TieneUsosPendientes
                    TieneUsosPendientes = jobjetoListado.getBoolean("TieneUsosPendientes");

                    // StrCantidadRestante and TipoCantidad stay as strings, and no entry is
                    // filtered on TieneUsosPendientes or any other field, so every entry of
                    // "Listado" appears in the result in server order.
                    RegistroListadoBono objeto = new RegistroListadoBono(Id,
                            StrFechaCompra,
                            Bono,
                            StrCantidadRestante,
                            TipoCantidad,
                            TieneUsosPendientes);

                    ltsBonos.add(objeto);
                }

                // An empty "Listado" returns an empty list, not an exception.
                return ltsBonos;

            } else {
                // Same code as the parse-failure path below; no CodError from the reply is read.
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }

        } catch (JSONException ex) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }

    }
    /**
     * Asks the server how voucher IdBono would apply to a slot with the given ImporteReserva,
     * ImporteLuz and player count. It returns Utilizable, UsosUtilizados, the applied equivalent
     * amount and the product fields. A null or Correcto=false reply and any JSON error all throw
     * ERROR_UNDEFINED.
     */
    public static RespuestaObtenerInformacionAplicacionBonoAReserva ObtenerInformacionAplicacionBonoAReserva(
                                                                            int IdBono,
                                                                            int IdRecurso,
                                                                            int IdModalidad,
                                                                            String Strfecha,
                                                                            String StrhoraInicio,
                                                                            String StrhoraFin,
                                                                            double ImporteReserva,
                                                                            double ImporteLuz,
                                                                            int NumeroJugadores,
                                                                            Context context
                                                                            ) throws Excepcion {
        try {
            // Parametros para pasar al servicio
            JSONObject jObjeto = new JSONObject();

            // IdBono, IdRecurso, IdModalidad and the date and times use the same key spellings as
            // the booking request.
            jObjeto.put("IdBono", IdBono);
            jObjeto.put("IdRecurso", IdRecurso);
            jObjeto.put("IdModalidad", IdModalidad);
            jObjeto.put("Strfecha", Strfecha);
            jObjeto.put("StrhoraInicio", StrhoraInicio);
            jObjeto.put("StrhoraFin", StrhoraFin);
            // Both amounts are doubles; org.json's put throws JSONException for NaN or infinite
            // values, which the catch below turns into ERROR_UNDEFINED before any request is sent.
            jObjeto.put("ImporteReserva", ImporteReserva);
            jObjeto.put("ImporteLuz", ImporteLuz);
            jObjeto.put("NumeroJugadores", NumeroJugadores);
            JSONObject jsonFinal = new JSONObject();

            // Wrapped under "peticion", like the slot-detail and booking requests.
            jsonFinal.put("peticion", jObjeto);


            JSONObject jobjeto = Peticion.EnviarPeticion(Config.GetUriCentro() + "/services/mobi/appservices/v1/reservas.svc",
                    "ObtenerInformacionAplicacionBonoAReserva",
                    jsonFinal,
                    context);

            if (jobjeto != null && jobjeto.getBoolean("Correcto")) {
                JSONObject jObtenerInformacionAplicacionBonoAReservaResult = null;
                // Objetos para la clase principal
                boolean Utilizable = false;
                int UsosUtilizados = 0;
                // Gets the server amount with its sign flipped below: a reply of 12.5 becomes
                // -12.5, a reply of -3.0 becomes 3.0, and 0 becomes -0.0 in double arithmetic.
                double ImporteEquivalenteAplicado = 0D;
                int Producto_Id = 0;
                String Producto_Tipo = null;
                String Producto_Descripcion = null;
                String Producto_InformacionAdicional = null;

                // All seven values are required keys of "Respuesta"; any missing one throws
                // ERROR_UNDEFINED like a failed reply.
                jObtenerInformacionAplicacionBonoAReservaResult = jobjeto.getJSONObject("Respuesta");

                // boolean Utilizable
                Utilizable = jObtenerInformacionAplicacionBonoAReservaResult.getBoolean("Utilizable");

                // int UsosUtilizados
                UsosUtilizados = jObtenerInformacionAplicacionBonoAReservaResult.getInt("UsosUtilizados");

                // double ImporteEquivalenteAplicado
                ImporteEquivalenteAplicado = jObtenerInformacionAplicacionBonoAReservaResult.getDouble("ImporteEquivalenteAplicado") * -1D;

                // int Producto_Id
                Producto_Id = jObtenerInformacionAplicacionBonoAReservaResult.getInt("Producto_Id");

                // String Producto_Tipo
                Producto_Tipo = jObtenerInformacionAplicacionBonoAReservaResult.getString("Producto_Tipo");

                // String Producto_Descripcion
                Producto_Descripcion = jObtenerInformacionAplicacionBonoAReservaResult.getString("Producto_Descripcion");

                // String Producto_InformacionAdicional
                Producto_InformacionAdicional = jObtenerInformacionAplicacionBonoAReservaResult.getString("Producto_InformacionAdicional");

                // Utilizable is not checked here, so the product fields and amount are returned
                // even when it is false; the caller decides what to do with an unusable voucher.
                return new RespuestaObtenerInformacionAplicacionBonoAReserva(Utilizable,
                        UsosUtilizados, ImporteEquivalenteAplicado, Producto_Id, Producto_Tipo,
                        Producto_Descripcion, Producto_InformacionAdicional);

            } else {
                // A null or Correcto=false reply ends here; unlike RealizarReservaPista, no server
                // CodError is read.
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);
            }

        } catch (JSONException ex) {
            // Logs a fixed marker with an empty tag, without the exception text, before mapping
            // the error.
            Log.i("","+++++++++++");
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }



}
