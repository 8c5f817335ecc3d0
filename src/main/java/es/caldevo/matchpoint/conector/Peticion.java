package es.caldevo.matchpoint.conector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.DatosSesion;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase encargada de realizar las peticiones
 */
public class Peticion
{
    /**
     * Context utilizado para mostrar Toast en el caso de que la conexión tarde más de lo normal.
     */
    private static Context context = null;

    /**
     * Token de autorización
     */
    private static String token = "";

    /**
     * Numero de intentos
     */
    private static final int NUMERO_INTENTOS = 1;

    /**
     * Tiempo de conexión
     */
    private static int TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000;

    /**
     * Código de conexión correcta
     */
    private static final int STATUS_CODE_OK = 200;

    /**
     * Código de fallo de autorización
     */
    private static final int STATUS_CODE_DEAUTH = 729;

    private static final String AUTH_SERVICE_URI = Config.GetConfigUri() + "/services/mobi/configservices/v1/auth.svc";

    private static final String PASSCODE = "passcode";

    /**
     * Método que envía la petición a la URI y obtiene la respuesta en Json procesandola con el nombre del método pasado.
     *
     * @param uri       - Dirección del WebService.
     * @param metodo    - Nombre del método.
     * @param parametro - Json con los parámetros de la llamada.
     * @return {@link org.json.JSONObject} - Respuesta con los parámetros
     * @throws Excepcion Si se produce un error al procesar la respuesta.
     */
    public static JSONObject EnviarPeticion (String uri, String metodo, JSONObject parametro, Context c) throws Excepcion
    {
        // The context is stored in a static field shared by all calls, so it stays set for later
        // calls that pass none; a slow-connection alert may then be shown on that older context.
        context = c;
        return EnviarPeticion(uri, metodo, parametro) ;
    }

