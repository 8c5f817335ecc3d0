/*
 * Robolectric tests drive ActividadPerfil through its side menu, flipper pages and dialogs, then
 * check both the widgets and the JSON request bodies recorded by the stub server. setUp gets a
 * StubServer from Ui.sesion and then builds a fully set-up activity, so startup loading runs
 * against that server. Every click helper ends with esperar, which waits until the activity's
 * progress dialog is hidden before any assertion runs. Server-side checks read the last body sent
 * to an endpoint path through server.last. Dialog checks read the most recently shown AlertDialog,
 * so each check sees whichever dialog appeared last.
 */
package es.caldevo.matchpoint.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;

import es.caldevo.matchpoint.Ui;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.QR.QRCodeEncoder;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.stubs.StubServer;
import es.caldevo.matchpoint.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

/**
 * Robolectric serves the Android framework calls, including dialogs, started intents, WebView and
 * DownloadManager, through shadows that the tests query.
 */
@RunWith(RobolectricTestRunner.class)
public class ActividadPerfilTest {

    /**
     * Tests read back request bodies per endpoint path with last, and change replies with
     * setStatus before building a new activity.
     */
    private StubServer server;
    /**
     * Built fresh in setUp; tests that need different startup conditions replace it after
     * reconfiguring the server or the assets.
     */
    private ActividadPerfil a;

    @Before
    public void setUp() throws Exception {
        server = Ui.sesion();
        // setup() takes the activity through create, start and resume; esperar then lets the
        // initial load finish before any test step.
        a = Robolectric.buildActivity(ActividadPerfil.class).setup().get();
        esperar();
    }

    /**
     * Reads the activity's private progressDialog field by reflection and polls until it is not
     * showing, with 10_000 as the limit passed to Ui.waitUntil. The field is read once per call,
     * so the wait watches that one instance.
     */
    private void esperar() {
        ProgressDialog pd = ReflectionHelpers.getField(a, "progressDialog");
        Ui.waitUntil(() -> !pd.isShowing(), 10_000);
    }

    /**
     * Scans every grid item and clicks each one whose ItemMenuLateral text equals the localized
     * string. If nothing matches, nothing is clicked and no error is raised. A fresh item view
     * from the adapter is passed as the clicked view.
     */
    private void pulsarMenu(int texto) {
        GridView g = a.findViewById(R.id.principal_gridViewClases);
        for (int i = 0; i < g.getCount(); i++)
            if (((ItemMenuLateral) g.getItemAtPosition(i)).getTexto().equals(a.getString(texto)))
                g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
    }

    /**
     * Same as pulsarMenu but also waits for loading to end; the AppGenerica test calls pulsarMenu
     * directly because it checks the state right after the click.
     */
    private void menu(int texto) {
        pulsarMenu(texto);
        esperar();
    }

    private void pulsar(int id) {
        a.findViewById(id).performClick();
        esperar();
    }

    /**
     * Tests treat the flipper's displayed child index as the page number, for example 4 for a
     * sport level sheet and 12 for the transfer page.
     */
    private ViewFlipper flipper() {
        return a.findViewById(R.id.perfil_viewFlipperContenido);
    }

    /**
     * findViewsWithText also returns partial matches, so the equality filter keeps a click on
     * "Transferir" from also hitting "Transferir a un amigo". Only the current flipper page is
     * searched, and every match is cast to TextView.
     */
    private void pulsarTexto(String texto) {
        ArrayList<View> vs = new ArrayList<>();
        flipper().getCurrentView().findViewsWithText(vs, texto, View.FIND_VIEWS_WITH_TEXT);
        for (View v : vs) if (((TextView) v).getText().toString().equals(texto)) v.performClick();
        esperar();
    }

    /**
     * findViewWithTag returns null when no view has the tag, so a missing tag fails here with a
     * NullPointerException.
     */
    private void pulsarTag(String tag) {
        flipper().getCurrentView().findViewWithTag(tag).performClick();
        esperar();
    }

