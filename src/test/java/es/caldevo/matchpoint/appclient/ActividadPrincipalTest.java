/*
 * Robolectric tests that drive the main activity of the club app through its login screen, guest
 * entry, home page, side menu and restart paths. Each test starts from a stub server, taken in
 * setUp, and from zeroed session statics. The activity is then started and awaited with arrancar,
 * and usually logged in through entrar. Assertions read the requests the server recorded, the
 * texts and views on screen, the latest alert dialog, and the intents the activity started. The
 * helpers are meant to run in order: arrancar waits until the screen is ready, entrar resets the
 * server before clicking, and pulsar takes the next started intent after each click.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.caldevo.matchpoint.Push.FcmBroadcastReceiver;
import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.stubs.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActividadPrincipalTest {

    /**
     * Endpoint of the login request; tests look up the last body posted to it, or expect none when
     * login must not be sent.
     */
    private static final String LOGIN = "cuenta.svc/LoginWithDeviceIdAndAppGUID";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
        // DatosSesion is static state, so the user id and authentication type are zeroed before
        // every test to keep one test's login from carrying into the next.
        DatosSesion.SetId_usuario(0);
        DatosSesion.SetTipoAutentificacion(0);
    }

    /**
     * Builds and sets up the activity, then waits until the centre name has been filled in and the
     * progress dialog has closed. Only then are the login and home views ready to be used.
     */
    static ActivityController<ActividadPrincipal> arrancar() {
        ActivityController<ActividadPrincipal> c = Robolectric.buildActivity(ActividadPrincipal.class).setup();
        ActividadPrincipal a = c.get();
        Ui.waitUntil(() -> ((TextView) a.findViewById(R.id.principal_textViewNombreCentro)).length() > 0 && !a.progressDialog.isShowing(), 10_000);
        return c;
    }

    private void entrar(ActividadPrincipal a, String usuario, String clave) {
        ((EditText) a.findViewById(R.id.principal_editTextUsuario)).setText(usuario);
        ((EditText) a.findViewById(R.id.principal_editTextContrasenya)).setText(clave);
        // Clears what the server has recorded before the click, so the wait below is met by this
        // login's request and not by one from an earlier step.
        server.reset();
        a.findViewById(R.id.principal_buttonEntrar).performClick();
        Ui.waitUntil(() -> server.last(LOGIN) != null && !a.progressDialog.isShowing(), 10_000);
    }

    /**
     * Starts the activity and logs in with the credentials that the other tests expect to succeed.
     */
    private ActividadPrincipal entrar() {
        ActividadPrincipal a = arrancar().get();
        entrar(a, "ana@club.test", "clave");
        return a;
    }

    private static String alerta() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static ListView abrirMenu(ActividadPrincipal a) {
        a.findViewById(R.id.principal_buttonMenu).performClick();
        ListView menu = a.findViewById(R.id.principal_listViewMenu);
        Ui.waitUntil(() -> menu.getChildCount() > 0, 5_000);
        return menu;
    }

    private static List<String> entradas(ListView menu) {
        List<String> textos = new ArrayList<>();
        // Reads every adapter item rather than the rendered rows, so entries below the visible
        // part of the menu are included as well. Compare the five visible texts checked in
        // entraYMuestraMenuYHome with the full list.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) textos.add(((ItemMenuLateral) menu.getAdapter().getItem(i)).getTexto());
        return textos;
    }

    private static Intent pulsar(ActividadPrincipal a, ListView lista, int i) {
        // Builds the row view for position i and passes i as both position and id. The activity's
        // intent is then taken from the shadow; getNextStartedActivity consumes it, so each call
        // sees only the intent started by its own click.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void arrancaConElCentroSuLogoYSuTema() throws Exception {
        Field uri = Config.class.getDeclaredField("uriCentro");
        uri.setAccessible(true);
        // Clears the static uriCentro before starting, so the test can expect the app-information
        // request carrying guid "hebron".
        uri.set(null, null);
        ActividadPrincipal a = arrancar().get();
        assertEquals("hebron", server.last("control.svc/ObtenerInformacionAplicacion").getString("guid"));
        assertEquals("Club Hebron Demo", ((TextView) a.findViewById(R.id.principal_textViewNombreCentro)).getText().toString());
        assertTrue(((ImageView) a.findViewById(R.id.principal_imageViewLogo)).getDrawable() instanceof BitmapDrawable);
        View cabecera = (View) a.findViewById(R.id.cabecera_imageButtonHome).getParent();
        // The header background is expected to be the colour configured for this centre.
        assertEquals(0xFF43A047, ((ColorDrawable) cabecera.getBackground()).getColor());
        assertTrue(Ui.texts(a.getWindow().getDecorView()).containsAll(List.of("Entrar", "Registrarse", "Entrar con Facebook", "Entrar como invitado")));
    }

    @Test
    public void entraYMuestraMenuYHome() throws Exception {
        // Hands the activity an FCM token before logging in; the login request must then carry it
        // as deviceID.
        Robolectric.setupService(FcmBroadcastReceiver.class).onNewToken("token-fcm");
        ActividadPrincipal a = entrar();
        JSONObject req = server.last(LOGIN);
        assertEquals("ana@club.test", req.getString("user"));
        assertEquals("clave", req.getString("password"));
        assertEquals("hebron", req.getString("APPGUID"));
        assertEquals("token-fcm", req.getString("deviceID"));
        List<String> home = Ui.texts(a.getWindow().getDecorView());
        assertTrue(home.toString(), home.containsAll(List.of("Reserva tu pista", "Torneo de Navidad: inscripciones abiertas",
                "Pádel iniciación\n16/12/2026 18:00", "Pádel\n17/12/2026 19:30", "Noticias", "Reservar pista")));
        ListView menu = abrirMenu(a);
        List<String> visto = Ui.texts(menu);
        // The visible menu starts with the user's name and a "0" row, followed by its first three
        // entries. Configuración is expected as the last adapter entry.
        assertEquals(List.of("Ana Socia", "0", "Noticias", "Agenda", "Reservar pista"), visto.subList(0, 5));
        List<String> todas = entradas(menu);
        assertTrue(todas.toString(), todas.containsAll(List.of("Mi perfil", "Alertas", "Mensajes", "Tienda del club")));
        assertEquals("Configuración", todas.get(todas.size() - 1));
    }

    @Test
    public void campoVacioAvisaYNoEnvia() {
        ActividadPrincipal a = arrancar().get();
        ((EditText) a.findViewById(R.id.principal_editTextUsuario)).setText("ana@club.test");
        a.findViewById(R.id.principal_buttonEntrar).performClick();
        Ui.waitUntil(() -> true, 100);
        // Only the user field is filled, so the empty password must raise the empty-fields alert
        // and no login request may reach the server.
        assertEquals(a.getString(R.string.errorCamposVacios), alerta());
        assertNull(server.last(LOGIN));
    }

    @Test
    public void loginRechazadoAvisa() {
        ActividadPrincipal a = arrancar().get();
        entrar(a, "ana@club.test", "mala");
        assertEquals(a.getString(R.string.textoErrorLoginIncorrecto), alerta());
        // Child 0 of the flipper is the login page; a rejected login must leave it showing.
        assertEquals(0, a.viewFlipper.getDisplayedChild());
    }

    @Test
    public void recuperaLaContrasenya() throws Exception {
        ActividadPrincipal a = arrancar().get();
        ((EditText) a.findViewById(R.id.principal_editTextUsuario)).setText("ana@club.test");
        a.findViewById(R.id.principal_textViewRecuperarContrasenya).performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The recovery dialog comes prefilled with the address typed in the user field, and that
        // address is what the recovery request sends.
        assertEquals("ana@club.test", ((EditText) dlg.findViewById(R.id.alert_editView)).getText().toString());
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> server.last("cuenta.svc/EnviarMailRecuperacionPassword") != null && !a.progressDialog.isShowing(), 10_000);
        assertEquals("ana@club.test", server.last("cuenta.svc/EnviarMailRecuperacionPassword").getString("user"));
        assertEquals(a.getString(R.string.principalTextoMailRecuperacionEnviado), alerta());
    }

    @Test
    public void invitadoVeLaHomeSinCabeceraNiSeccionesDeSocio() {
        ActividadPrincipal a = arrancar().get();
        a.findViewById(R.id.principal_buttonInvitado).performClick();
        // Guest entry switches to child 1 without any login request. The menu then opens on
        // Noticias and has no Alertas entry.
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        ListView menu = abrirMenu(a);
        assertEquals("Noticias", Ui.texts(menu).get(0));
        assertFalse(entradas(menu).contains("Alertas"));
        assertNull(server.last(LOGIN));
    }

    @Test
    public void elSliderYElMenuAbrenSusPantallas() {
        ActividadPrincipal a = entrar();
        ViewPager slider = a.findViewById(R.id.principal_viewPagerSlider);
        Ui.waitUntil(() -> slider.getChildCount() > 0, 5_000);
        // The first slide is expected to open the reservations screen.
        slider.getChildAt(0).performClick();
        assertEquals(ActividadReservas.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ListView menu = abrirMenu(a);
        assertEquals(ActividadAgenda.class.getName(), pulsar(a, menu, entradas(menu).indexOf("Agenda")).getComponent().getClassName());
        Intent web = pulsar(a, menu, entradas(menu).indexOf("Tienda del club"));
        assertEquals(ActividadWeb.class.getName(), web.getComponent().getClassName());
        // The shop entry opens the web screen, with the stub server's base URI plus "/tienda" in
        // the URL extra.
        assertEquals(server.uri() + "/tienda", web.getStringExtra("URL"));
    }

    @Test
    public void noticiaActividadYPartidaDeLaHomeAbrenSuFicha() {
        ActividadPrincipal a = entrar();
        Intent noticia = pulsar(a, a.findViewById(R.id.principal_listViewNoticias), 0);
        assertEquals(ActividadActualidad.class.getName(), noticia.getComponent().getClassName());
        // The first rows of the stub home data are news id 51, the activity named Pádel iniciación
        // and match 41. Each is passed to its detail screen as an extra.
        assertEquals(51, noticia.getIntExtra("idNoticia", 0));
        Intent actividad = pulsar(a, a.findViewById(R.id.principal_listViewActividades), 0);
        assertEquals(ActividadActividades.class.getName(), actividad.getComponent().getClassName());
        assertEquals("Pádel iniciación", ((RegistroActividadHome) actividad.getSerializableExtra("Actividad")).GetNombre());
        Intent partida = pulsar(a, a.findViewById(R.id.principal_listViewPartidas), 0);
        assertEquals(ActividadPartidasInfoCentro.class.getName(), partida.getComponent().getClassName());
        assertEquals(41, ((RegistroPartidaHome) partida.getSerializableExtra("Partida")).GetId_Partida());
    }

    @Test
    public void laConfiguracionRecuerdaLaContrasenya() {
        ActividadPrincipal a = entrar();
        ListView menu = abrirMenu(a);
        Intent intent = pulsar(a, menu, entradas(menu).indexOf("Configuración"));
        // The configuration screen is built from the intent that the menu click started, so it
        // gets the same extras the real app would pass.
        ActividadConfiguracion conf = Robolectric.buildActivity(ActividadConfiguracion.class, intent).setup().get();
        assertEquals("Ana Socia", ((EditText) conf.findViewById(R.id.configuracion_editTextInicioSesion)).getText().toString());
        CheckBox guardar = conf.findViewById(R.id.configuracion_checkBoxGuardarContrasenya);
        assertFalse(guardar.isChecked());
        guardar.performClick();
        // Ticking the checkbox is expected to store the login password under "Contrasenya" in the
        // private "data" preferences; mode 0 is MODE_PRIVATE.
        SharedPreferences sP = a.getSharedPreferences("data", 0);
        assertEquals("clave", sP.getString("Contrasenya", ""));
        // The manifest must have backup turned off while that password is kept.
        assertEquals("no backup of the kept password", 0, a.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
        // Closing the session returns to the login page with both fields refilled from the stored
        // credentials.
        a.findViewById(R.id.principal_buttonCerrarSesion).performClick();
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        assertEquals("ana@club.test", ((EditText) a.findViewById(R.id.principal_editTextUsuario)).getText().toString());
        assertEquals("clave", ((EditText) a.findViewById(R.id.principal_editTextContrasenya)).getText().toString());
    }

    @Test
    public void volverAInicioYCambiarDeCentroLaReinician() {
        ActivityController<ActividadPrincipal> c = arrancar();
        ActividadPrincipal a = c.get();
        entrar(a, "ana@club.test", "clave");
        a.findViewById(R.id.cabecera_imageButtonHome).performClick();
        // Delivers the intent started by the home button to the same activity instance. Because
        // entrar reset the server, a null app-information record shows that neither this step nor
        // the login asked for the app's configuration again.
        c.newIntent(shadowOf(a).getNextStartedActivity());
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertNull(server.last("control.svc/ObtenerInformacionAplicacion"));

        SharedPreferences sP = a.getSharedPreferences("data", 0);
        // apply() writes asynchronously, but the in-memory preferences already hold the flag
        // before the new intent is delivered.
        sP.edit().putBoolean("volver_a_generica", true).apply();
        DatosSesion.SetId_usuario(0);
        // With the flag set and no user id, a new intent must make the activity fetch the app
        // information again and return to the login page. It must also remove the flag afterwards.
        c.newIntent(new Intent(a, ActividadPrincipal.class));
        Ui.waitUntil(() -> server.last("control.svc/ObtenerInformacionAplicacion") != null && !a.progressDialog.isShowing(), 10_000);
        assertEquals(0, a.viewFlipper.getDisplayedChild());
        assertEquals("Club Hebron Demo", ((TextView) a.findViewById(R.id.principal_textViewNombreCentro)).getText().toString());
        assertFalse(sP.contains("volver_a_generica"));
    }
}