    /**
     * Sends an empty JSON object as the body, so only the added "userlang" field reaches the
     * server.
     */
    public static JSONObject EnviarPeticion (String uri, String metodo, Context c) throws Excepcion
    {
        context = c;
        return EnviarPeticion(uri, metodo, new JSONObject()) ;
    }
    /**
     * Método que envía la petición a la URI y obtiene la respuesta en Json procesandola con el nombre del método pasado.
     *
     * @param uri       - Dirección del WebService.
     * @param metodo    - Nombre del método.
     * @param parametro - Json con los parámetros de la llamada.
     * @return {@link org.json.JSONObject} - Respuesta con los parámetros
     * @throws Excepcion Si se produce un error al procesar la respuesta.
     */
    public static JSONObject EnviarPeticion (String uri, String metodo, JSONObject parametro) throws Excepcion
    {

        // Por si ha fallado la Autorización anteriormente
        if (token == "")
        {
            // Any authorization failure, including the Excepcion(CodigosError.ERROR_DEAUTH) thrown just above, is
            // swallowed here, so the request still goes out with an empty token; the server's 729
            // reply then triggers a second authorization further down.
            try
            {
                if (!RealizarAutorizacion())
                {
                    // Si se ha generado excepción o ha fallado
                    throw new Excepcion(CodigosError.ERROR_DEAUTH);
                }
            }
            catch (Excepcion e)
            {
                // no hace nada
            }
        }

        HttpPost post = new HttpPost(uri + "/" + metodo);
        // logs
        try
        {
            // Each request carries the device locale, such as "es_ES", and this call adds the
            // field to the caller's own JSON object. With a null parametro it throws, only gets
            // logged, and the request then goes out without a body.
            parametro.put("userlang", Locale.getDefault().toString());
            Log.v("+++", " \n+++++URL PETICION : " + uri + "/" + metodo);
            Log.v("+++", " \n+++++PARAMETROS PETICION : " + parametro.toString());
        }
        catch (Exception e)
        {
            Log.i("", "+++++++---" + e.toString());
        }
        catch (Error e)
        {
            Log.i("", "+++++++***" + e.toString());
        }
        // logs

        final HttpParams parametrosHttp = new BasicHttpParams();
        // These first timeouts use the static value as it stands; the retry loop sets them again
        // before each attempt.
        ConnManagerParams.setTimeout(parametrosHttp, TIMEOUT_CONEXION);
        HttpConnectionParams.setConnectionTimeout(parametrosHttp, TIMEOUT_CONEXION);
        HttpConnectionParams.setSoTimeout(parametrosHttp, TIMEOUT_CONEXION);

        post.setParams(parametrosHttp);
        post.setHeader("token", token);

        // si está logueado
        if (DatosSesion.GetUserState() != "")
        {
            post.setHeader("userToken", DatosSesion.GetUserState());
        }

        post.setHeader("Accept", "application/json");
        post.setHeader("Content-type", "application/json");
        if (parametro != null)
        {
            try
            {
                post.setEntity(new StringEntity(parametro.toString(), "utf-8"));
            }
            catch (UnsupportedEncodingException e1)
            {
                throw new Excepcion(CodigosError.ERROR_PETITION);
            }
        }

        HttpResponse respuesta = null;

        // With NUMERO_INTENTOS at 1 the loop makes exactly one attempt, so i is always 0 and the
        // timeout is just the configured seconds times 1000. With 3 attempts and 10 configured
        // seconds the waits would be 10000, 20000 and 30000 ms.
        for (int i = 0; i < NUMERO_INTENTOS && respuesta == null; i++)
        {

            try
            {
                // incrementar tiempo de espera en cada intento
                TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000 * (i + 1);
                Log.i("", "+++++Intento numero :" + String.valueOf(i));
                Log.i("", "+++++Tiempo de espera :" + Integer.toString(TIMEOUT_CONEXION));
                // Actualizar parámetros del Timeout
                ConnManagerParams.setTimeout(parametrosHttp, TIMEOUT_CONEXION);
                HttpConnectionParams.setConnectionTimeout(parametrosHttp, TIMEOUT_CONEXION);
                HttpConnectionParams.setSoTimeout(parametrosHttp, TIMEOUT_CONEXION);
                // Asignar de nuevo
                post.setParams(parametrosHttp);

                // obtener respuesta
                respuesta = RestClient.Ejecutar(post);
            }
            catch (SocketTimeoutException e)
            {
                // para informar al usuario de que hay conexion lenta
                Log.i("", "+++++SocketTimeoutException");
                // The cast assumes the stored context is an Activity; an application context would
                // throw ClassCastException here, outside the catch blocks.
                if (context != null)
                {
                    // generar Toast (alerta) en UI thread
                    final Activity a = ((Activity) context);
                    a.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run ()
                        {
                            mostrarAlerta(a);
                        }
                    });
                }
            }
            catch (Exception e)
            {
                Log.i("", "Exception");
            }
        }
        // Reached when every attempt threw, whether by timeout or any other exception.
        if (respuesta == null)
        {
            Log.i("", "+++++ERROR_CONNECTIONN");
            throw new Excepcion(CodigosError.ERROR_CONNECTION);
        }
        int statusCode = respuesta.getStatusLine().getStatusCode();
        Log.i("", "+++++STATUS CODE : " + Integer.toString(statusCode));

        // Comprobar si Token ha caducado
        if (statusCode == STATUS_CODE_DEAUTH)
        {
            // fallo inicial de autentificación
            if (!RealizarAutorizacion())
            {
                // Si se ha generado excepción o ha fallado
                throw new Excepcion(CodigosError.ERROR_DEAUTH);
            }
            else
            {
                // The retry reuses the same post with the new token. This attempt uses the last
                // timeout set in the loop.
                post.setHeader("token", token);
                try
                {
                    // obtener respuesta con nuevo token
                    respuesta = RestClient.Ejecutar(post);
                }
                catch (Exception ex)
                {
                    throw new Excepcion(CodigosError.ERROR_PETITION);
                }
                statusCode = respuesta.getStatusLine().getStatusCode();
            }
        }

        String responseString = "";
        if (statusCode == STATUS_CODE_OK)
        {
            // After a success the shared timeout goes back to its base value, since the loop may
            // have raised it.
            TIMEOUT_CONEXION = Config.GetTiempoEspera() * 1000;
            responseString = Utils.ObtenerResponseString(respuesta);

            try{
                Log.v("+++", " \n+++++RESPUESTA SERVIDOR: " + responseString);
                // si responseString está vacía, se devuelve código de error
                if (!responseString.equals("")){
                    boolean esArray;

                    // respuesta true
                    if (responseString.equals("true") || responseString.equals("false"))
                    {
                        // The bare literals true and false are wrapped so JSONObject can parse
                        // them; the client then reads the value under the "respuesta" key.
                        responseString = "{respuesta:" + responseString + "}";
                    }

                    // si la respuesta no está vacía y la respuesta comienza por "[" es un array
                    esArray ="[".indexOf(responseString.charAt(0)) >= 0;
                    if (esArray)
                    {
                        responseString = "{respuesta:" + responseString + "}";
                    }


                }

                return  new JSONObject(responseString);
            }
            catch (JSONException ex){
                Log.i("", "+++++fallo al parsear : "+ ex);
                throw new Excepcion(CodigosError.ERROR_PETITION);
            }
            catch (Exception ex) {
               Log.i("", "+++++fallo al parsear : "+ ex);
               throw new Excepcion(CodigosError.ERROR_PETITION);
            }

        }
        else
        {
            // Any status other than 200, including a second 729 after authorizing again, becomes
            // Excepcion(CodigosError.ERROR_WRONG_STATUS_CODE).
            throw new Excepcion(CodigosError.ERROR_WRONG_STATUS_CODE);
        }
    }

    /**
     * Funcion que intenta realizar la autorizacion NUMERO_INTENTOS veces
     *
     * @return Boolean
     * @throws Excepcion
     */
    private static Boolean RealizarAutorizacion () throws Excepcion
    {
        // Returns true only when the token request succeeds. A non-200 reply or an empty token
        // returns false without another attempt, because the break exits the loop either way.
        Boolean Auth = false;

        int nIntentos =  0;
        // hacer intentos
        while(nIntentos < NUMERO_INTENTOS && !Auth)
        {
            try
            {
                Auth = Autorizar();
                break;
            }
            catch (Exception Ex)
            {
                nIntentos++;
            }
        }

        // The counter reaches the limit only when every attempt threw, so exceptions become
        // Excepcion(CodigosError.ERROR_CONNECTION), while a plain failure comes back as false.
        if(nIntentos ==  NUMERO_INTENTOS)
        {
            // si se sobrepasó el número de intentos
            throw new Excepcion(CodigosError.ERROR_CONNECTION);
        }

        return Auth;
    }

    /**
     * Metodo que realiza la llamada al servicio de autorización, para la peticion correcta se
     * debe pasar este token.
     *
     * @return Resultado de la peticion.
     * @throws Exception excepción general, en caso de que no sea posible realizar la autorización.
     */
    private static Boolean Autorizar () throws Exception
    {
        // Clearing the token first means that any failure below leaves it empty, so the next
        // EnviarPeticion call authorizes again.
        token = "";
        HttpPost post = new HttpPost(AUTH_SERVICE_URI + "/Autorizar");

        final HttpParams parametrosHttp = new BasicHttpParams();
        ConnManagerParams.setTimeout(parametrosHttp, TIMEOUT_CONEXION);
        HttpConnectionParams.setConnectionTimeout(parametrosHttp, TIMEOUT_CONEXION);
        HttpConnectionParams.setSoTimeout(parametrosHttp, TIMEOUT_CONEXION);

        post.setParams(parametrosHttp);

        post.setHeader("Accept", "application/json");
        post.setHeader("Content-type", "application/json");

        // JSON {"passcode":"passcode"}
        JSONObject cuerpo = new JSONObject();
        // The body uses the constant as both key and value, giving {"passcode":"passcode"}.
        cuerpo.put(PASSCODE, PASSCODE);
        post.setEntity(new StringEntity(cuerpo.toString(), "utf-8"));

        HttpResponse respuesta = RestClient.Ejecutar(post);

        // si la respuesta no es la esperada, se devuelve fallo
        if (respuesta.getStatusLine().getStatusCode() != STATUS_CODE_OK)
        {
            return false;
        }

        // obtener el token, si está vacío el resultado es false
        token = Utils.ObtenerResponseString(respuesta);

        // Compares references, not contents, so an empty string built from the response may still
        // count as a non-empty token.
        return token != "";
    }

    /**
     * Muestra el aviso de conexion lenta
     *
     * @param activity Actividad desde la que se hace la llamada
     */
    public static void mostrarAlerta (Activity activity)
    {
        // custom_toast.xml
        LayoutInflater inflater = activity.getLayoutInflater();
        // The toast_custom view is looked up in the given activity and used only as the parent for
        // inflating; it may be null.
        View layout = inflater.inflate(
                R.layout.custom_toast,
                (ViewGroup) activity.findViewById(R.id.toast_custom));

        // apartir del layout, obtener la vista.
        TextView texto = (TextView) layout.findViewById(R.id.tvtoast);

        // modificar el texto de la vista
        texto.setText(context.getText(R.string.alertaTextConexionLenta));
        texto.setTextColor(Color.rgb(0, 132, 219));
        // Uses the static context rather than the activity argument, so both must refer to the
        // same live activity.
        Toast toast = new Toast(context);

        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        toast.show();
    }
}
