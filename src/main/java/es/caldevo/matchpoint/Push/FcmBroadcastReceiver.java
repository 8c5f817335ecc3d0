/*
 * Receives Firebase Cloud Messaging data messages, records each one as an alert row in local
 * SQLite, and then shows it to the user. onMessageReceived converts the payload map to JSON and to
 * a Bundle, reads the known keys, and resolves the centre name from the "centros" database. It
 * inserts into "alertas_" only if no row with the same guid and messageid already exists. It then
 * either starts ActividadManejadorAlertas directly, when the screen matching the message type is
 * on top and the guid matches Config.GetGuid(), or posts a notification that opens it when tapped.
 * Any failure is logged and the message is dropped.
 */
package es.caldevo.matchpoint.Push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.BD.AdminSQLiteCentros;
import es.caldevo.matchpoint.appclient.ActividadManejadorAlertas;
import es.caldevo.matchpoint.appclient.Config;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmBroadcastReceiver extends FirebaseMessagingService {

    /**
     * Keeps the token Firebase hands the app: it is the device id that login sends.
     */
    @Override
    public void onNewToken(String token) {
        getSharedPreferences("data", MODE_PRIVATE).edit().putString("deviceId", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Defaults used when the payload lacks a key: id ends up in the messagecontent column,
        // idpartida stays "0".
        int id = 0;
        String idpartida = "0";
        String messageid = "";
        String nombreCentro = "";
        String titulo = "";
        String tipoMensaje = "";
        SQLiteDatabase db;
        // Empty unless the payload carries appguid, so the centre lookup and the duplicate check
        // then run with "".
        String appguid = "";

        Log.d("++++++++", "+++++++++++++++++++payload: " + remoteMessage.getData());
        Log.d("++++++++", "+++++++++++++++++++payload: " + remoteMessage.toString());

        try {

            Map<String, String> data = remoteMessage.getData();
            // Built from a String-to-String map, so every value is a string and the later
            // getString calls return them unchanged.
            JSONObject json = new JSONObject(data);

            Intent intent = new Intent();
            // The extras hold every payload key, so each hasExtra below is a presence test on the
            // payload before json.getString reads it.
            intent.replaceExtras(jsonToBundle(json));

            // Fallback name, kept when the centros table has no row for appguid.
            nombreCentro = Config.GetNombreCentro();

            if (intent.hasExtra("title"))
                titulo = json.getString("title");

            if (intent.hasExtra("messagetype"))
                tipoMensaje = json.getString("messagetype");

            if (intent.hasExtra("messagecontent")) {
                try {
                    // For example "42" gives 42, while "abc" or "" falls back to 0.
                    id = Integer.parseInt(json.getString("messagecontent"));
                } catch (NumberFormatException nfe) {
                    id = 0;
                }
            }

            if (intent.hasExtra("messageid")) {
                messageid = json.getString("messageid");
            }

            if (intent.hasExtra("idPartida")) {
                idpartida = json.getString("idPartida");
            }

            if (intent.hasExtra("appguid")) {
                // Lower-cased once, so the centre lookup, the stored guid column and the duplicate
                // check all use the same form.
                appguid = json.getString("appguid").toLowerCase();
            }

            try {
                // For a new message a present, non-empty and numeric senderid overrides
                // messagecontent as the stored id; if it does not parse, the id from messagecontent is kept.
                if (intent.hasExtra("senderid") && tipoMensaje.equals("nuevomensaje")) {
                    if (!json.getString("senderid").isEmpty())
                        id = Integer.parseInt(json.getString("senderid"));
                }
            } catch (NumberFormatException nfe) {
            }

            try {
                AdminSQLiteCentros admincentro = new AdminSQLiteCentros(this, "centros", null, 1);

                db = admincentro.getWritableDatabase();

                String sql = "select nombre from centro where guid = ?";
                Cursor c = db.rawQuery(sql, new String[]{appguid});

                // With no matching row, nombreCentro keeps the Config default set above.
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        nombreCentro = c.getString(0);
                    }
                }

                db.close();

                AdminSQLiteAlertas admin = new AdminSQLiteAlertas(this, "alertas_", null, 1);

                db = admin.getWritableDatabase();

                // A redelivered message with the same guid and messageid is not stored twice, but
                // it is still dispatched or notified below, because this check only guards the
                // insert.
                c = db.rawQuery("select * from alert where guid = ? and messageid = ?", new String[]{appguid, messageid});

                ContentValues values = new ContentValues();
                values.put("messageid", messageid);
                values.put("alert", nombreCentro);
                values.put("titulo", titulo);
                values.put("messagecontent", id);
                values.put("messagetype", tipoMensaje);
                values.put("idpartida", idpartida);
                values.put("fecha", Utils.ObtenerFechaActual());
                values.put("guid", appguid);

                if (c.getCount() == 0) {
                    db.insert("alert", null, values);
                }

                db.close();

            } catch (Exception e) {
                Log.i("++++", "++++error guardando la alerta en la base de datos:" + e.toString());
            }

            // The resolved centre name travels under "titulo", which differs from the payload
            // "title" value held in the local titulo variable.
            intent.putExtra("titulo", nombreCentro);

            Intent intentManejadorAlertas = new Intent(this, ActividadManejadorAlertas.class);
            // The direct-start branches replace this flag through setFlags, so NO_ANIMATION
            // remains only on the intent used for the notification.
            intentManejadorAlertas.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // The handler gets the whole payload, plus the resolved centre name under "titulo", as
            // a nested Intent extra.
            intentManejadorAlertas.putExtra("intent", intent);

            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // With no task info, an empty class name matches none of the screens below, so the
            // message ends up as a notification.
            ComponentName componentInfo = taskInfo.isEmpty() ? new ComponentName(this, "") : taskInfo.get(0).topActivity;

            // When the screen that handles this alert is already in front, deliver it directly instead of notifying
            if (tipoMensaje.equals("nuevasolicitudamistad") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadCirculo")
                    && appguid.equalsIgnoreCase(Config.GetGuid())) {

                // NEW_TASK is needed because the activity is started from a Service context rather
                // than from an Activity.
                intentManejadorAlertas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Set only on the outer intent; the nested payload intent still carries
                // "nuevasolicitudamistad".
                intentManejadorAlertas.putExtra("messagetype", "nuevasolicitudamistadDentro");

                startActivity(intentManejadorAlertas);

            } else if (tipoMensaje.equals("notificacionchatgrupo") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadColaborativa")
                    && appguid.equalsIgnoreCase(Config.GetGuid())) {

                // The payload title is passed as "mensaje" for the open chat screen.
                intentManejadorAlertas.putExtra("mensaje", titulo);

                intentManejadorAlertas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intentManejadorAlertas);

            } else if (tipoMensaje.equals("nuevomensaje") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadMensajes")
                    && appguid.equalsIgnoreCase(Config.GetGuid())) {

                intentManejadorAlertas.putExtra("mensaje", titulo);

                intentManejadorAlertas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intentManejadorAlertas);

            }
            else if (tipoMensaje.equals("notificacionchatpartida") && componentInfo.getClassName().equalsIgnoreCase("es.caldevo.matchpoint.appclient.ActividadPartidasInfoCentro")
                    && appguid.equalsIgnoreCase(Config.GetGuid())) {

                intentManejadorAlertas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intentManejadorAlertas);

            } else {
                // The notification title is the centre name and its text is the payload title.
                showNotification(this, nombreCentro, titulo, intentManejadorAlertas);
            }

        } catch (Exception ex) {
            Log.i("++++", "++++ERROR " + ex.toString());
        }
    }

    /**
     * Copies every key with getString, so non-string JSON values would be stored in their string
     * form.
     */
    private static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> claves = json.keys();
        while (claves.hasNext()) {
            String key = claves.next();
            String value = json.getString(key);
            bundle.putString(key, value);
        }
        return bundle;

    }


    private void showNotification(Context context, String titulo, String texto, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {

            // Channels exist only from Android 8; creating the same channel id again does not add
            // a second channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = "channel-01";
                String channelName = "Channel Name";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            // On versions below Android 8, NotificationCompat ignores the channel id.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(titulo)
                    .setContentText(texto);

            // The current millis, truncated to an int, serve as the request code, so each
            // notification gets its own PendingIntent and does not reuse an earlier one's extras.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, (int) Calendar.getInstance().getTimeInMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(pendingNotificationIntent);

            Notification notification = builder.build();
            // The defaults are OR-ed in after build, adding vibration, sound and lights, and
            // AUTO_CANCEL removes the notification once it is tapped.
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            if (notificationManager != null) {
                // The id comes from the time, so a new notification does not replace earlier ones,
                // except when two arrive in the same millisecond.
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            }
        }
        catch (Exception ex)
        {
            Log.i("++++", "++++ERROR " + ex.toString());
        }
    }

}
