/*
 * Runs the client's profile area: a grid menu, built from session feature flags, opens screens
 * held in one ViewFlipper (personal data, privacy, sport levels, availability, wallet, files,
 * vouchers, balance transfer and an embedded payment page). Each screen is filled by a private
 * AsyncTask that calls ServicioCuenta or ServicioClub off the main thread and returns null when an
 * Excepcion is thrown. Its onPostExecute then either fills views and flips to its child index or
 * shows an alert. All tasks share the one progressDialog: a click shows it before execute, and the
 * task dismisses it when done. Some tasks start the next one in a chain, such as balance then
 * wallet operations, or sport card then levels then positions, and fields such as the selected
 * sport, level and position, the current balance and the transfer amount carry state between those
 * steps.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.Libreria.Downloader;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoMovimientoBono;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoFicherosGrupoColaborativo;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoFicherosColaborativa;
import es.caldevo.matchpoint.library.ListadoMovimientosBonos;
import es.caldevo.matchpoint.library.ListadoNivelesDeporte;
import es.caldevo.matchpoint.library.ListadoOperacionesMonedero;
import es.caldevo.matchpoint.library.MatrizClases;
import es.caldevo.matchpoint.library.RespuestaPeticion;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionDisponibilidadAvisoPartidas;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaInformacionPrivacidad;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.library.perfil.FichaNivelDeporte;
import es.caldevo.matchpoint.library.perfil.RegistroListadoNivelesDeportes;
import es.caldevo.matchpoint.library.perfil.RegistroOpcionCompraSaldo;
import es.caldevo.matchpoint.library.perfil.RegistroOperacionSaldo;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Graphics;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ViewFlipper child indexes used across the class, by the code that shows them: 0 menu grid, 1
 * personal data, 2 privacy, 3 per-sport level list, 4 level and position editor, 5 availability, 6
 * balance and wallet operations, 7 recharge options, 8 payment web page, 9 files, 10 voucher menu,
 * 11 voucher list or history, 12 transfer amount, 13 voucher purchase. These numbers must follow
 * the order of the children in the ventana_perfil layout, and Volver relies on the same numbering
 * to go back.
 */
@SuppressLint("SetTextI18n")
@SuppressWarnings({"ResultOfMethodCallIgnored", "ForLoopReplaceableByForEach", "FieldCanBeLocal", "unused"})
public class ActividadPerfil extends Activity
{

    // Holds every screen of the profile area; tasks and Volver switch between them only through
    // setDisplayedChild with the indexes listed above.
    private ViewFlipper viewFlipper;
    // Points at the perfil_buttonCerrar view; buttonCerrar_Click hides it before loading the
    // privacy screen.
    private Button botonPrivacidad;
    // One non-cancelable dialog shared by every task. Callers show it before execute and each
    // onPostExecute dismisses it. When one task starts another, as the balance task does with the
    // wallet operations, the dialog stays up until the last task in the chain dismisses it.
    private ProgressDialog progressDialog;

    // Becomes true only after CargarInformacionPrivacidad has filled the privacy controls from the
    // server. ActualizarInformacionPrivacidad sends nothing while it is false, so controls the
    // server never filled are not sent.
    private Boolean privacidadCargada = false;
    private Boolean partidasCargadas = false;
    private Boolean deportesCargados = false;

    // Reassigned with getSharedPreferences("data") before each use; that file holds the five local
    // silence flags and the volver_a_generica flag.
    private SharedPreferences sP;
    // Base64 JPEG of the profile photo sent by ActualizarInformacionPersonal. onActivityResult
    // fills it after a capture or gallery pick; if it is still empty at save time, the bitmap
    // currently shown is encoded instead.
    private String fotografia = "";
    // Set when a sport row is tapped on screen 3; the levels and positions tasks load lists for
    // this id and ActualizarNivel sends it back with the chosen level.
    private int id_deporte_seleccionado = 0;
    private String nombre_deporte_seleccionado = "";
    // Level text of the tapped sport; CargarNiveles selects the first spinner item whose GetNivel
    // equals it.
    private String nivel_seleccionado = "";
    // Position text of the tapped sport; CargarPosiciones selects the first spinner item whose
    // GetPosicion equals it.
    private String posicion_seleccionada = "";
    // True when the activity was opened with the Perfil extra set; Volver then closes the activity
    // from screen 1 instead of going back to the menu grid.
    private boolean saltarPantalla0 = false;

    // Last balance from CargarObetenerSaldoActual. It caps the amount typed in
    // buttonIntroducirImporte_Click and, truncated to int, sets the transfer seek bar maximum.
    private double saldoACtual;

    // Circle list dialog from CargarListado, kept in a field so that choosing a recipient can
    // dismiss it before the confirmation dialog opens.
    private AlertDialog alertDialogPrincipalListadoAmigos;

    // Id that buttonElegirFecha_Click passes to onCreateDialog; that switch handles no other id.
    static final int DATE_PICKER_ID = 1111;
    // Request codes for camera and gallery results. The QR reader uses the literal 1, so neither
    // of these may be 1.
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE = 101;

    // Temporary camera output file in the external cache directory. Because it is static, it
    // outlives a recreated instance of this activity in the same process, so onActivityResult can
    // still read and delete it after the camera returns.
    private static File captureFile = null;
    // Amount to transfer, set by the seek bar or the typed amount. CargarTransferirSaldo and
    // CargarTransferirSaldoQR read it in the background, so the value at the moment the task runs
    // is the one sent.
    private double importeTrnasferencia = 0;

    // Code returned by the QR reader, kept so the confirmation button can pass it to
    // CargarTransferirSaldoQR after the dialog closes.
    private String codigoActual;

    // Returns a new bitmap rotated by angle degrees, with filtering on. createBitmap sizes the
    // output to the rotated bounds, so 90 or -90 swaps the sides: a 300x400 image becomes 400x300.
    public static Bitmap RotarBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Used for rows the user may not edit. A value of "" or the literal text "null", which this
    // class treats as absent everywhere, hides the whole row. Otherwise only the row's direct
    // children are disabled, so the value stays readable; views nested deeper are not visited, and
    // text must not be null.
    public static void desactivarLinearLayout(LinearLayout layout, String text){
        //deshabilitamos todos los elementos del linearlayout, o lo ocultamos si no hay valor

        if(text.equals("null") || text.equals(""))
        {
            layout.setVisibility(View.GONE);
        }
        else
        {
            // Disabling, not hiding, keeps labels and values visible while blocking edits and
            // taps.
            int childcount=layout.getChildCount();
            for (int i=0; i < childcount; i++){
                View v = layout.getChildAt(i);
                v.setEnabled(false);
            }}
    }

    // Builds the menu grid and the static screens, then always starts CargarInformacionPersonal.
    // Any exception during setup shows the personal-data error and closes the activity.
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // The theme has to be set before setContentView so the views inflated from
            // ventana_perfil pick it up.
            setTheme(Config.GetTema());

