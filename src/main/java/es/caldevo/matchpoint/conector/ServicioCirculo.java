/*
 * Static calls to the friends web service at circulo.svc: searching people, sending, accepting and
 * rejecting friend requests, removing a friendship, listing pending requests and reading circle
 * counts. Each call builds a JSON parameter object when it needs one, sends a named operation
 * through Peticion.EnviarPeticion and maps the reply, and nothing is stored between calls. Two
 * reply shapes appear. The search and statistics calls check "Correcto" and read "Listado" or
 * "Respuesta". The request and removal calls read only a lower-case "respuesta" field and never
 * look at "Correcto".
 */
package es.caldevo.matchpoint.conector;

import android.content.Context;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.circulo.EstadisticasCirculoPersonal;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static client for the friends ("circulo") endpoint. All errors surface as Excepcion(CodigosError.ERROR_UNDEFINED).
 */
public class ServicioCirculo {
    /**
     * Pages a people search. startRowIndex and maximumRows are sent as given. The server's
     * "TotalDevuelto" and "TotalRegistros" are passed back unchanged beside the rows, with no
     * check that TotalDevuelto equals the number of rows parsed.
     */
    public static RespuestaObtenerListadoBusquedaAmigo ObtenerListadoBusquedaAmigos  (String textoBusqueda, int startRowIndex,
                                                                                        int maximumRows, String campoOrdenacion, Context contexto) throws Excepcion
    {
        List<RegistroListadoAmigo> listaAmigos = new ArrayList<RegistroListadoAmigo>();

        try {
            JSONObject params = new JSONObject();
            params.put("textoBusqueda", textoBusqueda);
            params.put("startRowIndex", startRowIndex);
            params.put("maximumRows", maximumRows);
            params.put("campoOrdenacion", campoOrdenacion);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "ObtenerListadoBusquedaAmigos", params, contexto);

            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            JSONArray listado = oJsonRespuesta.getJSONArray("Listado");

            int totalDevuelto = oJsonRespuesta.getInt("TotalDevuelto");
            int totalRegistros = oJsonRespuesta.getInt("TotalRegistros");

            for (int i=0; i < listado.length(); i++) {
                JSONObject amigo = listado.getJSONObject(i);

                int id = amigo.getInt("Id");
                String codigo = amigo.getString("Codigo");
                String nombre = amigo.getString("Nombre");
                int idImagen = amigo.getInt("IdImagen");

                // This constructor overload takes an empty string in its second position and no
                // levels text. It differs from the five-argument form used for pending requests,
                // whose parameters come in another order, so check which overload is hit when
                // editing.
                listaAmigos.add(new RegistroListadoAmigo(id, "", codigo, nombre, idImagen));
            }

            return new RespuestaObtenerListadoBusquedaAmigo(totalDevuelto, totalRegistros, listaAmigos);

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    public static Boolean EnviarSolicitudAmistad  (int id, String mensaje, Context contexto) throws Excepcion
    {
        try {
            JSONObject params = new JSONObject();
            params.put("id", id);
            params.put("mensaje", mensaje);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "EnviarSolicitudAmistad", params, contexto);

            if (oJsonRespuesta == null)
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            // Only the lower-case "respuesta" key is read. Android's getString turns a JSON
            // boolean true into "true", so either a boolean or a string value matches. The
            // comparison is case-sensitive, so "True" gives false.
            String respuestaS = oJsonRespuesta.getString("respuesta");

            return respuestaS.equals("true") ? true : false;

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Lists pending friend requests from the lower-case "respuesta" array. An empty array gives an
     * empty list, and a missing key throws JSONException.
     */
    public static List<RegistroListadoAmigo> ObtenerSolicitudesAmistad  (Context contexto) throws Excepcion
    {
        List<RegistroListadoAmigo> amigos = new ArrayList<RegistroListadoAmigo>();

        try {
            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "ObtenerSolicitudesAmistad", contexto);

            if (oJsonRespuesta == null)
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            JSONArray solicitudes = oJsonRespuesta.getJSONArray("respuesta");

            if (solicitudes == null)
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            for (int i=0; i < solicitudes.length(); i++) {
                RegistroListadoAmigo r;

                JSONObject solicitud = solicitudes.getJSONObject(i);

                int id = solicitud.getInt("Id");
                String codigo = solicitud.getString("Codigo");
                String nombre = solicitud.getString("Nombre");
                int idImagen = solicitud.getInt("IdImagen");
                // Each request also carries "InformacionNiveles", which the search call does not
                // read.
                String informacionNiveles = solicitud.getString("InformacionNiveles");

                r = new RegistroListadoAmigo(id, codigo, nombre, idImagen, informacionNiveles);
                amigos.add(r);
            }

            return amigos;

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Accepts the request idSolicitud. The result follows the same "respuesta" string rule as
     * EnviarSolicitudAmistad, and "Correcto" is not read.
     */
    public static Boolean AceptarSolicitudAmistad  (int idSolicitud, Context contexto) throws Excepcion
    {
        try {
            JSONObject params = new JSONObject();
            params.put("idSolicitud", idSolicitud);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "AceptarSolicitudAmistad", params, contexto);

            if (oJsonRespuesta == null)
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            String respuestaS = oJsonRespuesta.getString("respuesta");

            return respuestaS.equals("true") ? true : false;

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Rejects the request idSolicitud, with the same reply handling as the accept call.
     */
    public static Boolean RechazarSolicitudAmistad  (int idSolicitud, Context contexto) throws Excepcion
    {
        try {
            JSONObject params = new JSONObject();
            params.put("idSolicitud", idSolicitud);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "RechazarSolicitudAmistad", params, contexto);

            if (oJsonRespuesta == null)
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            String respuestaS = oJsonRespuesta.getString("respuesta");

            return respuestaS.equals("true") ? true : false;

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    public static Boolean EliminarAmistad  (int id, Context contexto) throws Excepcion
    {
        try {
            JSONObject params = new JSONObject();
            // The id is sent under the key "idPeopleRelacionado", not "id". The result follows the
            // same "respuesta" string rule as the other friend-request calls.
            params.put("idPeopleRelacionado", id);

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "EliminarAmistad", params, contexto);

            if (oJsonRespuesta == null)
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            String respuestaS = oJsonRespuesta.getString("respuesta");

            return respuestaS.equals("true") ? true : false;

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }

    /**
     * Unlike the friend-request calls, this one requires "Correcto" and reads the capitalised
     * "Respuesta" object, returning its two counts as ints.
     */
    public static EstadisticasCirculoPersonal ObtenerEstadisticasCirculoPersonal  (Context contexto) throws Excepcion
    {
        try {

            JSONObject oJsonRespuesta = Peticion.EnviarPeticion(
                    Config.GetUriCentro()+"/services/mobi/appservices/v1/circulo.svc",
                    "ObtenerEstadisticasCirculoPersonal", contexto);

            if (oJsonRespuesta == null ||
                    !Boolean.valueOf(oJsonRespuesta.getBoolean("Correcto")))
                throw new Excepcion(CodigosError.ERROR_UNDEFINED);

            JSONObject respuesta = oJsonRespuesta.getJSONObject("Respuesta");

            int cantidadUsuariosCirculoPersonal = respuesta.getInt("CantidadUsuariosCirculoPersonal");
            int solicitudesAmistadPendientes = respuesta.getInt("SolicitudesAmistadPendientes");

            return new EstadisticasCirculoPersonal(cantidadUsuariosCirculoPersonal, solicitudesAmistadPendientes);

        } catch (JSONException e) {
            throw new Excepcion(CodigosError.ERROR_UNDEFINED);
        }
    }
}