    /**
     * The text of the current page is used for contains checks and as the failure message, so a
     * failing assertion shows what the page held.
     */
    private String pagina() {
        return Ui.texts(flipper().getCurrentView()).toString();
    }

    private String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest AlertDialog shown during the test, which may be an older one if the last
     * action opened no new dialog.
     */
    private static AlertDialog dialogo() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String mensaje() {
        return shadowOf(dialogo()).getMessage().toString();
    }

    private static void aceptar(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil(() -> true, 0);
    }

    /**
     * Writes a 300x200 RGB JPEG split into two solid halves at x = 150, creating the parent
     * directories first so paths under the cache directories exist.
     */
    private static void jpeg(File f) throws Exception {
        BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, x < 150 ? 0xC62828 : 0x2E7D32);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", f);
    }

    /**
     * Opens the profile page, taps the photo button and picks an entry from the list dialog that
     * appears; the tests use 0 for the camera and 1 for the gallery.
     */
    private void cambiarFoto(int opcion) {
        menu(R.string.menuTextoPerfil);
        pulsar(R.id.perfil_buttonCapturarFotografia);
        shadowOf(dialogo()).clickOnItem(opcion);
    }

    /**
     * The photo view's tag holds the encoded image string. The length check makes sure a real
     * image was encoded and not an empty value, and saving must then send exactly that string as
     * fotografia.
     */
    private void guardarFotoEnviada() throws Exception {
        String foto = (String) a.findViewById(R.id.perfil_imageViewFotografia).getTag();
        assertTrue(foto.length() > 100);
        pulsar(R.id.perfil_buttonActualizarPerfil);
        assertEquals(foto, server.last("cuenta.svc/ActualizarInformacionPersonal").getString("fotografia"));
        assertEquals(a.getString(R.string.perfilTextoPerfilActualizadoCorrectamente), mensaje());
    }

    @Test
    public void cargaElPerfil() {
        assertEquals("Ana Socia", texto(R.id.perfil_menuTextViewNombre));
        assertEquals("S-0025", texto(R.id.perfil_textViewCodigo));
        // The check goes through Integer.equals, so the tag must be an Integer equal to 61; any
        // other numeric type never matches and the wait times out.
        Ui.waitUntil(() -> Integer.valueOf(61).equals(a.findViewById(R.id.perfil_menuImageViewFotografia).getTag()), 10_000);
        menu(R.string.menuTextoPerfil);
        String p = pagina();
        assertTrue(p, p.contains("12345678Z") && p.contains("Ruiz") && p.contains("14/03/1990") && p.contains("Mujer") && p.contains("28001"));
    }

    @Test
    public void editaYGuardaLosDatos() throws Exception {
        // The profile data page must be shown first, because the edit fields and the save button
        // sit on it.
        menu(R.string.menuTextoPerfil);
        ((EditText) a.findViewById(R.id.perfil_editTextMovil)).setText("699000111");
        // Tapping the date field opens a DatePickerDialog instead of the keyboard; the test reads
        // it back as the latest dialog.
        pulsar(R.id.perfil_editTextFechaNacimiento);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so Calendar.MAY is month 4 and gives the "20/05/1991"
        // shown in the field.
        d.updateDate(1991, Calendar.MAY, 20);
        aceptar(d);
        assertEquals("20/05/1991", texto(R.id.perfil_editTextFechaNacimiento));
        pulsar(R.id.perfil_buttonActualizarPerfil);
        JSONObject r = server.last("cuenta.svc/ActualizarInformacionPersonal");
        assertEquals("699000111", r.getString("movil"));
        // Sex was not touched, so the loaded "Mujer" is expected to go out as "mujer".
        assertEquals("mujer", r.getString("sexo"));
        // The expected date is encoded through the same Utils helpers as the app, so the check
        // does not depend on the JSON date format.
        assertEquals(Utils.DateToJsonDate(Utils.StringToFechaDate("20/05/1991")), r.getString("fechaNacimiento"));
        assertEquals(a.getString(R.string.perfilTextoPerfilActualizadoCorrectamente), mensaje());
        // After a successful save the activity finishes and starts a new ActividadPerfil, which
        // reloads the updated data.
        assertTrue(a.isFinishing());
        assertEquals(ActividadPerfil.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cambiaLaFotoConLaCamara() throws Exception {
        // The camera branch needs the CAMERA permission and mounted external storage; the test
        // grants both first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cambiarFoto(0);
        Intent camara = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        assertNotNull(camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The fake capture is written to the external cache path "/tmp", the file the flow is
        // expected to read once the camera result arrives.
        jpeg(new File(a.getExternalCacheDir() + "/tmp"));
        // The result carries null data, so the photo can only come from the file named in
        // EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camara, Activity.RESULT_OK, null);
        guardarFotoEnviada();
    }

    /**
     * Stands in for the media store. Every query returns a single DATA row holding ruta, whatever
     * the URI, and all write operations do nothing. ruta is static and must be set before the test
     * picks an image.
     */
    public static class Galeria extends ContentProvider {
        static String ruta;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] sa, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{ruta});
            return c;
        }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] sa) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
    }

    @Test
    public void cambiaLaFotoDesdeLaGaleria() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.jpg");
        jpeg(f);
        Galeria.ruta = f.getPath();
        Robolectric.setupContentProvider(Galeria.class, MediaStore.AUTHORITY);
        cambiarFoto(1);
        Intent selector = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        // The image id in the URI is arbitrary, because Galeria answers every query with the same
        // path.
        shadowOf(a).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        guardarFotoEnviada();
    }

    @Test
    public void privacidad() throws Exception {
        menu(R.string.perfilButtonPrivacidad);
        ViewGroup mostrarA = a.findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
        // The stub profile starts with the third option of the show-profile group selected and SMS
        // opt-out checked.
        assertTrue(((RadioButton) mostrarA.getChildAt(2)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms)).isChecked());
        mostrarA.getChildAt(1).performClick();
        a.findViewById(R.id.perfil_checkBoxMostrarCiudad).performClick();
        // Silencing everything also checks the separate silence-chats box. That choice is stored
        // locally in the "data" SharedPreferences rather than sent to the server.
        a.findViewById(R.id.perfil_checkBoxSilenciarTodo).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.perfil_checkBoxSilenciarChats)).isChecked());
        pulsarTexto("Guardar");
        JSONObject v = server.last("cuenta.svc/ModificarInformacionPrivacidad").getJSONObject("vista");
        assertEquals("todos", v.getString("Perfil_Mostrar_A"));
        assertTrue(v.getBoolean("Perfil_Mostrar_Ciudad"));
        // Image consent was not changed in this test, so the loaded value must be sent back
        // unchanged.
        assertTrue(v.getBoolean("Autoriza_Uso_Imagen"));
        assertTrue(a.getSharedPreferences("data", 0).getBoolean("silenciarChats", false));
        assertEquals(a.getString(R.string.perfilTextoPerfilActualizadoCorrectamente), mensaje());
    }

    @Test
    public void nivelPorDeporte() throws Exception {
        menu(R.string.partidasTextoNiveles);
        assertTrue(pagina(), pagina().contains("Pádel") && pagina().contains("Tenis"));
        ListView lv = a.findViewById(R.id.perfil_listViewNiveles);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Tapping the first sport loads its level sheet on page 4; the request must ask for
        // idDeporte 1.
        Ui.waitUntil(() -> flipper().getDisplayedChild() == 4, 10_000);
        assertEquals(1, server.last("cuenta.svc/ObtenerFichaNivelDeporte").getInt("idDeporte"));
        assertEquals("120", texto(R.id.perfil_textViewPuntacion));
        assertEquals("7", texto(R.id.perfil_textViewRnking));
        assertTrue(pagina(), pagina().contains("3.0") && pagina().contains("Revés"));
        pulsar(R.id.perfil_botonInfoNivel);
        // The info button asks the club service for description id 3 and opens ActividadWeb with
        // the result.
        assertEquals(3, server.last("club.svc/ObtenerDescripcionNivel").getInt("id"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadWeb.class.getName(), web.getComponent().getClassName());
        // ActividadWeb is built from the intent it received, to check that the description HTML is
        // loaded into its WebView with loadDataWithBaseURL.
        ActividadWeb w = Robolectric.buildActivity(ActividadWeb.class, web).setup().get();
        assertEquals("<p>Nivel intermedio</p>", shadowOf((WebView) w.findViewById(R.id.reservas_webView)).getLastLoadDataWithBaseURL().data);
        ((Spinner) a.findViewById(R.id.perfil_spinnerNivel)).setSelection(2);
        ((Spinner) a.findViewById(R.id.perfil_spinnerPosicion)).setSelection(0);
        // With the stub's options, level index 2 is sent as ValorNivel "4" with label "3.5", and
        // position index 0 as "Derecha".
        pulsar(R.id.perfil_botonActualizarNivel);
        JSONObject v = server.last("cuenta.svc/ActualizarInformacionNivelDeJuego").getJSONObject("vista");
        assertEquals(1, v.getInt("Id_Deporte"));
        assertEquals("4", v.getString("ValorNivel"));
        assertEquals("3.5", v.getString("EtiquetaNivel"));
        assertEquals("Derecha", v.getString("Posicion"));
        assertEquals(a.getString(R.string.perfilTextoPerfilActualizadoCorrectamente), mensaje());
    }

    @Test
    public void disponibilidadParaAvisosDePartidas() throws Exception {
        menu(R.string.perfilMenuDisponibilidad);
        assertEquals("4", texto(R.id.disponibilidad_editTextAntelacion));
        assertEquals("18:00", texto(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
        // Tapping the notice-time field brings up the spinner that is set just below; selection
        // index 5 then shows "6".
        pulsar(R.id.disponibilidad_editTextAntelacion);
        ((Spinner) a.findViewById(R.id.disponibilidad_spinnerAntelacion)).setSelection(5);
        esperar();
        assertEquals("6", texto(R.id.disponibilidad_editTextAntelacion));
        pulsar(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set to minute 2 but "19:30" is expected in the field, so the shown value is
        // not the raw minute.
        t.updateTime(19, 2);
        // The positive button is clicked directly and followed by esperar, since the time picker
        // is not an AlertDialog handled by aceptar.
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals("19:30", texto(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd));
        a.findViewById(R.id.disponibilidad_checkboxMartes).performClick();
        pulsarTexto("Guardar");
        JSONObject r = server.last("cuenta.svc/ActualizarInformacionDisponibilidadAvisoPartidas");
        assertEquals(6, r.getInt("timpoMinimoAviso"));
        assertEquals(Utils.DateToJsonDate(Utils.StringToHoraDate("19:30")), r.getString("horaInicioLaboral"));
        // The weekend end time was not edited and must be sent with its loaded value of 14:00.
        assertEquals(Utils.DateToJsonDate(Utils.StringToHoraDate("14:00")), r.getString("horaFinFinSemana"));
        // Toggling Tuesday must send martes as true together with the availability flag.
        assertTrue(r.getBoolean("martes") && r.getBoolean("disponibleServicioAvisoPartidas"));
        assertEquals(a.getString(R.string.perfilTextoPerfilActualizadoCorrectamente), mensaje());
    }

    @Test
    public void saldoYMovimientos() {
        menu(R.string.perfilMEnuSaldo);
        // Amounts go through the app's own price formatter, so the checks do not depend on the
        // locale.
        assertEquals(Utils.FormatearPrecioInternalizacion(25.5), texto(R.id.perfil_textViewSaldo));
        String p = pagina();
        assertTrue(p, p.contains("Reserva pista 2") && p.contains(Utils.FormatearPrecioInternalizacion(-8.5)) && p.contains("Recarga de saldo"));
    }

    @Test
    public void recargaSaldoConLaPoliticaDeContratacion() throws Exception {
        menu(R.string.perfilMEnuSaldo);
        pulsar(R.id.perfil_botonCargarSaldo);
        ((Spinner) a.findViewById(R.id.perfil_spinnerOpcionesCompraSaldo)).setSelection(1);
        // Recharge option index 1 is chosen just above; pressing Recargar opens the contract-terms
        // dialog instead of paying at once.
        pulsarTexto("Recargar");
        AlertDialog politica = dialogo();
        // Accept stays disabled until the terms box is checked.
        assertFalse(politica.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        politica.findViewById(R.id.partidas_buttonCondicionContratacion).performClick();
        // The terms button opens an activity whose URL extra points to the server's contratacion
        // page.
        assertEquals(server.uri() + "/contratacion", shadowOf(a).getNextStartedActivity().getStringExtra("URL"));
        politica.findViewById(R.id.partidas_checkBoxCondicionContratacion).performClick();
        aceptar(politica);
        esperar();
        // Option index 1 corresponds to a 12.5 recharge, and the payment page URL from the reply
        // is loaded in the in-app WebView.
        assertEquals(12.5, server.last("cuenta.svc/ObtenerUriCarroCompraSaldo").getDouble("importeRecarga"), 0);
        WebView w = a.findViewById(R.id.reservas_webView);
        assertEquals(server.uri() + "/pago/carro.aspx", shadowOf(w).getLastLoadedUrl());
        assertTrue(w.isShown());
        // Calling onPageStarted with the ReturnOK address acts like the payment page redirecting
        // back, which must show the success message.
        shadowOf(w).getWebViewClient().onPageStarted(w, server.uri() + "/pago/ReturnOK.aspx", null);
        assertEquals(a.getString(R.string.perfilRecargaReturnOK), mensaje());
    }

    private void irATransferir() {
        menu(R.string.perfilMEnuSaldo);
        pulsar(R.id.perfil_botonTransferirSaldo);
    }

    @Test
    public void transfiereSaldoAUnAmigo() throws Exception {
        irATransferir();
        // The amount starts at 1, and the seek bar below moves it in whole units: progress 5 shows
        // 5.
        assertEquals(Utils.FormatearPrecioInternalizacion(1), texto(R.id.perfil_textViewImporte));
        pulsarTexto("Transferir a un amigo");
        // The friend list dialog reuses the partidas_listViewBonos id; its first friend is Luis
        // Pérez with idPeople 31.
        ListView amigos = dialogo().findViewById(R.id.partidas_listViewBonos);
        amigos.performItemClick(amigos.getAdapter().getView(0, null, amigos), 0, 0);
        assertTrue(mensaje(), mensaje().contains(Utils.FormatearPrecioInternalizacion(1)) && mensaje().contains("Luis Pérez"));
        // Cancelling the confirmation sends nothing, and the test then repeats the transfer with a
        // new amount.
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((SeekBar) a.findViewById(R.id.perfil_seekBarSaldo)).setProgress(5);
        assertEquals(Utils.FormatearPrecioInternalizacion(5), texto(R.id.perfil_textViewImporte));
        pulsarTexto("Transferir a un amigo");
        amigos = dialogo().findViewById(R.id.partidas_listViewBonos);
        amigos.performItemClick(amigos.getAdapter().getView(0, null, amigos), 0, 0);
        aceptar(dialogo());
        esperar();
        JSONObject r = server.last("cuenta.svc/TransferirSaldo");
        assertEquals(31, r.getInt("idPeople"));
        assertEquals(5.0, r.getDouble("importe"), 0);
        assertEquals(a.getString(R.string.textoTransferenciaCompletada), shadowOf(dialogo()).getTitle().toString());
    }

    /**
     * Opens the amount dialog, types the text and confirms it.
     */
    private void teclearImporte(String importe) {
        pulsarTexto("Introducir importe");
        AlertDialog d = dialogo();
        ((EditText) d.findViewById(R.id.alert_editView)).setText(importe);
        aceptar(d);
    }

    @Test
    public void transfierePorQrUnImporteTecleado() throws Exception {
        irATransferir();
        teclearImporte("30");
        // 30 is more than the loaded balance of 25.5, so it is rejected and the amount stays at 1.
        assertEquals("Importe superior al saldo actual", mensaje());
        assertEquals(Utils.FormatearPrecioInternalizacion(1), texto(R.id.perfil_textViewImporte));
        // A comma decimal is accepted and read as 7.5.
        teclearImporte("7,5");
        assertEquals(Utils.FormatearPrecioInternalizacion(7.5), texto(R.id.perfil_textViewImporte));
        pulsarTexto("Transferir por QR");
        ShadowActivity.IntentForResult paraResultado = shadowOf(a).getNextStartedActivityForResult();
        // The QR reader is started for a result with request code 1, and the test builds it from
        // that same intent.
        assertEquals(1, paraResultado.requestCode);
        Intent lector = paraResultado.intent;
        ActividadQrReader q = Robolectric.buildActivity(ActividadQrReader.class, lector).setup().get();
        Intent camara = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // Encodes "S-0031" as a 300-pixel QR bitmap and returns it as the camera's "data" extra;
        // the reader must decode it and finish with RESULT_OK.
        Bitmap qr = new QRCodeEncoder("S-0031", null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 300).encodeAsBitmap();
        shadowOf(q).receiveResult(camara, Activity.RESULT_OK, new Intent().putExtra("data", qr));
        assertTrue(q.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
        // The reader's result intent is passed back to the profile activity, which asks for
        // confirmation of the 7.5 transfer.
        shadowOf(a).receiveResult(lector, Activity.RESULT_OK, shadowOf(q).getResultIntent());
        assertTrue(mensaje(), mensaje().contains(Utils.FormatearPrecioInternalizacion(7.5)));
        aceptar(dialogo());
        esperar();
        JSONObject r = server.last("cuenta.svc/TransferirSaldoQR");
        assertEquals("S-0031", r.getString("qr"));
        assertEquals(7.5, r.getDouble("importe"), 0);
        assertEquals(a.getString(R.string.textoTransferenciaCompletada), shadowOf(dialogo()).getTitle().toString());
    }

    @Test
    public void transferenciaRechazadaPorElServidor() throws Exception {
        irATransferir();
        pulsarTexto("Transferir por QR");
        // Skips the reader and returns a "result" extra of "X-1" directly, which the server
        // rejects as an invalid code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "X-1"));
        aceptar(dialogo());
        esperar();
        assertEquals("X-1", server.last("cuenta.svc/TransferirSaldoQR").getString("qr"));
        assertEquals("Código QR no válido", mensaje());
        assertEquals(a.getString(R.string.textoTransferenciaNoRealizada), shadowOf(dialogo()).getTitle().toString());
        // After the rejection the transfer page, child 12, stays shown.
        assertEquals(12, flipper().getDisplayedChild());
    }

    @Test
    public void descargaUnFicheroDelCliente() {
        menu(R.string.colaborativaTextoFicheros);
        assertTrue(pagina(), pagina().contains("Normativa.pdf"));
        ListView lv = a.findViewById(R.id.colaborativa_listViewFicheros);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // Tapping the first file queues a DownloadManager request for files.ashx with that file's
        // id.
        assertEquals(Uri.parse(server.uri() + "/files.ashx?id=71"), shadowOf(shadowOf(dm).getRequest(0)).getUri());
    }

    @Test
    public void bonosDisponiblesYMovimientos() throws Exception {
        menu(R.string.menuTextoBonos);
        assertTrue(pagina(), pagina().contains("Comprar bono"));
        // The bonus page items carry tags "0", "1" and "2" for available bonuses, bonus history
        // and buying.
        pulsarTag("0");
        assertTrue(pagina(), pagina().contains("Bono 10 partidas") && pagina().contains("6"));
        // Back returns from the detail page to the bonus menu, so the next tag lookup finds its
        // item.
        a.onBackPressed();
        pulsarTag("1");
        assertTrue(pagina(), pagina().contains("Uso en reserva"));
        // The bonus history request asks for at most 20 records.
        assertEquals(20, server.last("cuenta.svc/ObtenerMovimientosBonos").getInt("maxrecords"));
    }

    @Test
    public void compraUnBono() throws Exception {
        menu(R.string.menuTextoBonos);
        pulsarTag("2");
        ((Spinner) a.findViewById(R.id.perfil_spinnerOpcionesCompraBono)).setSelection(1);
        pulsarTexto("Comprar");
        // Option index 1 corresponds to bonus type 6, and its payment page is loaded in the
        // WebView.
        assertEquals(6, server.last("cuenta.svc/ObtenerUriCarroCompraBono").getInt("idTipoBono"));
        WebView w = a.findViewById(R.id.reservas_webView);
        assertEquals(server.uri() + "/pago/bono.aspx", shadowOf(w).getLastLoadedUrl());
        assertTrue(w.isShown());
    }

    /**
     * The change-password menu entry opens a dialog with two fields. Both are filled, the dialog
     * is confirmed, and the test waits for any request.
     */
    private void cambiarPassword(String p1, String p2) {
        menu(R.string.perfilTextCambiarContrasenya);
        AlertDialog d = dialogo();
        ((EditText) d.findViewById(R.id.alert_editView)).setText(p1);
        ((EditText) d.findViewById(R.id.alert_editView2)).setText(p2);
        aceptar(d);
        esperar();
    }

    @Test
    public void cambiaLaContrasenya() throws Exception {
        cambiarPassword("nueva1", "nueva1");
        assertEquals("nueva1", server.last("cuenta.svc/EnviarPasswordCambiar").getString("pass"));
        assertEquals(a.getString(R.string.perfilTextContrasenyaCambiada), mensaje());
    }

    @Test
    public void contrasenyasDistintasOVaciasNoSeEnvian() {
        cambiarPassword("nueva1", "nueva2");
        assertEquals(a.getString(R.string.registroPasswordsNoCoinciden), mensaje());
        cambiarPassword("", "");
        assertEquals(a.getString(R.string.registroPasswordsNoCoinciden), mensaje());
        // Passwords that differ only in letter case count as different.
        cambiarPassword("Rioja#2027", "rioja#2027");
        assertEquals(a.getString(R.string.registroPasswordsNoCoinciden), mensaje());
        // A null result means none of the three rejected attempts reached the password endpoint.
        assertNull(server.last("cuenta.svc/EnviarPasswordCambiar"));
    }

    @Implements(AssetManager.class)
    public static class AppGenerica extends ShadowArscAssetManager14 {
        static boolean generica;
        @RealObject AssetManager real;

        @Implementation
        protected InputStream open(String nombre, int modo) throws IOException {
            if (generica && nombre.equals("guid.txt")) return new ByteArrayInputStream("matchpointall".getBytes());
            return reflector(Directo.class, real).open(nombre, modo);
        }

        @ForType(AssetManager.class)
        interface Directo {
            @Direct InputStream open(String nombre, int modo) throws IOException;
        }
    }

    @Test
    @Config(shadows = AppGenerica.class)
    public void cambiaDeCentroEnLaAppGenerica() {
        AppGenerica.generica = true;
        // The activity from setUp was built with generica still false, so a new one is built after
        // setting the flag.
        a = Robolectric.buildActivity(ActividadPerfil.class).setup().get();
        esperar();
        pulsarMenu(R.string.perfilTextoCambiarCentro);
        // Changing centre sets the volver_a_generica preference, resets the session's client id
        // and user state, and starts ActividadPrincipal.
        assertTrue(a.getSharedPreferences("data", 0).getBoolean("volver_a_generica", false));
        assertEquals(0, DatosSesion.GetIdCliente());
        assertEquals("", DatosSesion.GetUserState());
        assertEquals(ActividadPrincipal.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorDelServidorAlCargarElPerfil() {
        // The 500 status must be set before the new activity is built, since the personal
        // information is requested while it loads.
        server.setStatus("cuenta.svc/ObtenerInformacionPersonal", 500);
        a = Robolectric.buildActivity(ActividadPerfil.class).setup().get();
        esperar();
        assertEquals(a.getString(R.string.textoErrorCargarInformacionPersonal), mensaje());
        // When loading fails, an error message is shown and the activity finishes.
        assertTrue(a.isFinishing());
    }
}
