/*
 * Robolectric tests that send push messages through FcmBroadcastReceiver and follow them through
 * the notification, the ActividadManejadorAlertas router and the start screen to the screen each
 * alert should open. push builds the message from key and value pairs plus the app guid,
 * ultimaNotificacion asserts exactly one notification, clears it and returns its content intent,
 * and abrir runs the router on an intent and returns the activity it starts. The tests cover
 * routing by message type, delivery while the target screen is in front, an unconfigured start,
 * the alerts list and the generic info screen.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import es.caldevo.matchpoint.Push.FcmBroadcastReceiver;
import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActividadAlertasTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Ui.sesion();
        app = RuntimeEnvironment.getApplication();
    }

    private void push(String... kv) throws Exception {
        Bundle b = new Bundle();
        // Arguments alternate key and value, so the count must be even.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        // The guid is added after the caller's pairs, so it always overrides an "appguid" passed
        // in.
        b.putString("appguid", Config.GetGuid());
        Thread.sleep(2); // the PendingIntent request code is the wall-clock ms
        // onMessageReceived is called directly on a created service instance.
        Robolectric.buildService(FcmBroadcastReceiver.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    private Intent ultimaNotificacion() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> n = shadowOf(nm).getAllNotifications();
        // Exactly one notification is expected per push; cancelAll then clears them so the next
        // call sees only the next one.
        assertEquals(1, n.size());
        nm.cancelAll();
        // The content intent must be immutable before its saved intent is returned.
        assertTrue(shadowOf(n.get(0).contentIntent).isImmutable());
        return shadowOf(n.get(0).contentIntent).getSavedIntent();
    }

    private static String titulo(ListView lista, int i) {
        // The row title is read through the row layout's campeonatos_textViewTipoFichero view.
        return ((TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.campeonatos_textViewTipoFichero)).getText().toString();
    }

    private Intent abrir(Intent manejador) {
        // setup runs the router through its lifecycle, and the first activity it starts is
        // returned.
        return shadowOf(Robolectric.buildActivity(ActividadManejadorAlertas.class, manejador).setup().get()).getNextStartedActivity();
    }

    @Test
    public void pushNotificaYAbreSuPantalla() throws Exception {
        // Each case pairs a message type with the screen its alert must open.
        Object[][] casos = {
                {"playpartidaabierta", ActividadPartidasInfoCentro.class},
                {"playpartidasabiertas", ActividadPartidas.class},
                {"actualidad", ActividadActualidad.class},
                {"notificacionchatgrupo", ActividadColaborativa.class},
                {"nuevasolicitudamistad", ActividadCirculo.class},
                {"notificacionchatpartida", ActividadPartidasInfoCentro.class},
                {"nuevomensaje", ActividadMensajes.class},
                {"invitaciongrupocolaborativo", ActividadColaborativaListado.class},
                {"aviso", ActividadPushInfo.class}};
        int n = 0;
        for (Object[] c : casos) {
            String tipo = (String) c[0];
            // Each push gets its own message id, "m0" to "m8"; only nuevomensaje uses sender 5,
            // which must come back as IdCliente.
            push("messagetype", tipo, "messagecontent", "12", "senderid", tipo.equals("nuevomensaje") ? "5" : "9",
                    "messageid", "m" + n++, "idPartida", "7", "title", "Aviso " + tipo);
            Intent abierta = abrir(ultimaNotificacion());
            assertEquals(tipo, ((Class<?>) c[1]).getName(), abierta.getComponent().getClassName());
            assertEquals("Aviso " + tipo, abierta.getStringExtra("mensaje"));
            if (tipo.equals("playpartidaabierta")) assertEquals("7", abierta.getStringExtra("idPartida"));
            // Chat notifications pass the content as an int, while invitaciongrupocolaborativo
            // keeps it as the string "12".
            if (tipo.startsWith("notificacion")) assertEquals(12, abierta.getIntExtra("messagecontent", 0));
            if (tipo.equals("nuevomensaje")) assertEquals(5, abierta.getIntExtra("IdCliente", 0));
            if (tipo.equals("invitaciongrupocolaborativo")) assertEquals("12", abierta.getStringExtra("messagecontent"));
            // The generic notice carries the centre name in "message".
            if (tipo.equals("aviso")) assertEquals(Config.GetNombreCentro(), abierta.getStringExtra("message"));
        }
    }

    @Test
    public void pushConLaPantallaDelanteVaDirecto() throws Exception {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(app, ActividadCirculo.class);
        // Faking ActividadCirculo as the top activity makes the receiver start it directly instead
        // of posting a notification.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(t));
        push("messagetype", "nuevasolicitudamistad", "messageid", "s1", "title", "Nueva solicitud");
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        Intent abierta = abrir(shadowOf(app).getNextStartedActivity());
        assertEquals(ActividadCirculo.class.getName(), abierta.getComponent().getClassName());
        // Delivery in front marks the type with the "Dentro" suffix and uses only CLEAR_TOP and
        // SINGLE_TOP.
        assertEquals("nuevasolicitudamistadDentro", abierta.getStringExtra("messagetype"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, abierta.getFlags());
    }

    @Test
    public void sinConfigurarPasaPorElInicio() throws Exception {
        push("messagetype", "actualidad", "messageid", "a1", "title", "Noticia nueva");
        Field uri = Config.class.getDeclaredField("uriCentro");
        uri.setAccessible(true);
        // Clearing the centre URI by reflection after the push makes the notification open the
        // start screen, which must configure itself before routing.
        uri.set(null, null);
        Intent inicio = abrir(ultimaNotificacion());
        assertEquals(ActividadPrincipal.class.getName(), inicio.getComponent().getClassName());
        ActividadPrincipal p = Robolectric.buildActivity(ActividadPrincipal.class, inicio).setup().get();
        // Waits until configuration has set the URI and closed the dialog, with 10_000 as the
        // limit.
        Ui.waitUntil(() -> Config.GetUriCentro() != null && !p.progressDialog.isShowing(), 10_000);
        // The start screen forwarded the stored alert to the router, which opens the news screen.
        Intent abierta = abrir(shadowOf(p).getNextStartedActivity());
        assertEquals(ActividadActualidad.class.getName(), abierta.getComponent().getClassName());
        // Another app's start with an alert aimed at a screen of its choosing still goes to the router.
        inicio.putExtra("alerta", new Intent(app, ActividadConfiguracion.class));
        ActividadPrincipal otra = Robolectric.buildActivity(ActividadPrincipal.class, inicio).setup().get();
        assertEquals(ActividadManejadorAlertas.class.getName(), shadowOf(otra).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listadoAbreYBorraLaAlerta() throws Exception {
        push("messagetype", "notificacionchatgrupo", "messagecontent", "12", "senderid", "9", "messageid", "g1", "title", "Hola grupo");
        // Two alerts are stored before the start screen opens.
        push("messagetype", "actualidad", "messageid", "v1", "title", "Pista cerrada");
        ActividadPrincipal p = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        ListView menu = p.findViewById(R.id.principal_listViewMenu);
        // The header row at position 0 shows the count of both alerts.
        assertEquals("2", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.menuLateral_textViewNumeroAlertas)).getText().toString());
        int pos = 0;
        while (!((ItemMenuLateral) menu.getAdapter().getItem(pos)).getTexto().equals("Alertas")) pos++;
        menu.performItemClick(menu.getAdapter().getView(pos, null, menu), pos, pos);
        ActivityController<ActividadAlertas> c = Robolectric.buildActivity(ActividadAlertas.class, shadowOf(p).getNextStartedActivity()).setup();
        ListView lista = c.get().findViewById(R.id.alertas_listViewAlertas);
        assertEquals(2, lista.getAdapter().getCount());
        // The newest alert comes first, so the second push is row 0.
        assertEquals("Pista cerrada", titulo(lista, 0));
        assertEquals("Hola grupo", titulo(lista, 1));
        ImageView icono = lista.getAdapter().getView(0, null, lista).findViewById(R.id.campeonatos_imageViewFichero);
        assertEquals(R.drawable.icono_actualidad, shadowOf(icono.getDrawable()).getCreatedFromResId());
        // Tapping the older group chat alert opens the group screen with its content id.
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        Intent abierta = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ActividadColaborativa.class.getName(), abierta.getComponent().getClassName());
        assertEquals(12, abierta.getIntExtra("messagecontent", 0));
        // Pausing and resuming reloads the list, which must have lost the alert just opened.
        c.pause().resume();
        lista = c.get().findViewById(R.id.alertas_listViewAlertas);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Pista cerrada", titulo(lista, 0));
    }

    @Test
    public void pushGenericoSeVeEnPushInfo() throws Exception {
        push("messagetype", "aviso", "messageid", "v2", "title", "Pista cerrada");
        // The generic notice opens ActividadPushInfo, which must show both the title and the
        // centre name.
        ActividadPushInfo info = Robolectric.buildActivity(ActividadPushInfo.class, abrir(ultimaNotificacion())).setup().get();
        List<String> textos = Ui.texts(info.getWindow().getDecorView());
        assertTrue(textos.toString(), textos.contains("Pista cerrada") && textos.contains(Config.GetNombreCentro()));
    }
}
