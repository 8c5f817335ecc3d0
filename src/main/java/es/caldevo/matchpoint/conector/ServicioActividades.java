/*
 * Static wrappers for the activities web service at actividades.svc under Config.GetUriCentro().
 * Each method builds a JSON parameter object when the operation needs one, sends a named operation
 * through Peticion.EnviarPeticion, checks the reply, and copies its fields into library value
 * objects. No state is kept between calls, and nothing here forces an order of calls. The
 * slot-level calls all take an activity, schedule, resource and reservation id plus date and
 * start/end strings. A null reply or a false "Correcto" raises Excepcion with an
 * operation-specific code; the booking call instead uses the server's own "CodError". Parse
 * failures become ERROR_UNDEFINED, except in ObtenerActividadesDia.
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.FichaInformacionHorarioActividadReservaPlaza;
import es.caldevo.matchpoint.library.actividades.FichaTipoActividad;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioActividades {
    /**
     * Reads the place-booking configuration and the activity types. Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_ACTIVIDADES) means there was
     * no response or "Correcto" was false. Any missing or mistyped field becomes Excepcion(CodigosError.ERROR_UNDEFINED).
     */
    public static FichaConfiguracionActividades obtenerConfiguracionActividades(Context contexto) throws Excepcion{
        // The try covers both building the request and parsing the reply, so any JSONException
        // from a missing key or a wrong type ends up in the catch at the bottom.
        try {
            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/actividades.svc",
                    "ObtenerConfiguracionSistemaReservaPlazas", contexto);

            // null is tested first so the || short-circuits before getBoolean runs on a null
            // reference. Boolean.valueOf boxes the primitive, so the test is the same as
            // !getBoolean. A missing "Correcto" key throws JSONException, so that case surfaces as
            // ERROR_UNDEFINED rather than the load error.
            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_CARGAR_PARAMETROS_ACTIVIDADES);

            JSONObject respuesta = oJsonRespuesta.getJSONObject("Respuesta");

            // These three flags come from the nested "Respuesta" object, not from the top level
            // where "Correcto" lives.
            Boolean bSistemaDeReservaPlazasBloqueado = respuesta.getBoolean("SistemaDeReservaDePlazasBloqueado");
            Boolean bTieneAccesoAlSistemaDeReservaDePlazas = respuesta.getBoolean("TieneAccesoAlSistemaDeReservaDePlazas");
            Boolean bFuera_Horario_Reservas = respuesta.getBoolean("Fuera_Horario_Reservas");

            JSONArray jsonActividades = respuesta.getJSONArray("Actividades");
            // The array is sized from the JSON length, so index i in tiposActividad matches entry
            // i of "Actividades". For example, three entries fill tiposActividad[0..2] in server
            // order, and an empty JSON array gives a zero-length array, not null.
            FichaTipoActividad[] tiposActividad = new FichaTipoActividad[jsonActividades.length()];

            for (int i=0;i<jsonActividades.length();i++)
            {
                JSONObject oJsonActividad = jsonActividades.getJSONObject(i);

                int idTipoActividad = oJsonActividad.getInt("Id");
                String strNombreActividad = oJsonActividad.getString("Nombre");

                // Each activity carries its own "strDiasVistaActividad" list, kept as a String[].
                // A second list under the same key sits directly in "Respuesta" and is read
                // further down. Both are copied element by element with getString.
                JSONArray diasVistaActividadActividad = oJsonActividad.getJSONArray("strDiasVistaActividad");
                String[] diasVistasActividad = new String[diasVistaActividadActividad.length()];
                for (int j=0;j<diasVistasActividad.length;j++)
                {
                    diasVistasActividad[j] = diasVistaActividadActividad.getString(j);
                }

                FichaTipoActividad tipoActividad = new FichaTipoActividad(idTipoActividad,
                        strNombreActividad,
                        diasVistasActividad);
                tiposActividad[i] = tipoActividad;
            }

            // This top-level list goes into a List<String>, unlike the per-activity arrays, and is
            // passed as the last constructor argument.
            JSONArray strDiasVistasActividad = respuesta.getJSONArray("strDiasVistaActividad");

            List<String> diasVistasActividad = new ArrayList<>();
            for (int i=0;i<strDiasVistasActividad.length();i++)
            {
                String diaVistaActividad = strDiasVistasActividad.getString(i);
                diasVistasActividad.add(diaVistaActividad);
            }

            // Argument order does not follow read order: tiposActividad comes third and the
            // out-of-hours flag fourth. Neighbouring Boolean arguments share a type, so a swap
            // would still compile.
            return new FichaConfiguracionActividades(bSistemaDeReservaPlazasBloqueado, bTieneAccesoAlSistemaDeReservaDePlazas,
                    tiposActividad, bFuera_Horario_Reservas, diasVistasActividad);

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Fetches the detail of one scheduled slot. All seven parameters are sent as given, with no
     * check here. Excepcion(CodigosError.ERROR_CARGAR_INFORMACION_ACTIVIDAD) means there was no response or "Correcto" was false.
     */
    public static FichaInformacionHorarioActividadReservaPlaza ObtenerFichaInformacionActividad  (int idActividad, int idProgramacion,
                                                                                                  int idRecurso, int idReserva, String strfecha, String strhoraInicio,
                                                                                                  String strhoraFin, Context contexto) throws Excepcion
    {
        try {
            // Keys must match the server's names exactly, including the lower-case "strfecha",
            // "strhoraInicio" and "strhoraFin". With Android's org.json, putting a null String
            // removes the key, so a null date is sent as an absent field.
            JSONObject params = new JSONObject();
            params.put("idActividad", idActividad);
            params.put("idProgramacion", idProgramacion);
            params.put("idRecurso", idRecurso);
            params.put("idReserva", idReserva);
            params.put("strfecha", strfecha);
            params.put("strhoraInicio", strhoraInicio);
            params.put("strhoraFin", strhoraFin);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/actividades.svc",
                    "ObtenerInformacionHorarioActividad2", params, contexto);

            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_CARGAR_INFORMACION_ACTIVIDAD);

            // Every field read below is required, with no defaults. One missing key or a value of
            // the wrong type abandons the whole parse and the caller gets ERROR_UNDEFINED.
            JSONObject respuesta = oJsonRespuesta.getJSONObject("Respuesta");

            int idActividadR = respuesta.getInt("Id_Actividad");
            int idHorarioActividad = respuesta.getInt("Id_Horario_Actividad");
            int idImagen = respuesta.getInt("Id_Imagen");
            String recurso = respuesta.getString("Recurso");
            String monitor = respuesta.getString("Monitor");
            String descripcion = respuesta.getString("Descripcion");
            String uriVideo = respuesta.getString("UriVideo");
            int plazasDisponibles = respuesta.getInt("Plazas_Disponibles");
            String ffecha = respuesta.getString("StrFecha");
            String fhoraInicio = respuesta.getString("StrHora_Inicio");
            String fhoraFin = respuesta.getString("StrHora_Fin");
            double precio = respuesta.getDouble("Precio");
            boolean gratuita = respuesta.getBoolean("Gratuita");
            boolean incluidaEnCuota = respuesta.getBoolean("IncluidaEnCuota");
            boolean habilitadoPagoCentro = respuesta.getBoolean("HabilitadoPagoCentro");
            boolean habilitadoPagoTarjeta = respuesta.getBoolean("HabilitadoPagoTarjeta");
            String centro = respuesta.getString("Centro");
            boolean habilitadoPagoSaldo = respuesta.getBoolean("HabilitadoPagoSaldo");
            double saldoDisponible = respuesta.getDouble("SaldoDisponible");
            boolean habilitadoPagoBono = respuesta.getBoolean("HabilitadoPagoBono");
            String actividad = respuesta.getString("Actividad");
            boolean puedeReservar = respuesta.getBoolean("PuedeReservar");
            boolean yaAsiste = respuesta.getBoolean("YaAsiste");

            // These are the reservation and resource ids reported in the reply, not the idReserva
            // and idRecurso passed in. The result carries whatever the server returns.
            int idReservaR = respuesta.getInt("Id_Reserva");
            int idRecursoR = respuesta.getInt("Id_Recurso");
            boolean puedePonerseEnCola = respuesta.getBoolean("PuedePonerseEnCola");

            // The constructor order differs from read order: centro comes before precio, yaAsiste
            // before puedeReservar, and idRecursoR before idReservaR. Several neighbours share a
            // type, so a misplaced argument would compile silently.
            return new FichaInformacionHorarioActividadReservaPlaza(idActividadR, idHorarioActividad, idImagen, recurso, monitor, descripcion,
                    uriVideo, plazasDisponibles, ffecha, fhoraInicio, fhoraFin, centro,
                    precio, gratuita, incluidaEnCuota, habilitadoPagoCentro, habilitadoPagoTarjeta, habilitadoPagoSaldo, saldoDisponible,
                    habilitadoPagoBono, yaAsiste, puedeReservar, actividad, idRecursoR, idReservaR, puedePonerseEnCola);

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Books one slot with a payment method and free-text fields and maps the server's booking
     * outcome. A null reply gives ERROR_RESERVAR_ACTIVIDAD. A false "Correcto" raises the server's
     * numeric "CodError" directly as the Excepcion code. Malformed JSON gives ERROR_UNDEFINED.
     */
    public static RespuestaRealizarReservaActividad RealizarReservaActividad  (int idActividad, int idProgramacion,
                                                                                          int idRecurso, int idReserva, String strfecha, String strhoraInicio,
                                                                                          String strhoraFin, String formaPago, String observaciones, String informacionAdicional,
                                                                                          String uuid, Context contexto) throws Excepcion
    {
        try {
            JSONObject params = new JSONObject();
            params.put("idActividad", idActividad);
            params.put("idRecurso", idRecurso);
            params.put("idReserva", idReserva);
            params.put("idProgramacion", idProgramacion);
            params.put("strfecha", strfecha);
            params.put("strhoraInicio", strhoraInicio);
            params.put("strhoraFin", strhoraFin);
            params.put("formaPago", formaPago);
            params.put("observaciones", observaciones);
            params.put("informacionAdicional", informacionAdicional);
            params.put("uuid", uuid);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/actividades.svc",
                    "RealizarReservaActividad2", params, contexto);

            // The null check is kept apart from the "Correcto" check so that a missing reply gets
            // a fixed code, while a refusal carries the server's code.
            if (oJsonRespuesta == null)
                throw new Excepcion(CodigosError.ERROR_RESERVAR_ACTIVIDAD);

            if (!Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
            {
                // If "CodError" is absent or not numeric, getInt throws JSONException and the
                // caller sees ERROR_UNDEFINED instead of a server code.
                int codError = oJsonRespuesta.getInt("CodError");
                throw new Excepcion(codError);
            }

            JSONObject respuesta = oJsonRespuesta.getJSONObject("Respuesta");

            // A true "Correcto" does not by itself mean a booking was made. "ReservaRealizada",
            // the error text, "Pagado", "PrerreservaRealizada" and "UrlPagoTarjeta" are all
            // returned to the caller without interpretation here.
            Boolean bReservaRealizada = respuesta.getBoolean("ReservaRealizada");
            String strErrorAlRealizarReserva = respuesta.getString("ErrorAlRealizarReserva");
            int idActividadR = respuesta.getInt("Id_Actividad");
            int idHorarioActividad = respuesta.getInt("Id_Horario_Actividad");
            int idImagen = respuesta.getInt("Id_Imagen");
            String recurso = respuesta.getString("Recurso");
            String actividad = respuesta.getString("Actividad");
            String monitor = respuesta.getString("Monitor");
            String ffecha = respuesta.getString("StrFecha");
            String fhoraInicio = respuesta.getString("StrHora_Inicio");
            String fhoraFin = respuesta.getString("StrHora_Fin");
            String centro = respuesta.getString("Centro");
            Boolean pagado = respuesta.getBoolean("Pagado");
            Boolean prerreservaRealizada = respuesta.getBoolean("PrerreservaRealizada");
            String urlPagoTarjeta = respuesta.getString("UrlPagoTarjeta");

            return new RespuestaRealizarReservaActividad(bReservaRealizada, strErrorAlRealizarReserva, idActividadR, idHorarioActividad,
                    idImagen, recurso, actividad, monitor, ffecha, fhoraInicio,
                    fhoraFin, centro, pagado, prerreservaRealizada, urlPagoTarjeta);

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /*
     * Permite obtener el listado de las actividades programadas para un día.
     * @param idGrupoActividad Id del grupo de actividad
     * @param idActividad Id de la actividad
     * @param strfecha Fecha
     * @return List<FichaActividad> Listado de fichas actividades del día
     */
    public static List<FichaActividad> ObtenerActividadesDia(int idGrupoActividad, int idActividad,
                                                             String strfecha, Context contexto) throws Excepcion {
        // The list is created before the try and filled in the loop. A JSON error midway throws,
        // so a partly built list is never returned.
        List<FichaActividad> listaActividades = new ArrayList<>();

        try {
            JSONObject params = new JSONObject();
            params.put("idGrupoActividad", idGrupoActividad);
            params.put("idActividad", idActividad);
            params.put("strfecha", strfecha);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/actividades.svc", "ObtenerActividadesDia", params, contexto);

            // A null reply and a false flag both use ERROR_CARGAR_ACTIVIDADES, the same code the
            // catch uses.
            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_CARGAR_ACTIVIDADES);

            // "Listado" is read from the top level of the reply, not from inside "Respuesta" as in
            // the configuration and detail calls.
            JSONArray listado = oJsonRespuesta.getJSONArray("Listado");

            for (int i=0; i < listado.length(); i++) {
                JSONObject actividadJson = listado.getJSONObject(i);
                int id_Imagen = actividadJson.getInt("Id_Imagen");
                int id_Horario_Actividad = actividadJson.getInt("Id_Horario_Actividad");
                int plazas_Disponibles = actividadJson.getInt("Plazas_Disponibles");
                String recurso = actividadJson.getString("Recurso");
                String monitor = actividadJson.getString("Monitor");
                String fecha = actividadJson.getString("StrFecha");
                String hora_Inicio = actividadJson.getString("StrHora_Inicio");
                String hora_Fin = actividadJson.getString("StrHora_Fin");
                double precio = actividadJson.getDouble("Precio");
                boolean gratuita = actividadJson.getBoolean("Gratuita");
                boolean incluidaEnCuota = actividadJson.getBoolean("IncluidaEnCuota");
                String actividad = actividadJson.getString("Actividad");
                int id_Recurso = actividadJson.getInt("Id_Recurso");
                int id_Reserva = actividadJson.getInt("Id_Reserva");
                int id_Actividad = actividadJson.getInt("Id_Actividad");
                boolean completa = actividadJson.getBoolean("Completa");

                // FichaActividad takes id_Actividad first even though it is read last, and the id
                // arguments are all ints. Keep this order when editing.
                listaActividades.add(new FichaActividad(id_Actividad, id_Imagen, id_Horario_Actividad, id_Recurso,
                        id_Reserva, plazas_Disponibles, recurso, monitor, fecha,
                        hora_Inicio, hora_Fin, precio, gratuita, incluidaEnCuota,
                        actividad, completa));
            }

        } catch (JSONException e) {
            // Here a malformed reply reports ERROR_CARGAR_ACTIVIDADES instead of ERROR_UNDEFINED.
            // A caller therefore gets the same code for a parse failure as for a refused request.
            throw new Excepcion(CodigosError.ERROR_CARGAR_ACTIVIDADES);
        }

        // An empty "Listado" returns an empty list, not null.
        return listaActividades;
    }

    /**
     * Lists the vouchers the server offers for paying one slot, using the same slot identifiers as
     * the detail call. Every failure, including a false "Correcto", ends as ERROR_UNDEFINED. An
     * empty "Listado" gives an empty list.
     */
    public static List<RegistroListadoBono> ObtenerBonosDisponiblesPagoReserva  (int idActividad,
                                                                                             int idProgramacion, int idRecurso, int idReserva, String strfecha, String strHoraInicio,
                                                                                             String strHoraFin, Context contexto) throws Excepcion
    {
        List<RegistroListadoBono> listadoBono = new ArrayList<RegistroListadoBono>();

        try {
            JSONObject params = new JSONObject();
            params.put("idProgramacion", idProgramacion);
            params.put("idReserva", idReserva);
            params.put("idRecurso", idRecurso);
            params.put("idActividad", idActividad);
            params.put("strfecha", strfecha);
            // These two keys are "strHoraInicio" and "strHoraFin" with a capital H, unlike the
            // lower-case "strhoraInicio" and "strhoraFin" in the other slot calls. JSON keys are
            // case-sensitive, so each spelling must stay as it is.
            params.put("strHoraInicio", strHoraInicio);
            params.put("strHoraFin", strHoraFin);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/actividades.svc",
                    "ObtenerBonosDisponiblesPagoReserva", params, contexto);

            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            JSONArray listado = oJsonRespuesta.getJSONArray("Listado");

            for (int i=0; i < listado.length(); i++)
            {
                JSONObject oJsonBonoDisponible = listado.getJSONObject(i);
                int id = oJsonBonoDisponible.getInt("Id");
                String strFechaCompra = oJsonBonoDisponible.getString("StrFechaCompra");
                String bono = oJsonBonoDisponible.getString("Bono");
                // The remaining quantity is kept as the string the server sends, and no numeric
                // parsing happens here.
                String strCantidadRestante = oJsonBonoDisponible.getString("StrCantidadRestante");
                String tipoCantidad = oJsonBonoDisponible.getString("TipoCantidad");
                boolean tieneUsosPendientes = oJsonBonoDisponible.getBoolean("TieneUsosPendientes");

                RegistroListadoBono bonoDisponible = new RegistroListadoBono(id,strFechaCompra,bono,strCantidadRestante,
                        tipoCantidad,tieneUsosPendientes);
                listadoBono.add(bonoDisponible);
            }

            return listadoBono;

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Asks to join the waiting list for one slot. "Correcto" must be true or ERROR_UNDEFINED is
     * thrown. After that the boolean "Respuesta" is returned as is, so a true Correcto with a
     * false Respuesta yields false rather than an exception.
     */
    public static Boolean PonerseEnCola  (int idActividad, int idProgramacion,
                                          int idRecurso, int idReserva, String strfecha, String strhoraInicio,
                                          String strhoraFin, Context contexto) throws Excepcion
    {
        try {
            JSONObject params = new JSONObject();
            params.put("idActividad", idActividad);
            params.put("idProgramacion", idProgramacion);
            params.put("idRecurso", idRecurso);
            params.put("idReserva", idReserva);
            params.put("strfecha", strfecha);
            params.put("strhoraInicio", strhoraInicio);
            params.put("strhoraFin", strhoraFin);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/actividades.svc",
                    "PonerseEnCola", params, contexto);

            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            // Here "Respuesta" is a plain boolean, not an object. Android's getBoolean also
            // accepts the strings "true" and "false"; any other value throws and becomes
            // ERROR_UNDEFINED.
            return oJsonRespuesta.getBoolean("Respuesta");

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }
}