            setContentView(R.layout.ventana_perfil);

            ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);

            // Config.GetLogo may return null, in which case the layout's own header image is kept.
            Bitmap logo = Config.GetLogo();

            if (logo != null)
            {
                imageViewLogo.setImageBitmap(logo);
            }


            // Entries are added in display order, each only when its session flag allows it. The
            // click handler below identifies an entry by comparing its label with the same string
            // resources, so every label must be distinct and have a matching branch there.
            final List<ItemMenuLateral> entradas = new ArrayList<>();

            entradas.add(new ItemMenuLateral(getString(R.string.menuTextoPerfil), "icon_perfil"));

            // The balance entry appears if either balance control or recharge is enabled; the
            // screens below hide whichever part is not enabled.
            if (DatosSesion.GetDisponibleControlSaldo() || DatosSesion.GetDisponibleRecargaSaldo())
                entradas.add(new ItemMenuLateral(getString(R.string.perfilMEnuSaldo), "icon_saldo"));

            if (DatosSesion.GetDisponible_Ficheros_En_Perfil_Cliente())
                entradas.add(new ItemMenuLateral(getString(R.string.colaborativaTextoFicheros), "icono_file"));
            if(DatosSesion.GetDisponibleControlBonos()){
                entradas.add(new ItemMenuLateral(getString(R.string.menuTextoBonos),"icono_bono"));
            }
            if (DatosSesion.GetDisponiblePerfilOpcionesDisponibilidad())
                entradas.add(new ItemMenuLateral(getString(R.string.perfilMenuDisponibilidad), "icon_disponibilidad"));

            if (DatosSesion.GetDisponiblePerfilOpcionesPrivacidad())
                entradas.add(new ItemMenuLateral(getString(R.string.perfilButtonPrivacidad), "icon_privacidad"));

            if (DatosSesion.GetDisponiblePerfilSeccionNiveles())
                entradas.add(new ItemMenuLateral(getString(R.string.partidasTextoNiveles), "icon_niveles"));

            // The password change entry is added unconditionally, like the profile entry.
            entradas.add(new ItemMenuLateral(getString(R.string.perfilTextCambiarContrasenya), "icono_cambiar_pass"));

            // The change-centre entry is offered only when Config reports a generic build.
            if (Config.GetEsGenerica(this) || Config.GetEsGenericaEMS(this))
                entradas.add(new ItemMenuLateral(getString(R.string.perfilTextoCambiarCentro), "icono_info_centro"));

            GridView gridViewClases = (GridView) findViewById(R.id.principal_gridViewClases);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            //restamos un margen
            width = width-20;
            //cuatro columnas fijas
            int nCols = 4;
            // Four fixed columns share the display width minus a 20 px margin; on a display 1080
            // px wide each column is (1080 - 20) / 4 = 265 px.
            gridViewClases.setColumnWidth(width/nCols);
            MatrizClases matrizClases = new MatrizClases(ActividadPerfil.this, entradas);
            gridViewClases.setAdapter(matrizClases);


        // Dispatches each tap by the label text of the tapped entry; most branches show the
        // progress dialog and start the task that loads the target screen.
        gridViewClases.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // position indexes the same entradas list that MatrizClases shows, so the label
                // read here is the one that was tapped.
                String clase = entradas.get(position).getTexto();

                if (clase.equals(getString(R.string.perfilButtonPrivacidad)))
                    CargarPrivacidad();
                else if (clase.equals(getString(R.string.perfilMEnuSaldo)))
                {
                    // The balance task ends on screen 6 and hands over to
                    // CargarOperacionesMonedero, which dismisses the dialog.
                    if (DatosSesion.GetDisponibleControlSaldo() || DatosSesion.GetDisponibleRecargaSaldo())
                    {
                        progressDialog.show();
                        new CargarObetenerSaldoActual().execute();
                    }
                }
                else if (clase.equals(getString(R.string.perfilMenuDisponibilidad)))
                {
                    progressDialog.show();
                    new CargarInformacionDsiponibilidad().execute();
                }
                else if (clase.equals(getString(R.string.partidasTextoNiveles)))
                {
                    progressDialog.show();
                    new CargarListadoNiveles().execute();
                }
                else if (clase.equals(getString(R.string.menuTextoPerfil)))
                {
                    // Screen 1 is already filled by the load started in onCreate, so no task is
                    // needed here.
                    viewFlipper.setDisplayedChild(1);
                }
                else if (clase.equals(getString(R.string.menuTextoBonos))){
                    // Screen 10 is the voucher menu; its purchase row starts hidden and is shown
                    // only when voucher purchase is enabled for the session.
                    viewFlipper.setDisplayedChild(10);
                    if(DatosSesion.GetDisponibleCompraBonos()){
                        findViewById(R.id.perfil_menulayoutComprarBono).setVisibility(View.VISIBLE);
                    }
                }
                else if (clase.equals(getString(R.string.perfilTextCambiarContrasenya)))
                {
                    CambiarPassword();
                }
                else if (clase.equals(getString(R.string.colaborativaTextoFicheros)))
                {
                    //Cargar Ficheros
                    progressDialog.show();
                    new CargarListadoFicheros().execute();
                }
                else if(clase.equals(getString(R.string.perfilTextoCambiarCentro))) {
                    progressDialog.show();

                    // Clears the session user state and id and stores volver_a_generica = true in
                    // the data preferences before opening ActividadPrincipal.
                    DatosSesion.SetUser_State("");
                    DatosSesion.SetId_usuario(0);

                    sP = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sP.edit();
                    editor.putBoolean("volver_a_generica",true);
                    editor.apply();

                    Intent intent = new Intent(getApplicationContext(),ActividadPrincipal.class);
                    startActivity(intent);
                }
                else if(clase.equals("Escanear QR")){
                    Intent intent = new Intent(getApplicationContext(),ActividadQrReader.class);
                    startActivity(intent);
                }
            }
        });

        // Without balance control, the balance text and the operations list on screen 6 are
        // hidden, leaving only the recharge part.
        if (!DatosSesion.GetDisponibleControlSaldo())
        {
            ListView listViewOperaciones = (ListView) this.findViewById(R.id.perfil_listViewOperacionesMonedero);
            TextView textViewSaldo = (TextView) this.findViewById(R.id.perfil_textViewSaldo);
            textViewSaldo.setVisibility(View.GONE);
            listViewOperaciones.setVisibility(View.GONE);
        }
        // Without recharge, the recharge button is hidden.
        if (!DatosSesion.GetDisponibleRecargaSaldo())
        {
            Button buttonRecargarSaldo = (Button) this.findViewById(R.id.perfil_botonCargarSaldo);
            buttonRecargarSaldo.setVisibility(View.GONE);
        }


        botonPrivacidad = (Button) this.findViewById(R.id.perfil_buttonCerrar);


        viewFlipper = (ViewFlipper) findViewById(R.id.perfil_viewFlipperContenido);

        // Spinner order is na, hombre, mujer. CargarInformacionPersonal selects indexes 0, 1 and 2
        // from the same strings, and ActualizarInformacionPersonal sends the Id of the selected
        // item, so the three must stay in this order.
        SpinnerItem[] siSexo = new SpinnerItem[3];
        siSexo[0] = new SpinnerItem("na", getString(R.string.perfilTextoSexoNA));
        siSexo[1] = new SpinnerItem("hombre", getString(R.string.perfilTextoSexoHombre));
        siSexo[2] = new SpinnerItem("mujer", getString(R.string.perfilTextoSexoMujer));

        Spinner spinnerSexo = (Spinner) findViewById(R.id.perfil_spinnerSexo);
        ArrayAdapter<SpinnerItem> aaSexo = new ArrayAdapter<>(this, R.layout.textview_left_oscuro, siSexo);
        spinnerSexo.setAdapter(aaSexo);

        SpinnerItem[] siMostrarPerfil = new SpinnerItem[3];
        siMostrarPerfil[0] = new SpinnerItem("nadie", getString(R.string.perfilTextoMostrarPerfilNadie));
        siMostrarPerfil[1] = new SpinnerItem("todos", getString(R.string.perfilTextoMostrarPerfilTodos));
        siMostrarPerfil[2] = new SpinnerItem("amigos", getString(R.string.perfilTextoMostrarPerfilAmigos));

        // Created after the grid listener is set; the listener can only fire once setup has
        // finished, so the dialog exists by then. It is not cancelable, so every path that shows
        // it has to dismiss it.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        if (getIntent().getExtras() != null)
        {
            Intent i = getIntent();
            if (i.hasExtra("Perfil"))
            {
                // When the caller asks for the profile directly, screen 1 opens first and
                // saltarPantalla0 makes Back close the activity instead of showing the menu.
                boolean perfil = i.getBooleanExtra("Perfil", false);
                if (perfil)
                {
                    viewFlipper.setDisplayedChild(1);
                    saltarPantalla0 = true;
                }
            }
        }

        // The personal data load always runs, whichever screen is shown first, because screen 1
        // and the header photo depend on it.
        progressDialog.show();
        new CargarInformacionPersonal().execute();

        // Setup ends here when the card is unavailable; otherwise the card button in the header is
        // made visible, and any failure to find it is ignored.
        if(!DatosSesion.GetDisponibleCarnet()) return;
        try
        {
            findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
        }
        catch (Exception | Error ignored) {}
        }
        catch (Exception | Error e)
        {
            // Any failure while building the screen leaves it unusable, so an error is shown and
            // the activity closes.
            Utils.MostrarAlertaError(this, getString(R.string.textoErrorCargarInformacionPersonal), "");
            finish();
        }
    }


    // Fills the five silence checkboxes from the local data preferences (default false), then
    // fetches the server privacy settings, which open screen 2. The silence flags live only on the
    // device: ActualizarInformacionPrivacidad writes them back to preferences and does not include
    // them in the server request.
    private void CargarPrivacidad()
    {
        sP = getSharedPreferences("data", MODE_PRIVATE);
        boolean silenciarTodos = sP.getBoolean("silenciarTodos",false);
        boolean silenciarPartidas = sP.getBoolean("silenciarPartidas",false);
        boolean silenciarNoticias = sP.getBoolean("silenciarNoticias",false);
        boolean silenciarChats = sP.getBoolean("silenciarChats",false);
        boolean silenciarCentro = sP.getBoolean("silenciarCentro",false);

        CheckBox checkboxSilenciarTodo = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarTodo);
        checkboxSilenciarTodo.setChecked(silenciarTodos);

        CheckBox checkboxSilenciarPartidas = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarPartidas);
        checkboxSilenciarPartidas.setChecked(silenciarPartidas);

        CheckBox checkboxSilenciarNoticias = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarNoticias);
        checkboxSilenciarNoticias.setChecked(silenciarNoticias);

        CheckBox checkboxSilenciarChats = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarChats);
        checkboxSilenciarChats.setChecked(silenciarChats);

        CheckBox checkboxSilenciarMensajesDelCentro = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
        checkboxSilenciarMensajesDelCentro.setChecked(silenciarCentro);

        progressDialog.show();
        new CargarInformacionPrivacidad().execute();
    }

    // Only sets the flag; no request is made.
    private void CargarPartidas()
    {
        partidasCargadas = true;
    }

    // Only sets the flag; no request is made.
    private void CargarDeportes()
    {
        deportesCargados = true;

    }


    // Task parameter 0 selects the personal data save; buttonActualizarPrivacidad_Click passes 1
    // for the privacy save.
    public void buttonActualizarPerfil_Click(View view)
    {
        progressDialog.show();
        new ActualizarPerfil().execute(0);
    }

    public void buttonActualizarPrivacidad_Click(View view)
    {
        progressDialog.show();
        new ActualizarPerfil().execute(1);

    }

    // Opens a dialog for typing the transfer amount by hand, as an alternative to the seek bar on
    // screen 12. An accepted value moves the seek bar, the amount label and importeTrnasferencia
    // together.
    public void buttonIntroducirImporte_Click(View view)
    {
        android.app.AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View vistaDialog = inflater.inflate(R.layout.login_recuperar_contrasenya, null);
        final TextView text = (TextView) vistaDialog.findViewById(R.id.alert_textView);
        final EditText editTextImporte = (EditText) vistaDialog.findViewById(R.id.alert_editView);
        ImageView image = (ImageView) vistaDialog.findViewById(R.id.alert_imageView);
        image.setImageResource(R.drawable.icon_saldo);
        text.setVisibility(View.GONE);
        editTextImporte.setHint(getString(R.string.perfilTextImporteRecarga));
        // Numeric keyboard with a decimal separator, so both "12" and "12.5" can be typed.
        editTextImporte.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        builder.setCancelable(false);
        builder.setCustomTitle(vistaDialog);
        builder.setPositiveButton(getText(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SeekBar seek = (SeekBar) findViewById(R.id.perfil_seekBarSaldo);
                // A comma is turned into a dot so Double.valueOf accepts locale input: "12,75"
                // becomes "12.75".
                String importe = editTextImporte.getText().toString().replace(",",".");
                editTextImporte.setText(importe);
                try{
                    // Only amounts up to the current balance are taken; equal to the balance is
                    // allowed.
                    if(Double.valueOf(editTextImporte.getText().toString()) <= saldoACtual){
                        importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
                        // The seek bar holds whole units, so "12.75" moves it to 12. setProgress
                        // fires the seek bar listener, which overwrites importeTrnasferencia with
                        // 12 and the label with 12.
                        int importeSeekBar = Double.valueOf(editTextImporte.getText().toString()).intValue();
                        seek.setProgress(importeSeekBar);
                        // Reassigning after setProgress restores the typed 12.75 that the listener
                        // just replaced; without this line the transfer would send 12 and the
                        // label would show 12.
                        importeTrnasferencia = Double.valueOf(editTextImporte.getText().toString());
                        TextView textoImporte = (TextView) findViewById(R.id.perfil_textViewImporte);
                        textoImporte.setText(Utils.FormatearPrecioInternalizacion(importeTrnasferencia));
                    }else {
                        // A larger amount leaves the seek bar, label and importeTrnasferencia
                        // unchanged.
                        Utils.MostrarAlertaAviso(ActividadPerfil.this,"Importe superior al saldo actual","");
                    }
                }catch (Exception e){
                    // Empty or non-numeric text makes Double.valueOf throw NumberFormatException,
                    // which is only logged; the previous amount stays.
                    Log.i("++++","++++++++"+e.toString());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);

        AlertDialog alert = builder.create();
        alert.show();

        // Clearing these window flags lets the EditText inside the custom title take focus and
        // bring up the soft keyboard.
        Window window = alert.getWindow();
        if (window != null)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    // DatePicker months are zero-based, hence month + 1: 5 March 1990 arrives as month 2 and is
    // built as "5/3/1990" before StringFechaNormalARegional converts it for display.
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {

            // ActualizarInformacionPersonal later reads this same text field and parses it with
            // the session date format.
            EditText editTextFecha = (EditText) ActividadPerfil.this.findViewById(R.id.perfil_editTextFechaNacimiento);

            editTextFecha.setText(Utils.StringFechaNormalARegional(day + "/" + (month + 1) + "/" + year));
        }
    };

    // Calls onCreateDialog directly instead of showDialog, so a fresh picker is built on every tap
    // and the activity does not manage it.
    public void buttonElegirFecha_Click(View view)
    {
        Dialog dialog = onCreateDialog(DATE_PICKER_ID);
        dialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {

        // Only DATE_PICKER_ID is handled; the picker opens on today's date with the holo light
        // theme and reports to pickerListener.
        switch (id)
        {

            case DATE_PICKER_ID:

                // open datepicker dialog.
                // set date picker for current date
                // add pickerListener listner to date picker
                final Calendar c = Calendar.getInstance();

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, pickerListener, year, month, day);

        }
        return null;

    }

    // Gathers the personal data fields from the views and sends them through ServicioCuenta. It
    // runs from ActualizarPerfil.doInBackground and returns the service result, or false when the
    // service throws Excepcion.
    private Boolean ActualizarInformacionPersonal()
    {


        // With no new photo chosen, the bitmap already shown is re-encoded as JPEG at quality 100
        // so the service still receives a photo. If the drawable is not a BitmapDrawable, the
        // error is ignored and "" is sent.
        if (fotografia.equalsIgnoreCase(""))
        {
            try
            {
                CircleImageView imageView = (CircleImageView) this.findViewById(R.id.perfil_imageViewFotografia);
                Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                fotografia = Base64.encodeToString(b,Base64.DEFAULT);
            }
            catch (Exception ignored) {}
        }

        Spinner spinnerSexo = (Spinner) findViewById(R.id.perfil_spinnerSexo);
        // Sends the Id of the selected SpinnerItem ("na", "hombre" or "mujer"), not its label.
        String sexo = ((SpinnerItem) spinnerSexo.getSelectedItem()).Id().toString();

        EditText editTextFechaNacimiento = (EditText) findViewById(R.id.perfil_editTextFechaNacimiento);
        String str_FechaNacimiento = editTextFechaNacimiento.getText().toString();

        // An empty date field sends a null date.
        Date fechaNacimiento = null;

        if (!Utils.StringIsNullOrEmpty(str_FechaNacimiento))
        {
            // The field text is parsed with the session date format, the same source of format the
            // regional conversion of the picker result is expected to match.
            SimpleDateFormat format = new SimpleDateFormat(DatosSesion.GetInternalizacion_FormatoFecha(), Locale.getDefault());

            try
            {
                fechaNacimiento = format.parse(str_FechaNacimiento);

            }
            catch (ParseException e) {
                // The deprecated Date constructor counts years from 1900 and months from zero, so
                // an unparsable date is sent as 1 February 1901 at midnight.
                fechaNacimiento = new Date(1,1,1,0,0,0);
            }
        }

        EditText editTextNombre = (EditText) findViewById(R.id.perfil_editTextNombre);
        String nombre = editTextNombre.getText().toString();

        EditText editTextApellido1 = (EditText) findViewById(R.id.perfil_editTextApellido1);
        String apellido1 = editTextApellido1.getText().toString();

        EditText editTextApellido2 = (EditText) findViewById(R.id.perfil_editTextApellido2);
        String apellido2 = editTextApellido2.getText().toString();

        EditText editTextMovil = (EditText) findViewById(R.id.perfil_editTextMovil);
        String movil = editTextMovil.getText().toString();

        EditText editTextEmail = (EditText) findViewById(R.id.perfil_editTextEmail);
        String email = editTextEmail.getText().toString();

        EditText editTextDomicilio = (EditText) findViewById(R.id.perfil_editTextDomicilio);
        String domicilio = editTextDomicilio.getText().toString();

        EditText editTextTelefono = (EditText) findViewById(R.id.perfil_editTextTelefono);
        String telefono = editTextTelefono.getText().toString();

        EditText editTextCp = (EditText) findViewById(R.id.perfil_editTextCp);
        String cp = editTextCp.getText().toString();

        EditText editTextPoblacion = (EditText) findViewById(R.id.perfil_editTextPoblacion);
        String poblacion = editTextPoblacion.getText().toString();

        EditText editTextProvincia = (EditText) findViewById(R.id.perfil_editTextProvincia);
        String provincia = editTextProvincia.getText().toString();

        try
        {
            // Field order in this call is the service's parameter order; telefono comes last,
            // after provincia.
            return ServicioCuenta.ActualizarInformacionPersonal(fotografia, nombre, apellido1, apellido2, movil, email, sexo, fechaNacimiento,
                    domicilio, cp, poblacion, provincia, telefono, this);
        }
        catch (Excepcion e1)
        {
            return false;
        }

    }

    // Runs in the background from ActualizarPerfil with parameter 1. It first saves the silence
    // checkboxes to local preferences, then sends the profile visibility and consent checkboxes to
    // the server.
    private Boolean ActualizarInformacionPrivacidad()
    {
        if (privacidadCargada)
        {
            sP = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = sP.edit();

            CheckBox checkboxSilenciarTodo = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarTodo);
            // Each silence checkbox overwrites its stored flag, so an unchecked box writes false
            // rather than leaving the old value in place.
            if(checkboxSilenciarTodo.isChecked())
                editor.putBoolean("silenciarTodos",true);
            else
                editor.putBoolean("silenciarTodos",false);

            CheckBox checkboxSilenciarPartidas = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarPartidas);
            if(checkboxSilenciarPartidas.isChecked())
                editor.putBoolean("silenciarPartidas",true);
            else
                editor.putBoolean("silenciarPartidas",false);

            CheckBox checkboxSilenciarNoticias = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarNoticias);
            if(checkboxSilenciarNoticias.isChecked())
                editor.putBoolean("silenciarNoticias",true);
            else
                editor.putBoolean("silenciarNoticias",false);

            CheckBox checkboxSilenciarChats = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarChats);
            if(checkboxSilenciarChats.isChecked())
                editor.putBoolean("silenciarChats",true);
            else
                editor.putBoolean("silenciarChats",false);

            CheckBox checkboxSilenciarMensajesDelCentro = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);
            if(checkboxSilenciarMensajesDelCentro.isChecked())
                editor.putBoolean("silenciarCentro",true);
            else
                editor.putBoolean("silenciarCentro",false);

            // apply writes asynchronously; the local flags are updated whether or not the server
            // call below succeeds.
            editor.apply();

            SegmentedGroup radioBotonera = (SegmentedGroup) this.findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);
            View radioButton = findViewById(radioBotonera.getCheckedRadioButtonId());
            int idx = radioBotonera.indexOfChild(radioButton);
            String perfilMostrarA = "nadie";

            switch (idx)
            {
                case 1:
                    perfilMostrarA = "todos";
                    break;
                case 2:
                    perfilMostrarA = "amigos";
                    break;
            }


            CheckBox checkBoxPermitirLocalizarEnBusquedas = (CheckBox) this.findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas);
            // Each checkbox state is sent as its own flag, in the order the service call below
            // expects.
            Boolean perfilPermiteLocalizar = checkBoxPermitirLocalizarEnBusquedas.isChecked();

            CheckBox checkBoxMostrarNombre = (CheckBox) this.findViewById(R.id.perfil_checkBoxMostrarNombre);
            Boolean perfilMostrarNombre = checkBoxMostrarNombre.isChecked();

            CheckBox checkBoxMostrarCiudad = (CheckBox) this.findViewById(R.id.perfil_checkBoxMostrarCiudad);
            Boolean perfilMostrarCiudad = checkBoxMostrarCiudad.isChecked();

            CheckBox checkBoxMostrarEmail = (CheckBox) this.findViewById(R.id.perfil_checkBoxMostrarEmail);
            Boolean perfilMostrarEmail = checkBoxMostrarEmail.isChecked();

            CheckBox checkBoxMostrarMovil = (CheckBox) this.findViewById(R.id.perfil_checkBoxMostrarMovil);
            Boolean perfilMostrarMovil = checkBoxMostrarMovil.isChecked();

            CheckBox checkBoxAutorizaEnvioInformacionComercial = (CheckBox) this.findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial);
            Boolean autorizaEnvioInformacionComercial = checkBoxAutorizaEnvioInformacionComercial.isChecked();

            CheckBox checkBoxAutorizaUsoImagen = (CheckBox) this.findViewById(R.id.perfil_checkBoxAutorizaUsoImagen);
            Boolean autorizaUsoImagen = checkBoxAutorizaUsoImagen.isChecked();

            CheckBox checkBoxNoDeseoRecibirComunicacionesViaEmail = (CheckBox) this.findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail);
            Boolean noDeseoRecibirComunicacionesViaEmail = checkBoxNoDeseoRecibirComunicacionesViaEmail.isChecked();

            CheckBox checkBoxNoDeseoRecibirComunicacionesViaSms = (CheckBox) this.findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms);
            Boolean noDeseoRecibirComunicacionesViaSms = checkBoxNoDeseoRecibirComunicacionesViaSms.isChecked();


            try
            {
                // Returns the service result, or false when the service throws Excepcion.
                return ServicioCuenta.ModificarInformacionPrivacidad(perfilMostrarA, perfilPermiteLocalizar, perfilMostrarNombre, perfilMostrarCiudad, perfilMostrarEmail, perfilMostrarMovil, autorizaEnvioInformacionComercial, autorizaUsoImagen, noDeseoRecibirComunicacionesViaEmail, noDeseoRecibirComunicacionesViaSms, this);
            }
            catch (Excepcion e1)
            {
                return false;
            }
        }
        // Without a loaded privacy screen, no preference or request is written and the save
        // reports success.
        return  true;
    }

    // Offers take photo, pick from gallery or cancel. Each choice checks its permission first, and
    // a granted choice starts an activity whose result arrives in onActivityResult with the
    // matching request code.
    public void buttonCambiarFotografia_Click(View view)
    {
        final CharSequence[] items = {getString(R.string.PerfilTextoHacerFoto), getString(R.string.PerfilTextoEscogerDeGaleria), getString(R.string.circuloBotonCancelar)};

        //Alerta de elegir imagen de la fototeca o hacer una nueva foto con la cámara
        android.app.AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View vistaDialog = inflater.inflate(R.layout.login_recuperar_contrasenya, null);
        EditText editText = (EditText) vistaDialog.findViewById(R.id.alert_editView);
        TextView texto = (TextView) vistaDialog.findViewById(R.id.alert_textView);
        ImageView imagen = (ImageView) vistaDialog.findViewById(R.id.alert_imageView);

        editText.setVisibility(View.GONE);
        texto.setText(getString(R.string.PerfilTextoCambiarFotoPerfil));
        imagen.setImageResource(R.drawable.icon_gallery);

        builder.setCustomTitle(vistaDialog);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {

                // Items are told apart by their label text, so the three strings have to be
                // distinct.
                if (items[item].equals(getString(R.string.PerfilTextoHacerFoto)))
                {
                    //comprobamos si tiene permiso de cámara
                    try
                    {

                        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The capture file is created lazily as "tmp" in the external cache
                        // directory, and only when external storage is mounted; otherwise it stays
                        // null and the capture error is shown.
                        if (captureFile == null)
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                                captureFile = new File(getExternalCacheDir() + "/tmp");

                        if (captureFile != null)
                        {
                            // Without camera permission the user is warned and asked for it with
                            // request code 1000; the photo option has to be chosen again
                            // afterwards.
                            if (ContextCompat.checkSelfPermission(ActividadPerfil.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                Uri uri = Uri.fromFile(captureFile);

                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N? FileProvider.getUriForFile(ActividadPerfil.this,"es.caldevo.matchpoint.appclient." + Config.GetGuid() + ".provider",captureFile):uri);

                                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                            }else{
                                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesDarAccesoCamara), getString(R.string.textoNoHayAccesoCamara));
                                //no dispone del permiso de cámara.
                                ActivityCompat.requestPermissions(ActividadPerfil.this, new String[]{Manifest.permission.CAMERA}, 1000);
                            }

                        } else
                        {
                            Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorNoSePuedeCapturar), "");
                        }

                    }
                    catch (Exception ef)
                    {
                        // Failures here are only logged; no dialog is shown.
                        Log.i("+++", "+++++++++++++++++++++++++++++++++++++++--" + ef);
                    }

                } else if (items[item].equals(getString(R.string.PerfilTextoEscogerDeGaleria)))
                {
                    try
                    {
                        // Gallery access is gated on the external storage write permission;
                        // without it the user is warned and the permission is requested with code
                        // 1000.
                        if (ContextCompat.checkSelfPermission(ActividadPerfil.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");

                            // A chooser wraps the pick intent so the user selects which gallery
                            // app returns the image.
                            startActivityForResult(Intent.createChooser(intent, ""), CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE);

                        } else {
                            //no dispone del permiso de escritura.

                            Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoDebesDarAccesoMemoria), getString(R.string.textoNoHayAccesoMemoria));

                            ActivityCompat.requestPermissions(ActividadPerfil.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);

                        }//fin permisos
                    }catch (Exception ef)
                    {
                        Log.i("", "+++++++++++++++++++++++++++++++++++++++--" + ef);
                    }
                } else if (items[item].equals(getString(R.string.circuloBotonCancelar)))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    // Handles two kinds of result. Request code 1 is the QR reader started by
    // buttonTransferirSaldoQR_Click; the camera and gallery codes carry a new profile photo. Every
    // exception is caught and only logged.
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        try
        {

            // Code 1 comes from buttonTransferirSaldoQR_Click; the scanned code and the amount
            // already chosen on screen 12 are confirmed before anything is sent.
            if (requestCode == 1) //Vuelta del lector QR
            {
                if (resultCode == RESULT_OK)
                {
                    // The reader returns its code in the "result" extra; it is kept in
                    // codigoActual because the confirm button runs later.
                    codigoActual = data.getStringExtra("result");

                    android.app.AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);

                    builder.setTitle(getString(R.string.textoTransferenciaSaldo));
                    // Shows the pending amount, for example 12.75 formatted by
                    // FormatearPrecioInternalizacion, so the user confirms exactly what will be
                    // sent.
                    builder.setMessage(String.format("\n%s : %s",
                            getString(R.string.perfilTextImporteRecarga),
                            Utils.FormatearPrecioInternalizacion(importeTrnasferencia)));

                    builder.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            progressDialog.show();
                            // The task reads importeTrnasferencia when it runs, so the amount
                            // shown in the dialog is the one transferred.
                            new ActividadPerfil.CargarTransferirSaldoQR().execute(codigoActual);
                        }
                    });

                    builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }});
                    AlertDialog alert = builder.create();

                    alert.show();

                }
            } else
            {
                // Cancelled camera or gallery results are ignored, leaving the current photo and
                // fotografia untouched.
                if (resultCode == Activity.RESULT_OK)
                {
                    byte[] byteArray = null;
                    String sFilePath = "";

                    if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
                    {
                        // The camera wrote into captureFile through EXTRA_OUTPUT, so the bytes are
                        // read from that path.
                        byteArray = Utils.ObtenerFicheroFromSistemaArchivos(captureFile.getPath());
                        sFilePath = captureFile.getAbsolutePath();
                    }

                    if (requestCode == CHOOSE_IMAGE_ACTIVITY_REQUEST_CODE)
                    {

                        String[] projection = {MediaStore.Images.Media.DATA};
                        // The picked content URI is resolved to a file path through the MediaStore
                        // DATA column, so the same path can feed both the byte reader and
                        // ExifInterface.
                        Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();

                        sFilePath = cursor.getString(column_index);
                        byteArray = Utils.ObtenerFicheroFromSistemaArchivos(sFilePath);

                    }

                    // EXIF orientation gives the rotation needed to show the image upright; any
                    // other value, including ORIENTATION_NORMAL, leaves 0.
                    ExifInterface exif = new ExifInterface(sFilePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int rotationAngle = 0;
                    switch (orientation)
                    {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationAngle = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationAngle = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            // -90 turns the image the same way as 270.
                            rotationAngle = -90;
                            break;
                    }

                    Bitmap bm = null;

                    //Así obtendría la bitmap:
                    if (byteArray != null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as
                        // 4: a 4000x3000 photo decodes at about 1000x750, which keeps memory low
                        // before the adapt and rotate steps.
                        options.inSampleSize = 5;
                        bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

                        if (bm != null)
                        {
                            // The adapted image is rotated and compressed at JPEG quality 80 into
                            // fotografia; that full adapted image is what gets uploaded, while
                            // only the display copy below is scaled down.
                            Bitmap imagen = (Graphics.AdaptarImagenParaPerfil(bm));
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            imagen = RotarBitmap(imagen, rotationAngle);
                            imagen.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                            //Pasar la imagen a MEMORIA
                            fotografia = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                            // Computes the display size from the rotated image and converts it to
                            // control dimensions; only the bitmap shown in the ImageView uses this
                            // size.
                            int[] dimensiones = Graphics.ObtenerTamanyosImagenParaEscalar(imagen.getWidth(), imagen.getHeight(), 122, 0);
                            //Paso a control:
                            dimensiones = Graphics.ObtenerTamanyosImagenParaControl(getApplicationContext(), dimensiones[0], dimensiones[1]);
                            bm = Bitmap.createScaledBitmap(imagen, dimensiones[0], dimensiones[1], false);
                        }
                    }

                    ImageView iv = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
                    // bm stays null when the bytes could not be read or decoded, which clears the
                    // image view.
                    iv.setImageBitmap(bm);
                    // The Base64 tag makes a tap on the photo open ActividadVisorImagen with the
                    // "Imagen" extra instead of a server image id.
                    iv.setTag(fotografia);

                    // The temporary capture is deleted and the static reference reset, so the next
                    // capture creates a fresh file.
                    if (captureFile != null && captureFile.exists() && captureFile.canWrite())
                    {
                        captureFile.delete();
                        captureFile = null;
                    }

                }

            }
        }
        catch (Exception ex)
        {
            Log.i("", "+++++++++++++++++++++++++++++++++++++++++++" + ex.toString());
        }
    }


    // Hides the close button and reloads the privacy screen from preferences and the server.
    public void buttonCerrar_Click(View view)
    {
        botonPrivacidad.setVisibility(View.GONE);
        CargarPrivacidad();
    }


    // Copies the state of the "silence all" box to the four individual boxes, so unchecking it
    // unchecks all four as well.
    public void buttonSilenciarTodo_Click(View view)
    {

        CheckBox checkboxSilenciarTodo = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarTodo);
        CheckBox checkboxSilenciarPartidas = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarPartidas);
        CheckBox checkboxSilenciarNoticias = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarNoticias);
        CheckBox checkboxSilenciarChats = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarChats);
        CheckBox checkboxSilenciarMensajesDelCentro = (CheckBox) this.findViewById(R.id.perfil_checkBoxSilenciarMensajesDelCentro);

        Boolean silenciarTodo = checkboxSilenciarTodo.isChecked();

        checkboxSilenciarMensajesDelCentro.setChecked(silenciarTodo);
        checkboxSilenciarChats.setChecked(silenciarTodo);
        checkboxSilenciarNoticias.setChecked(silenciarTodo);
        checkboxSilenciarPartidas.setChecked(silenciarTodo);
    }

    // Maps the visible screen to its parent: 4 goes to 3, 7 and 12 go to 6, 11 and 13 go to 10,
    // every other screen goes to the menu 0. From 0, or from 1 when the activity was opened
    // straight on the profile, the activity closes.
    protected void Volver()
    {
        int idPantalla = viewFlipper.getDisplayedChild();
        if (idPantalla == 0)
            finish();
        else
        {
            // With saltarPantalla0 set, the menu was never the starting screen, so Back from
            // screen 1 closes instead of revealing it.
            if (idPantalla == 1 && saltarPantalla0)
                finish();
            else
            {
                if (idPantalla == 4)
                {
                   viewFlipper.setDisplayedChild(3);

                }
                else
                {
                    if(idPantalla == 8)
                        viewFlipper.setDisplayedChild(0);
                    else
                    {
                        if(idPantalla == 7)
                            viewFlipper.setDisplayedChild(6);
                        else
                        {
                            if (idPantalla == 9)
                            {
                                viewFlipper.setDisplayedChild(0);
                            }
                            else if (idPantalla == 11)
                            {
                                viewFlipper.setDisplayedChild(10);
                            }else if (idPantalla == 12)
                            {
                                viewFlipper.setDisplayedChild(6);
                            }else if (idPantalla == 13){
                                viewFlipper.setDisplayedChild(10);
                            }
                            else
                            {
                                viewFlipper.setDisplayedChild(0);
                            }
                        }
                    }
                }
            }
        }
    }

    // Back follows the same screen-to-parent mapping as the on-screen back button.
    @Override
    public void onBackPressed()
    {
        Volver();
    }

    public void buttonVolver_Click(View view)
    {
        Volver();
    }

    // Opens the description of a level. The level id comes from the view's tag when one is set,
    // otherwise from the level selected in the spinner; it must parse as an int.
    public void imageButtonInfoNivel_Click(View view)
    {
        Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
        try
        {
            progressDialog.show();
            String id_nivel;
            if (view.getTag() == null)
                id_nivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetIdOValor();
            else
                id_nivel = (String) view.getTag();

            // Parsing or lookup failures are swallowed by the catch below.
            new CargarObtenerInfoNivel().execute(Integer.parseInt(id_nivel));
        }
        catch (Exception ignored) {}
    }

    // Opens the card screen; its button is only visible when the session offers the card.
    public void imageButtonCarnet_Click(View view){

        Intent intent =new Intent(ActividadPerfil.this, ActividadCarnet.class);
        startActivity(intent);
    }




    // Dispatches the voucher menu rows by their tag, which must be the text "0" (available
    // vouchers), "1" (movement history) or "2" (purchase).
    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    public void MenuBonoItemClick(View view){

        int id = Integer.parseInt(view.getTag().toString());
        progressDialog.show();
        switch (id){
            case 0: //Ver lo que tengo disponible
                    new CargarListadoBonosDisponible().execute();
                break;

            case 1:  //Historico

                // History and available vouchers share screen 11 and its list; each task sets its
                // own adapter.
                new CargarListadoMovimientosBonosDisponible().execute();
                break;

            case 2: //Comprar

                new ObtenerBonosDisponiblesParaVenta().execute();
                break;
        }
    }

    // Saves the level and position chosen on screen 4 for the sport picked on screen 3.
    public void buttonActualizarNivel_Click(View view)
    {
        progressDialog.show();
        new ActualizarNivel().execute();

    }

    // Reads the selected level and position and sends them with the sport chosen on screen 3. It
    // runs in the background from the ActualizarNivel task and returns the service result, or
    // false when the service throws Excepcion.
    private Boolean ActualizarNivel()
    {
        Spinner spinnerNivel = (Spinner) findViewById(R.id.perfil_spinnerNivel);
        Spinner spinnerPosicion = (Spinner) findViewById(R.id.perfil_spinnerPosicion);
        String id_nivel = "";
        String nivel = "";
        try
        {
            try
            {
                // An empty or missing selection throws here and is ignored, so the level is sent
                // as "" and "".
                id_nivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetIdOValor();
                nivel = ((RegistroListadoNivel) spinnerNivel.getSelectedItem()).GetNivel();
            }
            catch (Exception ignored) {}

            String posicion = "";
            int id_posicion = 0;

            try
            {
                // Likewise, an empty or missing position is sent as "" and 0.
                id_posicion = ((RegistroListadoPosicion) spinnerPosicion.getSelectedItem()).GetId();
                posicion = ((RegistroListadoPosicion) spinnerPosicion.getSelectedItem()).GetPosicion();
            }
            catch (Exception ignored) {}

            return ServicioCuenta.ActualizarInformacionNivelDeJuego(id_deporte_seleccionado, nombre_deporte_seleccionado, id_nivel, nivel, posicion, id_posicion, this);
        }
        catch (Excepcion e1)
        {
            return false;
        }

    }

    // Opens a time picker for one of the availability hour buttons. The chosen time is written
    // back to that button's text, which ActualizarDisponibilidad later reads.
    public void buttonElegirHora_Click(final View v)
    {
        CustomTimePickerDialog tp = new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
        {

            @Override
            public void onTimeSet(TimePicker view, int hora, int minuto)
            {
                // Only the hour and minute matter; the deprecated Date constructor fills the date
                // part with 1 February 1901.
                Date date = new Date(1,1,1,hora,minuto,0);
                // The Date is kept as the tag, but the save path reads the button text instead, so
                // the text must stay in a form StringHoraRegionalANormal can convert back.
                v.setTag(date);
                ((Button)v).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(date)));
            }


        }, CustomTimePickerDialog.getRoundedHour((new Date()).getHours()), CustomTimePickerDialog.getRoundedMinute((new Date()).getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24());

        tp.show();
    }

    // Builds the availability record from the screen 5 controls and sends it. It runs in the
    // background from CargarActualizarDisponibilidad and returns the service result, or false when
    // the service throws Excepcion.
    private Boolean ActualizarDisponibilidad()
    {
        CheckBox disponible = (CheckBox) findViewById(R.id.disponibilidad_chekboxDisponible);
        TextView antelacion = (TextView) findViewById(R.id.disponibilidad_editTextAntelacion);
        Button desde1 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
        Button hasta1 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta);
        Button desde2 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd);
        Button hasta2 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta);
        CheckBox lunes = (CheckBox) findViewById(R.id.disponibilidad_checkboxLunes);
        CheckBox martes = (CheckBox) findViewById(R.id.disponibilidad_checkboxMartes);
        CheckBox miercoles = (CheckBox) findViewById(R.id.disponibilidad_checkboxMiercoles);
        CheckBox jueves = (CheckBox) findViewById(R.id.disponibilidad_checkboxJueves);
        CheckBox viernes = (CheckBox) findViewById(R.id.disponibilidad_checkboxViernes);
        CheckBox sabado = (CheckBox) findViewById(R.id.disponibilidad_checkboxSabado);
        CheckBox domingo = (CheckBox) findViewById(R.id.disponibilidad_checkboxDomingo);

        String nombre = "";

        // Hours go back from regional display text to the normal form with
        // StringHoraRegionalANormal, the inverse of what CargarInformacionDsiponibilidad applied.
        // The notice text must be an integer such as "5" for parseInt to succeed, and nombre is
        // always sent empty.
        FichaInformacionDisponibilidadAvisoPartidas ficha = new FichaInformacionDisponibilidadAvisoPartidas(disponible.isChecked(), Integer.parseInt(antelacion.getText().toString()), Utils.StringHoraRegionalANormal(desde1.getText().toString()), Utils.StringHoraRegionalANormal(hasta1.getText().toString()),Utils.StringHoraRegionalANormal(desde2.getText().toString()), Utils.StringHoraRegionalANormal(hasta2.getText().toString()), lunes.isChecked(), martes.isChecked(), miercoles.isChecked(), jueves.isChecked(), viernes.isChecked(), sabado.isChecked(), domingo.isChecked(), nombre);

        try
        {
            return ServicioCuenta.ActualizarInformacionDisponibilidadAvisoPartidas(ficha, this);
        }
        catch (Excepcion e1)
        {
            return false;
        }

    }

    // On success the task shows a confirmation and returns to the menu.
    public void buttonActualizarDisponibilidad_Click(View view)
    {
        progressDialog.show();
        new CargarActualizarDisponibilidad().execute();

    }

    // Loads the recharge amounts into the spinner on screen 7.
    public void buttonOpcionesCompraSaldo_Click(View view)
    {
        progressDialog.show();
        new CargarOpcionesCargaSaldo().execute();
    }

    // Starts a recharge for the amount selected on screen 7. When the session has a
    // contracting-policy URL, the user must first tick acceptance in a dialog; otherwise the
    // recharge starts at once.
    public void buttonCargarSaldo_Click(View view)
    {
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty())
        {
            final AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);

            LayoutInflater inflater = LayoutInflater.from(this);
            builder.setCancelable(false);

            View vistaDialog = inflater.inflate(R.layout.partidas_aceptar_condicion_contratacion, null);

            final CheckBox checkBoxCondicionContratacion = (CheckBox) vistaDialog.findViewById(R.id.partidas_checkBoxCondicionContratacion);
            final Button button = (Button) vistaDialog.findViewById(R.id.partidas_buttonCondicionContratacion);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The policy opens in ActividadWeb with the "URL" extra, while the acceptance
                    // dialog stays open.
                    Intent intent = new Intent(ActividadPerfil.this, ActividadWeb.class);
                    intent.putExtra("URL",DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
                    startActivity(intent);
                }
            });

            button.setText("He leído y acepto la política de contratación");

            builder.setCustomTitle(vistaDialog);
            builder.setPositiveButton(getText(R.string.registroBotonSiguiente), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Checked again on click, even though the button is only enabled while the box
                    // is ticked.
                    if (checkBoxCondicionContratacion.isChecked())
                        CargarSaldo();
                }
            });

            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
            final AlertDialog mDialog = builder.create();

            mDialog.show();
            // getButton only returns the button once the dialog is shown, so the button can be
            // disabled only after show.
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            // Keeps the positive button enabled exactly while the acceptance box is ticked.
            checkBoxCondicionContratacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    }
                    else
                    {
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
        }
        else
        {
            CargarSaldo();
        }
    }

    // Starts the purchase of the voucher selected on screen 13 by sending its movement id to the
    // cart request; the resulting page opens on screen 8.
    public void buttonCargarBono_Click(View view){
        progressDialog.show();
        Spinner spinnerBonos =(Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraBono);
        RegistroListadoMovimientoBono bono = (RegistroListadoMovimientoBono) spinnerBonos.getSelectedItem();
        new CargarUriCarroCompraBono().execute(bono.getIdMovimiento());
    }



    // Fills a hidden spinner with the values 1 to 23, with index i holding id i + 1 and text "i +
    // 1", and opens it at once. The chosen value is copied into the notice text that
    // ActualizarDisponibilidad parses.
    public void buttonAntelacion_Click(View view)
    {
        final TextView textAntelacion = (TextView) findViewById(R.id.disponibilidad_editTextAntelacion);
        SpinnerItem[] siAntelacion = new SpinnerItem[23];
        for (int i = 0; i < 23; i++)
            siAntelacion[i] = new SpinnerItem(i + 1, "" + (i + 1));

        final Spinner spinnerAntelacion = (Spinner) findViewById(R.id.disponibilidad_spinnerAntelacion);
        ArrayAdapter<SpinnerItem> aaAntelacion = new ArrayAdapter<>(this, R.layout.textview, siAntelacion);
        spinnerAntelacion.setAdapter(aaAntelacion);
        spinnerAntelacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Object value = parent.getItemAtPosition(position);
                // The SpinnerItem's text form is what the field shows, for example "5" for the
                // fifth entry.
                textAntelacion.setText(String.format(Locale.getDefault(), "%s", value));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //Abrimos el desplegable del Spinner:
        spinnerAntelacion.performClick();

    }

    // Simple OK-only alert used by the payment web pages.
    protected void MostrarAlerta(final String texto)
    {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setMessage(texto);
        builder.setPositiveButton(R.string.textoBotonOk, null);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    // Asks for the new password twice in the login_recuperar_contrasenya layout with its second
    // field made visible. The request is sent only when both values match and are non-empty.
    private void CambiarPassword()
    {

        android.app.AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View vistaDialog = inflater.inflate(R.layout.login_recuperar_contrasenya, null);
        final EditText editTextPass = (EditText) vistaDialog.findViewById(R.id.alert_editView);
        final EditText editTextPass2 = (EditText) vistaDialog.findViewById(R.id.alert_editView2);
        final TextView textView = (TextView) vistaDialog.findViewById(R.id.alert_textView);

        editTextPass.setSingleLine(true);

        textView.setText(getString(R.string.perfilTextCambiarContrasenya));
        editTextPass.setHint(getString(R.string.registroCampoPassword1));
        editTextPass2.setHint(getString(R.string.registroCampoPassword2));
        editTextPass2.setVisibility(View.VISIBLE);
        builder.setCancelable(false);
        builder.setCustomTitle(vistaDialog);

        builder.setPositiveButton(getText(R.string.registroBotonEnviar), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Both fields must match and be non-empty; a single empty field, or two different
                // values, shows the mismatch warning and sends nothing.
                String pass1 = editTextPass.getText().toString();
                String pass2 = editTextPass2.getText().toString();

                //Comprobamos que la contraseña no esté vacía y que ambas coincidan
                if ((pass1.length() > 0) && (pass1.equals(pass2)))
                {
                    // The keyboard is hidden first so the result alert is not covered.
                    esconderTeclado();
                    progressDialog.setMessage(getResources().getString(R.string.textoCargando));
                    progressDialog.show();
                    new CargarCambiarPassword().execute(pass1);
                }
                else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.registroPasswordsNoCoinciden), "");
                }
            }

        });

        builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);

        AlertDialog alert = builder.create();

        alert.show();

        // Clearing these window flags lets the password fields in the custom title show the soft
        // keyboard.
        Window window = alert.getWindow();
        if (window != null)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    // Hides the soft keyboard from the focused view; it does nothing when no view has focus, and
    // any error is ignored.
    private void esconderTeclado()
    {

        try
        {
            // Solo si alguna vista tiene el foco:
            View view = this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception ignored) {}

    }


    // Opens screen 12 with the amount reset to 1. The seek bar runs from 0 to the whole part of
    // the balance, and its listener keeps the label and importeTrnasferencia in step with it.
    public void buttonTransferirSaldo_Click(View view)
    {
        TextView importe = (TextView) findViewById(R.id.perfil_textViewImporte);

        viewFlipper.setDisplayedChild(12);
        // The label and the amount start at 1.0, the slider's minimum.
        importeTrnasferencia = 1.0;
        importe.setText(Utils.FormatearPrecioInternalizacion(1.0));

        SeekBar seek = (SeekBar) findViewById(R.id.perfil_seekBarSaldo);
        // A balance of 15.60 gives a maximum of 15, so seek bar amounts are whole units and never
        // exceed the balance.
        seek.setMax((int)saldoACtual);
        // Progress 0 here fires no listener, because the listener is attached below.
        seek.setProgress(0);
        seek.incrementProgressBy(1);

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {
                // Raising 0 to 1 makes 1 the lowest amount the slider can give; this setProgress
                // fires the listener again with 1.
                if (seekBar.getProgress()==0)
                    seekBar.setProgress(1);

                TextView importe = (TextView) findViewById(R.id.perfil_textViewImporte);
                importe.setText(Utils.FormatearPrecioInternalizacion(seekBar.getProgress()));
                // Every slider move overwrites any amount typed through
                // buttonIntroducirImporte_Click with a whole value.
                importeTrnasferencia = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }

    // Loads the user's circle so a recipient for the chosen amount can be picked.
    public void buttonTransferirSaldoCirculo_Click(View view){

        progressDialog.show();
        new CargarListado().execute();
    }

    // Opens the QR reader with request code 1; onActivityResult takes the returned code and asks
    // to confirm the transfer.
    public void buttonTransferirSaldoQR_Click(View view){

        Intent intent =new Intent(ActividadPerfil.this, ActividadQrReader.class);
        startActivityForResult(intent,1);
    }
    // Sends the amount of the recharge option selected on screen 7 to the cart request, whose page
    // opens on screen 8.
    private void CargarSaldo()
    {
        progressDialog.show();
        Spinner spinner = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);

        RegistroOpcionCompraSaldo rocs = (RegistroOpcionCompraSaldo) spinner.getSelectedItem();

        // getImporte is passed as the Double parameter of CargarUriCarroCompraSaldo.
        new CargarUriCarroCompraSaldo().execute(rocs.getImporte());
    }

    // Sends the new password in the background. true and false are service answers shown as
    // success or warning, and null means the service threw.
    private class CargarCambiarPassword extends AsyncTask<String, Void, Boolean>
    {

        /**
         * doInBackground never copies the Excepcion's code into this field, so any failure shows
         * the message for ERROR_UNDEFINED.
         */
        int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(String... params)
        {
            String password = params[0];

            try
            {
                return ServicioCuenta.EnviarPasswordCambiar(password, ActividadPerfil.this);
            }
            catch (Excepcion ex)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta)
        {
            if (respuesta != null)
            {
                if (respuesta)
                    Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaCambiada), "");
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.perfilTextContrasenyaNoCambiada), "");
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    // Loads the personal data record and uses it to set up screen 1, the header name and code, and
    // both photo views. A null result shows an error and closes the activity.
    private class CargarInformacionPersonal extends AsyncTask<Void, Void, FichaInformacionPersonal>
    {

        @Override
        protected FichaInformacionPersonal doInBackground(Void... params)
        {
            try
            {
                return ServicioCuenta.ObtenerFichaInformacionPersonal(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPersonal fichaInformacionPersonal)
        {
            super.onPostExecute(fichaInformacionPersonal);

            if (fichaInformacionPersonal != null)
            {
                Button buttonCapturarFotografia = (Button) findViewById(R.id.perfil_buttonCapturarFotografia);
                // The capture button follows the photo permission alone, independent of the data
                // permission.
                if (fichaInformacionPersonal.GetPuedeModificarFotografia())
                {
                    buttonCapturarFotografia.setVisibility(View.VISIBLE);
                }
                else
                {
                    buttonCapturarFotografia.setVisibility(View.GONE);
                }


                //obtenemos los linearlayout de cada dato
                LinearLayout linearLayoutNombre = (LinearLayout) findViewById(R.id.perfil_LinearLayoutNombre);
                LinearLayout linearLayoutApellido1 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido1);
                LinearLayout linearLayoutApellido2 = (LinearLayout) findViewById(R.id.perfil_LinearLayoutApellido2);
                LinearLayout linearLayoutSexo = (LinearLayout) findViewById(R.id.perfil_LinearLayoutSexo);
                LinearLayout linearLayoutFechaNacimiento = (LinearLayout) findViewById(R.id.perfil_LinearLayoutFechaNacimiento);
                LinearLayout linearLayoutMovil = (LinearLayout) findViewById(R.id.perfil_LinearLayoutMovil);
                LinearLayout linearLayoutEmail = (LinearLayout) findViewById(R.id.perfil_LinearLayoutEmail);
                LinearLayout linearLayoutDomicilio = (LinearLayout) findViewById(R.id.perfil_LinearLayoutDomicilio);
                LinearLayout linearLayoutTelefono = (LinearLayout) findViewById(R.id.perfil_LinearLayoutTelefono);
                LinearLayout linearLayoutCp = (LinearLayout) findViewById(R.id.perfil_LinearLayoutCp);
                LinearLayout linearLayoutPoblacion = (LinearLayout) findViewById(R.id.perfil_LinearLayoutPoblacion);
                LinearLayout linearLayoutProvincia = (LinearLayout) findViewById(R.id.perfil_LinearLayoutProvincia);

                Button botonActualizarPRefil = (Button) findViewById(R.id.perfil_buttonActualizarPerfil);

                // The save button is hidden only when neither the data nor the photo may be
                // changed.
                if (!fichaInformacionPersonal.GetPuedeModificarDatos() && !fichaInformacionPersonal.GetPuedeModificarFotografia())
                {
                    //ocultamos el botón
                    botonActualizarPRefil.setVisibility(View.GONE);
                }

                final ImageView imageViewEnMenu = (ImageView) findViewById(R.id.perfil_menuImageViewFotografia);
                // A tag of either type opens ActividadVisorImagen: an Integer tag as "IdImagen", a
                // String tag as "Imagen"; with no tag set, a tap does nothing.
                imageViewEnMenu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (v.getTag() != null)
                        {
                            Intent intent = new Intent(ActividadPerfil.this, ActividadVisorImagen.class);
                            if (v.getTag() instanceof Integer)
                            {
                                intent.putExtra("IdImagen", (Integer) v.getTag());
                                startActivity(intent);
                            }
                            else if (v.getTag() instanceof String)
                            {
                                intent.putExtra("Imagen", (String) v.getTag());
                                startActivity(intent);
                            }
                        }
                    }
                });

                TextView textViewNombre = (TextView) findViewById(R.id.perfil_menuTextViewNombre);
                TextView textViewCodigo = (TextView) findViewById(R.id.perfil_textViewCodigo);


                // The header name joins the first name and first surname only.
                textViewNombre.setText(String.format(Locale.getDefault(), "%s %s", fichaInformacionPersonal.GetNombre(), fichaInformacionPersonal.GetApellido1()));

                // The code line is shown only when the code is non-empty.
                if (!fichaInformacionPersonal.GetCodigo().isEmpty())
                {
                    textViewCodigo.setVisibility(View.VISIBLE);
                    textViewCodigo.setText(fichaInformacionPersonal.GetCodigo());
                }


                //comenzamos en desactivar si es necesario.

                if (!fichaInformacionPersonal.GetPuedeModificarPoblacion() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    // Each row is locked when its own permission is off or data editing is off
                    // altogether; desactivarLinearLayout then hides the row if the value is absent
                    // and disables it otherwise.
                    desactivarLinearLayout(linearLayoutPoblacion,fichaInformacionPersonal.GetPoblacion());
                }

                if (!fichaInformacionPersonal.GetPuedeModificarCp() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutCp,fichaInformacionPersonal.GetCp());
                }

                if (!fichaInformacionPersonal.GetPuedeModificarNombre() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    //comprobar si está vacio
                    desactivarLinearLayout(linearLayoutNombre,fichaInformacionPersonal.GetNombre());
                }

                if (!fichaInformacionPersonal.GetPuedeModificarApellido1() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutApellido1,fichaInformacionPersonal.GetApellido1());
                }

                if (!fichaInformacionPersonal.GetPuedeModificarApellido2() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutApellido2,fichaInformacionPersonal.GetApellido2());
                }

                if (!fichaInformacionPersonal.GetPuedeModificarSexo() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutSexo,fichaInformacionPersonal.GetSexo());
                }
                if (!fichaInformacionPersonal.GetPuedeModificarFechaNacimiento() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutFechaNacimiento,fichaInformacionPersonal.StrGetFechaNacimiento());
                }
                if (!fichaInformacionPersonal.GetPuedeModificarMovil() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutMovil,fichaInformacionPersonal.GetMovil());
                }
                if (!fichaInformacionPersonal.GetPuedeModificarEmail() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutEmail,fichaInformacionPersonal.GetEmail());
                }

                if (!fichaInformacionPersonal.GetPuedeModificarDomicilio() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutDomicilio,fichaInformacionPersonal.GetDomicilio());
                }
                if (!fichaInformacionPersonal.GetPuedeModificarTelefono() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutTelefono,fichaInformacionPersonal.GetTelefono());
                }
                if (!fichaInformacionPersonal.GetPuedeModificarProvincia() || !fichaInformacionPersonal.GetPuedeModificarDatos())
                {
                    desactivarLinearLayout(linearLayoutProvincia,fichaInformacionPersonal.GetProvincia());
                }

                // The literal text "null" marks an absent value, so such fields keep their layout
                // text instead of showing "null".
                if (!fichaInformacionPersonal.GetCodigo().equals("null"))
                {
                    TextView textViewCodigo2 = (TextView) findViewById(R.id.perfil_textViewCodigo);
                    textViewCodigo2.setText(fichaInformacionPersonal.GetCodigo());
                }

                if (!fichaInformacionPersonal.GetIdent().equals("null"))
                {
                    TextView textViewDni = (TextView) findViewById(R.id.perfil_textViewDni);
                    textViewDni.setText(fichaInformacionPersonal.GetIdent());
                }

                if (!fichaInformacionPersonal.GetNombre().equals("null"))
                {
                    EditText editTextNombre = (EditText) findViewById(R.id.perfil_editTextNombre);
                    editTextNombre.setText(fichaInformacionPersonal.GetNombre());
                }

                if (!fichaInformacionPersonal.GetApellido1().equals("null"))
                {
                    EditText editTextApellido1 = (EditText) findViewById(R.id.perfil_editTextApellido1);
                    editTextApellido1.setText(fichaInformacionPersonal.GetApellido1());
                }

                if (!fichaInformacionPersonal.GetApellido2().equals("null"))
                {
                    EditText editTextApellido2 = (EditText) findViewById(R.id.perfil_editTextApellido2);
                    editTextApellido2.setText(fichaInformacionPersonal.GetApellido2());
                }



                Spinner spinnerSexo = (Spinner) findViewById(R.id.perfil_spinnerSexo);
                int iPos = 0;

                // Matches the spinner order built in onCreate: "hombre" selects 1, "mujer" selects
                // 2, and any other value selects 0.
                if (fichaInformacionPersonal.GetSexo().equals("hombre"))
                    iPos = 1;
                else if (fichaInformacionPersonal.GetSexo().equals("mujer"))
                    iPos = 2;

                spinnerSexo.setSelection(iPos);


                // The stored date is converted to the regional display form, the same form the
                // date picker writes.
                if (!fichaInformacionPersonal.StrGetFechaNacimiento().equals("null"))
                {
                    EditText editTextFechaNacimiento = (EditText) findViewById(R.id.perfil_editTextFechaNacimiento);
                    editTextFechaNacimiento.setText(Utils.StringFechaNormalARegional(fichaInformacionPersonal.StrGetFechaNacimiento()));
                }

                if (!fichaInformacionPersonal.GetMovil().equals("null"))
                {
                    EditText editTextMovil = (EditText) findViewById(R.id.perfil_editTextMovil);
                    editTextMovil.setText(fichaInformacionPersonal.GetMovil());
                }

                if (!fichaInformacionPersonal.GetEmail().equals("null"))
                {
                    EditText editTextEmail = (EditText) findViewById(R.id.perfil_editTextEmail);
                    editTextEmail.setText(fichaInformacionPersonal.GetEmail());
                }

                if (!fichaInformacionPersonal.GetDomicilio().equals("null"))
                {
                    EditText editTextDomicilio = (EditText) findViewById(R.id.perfil_editTextDomicilio);
                    editTextDomicilio.setText(fichaInformacionPersonal.GetDomicilio());
                }

                if (!fichaInformacionPersonal.GetTelefono().equals("null"))
                {
                    EditText editTextTelefono = (EditText) findViewById(R.id.perfil_editTextTelefono);
                    editTextTelefono.setText(fichaInformacionPersonal.GetTelefono());
                }

                if (!fichaInformacionPersonal.GetCp().equals("null"))
                {
                    EditText editTextCp = (EditText) findViewById(R.id.perfil_editTextCp);
                    editTextCp.setText(fichaInformacionPersonal.GetCp());
                }

                if (!fichaInformacionPersonal.GetPoblacion().equals("null"))
                {
                    EditText editTextPoblacion = (EditText) findViewById(R.id.perfil_editTextPoblacion);
                    editTextPoblacion.setText(fichaInformacionPersonal.GetPoblacion());
                }

                if (!fichaInformacionPersonal.GetProvincia().equals("null"))
                {
                    EditText editTextProvincia = (EditText) findViewById(R.id.perfil_editTextProvincia);
                    editTextProvincia.setText(fichaInformacionPersonal.GetProvincia());
                }

                // Same tag-based viewer behaviour as the header photo; the tag is replaced by a
                // Base64 string after a new photo is picked.
                final ImageView imageFotografia = (ImageView) findViewById(R.id.perfil_imageViewFotografia);
                imageFotografia.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (v.getTag() != null)
                        {
                            Intent intent = new Intent(ActividadPerfil.this, ActividadVisorImagen.class);
                            if (v.getTag() instanceof Integer)
                            {
                                intent.putExtra("IdImagen", (Integer) v.getTag());
                                startActivity(intent);
                            }
                            else if (v.getTag() instanceof String)
                            {
                                intent.putExtra("Imagen", (String) v.getTag());
                                startActivity(intent);
                            }
                        }
                    }
                });

                // Both photo views get the loaded bitmap and the image id as their tag; a null
                // bitmap leaves the layout images and tags as they were.
                fichaInformacionPersonal.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener()
                {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs ievent)
                    {
                        Bitmap bitmap = ievent.GetImagen();
                        if (bitmap != null)
                        {
                            imageFotografia.setImageBitmap(bitmap);
                            imageFotografia.setTag(ievent.GetIdImagen());

                            imageViewEnMenu.setImageBitmap(bitmap);
                            imageViewEnMenu.setTag(ievent.GetIdImagen());
                        }
                    }
                });
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
                finish();
            }

            // Dismissed in both branches, including after finish is called.
            progressDialog.dismiss();

        }
    }

    // Loads the server privacy settings into screen 2 and opens it. Setting privacidadCargada here
    // is what allows ActualizarInformacionPrivacidad to send them back.
    private class CargarInformacionPrivacidad extends AsyncTask<Void, Void, FichaInformacionPrivacidad>
    {

        @Override
        protected FichaInformacionPrivacidad doInBackground(Void... params)
        {
            try
            {
                return ServicioCuenta.ObtenerFichaInformacionPrivacidad(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPrivacidad fichaInformacionPrivacidad)
        {
            super.onPostExecute(fichaInformacionPrivacidad);

            if (fichaInformacionPrivacidad != null)
            {
                SegmentedGroup radioBotonera = (SegmentedGroup) findViewById(R.id.perfil_segmentedGroup_mostrarPerfil);

                int iPos = 0;

                if (fichaInformacionPrivacidad.GetPerfilMostrarA().equals("todos"))
                    iPos = 1;
                else if (fichaInformacionPrivacidad.GetPerfilMostrarA().equals("amigos"))
                    iPos = 2;

                RadioButton radioButton = (RadioButton) radioBotonera.getChildAt(iPos);
                radioButton.setChecked(true);

                CheckBox checkBoxPermitirLocalizarEnBusquedas = (CheckBox) findViewById(R.id.perfil_checkBoxPermitirLocalizarEnBusquedas);
                checkBoxPermitirLocalizarEnBusquedas.setChecked(fichaInformacionPrivacidad.GetPerfilPermiteLocalizar());

                CheckBox checkBoxMostrarNombre = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarNombre);
                checkBoxMostrarNombre.setChecked(fichaInformacionPrivacidad.GetPerfilMostrarNombre());

                CheckBox checkBoxMostrarCiudad = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarCiudad);
                checkBoxMostrarCiudad.setChecked(fichaInformacionPrivacidad.GetPerfilMostrarCiudad());

                CheckBox checkBoxMostrarEmail = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarEmail);
                checkBoxMostrarEmail.setChecked(fichaInformacionPrivacidad.GetPerfilMostrarEmail());

                CheckBox checkBoxMostrarMovil = (CheckBox) findViewById(R.id.perfil_checkBoxMostrarMovil);
                checkBoxMostrarMovil.setChecked(fichaInformacionPrivacidad.GetPerfilMostrarMovil());

                CheckBox checkBoxAutorizaEnvioInformacionComercial = (CheckBox) findViewById(R.id.perfil_checkBoxAutorizaEnvioInformacionComercial);
                checkBoxAutorizaEnvioInformacionComercial.setChecked(fichaInformacionPrivacidad.GetAutorizaEnvioInformacionComercial());

                CheckBox checkBoxAutorizaUsoImagen = (CheckBox) findViewById(R.id.perfil_checkBoxAutorizaUsoImagen);
                checkBoxAutorizaUsoImagen.setChecked(fichaInformacionPrivacidad.GetAutorizaUsoImagen());

                CheckBox checkBoxNoDeseoRecibirComunicacionesViaEmail = (CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaEmail);
                checkBoxNoDeseoRecibirComunicacionesViaEmail.setChecked(fichaInformacionPrivacidad.GetNoDeseoRecibirComunicacionesViaEmail());

                CheckBox checkBoxNoDeseoRecibirComunicacionesViaSms = (CheckBox) findViewById(R.id.perfil_checkBoxNoDeseoRecibirComunicacionesViaSms);
                checkBoxNoDeseoRecibirComunicacionesViaSms.setChecked(fichaInformacionPrivacidad.GetNoDeseoRecibirComunicacionesViaSms());

                // The flag is set only after every control is filled, so a save never sends
                // defaults that were not loaded.
                privacidadCargada = true;
                viewFlipper.setDisplayedChild(2);

            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPrivacidad), "");
            }

            progressDialog.dismiss();

        }
    }

    // Runs one of the two save methods in the background, chosen by the parameter: 0 for personal
    // data, any other value for privacy. On success it updates the session name and image and
    // restarts the activity so every screen reloads from the server.
    private class ActualizarPerfil extends AsyncTask<Integer, Void, Boolean>
    {

        @Override
        protected Boolean doInBackground(Integer... params)
        {
            if (params[0] == 0)
                return ActualizarInformacionPersonal();
            else
                return ActualizarInformacionPrivacidad();
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            super.onPostExecute(resultado);

            if (resultado != null && resultado)
            {
                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
                String UsuarioNombre = "";
                // The session name is rebuilt from the three name fields joined by single spaces;
                // an empty second surname leaves a trailing space.
                UsuarioNombre = ((EditText) findViewById(R.id.perfil_editTextNombre)).getText().toString()
                        + " " + ((EditText) findViewById(R.id.perfil_editTextApellido1)).getText().toString()
                        + " " + ((EditText) findViewById(R.id.perfil_editTextApellido2)).getText().toString();
                DatosSesion.SetUsuario(UsuarioNombre);

                ImageView imageFotografia = (ImageView) findViewById(R.id.perfil_imageViewFotografia);

                try
                {
                    @SuppressWarnings("deprecation") Bitmap bm = ((BitmapDrawable) imageFotografia.getDrawable()).getBitmap();
                    // The bitmap shown becomes the session image; a drawable that is not a
                    // BitmapDrawable is ignored.
                    DatosSesion.SetImagenCliente(bm);
                }
                catch (Exception ignored) {}


                // Restarting with the same intent reloads all data; a Perfil extra, if present, is
                // carried along, so the activity opens on screen 1 again.
                finish();
                startActivity(getIntent());
            }
            else
            {
                Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.textoErrorActualizarDatosPerfil),"");
            }

            progressDialog.dismiss();

        }
    }

    // Saves the level and position chosen on screen 4 in the background and reports the result
    // with an alert, leaving the screen as it is.
    private class ActualizarNivel extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            return ActividadPerfil.this.ActualizarNivel();
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            progressDialog.dismiss();

            if (resultado)
                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
            else
                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");
        }
    }

    // Loads the levels of the chosen sport into the screen 4 spinner, preselects the stored level,
    // and then starts CargarPosiciones, which decides whether screen 4 opens.
    private class CargarNiveles extends AsyncTask<Integer, Void, List<RegistroListadoNivel>>
    {
        private int error = CodigosError.ERROR_CARGAR_NIVELES;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Integer... id_deporte)
        {
            try
            {
                return ServicioClub.ObtenerListadoNiveles(id_deporte[0], ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                // The Excepcion's own code replaces the default, so the message shown matches the
                // failure.
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoNivel> registros)
        {
            super.onPostExecute(registros);

            if (registros != null)
            {
                final LinearLayout linearLayoutNiveles = (LinearLayout) findViewById(R.id.perfil_linearLayoutNiveles);
                // The row is made visible first and hidden again only for an empty list;
                // CargarPosiciones checks this visibility later.
                linearLayoutNiveles.setVisibility(View.VISIBLE);

                if (registros.size() > 0)
                {
                    final Spinner spinnerNiveles = (Spinner) findViewById(R.id.perfil_spinnerNivel);

                    ArrayAdapter<RegistroListadoNivel> amigosAdapter = new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, registros);
                    spinnerNiveles.setAdapter(amigosAdapter);

                    for (int i = 0; i < registros.size(); i++)
                    {
                        RegistroListadoNivel rln = registros.get(i);
                        // The first level whose text equals the stored one is selected; with no
                        // match the spinner stays on its first item.
                        if (nivel_seleccionado.equals(rln.GetNivel()))
                        {
                            spinnerNiveles.setSelection(i);
                            break;
                        }
                    }

                    // Without permission to change levels, the spinner shows the stored level but
                    // cannot be changed.
                    if (!DatosSesion.GetPuedeModificarNiveles())
                        spinnerNiveles.setEnabled(false);

                } else
                {
                    linearLayoutNiveles.setVisibility(View.GONE);
                }

                // Positions are requested only after the level list succeeds, so a level failure
                // stops the chain with its own error.
                new CargarPosiciones().execute(id_deporte_seleccionado);
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    // Loads the positions of the chosen sport into the screen 4 spinner and preselects the stored
    // one. Screen 4 opens only if the level row or the position row ended up visible; otherwise a
    // no-results warning is shown.
    private class CargarPosiciones extends AsyncTask<Integer, Void, List<RegistroListadoPosicion>>
    {
        private int error = CodigosError.ERROR_CARGAR_POSICIONES;

        @Override
        protected List<RegistroListadoPosicion> doInBackground(Integer... id_deporte)
        {
            try
            {
                return ServicioClub.ObtenerListadoPosiciones(id_deporte[0], ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoPosicion> registros)
        {
            super.onPostExecute(registros);

            if (registros != null)
            {
                LinearLayout linearLayoutPosicion = (LinearLayout) findViewById(R.id.perfil_linearLayoutPosion);

                linearLayoutPosicion.setVisibility(View.VISIBLE);

                if (registros.size() > 0)
                {
                    final Spinner spinnerPosiciones = (Spinner) findViewById(R.id.perfil_spinnerPosicion);

                    ArrayAdapter<RegistroListadoPosicion> amigosAdapter = new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, registros);
                    spinnerPosiciones.setAdapter(amigosAdapter);

                    for (int i = 0; i < registros.size(); i++)
                    {

                        RegistroListadoPosicion rlnp = registros.get(i);

                        // The first position whose text equals the stored one is selected; with no
                        // match the spinner keeps its first item.
                        if (posicion_seleccionada.equals(rlnp.GetPosicion()))
                        {
                            spinnerPosiciones.setSelection(i);
                            break;
                        }
                    }
                }
                else
                {
                    linearLayoutPosicion.setVisibility(View.GONE);

                    if (!DatosSesion.GetPuedeModificarNiveles())
                    {
                        //ocultamos el botón
                        Button botonActualizaNivel = (Button) findViewById(R.id.perfil_botonActualizarNivel);
                        // With no positions and no permission to change levels, the save button is
                        // hidden.
                        botonActualizaNivel.setVisibility(View.GONE);
                    }
                }
                //si se ha podido cargar algún nivel muestro.
                LinearLayout linearLayoutNiveles = (LinearLayout) findViewById(R.id.perfil_linearLayoutNiveles);
                // The level row's visibility was set by CargarNiveles; when both rows are hidden
                // there is nothing to edit, so screen 4 is not opened.
                if (linearLayoutNiveles.getVisibility() != View.VISIBLE && linearLayoutPosicion.getVisibility() != View.VISIBLE)
                {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayResultados), "");
                }else {
                    viewFlipper.setDisplayedChild(4);
                }
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();

        }
    }

    // Transfers importeTrnasferencia to the circle member whose id is passed. A completed transfer
    // returns to the menu; a refused one shows the error text from the response.
    private class CargarTransferirSaldo extends AsyncTask<Integer, Void, RespuestaPeticion>
    {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected RespuestaPeticion doInBackground(Integer... id_amigo)
        {
            try
            {
                // importeTrnasferencia is read here, on the background thread, when the task runs.
                return ServicioCuenta.TransferirSaldo(id_amigo[0], importeTrnasferencia, ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final RespuestaPeticion rp)
        {
            super.onPostExecute(rp);
            if (rp != null)
            {

                if (rp.isTransferenciaCompletada()){
                    viewFlipper.setDisplayedChild(0);
                    Utils.MostrarAlertaSuccess(ActividadPerfil.this,"",getString(R.string.textoTransferenciaCompletada));
                }else {
                    // rp.getError carries the service's reason, shown as the alert title.
                    Utils.MostrarAlertaAviso(ActividadPerfil.this,rp.getError(),getString(R.string.textoTransferenciaNoRealizada));
                }

            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    // Loads the user's circle and shows it in a list dialog, reusing the voucher list layout with
    // the title changed to the recipient label. Choosing a member opens a confirmation with amount
    // and name that starts CargarTransferirSaldo.
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>>
    {

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params)
        {
            try
            {
                return ServicioCuenta.ObtenerCirculo(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> registros)
        {
            // Dismissed before the result is checked, since the next step is a dialog rather than
            // another task.
            progressDialog.dismiss();

            if (registros != null)
            {
                if (registros.size() > 0)
                {
                    AlertDialog.Builder builderDialog = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);
                    builderDialog.setCancelable(true);
                    LayoutInflater inflater = LayoutInflater.from(ActividadPerfil.this);

                    View view = inflater.inflate(R.layout.partidas_listado_bonos, null);

                    TextView textViewEscogerBono = (TextView) view.findViewById(R.id.agenda_textViewEscogerBono);
                    textViewEscogerBono.setText(getString(R.string.textoDestinatario));
                    ListView listViewListadoBonos = (ListView) view.findViewById(R.id.partidas_listViewBonos);

                    ListadoAmigos adaptador = new ListadoAmigos(ActividadPerfil.this, registros);
                    listViewListadoBonos.setAdapter(adaptador);
                    listViewListadoBonos.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, final int position, long id)
                        {
                            // registros is the same list given to the adapter, so position picks
                            // the tapped member.
                            final RegistroListadoAmigo rla = registros.get(position);
                            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPerfil.this);

                            builder.setTitle(getString(R.string.textoTransferenciaSaldo));
                            builder.setMessage(String.format("\n%s : %s\n\n%s : %s",
                                    getString(R.string.perfilTextImporteRecarga),
                                    Utils.FormatearPrecioInternalizacion(importeTrnasferencia),
                                    getString(R.string.textoDestinatario),
                                    rla.GetNombre()));

                            builder.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    progressDialog.show();
                                    new ActividadPerfil.CargarTransferirSaldo().execute(rla.GetId());
                                }
                            });

                            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }});

                            // The circle dialog closes before the confirmation opens; cancelling
                            // the confirmation does not reopen it.
                            alertDialogPrincipalListadoAmigos.dismiss();

                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    });
                    builderDialog.setView(view);
                    builderDialog.setPositiveButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });

                    // Assigned before any row can be tapped, so the item listener above always
                    // finds the dialog in this field.
                    alertDialogPrincipalListadoAmigos = builderDialog.create();
                    alertDialogPrincipalListadoAmigos.show();

                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.noHayAmigos), "");
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarAmigos), "");

        }
    }

    // Fetches the HTML description of a level and opens it in ActividadWeb with the "HTML" extra.
    private class CargarObtenerInfoNivel extends AsyncTask<Integer, Void, String>
    {
        private int error = CodigosError.ERROR_UNDEFINED;
        @Override
        protected String doInBackground(Integer... id_nivel)
        {
            try
            {
                return ServicioClub.ObtenerDescripcionNivel(id_nivel[0], ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (s != null)
            {
                Intent intent = new Intent(ActividadPerfil.this, ActividadWeb.class);
                intent.putExtra("HTML", s);
                startActivity(intent);
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    // Loads the sport card of the sport tapped on screen 3, fills the score and ranking, hides
    // rows that do not apply, and then chains into CargarNiveles.
    private class CargarObtenerFichaNivelDeporte extends AsyncTask<Integer, Void, FichaNivelDeporte>
    {

        @Override
        protected FichaNivelDeporte doInBackground(Integer... id_deporte)
        {
            try
            {
                return ServicioCuenta.ObtenerFichaNivelDeporte(id_deporte[0], ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaNivelDeporte fichaNivelDeporte)
        {
            super.onPostExecute(fichaNivelDeporte);
            if (fichaNivelDeporte != null)
            {
                //inicializamos variables
                TextView textPuntuacion = (TextView) findViewById(R.id.perfil_textViewPuntacion);
                // The info button is hidden when the card reports no level description; the arrow
                // under the level is hidden when levels cannot be changed.
                TextView textRanking = (TextView) findViewById(R.id.perfil_textViewRnking);
                ImageButton botonInfoNivel = (ImageButton) findViewById(R.id.perfil_botonInfoNivel);
                ImageView fletxeta = (ImageView) findViewById(R.id.perfil_imageViewArrowBajoNivel);

                if(!DatosSesion.GetPuedeModificarNiveles()){

                    fletxeta.setVisibility(View.GONE);
                }

                if (!fichaNivelDeporte.GetHayDescripcionNivel())
                {
                    botonInfoNivel.setVisibility(View.GONE);
                }

                textPuntuacion.setText(String.format(Locale.getDefault(), "%d", fichaNivelDeporte.GetPuntuacion()));
                textRanking.setText(String.format(Locale.getDefault(), "%d", fichaNivelDeporte.GetRanking()));

                // A score of 0 hides the score row.
                if (fichaNivelDeporte.GetPuntuacion() == 0)
                {
                    LinearLayout linearLayoutRnking = (LinearLayout) findViewById(R.id.perfil_linearLayoutPuntacion);
                    linearLayoutRnking.setVisibility(View.GONE);
                }

                // A ranking of either 0 or Integer.MAX_VALUE hides the ranking row.
                if (fichaNivelDeporte.GetRanking() == 0 || fichaNivelDeporte.GetRanking() == Integer.MAX_VALUE)
                {
                    LinearLayout linearLayoutRnking = (LinearLayout) findViewById(R.id.perfil_linearLayoutRnking);
                    linearLayoutRnking.setVisibility(View.GONE);
                }

                progressDialog.show();
                // The levels request uses id_deporte_seleccionado, the same id this card was
                // loaded for.
                new CargarNiveles().execute(id_deporte_seleccionado);
            }
            else
                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorCargarNiveles), "");

            progressDialog.dismiss();

        }
    }

    // Loads the files list into screen 9, showing the empty panel when there are none. Tapping a
    // row downloads that file through Downloader.
    private class CargarListadoFicheros extends AsyncTask<Void, Void, List<RegistroListadoFicherosGrupoColaborativo>>
    {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoFicherosGrupoColaborativo> doInBackground(Void... arg0)
        {
            try
            {
                return ServicioCuenta.ObtenerFicheros(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoFicherosGrupoColaborativo> registros)
        {
            if (registros != null)
            {
                viewFlipper.setDisplayedChild(9);
                RelativeLayout relativeLayoutPanelNoHayDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);
                // The empty panel and the list are decided separately; with no rows the list keeps
                // whatever adapter it had.
                if (registros.size() > 0)
                    relativeLayoutPanelNoHayDatos.setVisibility(View.GONE);
                else
                    relativeLayoutPanelNoHayDatos.setVisibility(View.VISIBLE);


                if (!registros.isEmpty())
                {
                    ListView listViewFicheros = (ListView) findViewById(R.id.colaborativa_listViewFicheros);
                    if (listViewFicheros != null)
                    {
                        listViewFicheros.setAdapter(new ListadoFicherosColaborativa(ActividadPerfil.this, registros));
                        listViewFicheros.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                            {
                                RegistroListadoFicherosGrupoColaborativo rc = (RegistroListadoFicherosGrupoColaborativo) parent.getItemAtPosition(position);
                                // The download URL is the centre URI plus "/files.ashx?id=" and
                                // the file's download id, for example "/files.ashx?id=42" for id
                                // 42; the file type is passed along to Downloader.
                                Downloader.DownloadFile(Config.GetUriCentro() + "/files.ashx?id=" + rc.getIdFicheroDescarga(), ActividadPerfil.this, rc.getTipo());
                            }
                        });
                    }
                }
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();

        }
    }

    // Requests the cart page for a balance recharge of the given amount and opens it in the web
    // view on screen 8. Navigations to pages whose last path segment is ReturnOK.aspx or
    // ReturnKO.aspx show a success or failure alert.
    private class CargarUriCarroCompraSaldo extends AsyncTask<Double, Void, String>
    {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected String doInBackground(Double... importe)
        {
            try
            {
                return ServicioCuenta.ObtenerUriCarroCompraSaldo(importe[0], ActividadPerfil.this);
            }
            catch (Excepcion e)
            {
                error = e.getError();
                return null;
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(final String uri)
        {
            if (uri != null)
            {
                WebView webView = (WebView) findViewById(R.id.reservas_webView);

                // The web view on screen 8 is shared with the voucher purchase, so the previous
                // page is cleared and a new client is installed on each use.
                webView.clearView();

                WebSettings settings = webView.getSettings();

                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                // JavaScript and zoom are enabled for the page loaded here.
                settings.setJavaScriptEnabled(true);

                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                webView.setWebViewClient(new WebViewClient()
                {

                    @Override
                    public void onPageStarted(WebView view, String urlString, Bitmap favicon)
                    {

                        // Each navigation shows the shared progress dialog; onPageFinished
                        // dismisses it.
                        progressDialog.show();

                        String pathUrl = "";

                        try
                        {
                            URL url = new URL(urlString);
                            // Only the last path segment is compared; the path
                            // "/pago/ReturnOK.aspx" yields "ReturnOK.aspx", and any query string
                            // is not part of getPath. A parse failure is logged and leaves pathUrl
                            // empty, so neither alert fires.
                            String[] aPathUrl = url.getPath().split("/");

                            pathUrl = aPathUrl[aPathUrl.length - 1];

                        }
                        catch (Exception exc)
                        {
                            Log.i("", "++++++++ Exception :" + exc);
                        }

                        if (pathUrl.equals("ReturnOK.aspx"))
                        {
                            MostrarAlerta(getString(R.string.perfilRecargaReturnOK));
                        }
                        else if (pathUrl.equals("ReturnKO.aspx"))
                        {
                            MostrarAlerta(getString(R.string.perfilErrorRecargaReturnKO));
                        }

                    }

                    public void onPageFinished(WebView view, String url)
                    {
                        progressDialog.dismiss();
                    }

                    // A load error shows the recharge error alert but keeps screen 8 displayed.
                    public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl)
                    {
                        MostrarAlerta(getString(R.string.perfilErrorRecargaError));
                    }


                });

                webView.loadUrl(uri);

                // Screen 8 goes back to the menu through Volver.
                viewFlipper.setDisplayedChild(8);
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            progressDialog.dismiss();
        }
    }

    // Loads the recharge amounts into the spinner on screen 7 and opens it; an empty list shows a
    // no-data warning and stays on the current screen.
    private class CargarOpcionesCargaSaldo extends AsyncTask<Void, Void, List<RegistroOpcionCompraSaldo>>
    {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroOpcionCompraSaldo> doInBackground(Void... arg0)
        {
            try
            {
                return ServicioCuenta.ObtenerOpcionesCompraSaldo(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroOpcionCompraSaldo> registros)
        {
            if (registros != null)
            {
                if (registros.size() > 0)
                {
                    Spinner spinnerOpcionesCarga = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraSaldo);

                    ArrayAdapter<RegistroOpcionCompraSaldo> amigosAdapter = new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview, registros);
                    spinnerOpcionesCarga.setAdapter(amigosAdapter);
                    viewFlipper.setDisplayedChild(7);
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");

            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    // Loads the wallet operations into the list on screen 6. It runs after
    // CargarObetenerSaldoActual and ends the chain by dismissing the dialog that task left
    // showing; on failure it returns to the menu.
    private class CargarOperacionesMonedero extends AsyncTask<Void, Void, List<RegistroOperacionSaldo>>
    {
        @Override
        protected List<RegistroOperacionSaldo> doInBackground(Void... arg0)
        {
            try
            {
                return ServicioCuenta.ObtenerOperacionesMonedero(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroOperacionSaldo> registros)
        {
            if (registros != null)
            {
                ListView listViewOperacionesMovedero = (ListView) findViewById(R.id.perfil_listViewOperacionesMonedero);

                // If the list is missing from the layout, the screen is not switched.
                if (listViewOperacionesMovedero != null)
                {
                    listViewOperacionesMovedero.setAdapter(new ListadoOperacionesMonedero(ActividadPerfil.this, registros));
                    viewFlipper.setDisplayedChild(6);
                }
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
                viewFlipper.setDisplayedChild(0);
            }

            progressDialog.dismiss();

        }
    }

    // Fetches the current balance, stores it in saldoACtual and shows it on screen 6. The transfer
    // button appears only when transfers are enabled and is usable only from a balance of 1. On
    // success the wallet operations task takes over the progress dialog.
    private class CargarObetenerSaldoActual extends AsyncTask<Void, Void, Double>
    {
        @Override
        protected Double doInBackground(Void... arg0)
        {
            try
            {
                return ServicioCuenta.ObtenerSaldoActual(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Double saldo)
        {
            if (saldo != null)
            {
                saldoACtual = saldo;
                TextView textView = (TextView) findViewById(R.id.perfil_textViewSaldo);
                Button bCargarSaldo = (Button) findViewById(R.id.perfil_botonCargarSaldo);
                Button bTransferirSaldo = (Button) findViewById(R.id.perfil_botonTransferirSaldo);

                if(DatosSesion.GetDisponibleTransferirSaldo()){
                    bTransferirSaldo.setVisibility(View.VISIBLE);
                    // Balances below 1 disable the transfer button and dim it to half opacity,
                    // since the slider's lowest amount is 1.
                    if(saldo >= 1)
                    {
                        bTransferirSaldo.setEnabled(true);
                        bTransferirSaldo.setAlpha(1);
                    }
                    else
                    {
                        bTransferirSaldo.setEnabled(false);
                        bTransferirSaldo.setAlpha(0.5f);
                    }
                }else {
                    bTransferirSaldo.setVisibility(View.GONE);
                }
                bCargarSaldo.setText(getString(R.string.perfilBotonRecargarSaldo));
                textView.setText(Utils.FormatearPrecioInternalizacion(saldo));

                viewFlipper.setDisplayedChild(6);
                // The dialog is not dismissed here on success; CargarOperacionesMonedero dismisses
                // it when it finishes.
                new CargarOperacionesMonedero().execute();
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");
                progressDialog.dismiss();
            }

        }
    }

    // Loads the availability record into the screen 5 controls and opens that screen.
    private class CargarInformacionDsiponibilidad extends AsyncTask<Void, Void, FichaInformacionDisponibilidadAvisoPartidas>
    {
        @Override
        protected FichaInformacionDisponibilidadAvisoPartidas doInBackground(Void... arg0)
        {
            try
            {
                return ServicioCuenta.ObtenerFichaInformacionDisponibilidadAvisoPartidas(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionDisponibilidadAvisoPartidas fiap)
        {

            if (fiap != null)
            {
                CheckBox disponible = (CheckBox) findViewById(R.id.disponibilidad_chekboxDisponible);
                TextView antelacion = (TextView) findViewById(R.id.disponibilidad_editTextAntelacion);
                Button desde1 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaDsd);
                Button hasta1 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioEntreSemanaHasta);
                Button desde2 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaDsd);
                Button hasta2 = (Button) findViewById(R.id.disponibilidad_spinnerHorarioFinSemanaHasta);
                CheckBox lunes = (CheckBox) findViewById(R.id.disponibilidad_checkboxLunes);
                CheckBox martes = (CheckBox) findViewById(R.id.disponibilidad_checkboxMartes);
                CheckBox miercoles = (CheckBox) findViewById(R.id.disponibilidad_checkboxMiercoles);
                CheckBox jueves = (CheckBox) findViewById(R.id.disponibilidad_checkboxJueves);
                CheckBox viernes = (CheckBox) findViewById(R.id.disponibilidad_checkboxViernes);
                CheckBox sabado = (CheckBox) findViewById(R.id.disponibilidad_checkboxSabado);
                CheckBox domingo = (CheckBox) findViewById(R.id.disponibilidad_checkboxDomingo);

                disponible.setChecked(fiap.GetDisponibleServicioAvisoPartidas());
                // The minimum notice is written as a plain integer, the form
                // ActualizarDisponibilidad parses back.
                antelacion.setText(String.format(Locale.getDefault(), "%d", fiap.GetTiempoMinimoAviso()));

                // Hours are stored in normal form and shown in regional form; the save path
                // converts them back.
                desde1.setText(Utils.StringHoraNormalARegional(fiap.StrGetHoraInicioLaboral()));
                hasta1.setText(Utils.StringHoraNormalARegional(fiap.StrGetHoraFinLaboral()));
                desde2.setText(Utils.StringHoraNormalARegional(fiap.StrGetHoraInicioFinSemana()));
                hasta2.setText(Utils.StringHoraNormalARegional(fiap.StrGetHoraFinFinSemana()));
                lunes.setChecked(fiap.GetLunes());
                martes.setChecked(fiap.GetMartes());
                miercoles.setChecked(fiap.GetMiercoles());
                jueves.setChecked(fiap.GetJueves());
                viernes.setChecked(fiap.GetViernes());
                sabado.setChecked(fiap.GetSabado());
                domingo.setChecked(fiap.GetDomingo());

                viewFlipper.setDisplayedChild(5);
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(R.string.textoErrorCargarInformacionPersonal), "");

            progressDialog.dismiss();
        }
    }

    // Saves the availability controls in the background; success returns to the menu, failure
    // shows a warning and keeps screen 5.
    private class CargarActualizarDisponibilidad extends AsyncTask<Void, Void, Boolean>
    {

        @Override
        protected Boolean doInBackground(Void... arg0)
        {
            return ActualizarDisponibilidad();
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            if (resultado != null && resultado)
            {
                Utils.MostrarAlertaSuccess(ActividadPerfil.this, getString(R.string.perfilTextoPerfilActualizadoCorrectamente), "");
                //ponemos viewflipper
                viewFlipper.setDisplayedChild(0);
            }
            else
                Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textoErrorActualizarDatosPerfil), "");

            progressDialog.dismiss();

        }
    }

    // Loads the per-sport level summary into the list on screen 3. Tapping a sport stores its id,
    // name, level and position and starts the sport card task, which leads on to screen 4.
    private class CargarListadoNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivelesDeportes>>
    {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoNivelesDeportes> doInBackground(Void... arg0)
        {
            try
            {
                return ServicioCuenta.ObtenerInformacionNivelDeJuego(ActividadPerfil.this);
            }
            catch (Excepcion exc)
            {
                error = exc.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoNivelesDeportes> registros)
        {
            if (registros != null)
            {
                if (registros.size() > 0)
                {
                    ListView listViewNiveles = (ListView) findViewById(R.id.perfil_listViewNiveles);
                    if (listViewNiveles != null)
                    {
                        listViewNiveles.setAdapter(new ListadoNivelesDeporte(ActividadPerfil.this, registros));

                        listViewNiveles.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                            {
                                RegistroListadoNivelesDeportes rlnd = registros.get(position);

                                // These four fields are read later by CargarNiveles,
                                // CargarPosiciones and ActualizarNivel, so they must be set before
                                // the card task starts.
                                id_deporte_seleccionado = rlnd.GetId_Deporte();
                                nombre_deporte_seleccionado = rlnd.GetNombreDeporte();
                                nivel_seleccionado = rlnd.GetNivel();
                                posicion_seleccionada = rlnd.GetPosicion();
                                progressDialog.show();
                                new CargarObtenerFichaNivelDeporte().execute(id_deporte_seleccionado);
                            }
                        });
                        viewFlipper.setDisplayedChild(3);
                    }
                }
                else
                    Utils.MostrarAlertaAviso(ActividadPerfil.this, getString(R.string.textNoHayDatos), "");
            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            progressDialog.dismiss();
        }

    }

    // Requests the cart page for buying the given voucher and opens it on screen 8, sharing the
    // web view with the balance recharge; a ReturnKO.aspx page or a load error shows the
    // unknown-error alert.
    private class CargarUriCarroCompraBono extends AsyncTask<Integer,Void,String>{

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected String doInBackground(Integer... idBono) {

            try {
                return ServicioCuenta.ObtenerUriCarroCompraBono(idBono[0],ActividadPerfil.this);

            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        protected void onPostExecute(final String uri){
            if(uri != null){
                WebView webView = (WebView) findViewById(R.id.reservas_webView);

                webView.clearView();

                WebSettings settings = webView.getSettings();

                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setJavaScriptEnabled(true);

                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        progressDialog.show();
                        String pathUrl = "";
                        try
                        {
                            URL url1 = new URL(url);
                            String[] aPathUrl = url1.getPath().split("/");
                            // The same last-segment check as the recharge page; a path that fails
                            // to parse leaves pathUrl empty and no alert fires.
                            pathUrl = aPathUrl[aPathUrl.length - 1];
                        }
                        catch (Exception exc)
                        {
                            Log.i("", "++++++++ Exception :" + exc);
                        }
                        if (pathUrl.equals("ReturnOK.aspx"))
                        {
                            MostrarAlerta(getString(R.string.perfilRecargaReturnOK));
                        }
                        else if (pathUrl.equals("ReturnKO.aspx"))
                        {
                            MostrarAlerta(getString(R.string.textoErrorDesconocido));
                        }
                    }

                    public void onPageFinished(WebView view, String url)
                    {
                        progressDialog.dismiss();
                    }

                    public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl)
                    {
                        MostrarAlerta(getString(R.string.textoErrorDesconocido));
                    }


                });

                webView.loadUrl(uri);
                viewFlipper.setDisplayedChild(8);
            }
            else
            {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    // Loads the vouchers currently available into the list on screen 11; an empty result shows a
    // no-results warning and stays on the voucher menu.
    private class CargarListadoBonosDisponible extends AsyncTask<Void,Void,List<RegistroListadoBono>>{

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... voids) {

            try {

                return ServicioCuenta.ObtenerBonosDisponibles(ActividadPerfil.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }
        protected void onPostExecute(final List<RegistroListadoBono> registros){
            if(registros != null){
                if(registros.size() > 0){
                    viewFlipper.setDisplayedChild(11);
                    ListView listViewBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
                    listViewBonos.setAdapter(new ListadoBonos(ActividadPerfil.this,registros));
                }else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.noHayResultados),"");
                }
            }else {
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    // Loads voucher movements into the same list on screen 11, replacing the available-voucher
    // adapter.
    private class CargarListadoMovimientosBonosDisponible extends AsyncTask<Void,Void,List<RegistroListadoMovimientoBono>>{

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoMovimientoBono> doInBackground(Void... voids) {
            try{
                // The 20 is passed unchanged to ObtenerMovimientosBonos.
                return ServicioCuenta.ObtenerMovimientosBonos(20,ActividadPerfil.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }

        }

        protected void onPostExecute(final List<RegistroListadoMovimientoBono> registros){
            if(registros != null){
                if(registros.size() > 0){
                    viewFlipper.setDisplayedChild(11);
                    ListView listaBonos = (ListView) findViewById(R.id.perfil_listViewBonos);
                    listaBonos.setAdapter(new ListadoMovimientosBonos(ActividadPerfil.this,registros));
                }else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.noHayResultados),"");
                }
            }else {
                Utils.MostrarAlertaError(ActividadPerfil.this,getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            progressDialog.dismiss();
        }
    }

    // Loads the vouchers offered for sale into the spinner on screen 13, from which
    // buttonCargarBono_Click takes the selection.
    private class ObtenerBonosDisponiblesParaVenta extends AsyncTask<Void,Void,List<RegistroListadoMovimientoBono>>{

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoMovimientoBono> doInBackground(Void... voids) {
            try{
                return ServicioCuenta.ObtenerBonosDisponiblesParaVenta(ActividadPerfil.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }

        }

        protected void onPostExecute(final List<RegistroListadoMovimientoBono> registros){
            if(registros != null){
                if(registros.size()>0){
                    viewFlipper.setDisplayedChild(13);
                    Spinner listaBonos = (Spinner) findViewById(R.id.perfil_spinnerOpcionesCompraBono);
                    ArrayAdapter<RegistroListadoMovimientoBono> adapter = new ArrayAdapter<>(ActividadPerfil.this, R.layout.textview,registros);
                    listaBonos.setAdapter(adapter);
                }else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this,getString(R.string.noHayResultados),"");
                }
            }else {
                Utils.MostrarAlertaError(ActividadPerfil.this,getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            progressDialog.dismiss();
        }
    }

    // Sends importeTrnasferencia to the holder of the scanned code; a completed transfer returns
    // to the menu, a refused one shows the reason from the response.
    private class CargarTransferirSaldoQR extends AsyncTask<String,Void,RespuestaPeticion>{

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected RespuestaPeticion doInBackground(String... codigo) {
            try{
                // The amount is read when the task runs, after the confirmation dialog has closed.
                return ServicioCuenta.TransferirSaldoQR(codigo[0],importeTrnasferencia,ActividadPerfil.this);
            }catch (Excepcion exc){
                error = exc.getError();
                return null;
            }
        }

        protected void onPostExecute(final RespuestaPeticion rp){
            if(rp != null){

                if(rp.isTransferenciaCompletada()){
                    viewFlipper.setDisplayedChild(0);
                    Utils.MostrarAlertaSuccess(ActividadPerfil.this,"",getString(R.string.textoTransferenciaCompletada));
                }else {
                    Utils.MostrarAlertaAviso(ActividadPerfil.this,rp.getError(),getString(R.string.textoTransferenciaNoRealizada));
                }

            }
            else
                Utils.MostrarAlertaError(ActividadPerfil.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();

        }
    }
}
