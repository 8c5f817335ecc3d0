/*
 * Drives the Facebook login from the start screen's button through ActividadWebFaceBook's WebView
 * against the stub server, and checks both outcomes. A known Facebook user lands on the home view
 * with their name first in the menu. An unknown one is sent to ActividadRegistro with the
 * profile's names listed. The shared helper fakes Facebook's redirect carrying an access token,
 * waits for the activity to finish and checks the token reached the "me" call. Each test then
 * reads the login request the stub recorded.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.stubs.StubServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActividadWebFaceBookTest {

    /**
     * Key of the login call in the stub server's request log; both tests read the fbUserID that
     * was sent to it.
     */
    private static final String LOGIN_FB = "cuenta.svc/LoginFBWithDeviceIdAndAppGUID";
    private StubServer server;
    private ActivityController<ActividadPrincipal> principal;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
        // DatosSesion holds static values, so they are reset here and each test starts from the
        // same session state, whatever an earlier test left.
        DatosSesion.SetId_usuario(0);
        DatosSesion.SetTipoAutentificacion(0);
    }

    /** From the start screen's button to Facebook's redirect carrying the token. */
    private ActividadWebFaceBook redirigirCon(String token) throws Exception {
        // Kept in a field so a test can later pause and resume the same start screen.
        principal = ActividadPrincipalTest.arrancar();
        principal.get().findViewById(R.id.principal_buttonFacebook).performClick();
        // Built from the very intent the button fired, so the activity gets whatever extras the
        // start screen put in it.
        ActividadWebFaceBook f = Robolectric.buildActivity(ActividadWebFaceBook.class, shadowOf(principal.get()).getNextStartedActivity()).setup().get();
        WebView web = f.findViewById(R.id.reservas_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.facebook.com/dialog/oauth?"));
        // The shadow WebView loads nothing, so the activity's own WebViewClient is called with the
        // login-success URL as if Facebook had redirected there; the token sits in the fragment,
        // after the '#'.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.facebook.com/connect/login_success.html#access_token=" + token + "&expires_in=5183999", null);
        // Handling the token does not end within onPageStarted, so this polls for up to 10 s until
        // the activity closes itself.
        Ui.waitUntil(f::isFinishing, 10_000);
        assertEquals(token, server.last("me").getString("access_token"));
        return f;
    }

    @Test
    public void entraConFacebookYMuestraLaHome() throws Exception {
        redirigirCon("tok-ana");
        assertEquals("fb-ana", server.last(LOGIN_FB).getString("fbUserID"));
        // Pausing and resuming mimics coming back to the start screen once the Facebook activity
        // has closed; child 1 of the flipper is then expected to be showing.
        ActividadPrincipal a = principal.pause().resume().get();
        assertEquals(1, a.viewFlipper.getDisplayedChild());
        assertEquals("Ana Facebook", Ui.texts(ActividadPrincipalTest.abrirMenu(a)).get(0));
    }

    @Test
    public void sinCuentaAbreElRegistroConSuPerfil() throws Exception {
        ActividadWebFaceBook f = redirigirCon("tok-luis");
        assertEquals("fb-luis", server.last(LOGIN_FB).getString("fbUserID"));
        // With no account for this user, the Facebook activity itself starts the registration
        // screen instead of returning home.
        Intent intent = shadowOf(f).getNextStartedActivity();
        assertEquals(ActividadRegistro.class.getName(), intent.getComponent().getClassName());
        ActividadRegistro r = Robolectric.buildActivity(ActividadRegistro.class, intent).setup().get();
        ListView campos = r.findViewById(R.id.registro_listViewDatosPersonales);
        // The personal-data list fills in later, so this waits until it holds more than one row
        // before reading its texts.
        Ui.waitUntil(() -> campos.getChildCount() > 1, 10_000);
        assertTrue(Ui.texts(campos).toString(), Ui.texts(campos).containsAll(List.of("Luis", "Nuevo")));
    }
}
