/*
 * Runs a multi-step court booking screen whose steps are the children of a ViewFlipper: search
 * form, results, friend selection, court details and payment, confirmation, card payment web page,
 * and a map of centres. On creation it loads the booking-system configuration in the background.
 * The user then picks a court type, a date, a time and a search mode: a centre, a distance from
 * the device location, or a locality. Choosing a free slot can first ask which friends to invite.
 * It then loads court details and price concepts, and each payment button ends in a background
 * booking call. Network calls run in AsyncTasks whose onPostExecute updates views and dismisses
 * the shared progressDialog. Fields such as informacionPistaReserva, arrayAmigosInvitados, idBono,
 * uuid and tipoReserva carry state from one step to the next, so later steps depend on earlier
 * ones having run.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioReservas;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAReserva;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.ListadoReservasDisponibles;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.club.FichaDatosCentro;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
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
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Implements OnMapReadyCallback so the centres map fragment can hand its GoogleMap to onMapReady
 * once getMapAsync completes.
 */
public class ActividadReservas extends Actividad implements OnMapReadyCallback {
    /**
     * Centres shown as map pins. Each marker's snippet holds its index in this list, and the info
     * window and click handlers read that index back.
     */
    private List<FichaDatosCentro> centrosDisponibles;
    /**
     * Stored only when the configuration says the system is unlocked, accessible and within
     * booking hours. CargarListado, CargarInfoPista and the confirmation view all dereference it,
     * so they assume that check passed.
     */
    private FichaConfiguracionSistemaReservas fichaConfiguracionActual;
    /**
     * Slot remembered while the friend list is shown, so buttonRetar_Click can continue with it
     * after the user picks players.
     */
    private FichaReserva fichaReservaActual;
    private GoogleMap googleMap;
    protected boolean gps_enabled;
    /**
     * Null until a free court has been loaded. The payment, voucher, calendar and booking steps
     * all read it without a null check, so they must only run after CargarInfoPista.
     */
    private FichaInformacionPistaReserva informacionPistaReserva;
    protected LocationManager locationManager;
    protected boolean network_enabled;
    /**
     * Boxed Boolean that stays null until the configuration task succeeds. It is unboxed in
     * conditions, so reading it earlier would throw.
     */
    private Boolean obligatorioSeleccionarComponentesReserva;
    private OpcionesReserva opcionesActuales;
    /**
     * Decides whether choosing a slot first opens the friend list (child 2), and whether Back from
     * the details view returns to child 2 or child 1.
     */
    private Boolean permitirSeleccionarComponentesReserva;
    /**
     * Friends invited to the booking. It is rebuilt empty every time the friend list loads and is
     * sent with the court information, voucher and booking requests.
     */
    private List<Invitado> arrayAmigosInvitados = new ArrayList<>();
    /**
     * Fresh random value per details redraw. It is sent with the booking and cleared after a
     * completed pay-at-centre or balance booking.
     */
    private String uuid = "";
    /**
     * One of "centro", "saldo" or "tarjeta". RealizarReserva's onPostExecute reads it to choose
     * between the confirmation view and the card payment web page, so it must be set before the
     * booking task starts.
     */
    private String tipoReserva = "";
    /**
     * Position of the search-type spinner: 0 by centre, 1 by distance from the device, 2 by
     * locality.
     */
    private int tipoBusqueda = 0;
    /**
     * Selected centre id, where 0 means none. Any edit to the centre text resets it, so it is only
     * valid right after a pick from the list or map.
     */
    private int idCentro = 0;
    /**
     * Search radius in kilometres, 1 to 50. It is multiplied by 1000 when sent as a radius in
     * metres.
     */
    private int distanciaMax = 1;
    /**
     * When true, the next location fix only moves the map camera. When false, the fix starts a
     * court search.
     */
    private boolean coordenadasParaCentrarMapa = false;
    /**
     * Device position as "latitude,longitude" from the last location fix, used only for distance
     * searches.
     */
    private String coordenadas = "";
    private String poblacion = "";
    /**
     * Voucher chosen for payment, where 0 means none. It is reset after every booking attempt and
     * on each details redraw.
     */
    private int idBono = 0;
    /**
     * Players the slot or option allows. Up to numeroJugadores minus one friends can be invited,
     * the user being the remaining player.
     */
    private int numeroJugadores = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception or error during setup is swallowed, so a failure here leaves a partially
        // built screen rather than a crash.
        try {
            // The theme is applied before super.onCreate and setContentView so the inflated layout
            // uses it.
            setTheme(Config.GetTema());
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ventana_reservas);
            // Header decoration failures are ignored on their own so they cannot stop the rest of
            // the screen from being built.
            try {
                ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
                Bitmap imagenLogo = Config.GetLogo();
                if (imagenLogo != null) {
                    imageViewLogo.setImageBitmap(imagenLogo);
                }
                if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0) {
                    findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
                }
            } catch (Exception | Error e) {
            }
            final TextView textViewDistancia = (TextView) findViewById(R.id.reservas_textViewDistancia);
            textViewDistancia.setText("1km");
            // The listener is attached after setProgress, so this initial value does not pass
            // through it. distanciaMax keeps its default of 1, matching the "1km" label.
            SeekBar seekBarDistancia = (SeekBar) findViewById(R.id.reservas_seekBarDistancia);
            seekBarDistancia.setProgress(1);
            seekBarDistancia.setMax(49);
            seekBarDistancia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progreso, boolean desdeUsuario) {
                    // Progress 0 to 49 maps to 1 to 50 km. For example, progress 9 gives
                    // distanciaMax 10 and the label "10km".
                    ActividadReservas.this.distanciaMax = progreso + 1;
                    textViewDistancia.setText(String.format(Locale.getDefault(), "%dkm", ActividadReservas.this.distanciaMax));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            Intent intent = getIntent();
            // Both extras are required to preselect a centre. The check icon marks the centre text
            // as a confirmed choice rather than free text.
            if (intent.hasExtra("idCentro") && intent.hasExtra("nombreCentro")) {
                this.idCentro = intent.getIntExtra("idCentro", 0);
                EditText editTextCentro = (EditText) findViewById(R.id.reservas_editTextCentro);
                editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
                editTextCentro.setText(intent.getStringExtra("nombreCentro"));
            }
            // The dialog cannot be cancelled while the configuration loads.
            // CargarConfiguracionSistemaReservas dismisses it in every outcome.
            this.progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            this.progressDialog.setMessage(getString(R.string.textoCargando));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            this.viewFlipper = (ViewFlipper) findViewById(R.id.reservas_viewFlipperContenido);
            this.informacionPistaReserva = null;
            // Everything else on the form, including the spinners and the default time, is filled
            // in when this task finishes.
            new CargarConfiguracionSistemaReservas().execute();
            // With the esHome extra the header is hidden, and CustomFinish and Volver return to
            // the search form instead of closing the activity.
            if (getIntent().hasExtra("esHome")) {
                findViewById(R.id.reservas_includeCabecera).setVisibility(View.GONE);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Starts a one-shot location request for distance searches or for centring the map. If neither
     * location permission is granted, it warns, dismisses the progress dialog, requests both
     * permissions and returns without a position. The user must then retry the action after
     * granting.
     */
    private void iniciarLocalizacion() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Utils.MostrarAlertaAviso(this, getString(R.string.textoSinAccesoALocalizacion), "");
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
            return;
        }
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The network provider is preferred over GPS. Each registers a new MyLocationListener with
        // zero time and distance thresholds, and that listener unregisters itself after the first
        // fix.
        if (this.locationManager != null) {
            this.gps_enabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.network_enabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (this.network_enabled) {
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, new MyLocationListener());
                return;
            } else if (this.gps_enabled) {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, new MyLocationListener());
                return;
            } else {
                this.progressDialog.dismiss();
                Utils.MostrarAlertaAviso(this, getString(R.string.textoNoSePuedenObtenerCoordenadas), "");
                return;
            }
        }
        // Reached only when no LocationManager is available, and handled like the case with both
        // providers disabled.
        this.progressDialog.dismiss();
        Utils.MostrarAlertaAviso(this, getString(R.string.textoNoSePuedenObtenerCoordenadas), "");
    }

    /**
     * Shows a time picker that starts at the current time plus the picker's interval, rounded by
     * CustomTimePickerDialog. The chosen time is stored as the button's tag and shown as its text
     * in the regional format.
     */
    public void buttonElegirHora_Click(final View view) {
        new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hora, int minutos) {
                // The deprecated Date constructor takes years from 1900 and zero-based months.
                // Only the hour and minutes matter here because only the time is formatted.
                Date dHora = new Date(1, 1, 1, hora, minutos, 0);
                view.setTag(dHora);
                ((Button) view).setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(dHora)));
            }
        }, CustomTimePickerDialog.getRoundedHour(new Date().getHours()), CustomTimePickerDialog.getRoundedMinute(new Date().getMinutes() + CustomTimePickerDialog.INTERVALO), DatosSesion.GetInternalizacion_FormatoHora24()).show();
    }

    public void buttonLocalizarPistas_Click(View view) {
        // Only distance searches (tipoBusqueda 1) need a fix first. The location listener calls
        // localizarPistas once coordenadas is filled.
        if (this.tipoBusqueda != 1) {
            localizarPistas();
            return;
        }
        this.progressDialog.setMessage(getString(R.string.textoObtenerLocalizacionDelUsuario));
        this.progressDialog.show();
        // Made cancellable here so the user can leave a location wait that never ends.
        this.progressDialog.setCancelable(true);
        iniciarLocalizacion();
    }

    /**
     * Loads every centre and, if there are any, switches to the map child, where tapping a pin's
     * info window selects that centre.
     */
    public void buttonSeleccionarEnMapa_Click(View view) {
        this.progressDialog.show();
        new CargarListadoCentrosTodos().execute();
    }

    /**
     * The dialog is dismissed and shown again so the "loading" message replaces any location
     * message still on screen.
     */
    private void localizarPistas() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(getString(R.string.textoCargando));
            this.progressDialog.show();
        }
        new CargarListado().execute();
    }

    public void buttonReservar_Click(FichaReserva fichaReserva) {
        this.progressDialog.show();
        new CargarInformacionPista().execute(fichaReserva);
    }

    /**
     * The tag holds the concept's position. Unboxing to int makes remove drop the element at that
     * index rather than search for an equal object. Removing a concept re-enables voucher payment,
     * and the redraw also resets idBono and uuid.
     */
    public void buttonEliminarConcepto_Click(View view) {
        int index = (Integer) view.getTag();
        this.informacionPistaReserva.GetConceptos().remove(index);
        this.informacionPistaReserva.setHabilitadoPagoBono(true);
        CargarInfoPista();
    }

    /**
     * Toggles the price breakdown list and keeps the button text and arrow icon in step with its
     * visibility.
     */
    public void buttonDesglose_Click(View view) {
        if (findViewById(R.id.reservas_listViewConceptos).getVisibility() == View.VISIBLE) {
            findViewById(R.id.reservas_listViewConceptos).setVisibility(View.GONE);
            ((Button) findViewById(R.id.reservas_botonConceptos)).setText(getString(R.string.textoMostrarDesglose));
            ((ImageView) findViewById(R.id.reservas_imageViewConceptos)).setImageResource(R.drawable.arrow_right);
            return;
        }
        findViewById(R.id.reservas_listViewConceptos).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.reservas_botonConceptos)).setText(getString(R.string.textoOcultarDesglose));
        ((ImageView) findViewById(R.id.reservas_imageViewConceptos)).setImageResource(R.drawable.arrow_down);
    }

    /**
     * Stores the slot, option and player count so buttonRetar_Click can resume after friend
     * selection. Without friend selection it loads the court information at once, using the
     * option's modality.
     */
    public void buttonReservarConOpcion_Click(FichaReserva fichaReserva, OpcionesReserva opcionesReserva) {
        this.fichaReservaActual = fichaReserva;
        this.opcionesActuales = opcionesReserva;
        this.numeroJugadores = opcionesReserva.getNumeroJugadores();
        this.progressDialog.show();
        if (this.permitirSeleccionarComponentesReserva) {
            new CargarListadoCirculo().execute();
        } else {
            new CargarInformacionPistaConOpcion(fichaReserva, opcionesReserva).execute();
        }
    }

    /**
     * Starts the booking with the given payment form. When a contracting-policy URL is configured,
     * the booking only starts from the dialog's Next button, which is enabled only while the
     * acceptance box is ticked.
     */
    private void RealizarReserva(String formaPago) {
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()) {
            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
            View view = LayoutInflater.from(this).inflate(R.layout.partidas_aceptar_condicion_contratacion, null);
            final CheckBox checkBoxCondicionContratacion = (CheckBox) view.findViewById(R.id.partidas_checkBoxCondicionContratacion);
            Button buttonCondicionContratacion = (Button) view.findViewById(R.id.partidas_buttonCondicionContratacion);
            buttonCondicionContratacion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActividadReservas.this, ActividadWeb.class);
                    intent.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
                    ActividadReservas.this.startActivity(intent);
                }
            });
            buttonCondicionContratacion.setText("He leído y acepto la política de contratación");
            builder.setCancelable(false);
            builder.setCustomTitle(view);
            builder.setPositiveButton(getText(R.string.registroBotonSiguiente), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (checkBoxCondicionContratacion.isChecked()) {
                        ActividadReservas.this.progressDialog.show();
                        // formaPago is captured by the anonymous listener, which compiles because
                        // the parameter is effectively final.
                        new RealizarReserva().execute(formaPago);
                    }
                }
            });
            // Cancel only closes the dialog, and no booking task is started.
            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
            final AlertDialog mDialog = builder.create();
            mDialog.show();
            // BUTTON_POSITIVE stays disabled until the contract terms are ticked, and the listener
            // keeps it matching the checkbox.
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            checkBoxCondicionContratacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean marcado) {
                    if (marcado) {
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    } else {
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
            return;
        }
        // No policy URL is configured, so the booking starts directly.
        this.progressDialog.show();
        new RealizarReserva().execute(formaPago);
    }

    /**
     * tipoReserva is set before booking because RealizarReserva's result handler reads it to show
     * the confirmation view for "centro".
     */
    public void buttonPagarEnCentro_Click(View view) {
        this.tipoReserva = "centro";
        RealizarReserva(this.tipoReserva);
    }

    /**
     * Same as paying at the centre, but the server is told "saldo". The result also goes to the
     * confirmation view.
     */
    public void buttonPagarConSaldo_Click(View view) {
        this.tipoReserva = "saldo";
        RealizarReserva(this.tipoReserva);
    }

    /**
     * Uses the same policy-acceptance gate as RealizarReserva, but it loads the voucher list
     * instead of booking. tipoReserva is not set here; it is set later, only when the voucher
     * covers the whole price.
     */
    public void buttonPagarConBono_Click(View view) {
        if (!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()) {
            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
            View vistaCondicion = LayoutInflater.from(this).inflate(R.layout.partidas_aceptar_condicion_contratacion, null);
            final CheckBox checkBoxCondicionContratacion = (CheckBox) vistaCondicion.findViewById(R.id.partidas_checkBoxCondicionContratacion);
            Button buttonCondicionContratacion = (Button) vistaCondicion.findViewById(R.id.partidas_buttonCondicionContratacion);
            buttonCondicionContratacion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActividadReservas.this, ActividadWeb.class);
                    intent.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
                    ActividadReservas.this.startActivity(intent);
                }
            });
            buttonCondicionContratacion.setText("He leído y acepto la política de contratación");
            builder.setCancelable(false);
            builder.setCustomTitle(vistaCondicion);
            builder.setPositiveButton(getText(R.string.registroBotonSiguiente), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (checkBoxCondicionContratacion.isChecked()) {
                        ActividadReservas.this.progressDialog.show();
                        new CargarListadoBonosDisponible().execute();
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
            final AlertDialog mDialog = builder.create();
            mDialog.show();
            // Next starts disabled and follows the checkbox, as in the booking dialog.
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            checkBoxCondicionContratacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean marcado) {
                    if (marcado) {
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    } else {
                        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
            return;
        }
        this.progressDialog.show();
        new CargarListadoBonosDisponible().execute();
    }

    /**
     * Any type other than "centro" or "saldo" makes the booking result open the card payment page,
     * provided a pre-booking was made.
     */
    public void buttonPagarConTarjeta(View view) {
        this.tipoReserva = "tarjeta";
        RealizarReserva(this.tipoReserva);
    }

    /**
     * With esHome this returns to the search form instead of closing.
     */
    public void buttonVolverMenuInicio_Click(View view) {
        CustomFinish();
    }

    /**
     * Writes the booked slot to the device calendar directly through the content provider, with a
     * reminder. It needs WRITE_CALENDAR. Without it, a warning is shown and the permission is
     * requested, and the user must tap again afterwards.
     */
    public void anyadirACalendario_Click(final View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
            // The OK button only closes the result dialog.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            this.progressDialog.show();
            try {
                // Start and end are built by joining the stored date with a space and each hour,
                // then parsing the result as a full date and time.
                Date sDate = Utils.StringToFechaCompletaDate(this.informacionPistaReserva.StrGetFecha() + " " + this.informacionPistaReserva.StrGetHoraInicio());
                Date eDate = Utils.StringToFechaCompletaDate(this.informacionPistaReserva.StrGetFecha() + " " + this.informacionPistaReserva.StrGetHoraFin());
                long startMillis = sDate.getTime();
                long endMillis = eDate.getTime();
                ContentResolver cr = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startMillis);
                values.put(CalendarContract.Events.DTEND, endMillis);
                values.put(CalendarContract.Events.TITLE, this.informacionPistaReserva.GetNombreRecurso() + " " + this.informacionPistaReserva.nombreCentro);
                values.put(CalendarContract.Events.DESCRIPTION, this.informacionPistaReserva.localizador);
                // The event goes into calendar id 1, and the device time zone is recorded so the
                // stored millisecond times show correctly.
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
                values.put(CalendarContract.Events.ALL_DAY, false);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);
                // If insert returns null, neither a title nor a message is set, and the dialog
                // shows with only its OK button.
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri != null) {
                    if (!uri.toString().equals("")) {
                        builder.setTitle(R.string.textoSincronizadoConELCalendario);
                        // The button is hidden after a successful insert so the same booking is
                        // not added twice from this view.
                        view.setVisibility(View.GONE);
                        // The new event id is the last path segment of the returned URI. It is
                        // used to attach a reminder 30 minutes before start with METHOD_ALERT.
                        long eventID = Long.parseLong(uri.getLastPathSegment());
                        values.clear();
                        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        values.put(CalendarContract.Reminders.MINUTES, 30);
                        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
                    } else {
                        builder.setTitle(R.string.textNoSeHaSincronizadoConELCalendario);
                    }
                }
            } catch (Exception e) {
                Log.i("+++++", "++++" + e.toString());
                builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            } catch (Error e) {
                Log.i("+++++", "++++" + e.toString());
                builder.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }
            // The calendar work runs synchronously on the UI thread, so the progress dialog is
            // only up during these calls.
            this.progressDialog.dismiss();
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }
        Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1000);
    }

    /**
     * Back moves through the flipper steps. On the search form (0) it closes the activity unless
     * esHome is set. Confirmation (4), card payment (5) and the map (6) go back to the form.
     * Details (3) go to results (1) when friend selection is off, since child 2 was skipped. Any
     * other step goes back one child, for example 2 to 1.
     */
    @Override
    protected void Volver() {
        int currentFrame = this.viewFlipper.getDisplayedChild();
        if (currentFrame == 0) {
            if (!getIntent().hasExtra("esHome")) {
                CustomFinish();
                return;
            }
            return;
        }
        if (currentFrame == 4) {
            this.viewFlipper.setDisplayedChild(0);
        } else if (currentFrame == 5) {
            this.viewFlipper.setDisplayedChild(0);
        } else if (currentFrame == 6) {
            this.viewFlipper.setDisplayedChild(0);
        } else if (currentFrame == 3 && !this.permitirSeleccionarComponentesReserva) {
            this.viewFlipper.setDisplayedChild(1);
        } else {
            this.viewFlipper.setDisplayedChild(this.viewFlipper.getDisplayedChild() - 1);
        }
    }

    /**
     * Shows the message and also returns the flipper to the search form. It ends the card payment
     * flow.
     */
    protected void MostrarAlerta(String Texto) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setMessage(Texto);
        builder.setPositiveButton(R.string.textoBotonOk, null);
        AlertDialog alert = builder.create();
        alert.show();
        this.viewFlipper.setDisplayedChild(0);
    }

    /**
     * Shows a message and leaves the current step on screen.
     */
    protected void MostrarAlertaSinSalir(String texto) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setMessage(texto);
        builder.setPositiveButton(R.string.textoBotonOk, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fills the court details and payment view (child 3) from informacionPistaReserva and
     * dismisses the progress dialog. It runs after court information loads, after a concept is
     * removed and after a partial voucher is applied, and each run resets idBono and draws a new
     * uuid.
     */
    private void CargarInfoPista() {
        this.idBono = 0;
        this.uuid = UUID.randomUUID().toString();
        final ImageView imageViewInformacionPista = (ImageView) findViewById(R.id.reservas_imageViewPistaDetalles);
        TextView textViewTipoPista = (TextView) findViewById(R.id.reservas_textViewDetallesTipoPista);
        TextView textViewRecurso = (TextView) findViewById(R.id.reservas_textViewRecursoDetalles);
        TextView textViewHorario = (TextView) findViewById(R.id.reservas_textViewHorarioDetalles);
        TextView textViewPrecio = (TextView) findViewById(R.id.reservas_textViewPrecioDetalles);
        ExpandedListView listViewConceptos = (ExpandedListView) findViewById(R.id.reservas_listViewConceptos);
        TextView textViewNombreCentro = (TextView) findViewById(R.id.reservas_textViewNombreCentro);
        LinearLayout linearLayoutDetalleNombreCentro = (LinearLayout) findViewById(R.id.reservas_linearLayoutDetalleNombreCentro);
        // The breakdown list is bound to the same concept list that obtenerTotal sums and that the
        // booking sends.
        if (listViewConceptos != null) {
            listViewConceptos.setAdapter(new ListadoConceptos(this, this.informacionPistaReserva.GetConceptos()));
        }
        // The centre name appears only when the session is multi-centre and the configuration
        // enables centres.
        if (DatosSesion.GetMultiCentro() && this.fichaConfiguracionActual.GetHabilitarCentros()) {
            linearLayoutDetalleNombreCentro.setVisibility(View.VISIBLE);
            textViewNombreCentro.setText(this.informacionPistaReserva.GetNombreCentro());
        } else {
            linearLayoutDetalleNombreCentro.setVisibility(View.GONE);
        }
        textViewTipoPista.setText(this.informacionPistaReserva.GetTipoPista());
        if (this.informacionPistaReserva.GetCubierta()) {
            textViewRecurso.setText(String.format("%s", this.informacionPistaReserva.GetNombreRecurso()));
        } else {
            textViewRecurso.setText(this.informacionPistaReserva.GetNombreRecurso());
        }
        textViewHorario.setText(this.informacionPistaReserva.GetHorario());
        // The price and breakdown are hidden when the server says not to show the price or the net
        // total is zero or less. For example, concepts of 10 and -10 give 0, so both are hidden.
        if (!this.informacionPistaReserva.GetMostrarPrecio() || obtenerTotal() <= 0.0d) {
            textViewPrecio.setText("");
            findViewById(R.id.reservas_linearLayoutConceptos).setVisibility(View.GONE);
        } else {
            textViewPrecio.setText(String.format("%s", Utils.FormatearPrecioInternalizacion(obtenerTotal())));
            findViewById(R.id.reservas_linearLayoutConceptos).setVisibility(View.VISIBLE);
        }
        if (this.informacionPistaReserva.GetIdImagen() > 0) {
            // The image loads asynchronously. The view's tag gets the loaded image id, which the
            // click listener sends to the image viewer.
            this.informacionPistaReserva.CargarImagen(getApplicationContext(), 220, 0, new OnImagenCargadaListener() {
                @Override
                public void onImagenCargada(ImagenCargadaEventArgs e) {
                    Bitmap imagen = e.GetImagen();
                    if (imagen != null) {
                        imageViewInformacionPista.setImageBitmap(null);
                        imageViewInformacionPista.setImageBitmap(imagen);
                        imageViewInformacionPista.setTag(e.GetIdImagen());
                        imageViewInformacionPista.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ActividadReservas.this, ActividadVisorImagen.class);
                                intent.putExtra("IdImagen", (Integer) view.getTag());
                                ActividadReservas.this.startActivity(intent);
                            }
                        });
                    }
                }
            });
        } else {
            // Slots without an image id show the built-in court picture.
            imageViewInformacionPista.setImageResource(R.drawable.image_pista);
        }
        // Each payment button is shown or hidden from the server's per-method flag. This redraw is
        // also how a used voucher button disappears.
        Button btnPagarEnCentro = (Button) findViewById(R.id.reservas_buttonPagarEnCentro);
        if (!this.informacionPistaReserva.GetHabilitadoPagoCentro()) {
            btnPagarEnCentro.setVisibility(View.GONE);
        } else {
            btnPagarEnCentro.setVisibility(View.VISIBLE);
        }
        Button btnPagarConSaldoEnabled = (Button) findViewById(R.id.reservas_buttonPagarConSaldoEnabled);
        Button btnPagarConSaldoDisabled = (Button) findViewById(R.id.reservas_buttonPagarConSaldoDisabled);
        if (!this.informacionPistaReserva.GetHabilitadoPagoSaldo()) {
            btnPagarConSaldoEnabled.setVisibility(View.GONE);
            btnPagarConSaldoDisabled.setVisibility(View.GONE);
        } else {
            // With balance payment enabled, the active button appears only when the balance covers
            // the net total. For example, a balance of 8 against a total of 10 shows the disabled
            // button labelled with 8.
            double consumibleSaldo = this.informacionPistaReserva.GetSaldoDisponible();
            if (consumibleSaldo < obtenerTotal()) {
                btnPagarConSaldoEnabled.setVisibility(View.GONE);
                btnPagarConSaldoDisabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(consumibleSaldo)));
                btnPagarConSaldoDisabled.setVisibility(View.VISIBLE);
            } else {
                btnPagarConSaldoDisabled.setVisibility(View.GONE);
                btnPagarConSaldoEnabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(consumibleSaldo)));
                btnPagarConSaldoEnabled.setVisibility(View.VISIBLE);
            }
        }
        Button btnPagarConTarjeta = (Button) findViewById(R.id.reservas_buttonPagarConTarjetaCredito);
        if (!this.informacionPistaReserva.GetHabilitadoPagoTarjeta()) {
            btnPagarConTarjeta.setVisibility(View.GONE);
        } else {
            btnPagarConTarjeta.setVisibility(View.VISIBLE);
        }
        Button btnPagarConBono = (Button) findViewById(R.id.reservas_buttonPagarConBono);
        if (!this.informacionPistaReserva.GetHabilitadoPagoBono()) {
            btnPagarConBono.setVisibility(View.GONE);
        } else {
            btnPagarConBono.setVisibility(View.VISIBLE);
        }
        // The details view is shown only from here, after all its fields are set.
        this.viewFlipper.setDisplayedChild(3);
        this.progressDialog.dismiss();
    }

    /**
     * Validates the number of invited friends against numeroJugadores minus one. Java's && binds
     * tighter than ||. With 4 players and selection mandatory, exactly 3 friends pass. If it is
     * optional, 0 to 3 pass. A valid selection continues with the stored slot, using its option
     * when there is one.
     */
    public void buttonRetar_Click(View v) {
        if (!this.obligatorioSeleccionarComponentesReserva && this.arrayAmigosInvitados.size() <= this.numeroJugadores - 1 || this.numeroJugadores - 1 == this.arrayAmigosInvitados.size() || (this.numeroJugadores == 0 && !this.obligatorioSeleccionarComponentesReserva)) {
            // A null option means the slot was chosen straight from the results list, so the plain
            // court information request is used.
            if (this.opcionesActuales == null) {
                buttonReservar_Click(this.fichaReservaActual);
                return;
            }
            this.progressDialog.show();
            new CargarInformacionPistaConOpcion(this.fichaReservaActual, this.opcionesActuales).execute();
        } else if (this.arrayAmigosInvitados.size() > 0 && this.arrayAmigosInvitados.size() < this.numeroJugadores - 1) {
            MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesEscoger) + " " + (this.numeroJugadores - 1) + " " + getString(R.string.ReservasTextoJugadores));
        } else if (this.arrayAmigosInvitados.size() > this.numeroJugadores - 1) {
            MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesEscoger) + " " + (this.numeroJugadores - 1) + " " + getString(R.string.ReservasTextoJugadores) + " max");
        } else {
            MostrarAlertaSinSalir(getString(R.string.ReservasTextoDebesAñadirAmigos) + "\n\n" + getString(R.string.ReservasTextoObligatorioEscogerJugadores));
        }
    }

    /**
     * The list is stored before getMapAsync, because onMapReady and the marker handlers read
     * centrosDisponibles.
     */
    private void cargarPinesEnMapaListado(List<FichaDatosCentro> lista) {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.centros_mapView);
        this.centrosDisponibles = lista;
        mapFragment.getMapAsync(this);
    }

    /**
     * Closes the activity, or in esHome mode returns to the search form. The configuration task
     * also uses it to leave when booking is not possible.
     */
    private void CustomFinish() {
        if (!getIntent().hasExtra("esHome")) {
            finish();
        } else {
            this.viewFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setUpMap();
    }

    /**
     * Waits for the map to finish loading, then adds one flat marker per centre, wires info
     * windows to select a centre, and centres the camera on the device. Centres whose coordinates
     * fail to parse get no marker and are skipped without notice.
     */
    public void setUpMap() {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (this.googleMap != null) {
            this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    for (int i = 0; i < ActividadReservas.this.centrosDisponibles.size(); i++) {
                        try {
                            FichaDatosCentro centro = ActividadReservas.this.centrosDisponibles.get(i);
                            LatLng ubicacion = new LatLng(Float.parseFloat(centro.GetGpsLatitud()), Float.parseFloat(centro.GetGpsLongitud()));
                            builder.include(ubicacion);
                            Marker newMarker = ActividadReservas.this.googleMap.addMarker(new MarkerOptions().position(ubicacion).flat(true));
                            // The snippet stores the list index as text. The info window and click
                            // handlers parse it back to find the centre.
                            newMarker.setSnippet(String.valueOf(i));
                        } catch (Exception e) {
                        }
                    }
                    ActividadReservas.this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                        @Override
                        public View getInfoContents(Marker marker) {
                            FichaDatosCentro centro = ActividadReservas.this.centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
                            View info = ActividadReservas.this.getLayoutInflater().inflate(R.layout.marker2, null);
                            TextView tvNombre = (TextView) info.findViewById(R.id.centros_textViewNombreCentro);
                            TextView tvDireccion = (TextView) info.findViewById(R.id.centros_textViewDireccionCentro);
                            tvNombre.setText(centro.GetNombre());
                            tvDireccion.setText(centro.GetDireccion());
                            return info;
                        }

                        @Override
                        public View getInfoWindow(Marker marker) {
                            return null;
                        }
                    });
                    ActividadReservas.this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            EditText editTextCentro = (EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextCentro);
                            FichaDatosCentro centro = ActividadReservas.this.centrosDisponibles.get(Integer.parseInt(marker.getSnippet()));
                            editTextCentro.setText(centro.GetNombre());
                            editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
                            ActividadReservas.this.idCentro = centro.GetIdCentro();
                            editTextCentro.clearFocus();
                            ActividadReservas.this.findViewById(R.id.reservas_linearLayoutCentro).requestFocus();
                            ActividadReservas.this.viewFlipper.setDisplayedChild(0);
                            Spinner spinnerTipoBusqueda = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad);
                            ActividadReservas.this.tipoBusqueda = 0;
                            spinnerTipoBusqueda.setSelection(ActividadReservas.this.tipoBusqueda);
                            marker.hideInfoWindow();
                        }
                    });
                    // Without location permission the map still works with its markers. Only the
                    // camera centring is skipped, and the permissions are requested.
                    if (ActivityCompat.checkSelfPermission(ActividadReservas.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActividadReservas.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoSinAccesoALocalizacion), "");
                        ActivityCompat.requestPermissions(ActividadReservas.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                        return;
                    }
                    // The flag is set before any location request, so a fresh fix moves the camera
                    // instead of starting a court search.
                    ActividadReservas.this.coordenadasParaCentrarMapa = true;
                    LocationManager mLocationManager = (LocationManager) ActividadReservas.this.getSystemService(Context.LOCATION_SERVICE);
                    Criteria criteria = new Criteria();
                    Location location = mLocationManager != null ? mLocationManager.getLastKnownLocation(mLocationManager.getBestProvider(criteria, false)) : null;
                    if (location != null) {
                        // A last known position centres the camera at once at zoom 12.8. Otherwise
                        // a live fix is requested.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12.8f).build());
                        ActividadReservas.this.googleMap.moveCamera(cameraUpdate);
                        return;
                    }
                    ActividadReservas.this.iniciarLocalizacion();
                }
            });
        }
    }

    /**
     * One-shot listener: it handles the first fix and unregisters itself. What it does next
     * depends on coordenadasParaCentrarMapa.
     */
    private class MyLocationListener implements LocationListener {
        private MyLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored as "latitude,longitude", for example "1.5,2.25", the form
            // CargarListado sends for distance searches.
            ActividadReservas.this.coordenadas = location.getLatitude() + "," + location.getLongitude();
            ActividadReservas.this.locationManager.removeUpdates(this);
            // Unless the fix was only for the map camera, it continues the distance search that
            // buttonLocalizarPistas_Click started.
            if (!ActividadReservas.this.coordenadasParaCentrarMapa) {
                ActividadReservas.this.localizarPistas();
            } else if (location != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12.8f).build());
                ActividadReservas.this.googleMap.moveCamera(cameraUpdate);
            }
            // The flag is cleared after each fix, so the next request defaults to starting a
            // search.
            ActividadReservas.this.coordenadasParaCentrarMapa = false;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Handles a change of search type. It records the position in tipoBusqueda, shows only the
     * matching input (centre text, distance bar or locality text), and attaches the centre search,
     * locality and centre-edit listeners.
     */
    public class OnTipoBusquedaSeleccionado implements AdapterView.OnItemSelectedListener {
        public OnTipoBusquedaSeleccionado() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int posicion, long id) {
            // getCurrentFocus can be null, and any resulting failure to hide the keyboard is
            // ignored.
            try {
                InputMethodManager imm = (InputMethodManager) ActividadReservas.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ActividadReservas.this.getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception | Error e) {
            }
            ActividadReservas.this.tipoBusqueda = posicion;
            final EditText centro = (EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextCentro);
            final EditText localidad = (EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextLocalidad);
            LinearLayout linearLayoutDistancia = (LinearLayout) ActividadReservas.this.findViewById(R.id.reservas_linearLayoutDistancia);
            if (posicion == 0) {
                centro.setVisibility(View.VISIBLE);
                linearLayoutDistancia.setVisibility(View.GONE);
                localidad.setVisibility(View.GONE);
            }
            if (posicion == 1) {
                linearLayoutDistancia.setVisibility(View.VISIBLE);
                centro.setVisibility(View.GONE);
                localidad.setVisibility(View.GONE);
            }
            if (posicion == 2) {
                localidad.setVisibility(View.VISIBLE);
                linearLayoutDistancia.setVisibility(View.GONE);
                centro.setVisibility(View.GONE);
            }
            centro.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME actions are tested first. For them the event can be null, and the
                    // short-circuit || means the event is only read when none of the three actions
                    // matched.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // The centre search needs more than 3 characters. For example, "Club" (4)
                        // searches, while "Clu" shows the minimum-length warning.
                        if (centro.getText().length() > 3) {
                            ActividadReservas.this.progressDialog.show();
                            new CargarListadoCentrosConFiltro().execute(centro.getText().toString());
                        } else {
                            Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoMinimoLetrasBusquedaCentros), "");
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Finishing the locality only hides the keyboard and moves focus. The search itself
            // starts from the locate button.
            localidad.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        localidad.clearFocus();
                        InputMethodManager imm = (InputMethodManager) ActividadReservas.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(localidad.getWindowToken(), 0);
                        }
                        ActividadReservas.this.findViewById(R.id.reservas_linearLayoutCentro).requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // addTextChangedListener adds a watcher on every type selection, and each one performs
            // the same reset.
            centro.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any change to the centre text invalidates a previous pick, so a typed name
                    // is never searched with a stale id. Code that sets a picked name must
                    // therefore set idCentro after setText.
                    ActividadReservas.this.idCentro = 0;
                    ((EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextCentro)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Rebuilds the date and duration spinners for the selected court type. Dates come from the
     * type's bookable days, and durations come from its minute list.
     */
    public class OnTipoPistaSeleccionada implements AdapterView.OnItemSelectedListener {
        public OnTipoPistaSeleccionada() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int posicion, long id) {
            FichaTipoPista fichaTipoPistaSeleccionada = (FichaTipoPista) adapterView.getItemAtPosition(posicion);
            Spinner spinnerCuandoJugar = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerCuandoJugar);
            Spinner spinnerDuracion = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerDuracion);
            String[] strFechas = fichaTipoPistaSeleccionada.StrGetDiasVistaReservar();
            SpinnerItem[] arrayItems = new SpinnerItem[strFechas.length];
            for (int j = 0; j < arrayItems.length; j++) {
                arrayItems[j] = new SpinnerItem(Utils.StringToFechaDate(strFechas[j]), Utils.StringFechaConDia(strFechas[j]));
            }
            ArrayAdapter<SpinnerItem> adapterSpinnerCuandoJugar = new ArrayAdapter<>(ActividadReservas.this, R.layout.textview, arrayItems);
            spinnerCuandoJugar.setAdapter(adapterSpinnerCuandoJugar);
            LinearLayout linearLayoutDuracion = (LinearLayout) ActividadReservas.this.findViewById(R.id.reservas_linearLayoutDuracion);
            // Both ';' and ',' separate minutes. For example, "60;90" becomes ["60","90"] and
            // gives items of 60 and 90 minutes.
            String[] strMinutos = fichaTipoPistaSeleccionada.GetMinutosSelector().replace(";", ",").split(",");
            // An empty minute list or a single "0" hides the duration, and CargarListado then
            // sends a duration of 0.
            if (strMinutos.length == 0 || fichaTipoPistaSeleccionada.GetMinutosSelector().isEmpty()) {
                linearLayoutDuracion.setVisibility(View.GONE);
                return;
            }
            if (strMinutos.length == 1 && strMinutos[0].equalsIgnoreCase("0")) {
                linearLayoutDuracion.setVisibility(View.GONE);
                return;
            }
            linearLayoutDuracion.setVisibility(View.VISIBLE);
            List<SpinnerItem> mySpinnerArray = new ArrayList<>();
            for (String minutos : strMinutos) {
                // Empty pieces are skipped. For example, "60;;90" gives only 60 and 90.
                if (!Utils.StringIsNullOrEmpty(minutos)) {
                    mySpinnerArray.add(new SpinnerItem(Integer.valueOf(minutos), String.format("%s %s", minutos, ActividadReservas.this.getString(R.string.textoMinutos))));
                }
            }
            ArrayAdapter<SpinnerItem> adapterSpinnerDuracion = new ArrayAdapter<>(ActividadReservas.this, R.layout.textview, mySpinnerArray);
            spinnerDuracion.setAdapter(adapterSpinnerDuracion);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Searches centres by the typed text and lets the user pick one in a list dialog. A null
     * result means the request failed, and its error code selects the message.
     */
    private class CargarListadoCentrosConFiltro extends AsyncTask<String, Void, List<FichaDatosCentro>> {
        private int error;

        private CargarListadoCentrosConFiltro() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected List<FichaDatosCentro> doInBackground(String... args) {
            List<FichaDatosCentro> centrosFiltrado;
            try {
                centrosFiltrado = ServicioClub.ObtenerCentrosFiltrado(args[0], ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                centrosFiltrado = null;
            }
            return centrosFiltrado;
        }

        @Override
        protected void onPostExecute(final List<FichaDatosCentro> centrosDisponibles) {
            if (centrosDisponibles != null) {
                if (centrosDisponibles.isEmpty()) {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textNoHayDatos), "");
                } else {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                    builder.setTitle(ActividadReservas.this.getString(R.string.textoSeleccionarCentro));
                    ArrayAdapter<FichaDatosCentro> arrayAdapter = new ArrayAdapter<>(ActividadReservas.this, R.layout.textview, centrosDisponibles);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText editTextCentro = (EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextCentro);
                            FichaDatosCentro centro = centrosDisponibles.get(which);
                            // setText triggers the centre watcher, which zeroes idCentro and
                            // clears the icon. The icon and id are set after it so the pick
                            // sticks.
                            editTextCentro.setText(centro.GetNombre());
                            editTextCentro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_correcto, 0, 0, 0);
                            ActividadReservas.this.idCentro = centro.GetIdCentro();
                            editTextCentro.clearFocus();
                            InputMethodManager imm = (InputMethodManager) ActividadReservas.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(editTextCentro.getWindowToken(), 0);
                            }
                            ActividadReservas.this.findViewById(R.id.reservas_linearLayoutCentro).requestFocus();
                        }
                    });
                    builder.show();
                }
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Loads the booking configuration once at start-up. If booking is blocked, not allowed for
     * this user, or outside booking hours, it closes the screen and explains why. Otherwise it
     * fills the search form.
     */
    private class CargarConfiguracionSistemaReservas extends AsyncTask<Void, Void, FichaConfiguracionSistemaReservas> {
        private int error;

        private CargarConfiguracionSistemaReservas() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected FichaConfiguracionSistemaReservas doInBackground(Void... params) {
            FichaConfiguracionSistemaReservas fichaConfiguracionSistemaReservas;
            try {
                fichaConfiguracionSistemaReservas = ServicioReservas.ObtenerConfiguracionSistemaReservas2(ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                fichaConfiguracionSistemaReservas = null;
            }
            return fichaConfiguracionSistemaReservas;
        }

        @Override
        protected void onPostExecute(FichaConfiguracionSistemaReservas output) {
            if (output != null) {
                // Both flags are stored before the access checks, so they are set even when the
                // screen then closes.
                ActividadReservas.this.permitirSeleccionarComponentesReserva = output.GetPermitirSeleccionarComponentesReserva();
                ActividadReservas.this.obligatorioSeleccionarComponentesReserva = output.GetObligatorioSeleccionarComponentesReserva();
                if (!output.GetSistemaDeReservasBloqueado()) {
                    if (output.GetTieneAccesoAlSistemaDeReservas()) {
                        if (!output.GetFueraHorarioReservas()) {
                            ActividadReservas.this.fichaConfiguracionActual = output;
                            LinearLayout linearLayoutCentro = (LinearLayout) ActividadReservas.this.findViewById(R.id.reservas_linearLayoutCentro);
                            // Without enabled centres or a multi-centre session, the centre search
                            // input and map button are hidden. Searches then go out with idCentro
                            // 0, which CargarListado accepts in that case.
                            if (!output.GetHabilitarCentros() || !DatosSesion.GetMultiCentro()) {
                                linearLayoutCentro.setVisibility(View.GONE);
                                ActividadReservas.this.findViewById(R.id.reservas_buttonSeleccionarEnMapa).setVisibility(View.GONE);
                            }
                            Spinner spinnerTipoBusqueda = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerCentroDistanciaLocalidad);
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ActividadReservas.this, R.layout.textview_left, new String[]{ActividadReservas.this.getString(R.string.textoCentro), ActividadReservas.this.getString(R.string.textoDistancia), ActividadReservas.this.getString(R.string.textoPoblacion)});
                            arrayAdapter.setDropDownViewResource(R.layout.textview);
                            spinnerTipoBusqueda.setAdapter(arrayAdapter);
                            // Setting the adapter normally fires an initial selection of position
                            // 0. That selection shows the centre input and attaches its listeners.
                            spinnerTipoBusqueda.setOnItemSelectedListener(new OnTipoBusquedaSeleccionado());
                            FichaTipoPista[] arrayTipos = null;
                            // Court catalogue priority is squares, then sports, then court types.
                            // CargarListado uses the same order to decide which id field carries
                            // the selection.
                            if (output.GetHabilitarCuadros()) {
                                arrayTipos = output.GetCuadros();
                            } else if (output.GethabilitarDeportes()) {
                                arrayTipos = output.GetDeportes();
                            } else if (output.GetHabilitarTiposDePista()) {
                                arrayTipos = output.GetTiposDePista();
                            }
                            // With no catalogue to offer, the screen closes with a warning.
                            if (arrayTipos == null || arrayTipos.length <= 0) {
                                ActividadReservas.this.CustomFinish();
                                Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorNoHayTiposPistaDisponibles), "");
                            } else {
                                Spinner spinnerTipoPista = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerTipoPista);
                                ArrayAdapter<FichaTipoPista> arrayAdapter2 = new ArrayAdapter<>(ActividadReservas.this, R.layout.textview, arrayTipos);
                                arrayAdapter2.setDropDownViewResource(R.layout.textview);
                                spinnerTipoPista.setAdapter(arrayAdapter2);
                                spinnerTipoPista.setOnItemSelectedListener(new OnTipoPistaSeleccionada());
                                Date dFechaBase = new Date();
                                int iHoraDefecto = dFechaBase.getHours();
                                int iMinutosDefecto = dFechaBase.getMinutes();
                                // The default time rounds up to the next half hour. For example,
                                // 10:12 becomes 10:30 and 10:45 becomes 11:00. At 23:45 the hour
                                // becomes 24, which Date rolls over to 00:00.
                                if (iMinutosDefecto < 30) {
                                    iMinutosDefecto = 30;
                                } else {
                                    iHoraDefecto++;
                                    iMinutosDefecto = 0;
                                }
                                Date dHora = new Date(1, 1, 1, iHoraDefecto, iMinutosDefecto, 0);
                                Button btnElegirHora = (Button) ActividadReservas.this.findViewById(R.id.reservas_buttonElegirHora);
                                btnElegirHora.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(dHora)));
                                btnElegirHora.setTag(dHora);
                            }
                        } else {
                            ActividadReservas.this.CustomFinish();
                            Utils.MostrarAlertaAviso(ActividadReservas.this, String.format(ActividadReservas.this.getString(R.string.reservasTextoHorarioReservas), Utils.StringHoraNormalARegional(output.StrGetHoraInicioReservas()), Utils.StringHoraNormalARegional(output.StrGetHoraFinReservas())), "");
                        }
                    } else {
                        ActividadReservas.this.CustomFinish();
                        Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorSinAccesoSistemaDeReservas), "");
                    }
                } else {
                    ActividadReservas.this.CustomFinish();
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorSistemaReservasBloqueado), "");
                }
            } else {
                // A failed configuration load also closes the screen, after the error message.
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
                ActividadReservas.this.CustomFinish();
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Builds the availability search from the form and loads the free slots. The valid slots go to
     * the results list (child 1), and clicking a slot continues to friend selection or court
     * details.
     */
    private class CargarListado extends AsyncTask<Void, Void, List<FichaReserva>> {
        private int error;

        private CargarListado() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected List<FichaReserva> doInBackground(Void... params) {
            List<FichaReserva> disponibles;
            Spinner spinnerTipoPista = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerTipoPista);
            Spinner spinnerCuandoJugar = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerCuandoJugar);
            Spinner spinnerDuracion = (Spinner) ActividadReservas.this.findViewById(R.id.reservas_spinnerDuracion);
            Button btnElegirHora = (Button) ActividadReservas.this.findViewById(R.id.reservas_buttonElegirHora);
            CheckBox chkTodoElDia = (CheckBox) ActividadReservas.this.findViewById(R.id.reservas_checkBoxTodoElDia);
            EditText editTextLocalidad = (EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextLocalidad);
            LinearLayout linearLayoutDuracion = (LinearLayout) ActividadReservas.this.findViewById(R.id.reservas_linearLayoutDuracion);
            // The selected spinner id is sent in the field for the catalogue mode offered (same
            // order as when loading), and the others are sent as 0.
            boolean bCuadros = ActividadReservas.this.fichaConfiguracionActual.GetHabilitarCuadros().booleanValue();
            boolean bDeportes = !bCuadros && ActividadReservas.this.fichaConfiguracionActual.GethabilitarDeportes().booleanValue();
            int iTipoPista = !bCuadros && !bDeportes && ActividadReservas.this.fichaConfiguracionActual.GetHabilitarTiposDePista() ? ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId() : 0;
            int iCuadro = bCuadros ? ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId() : 0;
            int iDeporte = bDeportes ? ((FichaTipoPista) spinnerTipoPista.getSelectedItem()).GetId() : 0;
            // The duration is read only while its row is visible. Otherwise it is sent as 0.
            int iDuracion = linearLayoutDuracion.getVisibility() == View.VISIBLE ? ((Integer) ((SpinnerItem) spinnerDuracion.getSelectedItem()).Id()).intValue() : 0;
            ActividadReservas.this.poblacion = editTextLocalidad.getText().toString();
            // Each search mode sends only its own criteria. Mode 0 sends the centre id, mode 1
            // sends the radius in metres and the coordinates (5 km gives 5000), and mode 2 sends
            // the locality. The other criteria go as 0 or empty.
            int idCentroBusqueda = ActividadReservas.this.tipoBusqueda == 0 ? ActividadReservas.this.idCentro : 0;
            int radioBusqueda = 0;
            String coordenadasBusqueda = "";
            if (ActividadReservas.this.tipoBusqueda == 1) {
                radioBusqueda = ActividadReservas.this.distanciaMax * 1000;
                coordenadasBusqueda = ActividadReservas.this.coordenadas;
                idCentroBusqueda = 0;
            }
            String poblacionBusqueda = "";
            if (ActividadReservas.this.tipoBusqueda == 2) {
                coordenadasBusqueda = "";
                poblacionBusqueda = ActividadReservas.this.poblacion;
                radioBusqueda = 0;
                idCentroBusqueda = 0;
            }
            boolean correcto = true;
            // The search is rejected before any request when the locality is empty in mode 2, or
            // when no centre was picked in mode 0 on a multi-centre setup with centres enabled.
            if ((ActividadReservas.this.tipoBusqueda == 2 && poblacionBusqueda.isEmpty()) || (ActividadReservas.this.tipoBusqueda == 0 && idCentroBusqueda == 0 && ActividadReservas.this.fichaConfiguracionActual.GetHabilitarCentros() && DatosSesion.GetMultiCentro())) {
                correcto = false;
            }
            if (!correcto) {
                // 10000 marks a search with an empty locality or no centre selected
                this.error = 10000;
                return null;
            }
            try {
                // The time is read back from the button text and converted from the regional
                // format, rather than taken from the Date tag. The date is the selected spinner
                // item's text.
                disponibles = ServicioReservas.ObtenerPistasDisponibles3(poblacionBusqueda, coordenadasBusqueda, radioBusqueda, idCentroBusqueda, iDeporte, iCuadro, iTipoPista, spinnerCuandoJugar.getSelectedItem().toString(), Utils.StringHoraRegionalANormal(Utils.StringFechaSinDia(btnElegirHora.getText().toString())), iDuracion, chkTodoElDia.isChecked(), 100, ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                disponibles = null;
            }
            return disponibles;
        }

        @Override
        protected void onPostExecute(final List<FichaReserva> output) {
            if (output != null) {
                TextView tvNoHayReservas = (TextView) ActividadReservas.this.findViewById(R.id.reservas_noHayReservas);
                // An empty result both shows the "no bookings" label and raises a warning.
                if (output.size() > 0) {
                    tvNoHayReservas.setVisibility(View.GONE);
                } else {
                    tvNoHayReservas.setVisibility(View.VISIBLE);
                }
                if (output.isEmpty()) {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorNoHayReservasDisponibles), "");
                } else {
                    TextView textViewTituloNombreCentro = (TextView) ActividadReservas.this.findViewById(R.id.reservas_textViewTituloNombreCentro);
                    LinearLayout linearLayoutNombreCentro = (LinearLayout) ActividadReservas.this.findViewById(R.id.reservas_linearLayoutNombreCentro);
                    EditText editTextCentro = (EditText) ActividadReservas.this.findViewById(R.id.reservas_editTextCentro);
                    // The results title describes the search. It shows the centre name, "N km
                    // around you", or the locality, and only on multi-centre setups.
                    if (DatosSesion.GetMultiCentro() && ActividadReservas.this.fichaConfiguracionActual.GetHabilitarCentros()) {
                        linearLayoutNombreCentro.setVisibility(View.VISIBLE);
                        if (ActividadReservas.this.tipoBusqueda == 0) {
                            textViewTituloNombreCentro.setText(editTextCentro.getText().toString());
                        } else if (ActividadReservas.this.tipoBusqueda == 1) {
                            textViewTituloNombreCentro.setText(String.format(Locale.getDefault(), "%s %dkm %s", ActividadReservas.this.getString(R.string.TextoPistasDisponiblesA), ActividadReservas.this.distanciaMax, ActividadReservas.this.getString(R.string.TextoATuAlrededor)));
                        } else if (ActividadReservas.this.tipoBusqueda == 2) {
                            textViewTituloNombreCentro.setText(String.format("%s %s", ActividadReservas.this.getString(R.string.TextoPistasDisponiblesEn), ActividadReservas.this.poblacion));
                        }
                    } else {
                        linearLayoutNombreCentro.setVisibility(View.GONE);
                    }
                    ListView listViewResultados = (ListView) ActividadReservas.this.findViewById(R.id.reservas_listViewResultados);
                    if (listViewResultados != null) {
                        listViewResultados.setAdapter(new ListadoReservasDisponibles(ActividadReservas.this, output, ActividadReservas.this.tipoBusqueda));
                        ActividadReservas.this.viewFlipper.setDisplayedChild(1);
                        listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // With friend selection enabled, the slot is stored, any previous
                                // option is cleared, and the friend list loads. The player count
                                // then comes from the slot itself.
                                if (ActividadReservas.this.permitirSeleccionarComponentesReserva) {
                                    ActividadReservas.this.fichaReservaActual = output.get(position);
                                    ActividadReservas.this.opcionesActuales = null;
                                    ActividadReservas.this.numeroJugadores = ActividadReservas.this.fichaReservaActual.getNumeroJugadores();
                                    new CargarListadoCirculo().execute();
                                    return;
                                }
                                ActividadReservas.this.buttonReservar_Click(output.get(position));
                            }
                        });
                    }
                }
            } else if (this.error == 10000) {
                Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoCamposVaciosOCentroIncorrecto), "");
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Requests the chosen slot's court information with the invited friends, using the slot's own
     * modality. The details view opens only if the server reports the slot as still free.
     */
    private class CargarInformacionPista extends AsyncTask<FichaReserva, Void, FichaInformacionPistaReserva> {
        private int error;

        private CargarInformacionPista() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected FichaInformacionPistaReserva doInBackground(FichaReserva... params) {
            FichaInformacionPistaReserva resultado;
            try {
                resultado = ServicioReservas.ObtenerFichaInformacionPista(params[0].GetId(), params[0].GetIdModalidad(), params[0].StrGetFecha(), params[0].StrGetHoraInicio(), params[0].StrGetHoraFin(), ActividadReservas.this.arrayAmigosInvitados, ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                resultado = null;
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaReserva output) {
            if (output != null) {
                // A slot taken since the search was listed only produces a warning, and the
                // results stay on screen.
                if (output.GetLibre()) {
                    ActividadReservas.this.informacionPistaReserva = output;
                    ActividadReservas.this.CargarInfoPista();
                } else {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorPistaNoDisponible), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Same as CargarInformacionPista, but the modality comes from the chosen booking option
     * instead of the slot.
     */
    private class CargarInformacionPistaConOpcion extends AsyncTask<Void, Void, FichaInformacionPistaReserva> {
        private int error;
        private OpcionesReserva opcion;
        private FichaReserva reserva;

        private CargarInformacionPistaConOpcion(FichaReserva reserva, OpcionesReserva opcion) {
            this.error = CodigosError.ERROR_UNDEFINED;
            this.reserva = reserva;
            this.opcion = opcion;
        }

        @Override
        protected FichaInformacionPistaReserva doInBackground(Void... params) {
            FichaInformacionPistaReserva resultado;
            try {
                resultado = ServicioReservas.ObtenerFichaInformacionPista(this.reserva.GetId(), this.opcion.GetIdModalidad(), this.reserva.StrGetFecha(), this.reserva.StrGetHoraInicio(), this.reserva.StrGetHoraFin(), ActividadReservas.this.arrayAmigosInvitados, ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                resultado = null;
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaReserva output) {
            if (output != null) {
                if (output.GetLibre()) {
                    ActividadReservas.this.informacionPistaReserva = output;
                    ActividadReservas.this.CargarInfoPista();
                } else {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorPistaNoDisponible), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Sends the booking for informacionPistaReserva with the payment form, the uuid, the chosen
     * voucher, the invited friends and the current concepts. The result either confirms at once
     * (centre or balance) or opens the card payment page.
     */
    private class RealizarReserva extends AsyncTask<String, Void, FichaPistaReservada> {
        private int error;

        private RealizarReserva() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected FichaPistaReservada doInBackground(String... params) {
            FichaPistaReservada resultado;
            try {
                resultado = ServicioReservas.RealizarReservaPista(ActividadReservas.this.informacionPistaReserva.GetId(), ActividadReservas.this.informacionPistaReserva.GetIdModalidad(), ActividadReservas.this.informacionPistaReserva.StrGetFecha(), ActividadReservas.this.informacionPistaReserva.StrGetHoraInicio(), ActividadReservas.this.informacionPistaReserva.StrGetHoraFin(), params[0], "", "", ActividadReservas.this.uuid, ActividadReservas.this.idBono, ActividadReservas.this.arrayAmigosInvitados, ActividadReservas.this.informacionPistaReserva.GetConceptos(), ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                resultado = null;
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(FichaPistaReservada reserva) {
            // The voucher id is cleared before the result is handled, so a later attempt starts
            // without a voucher.
            ActividadReservas.this.idBono = 0;
            if (reserva != null) {
                if (reserva.GetReservaRealizada()) {
                    // Anything other than "centro" or "saldo" needs a pre-booking and a card
                    // payment page. Without a pre-booking it reports the booking as not made and
                    // returns to the form.
                    if (!ActividadReservas.this.tipoReserva.equals("centro") && !ActividadReservas.this.tipoReserva.equals("saldo")) {
                        if (reserva.GetPreReservaRealizada()) {
                            WebView webView = (WebView) ActividadReservas.this.findViewById(R.id.reservas_webView);
                            webView.clearView();
                            WebSettings webSettings = webView.getSettings();
                            webSettings.setSupportZoom(true);
                            webSettings.setBuiltInZoomControls(true);
                            // JavaScript is enabled for the loaded card payment page, and zoom
                            // controls are allowed on it.
                            webSettings.setJavaScriptEnabled(true);
                            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    ActividadReservas.this.progressDialog.show();
                                    String pageProcess = "";
                                    try {
                                        // The outcome is read from the last path segment of each
                                        // page that starts loading. For example,
                                        // ".../pago/ReturnOK.aspx?x=1" gives "ReturnOK.aspx",
                                        // because getPath drops the query. A malformed URL leaves
                                        // it empty and matches neither outcome.
                                        String[] arrayUrl = new URL(url).getPath().split("/");
                                        pageProcess = arrayUrl[arrayUrl.length - 1];
                                    } catch (Exception e) {
                                    }
                                    if (pageProcess.equals("ReturnOK.aspx")) {
                                        ActividadReservas.this.MostrarAlerta(ActividadReservas.this.getString(R.string.resrvasTextoReservaConfirmada) + "\n\n" + ActividadReservas.this.getString(R.string.reservasTextoRecordatorioRevisarReserva));
                                    } else if (pageProcess.equals("ReturnKO.aspx")) {
                                        ActividadReservas.this.MostrarAlerta(ActividadReservas.this.getString(R.string.textoErrorReservaNoRealizada));
                                    }
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    ActividadReservas.this.progressDialog.dismiss();
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    ActividadReservas.this.MostrarAlerta(ActividadReservas.this.getString(R.string.textoErrorReservaNoRealizada));
                                }
                            });
                            webView.loadUrl(reserva.GetUrlPagoTarjeta());
                            ActividadReservas.this.viewFlipper.setDisplayedChild(5);
                        } else {
                            ActividadReservas.this.MostrarAlerta(ActividadReservas.this.getString(R.string.textoErrorReservaNoRealizada));
                        }
                    } else {
                        // Clearing uuid marks the booking as done. Storing the locator and centre
                        // name lets anyadirACalendario build the event title and description.
                        ActividadReservas.this.uuid = "";
                        ActividadReservas.this.informacionPistaReserva.localizador = reserva.GetLocalizador();
                        ActividadReservas.this.informacionPistaReserva.nombreCentro = reserva.GetNombreCentro();
                        final ImageView imageViewInformacionReserva = (ImageView) ActividadReservas.this.findViewById(R.id.reservas_imageViewPistaConfirmacion);
                        TextView textViewTipoPista = (TextView) ActividadReservas.this.findViewById(R.id.reservas_textViewConfirmacionTipoPista);
                        TextView textViewRecurso = (TextView) ActividadReservas.this.findViewById(R.id.reservas_textViewRecursoConfirmacion);
                        TextView textViewNombreCentro = (TextView) ActividadReservas.this.findViewById(R.id.reservas_textViewConfirmacionNombreCentro);
                        LinearLayout linearLayoutNombreCentro = (LinearLayout) ActividadReservas.this.findViewById(R.id.reservas_linearLayoutConfirmacionNombreCentro);
                        TextView textViewHorario = (TextView) ActividadReservas.this.findViewById(R.id.reservas_textViewHorarioConfirmacion);
                        TextView textViewLocalizador = (TextView) ActividadReservas.this.findViewById(R.id.reservas_textViewNumeroReservaConfirmacion);
                        // The centre row is only made visible here, and otherwise keeps whatever
                        // visibility the layout gives it.
                        if (DatosSesion.GetMultiCentro() && ActividadReservas.this.fichaConfiguracionActual.GetHabilitarCentros()) {
                            linearLayoutNombreCentro.setVisibility(View.VISIBLE);
                            textViewNombreCentro.setText(reserva.GetNombreCentro());
                        }
                        textViewTipoPista.setText(reserva.GetTipoPista());
                        if (reserva.GetCubierta()) {
                            textViewRecurso.setText(String.format("%s", reserva.GetNombreRecurso()));
                        } else {
                            textViewRecurso.setText(reserva.GetNombreRecurso());
                        }
                        textViewHorario.setText(reserva.GetHorario());
                        textViewLocalizador.setText(String.format("%s", reserva.GetLocalizador()));
                        if (reserva.GetIdImagen() > 0) {
                            reserva.CargarImagen(ActividadReservas.this.getApplicationContext(), 180, 0, new OnImagenCargadaListener() {
                                @Override
                                public void onImagenCargada(ImagenCargadaEventArgs e) {
                                    Bitmap imagen = e.GetImagen();
                                    if (imagen != null) {
                                        imageViewInformacionReserva.setImageBitmap(null);
                                        imageViewInformacionReserva.setImageBitmap(imagen);
                                        imageViewInformacionReserva.setTag(e.GetIdImagen());
                                        imageViewInformacionReserva.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(ActividadReservas.this, ActividadVisorImagen.class);
                                                intent.putExtra("IdImagen", (Integer) view.getTag());
                                                ActividadReservas.this.startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            imageViewInformacionReserva.setImageResource(R.drawable.image_pista);
                        }
                        // Child 4 is the confirmation view, which holds the add-to-calendar
                        // button.
                        ActividadReservas.this.viewFlipper.setDisplayedChild(4);
                    }
                } else {
                    // The server answered but did not book, and its own message is shown.
                    Utils.MostrarAlertaError(ActividadReservas.this, reserva.GetMensajeError(), "");
                }
            } else {
                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                // ObtenerMensajeErrorPorCodigo yields a string resource id, which this setMessage
                // overload resolves.
                builder.setMessage(Utils.ObtenerMensajeErrorPorCodigo(this.error));
                builder.setPositiveButton(R.string.textoBotonOk, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Asks the server how the chosen voucher applies to this booking. If it covers less than the
     * net total, the voucher is added as a concept. Otherwise the booking is made directly as a
     * pay-at-centre booking.
     */
    private class CargarObtenerInformacionAplicacionBonoAReserva extends AsyncTask<Void, Void, RespuestaObtenerInformacionAplicacionBonoAReserva> {
        private int error;

        private CargarObtenerInformacionAplicacionBonoAReserva() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected RespuestaObtenerInformacionAplicacionBonoAReserva doInBackground(Void... params) {
            try {
                List<ConceptoPago> listaConceptos = ActividadReservas.this.informacionPistaReserva.GetConceptos();
                double importeReserva = 0.0d;
                double importeLuz = 0.0d;
                // The amounts come from the last "reserva" and the last "luz" concepts. They are
                // assigned, not summed. For example, concepts reserva 10 and luz 2 send 10 and 2.
                for (int i = 0; i < listaConceptos.size(); i++) {
                    ConceptoPago conceptoPago = listaConceptos.get(i);
                    if (conceptoPago.getTipo().equalsIgnoreCase("reserva")) {
                        importeReserva = conceptoPago.getImporte();
                    } else if (conceptoPago.getTipo().equalsIgnoreCase("luz")) {
                        importeLuz = conceptoPago.getImporte();
                    }
                }
                // The number of invited friends is sent along with the slot and amounts.
                return ServicioReservas.ObtenerInformacionAplicacionBonoAReserva(ActividadReservas.this.idBono, ActividadReservas.this.informacionPistaReserva.GetId(), ActividadReservas.this.informacionPistaReserva.GetIdModalidad(), ActividadReservas.this.informacionPistaReserva.StrGetFecha(), ActividadReservas.this.informacionPistaReserva.StrGetHoraInicio(), ActividadReservas.this.informacionPistaReserva.StrGetHoraFin(), importeReserva, importeLuz, ActividadReservas.this.arrayAmigosInvitados.size(), ActividadReservas.this);
            } catch (Excepcion excepcion) {
                this.error = excepcion.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAReserva result) {
            if (result != null) {
                if (result.isUtilizable()) {
                    // The absolute value is compared with the net total. A voucher worth 8 against
                    // a total of 12 is added as a concept, voucher payment is disabled and the
                    // view redraws. A voucher worth 12 books at once.
                    double importeEquivalente = Math.abs(result.getImporteEquivalenteAplicado());
                    String tipoReservaAux = "centro";
                    if (importeEquivalente < ActividadReservas.this.obtenerTotal()) {
                        ActividadReservas.this.informacionPistaReserva.GetConceptos().add(result.getConceptoEquivalente());
                        ActividadReservas.this.informacionPistaReserva.setHabilitadoPagoBono(false);
                        ActividadReservas.this.CargarInfoPista();
                    } else {
                        ActividadReservas.this.progressDialog.show();
                        // tipoReserva is set to "centro" so RealizarReserva shows the confirmation
                        // instead of the card page. idBono is still set because no redraw
                        // happened.
                        ActividadReservas.this.tipoReserva = "centro";
                        new RealizarReserva().execute(tipoReservaAux);
                    }
                } else {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoBonoNoUtilizable), ActividadReservas.this.getString(R.string.textoNoUtilizable));
                }
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Loads the user's circle of friends into the selection list (child 2). Tapping a row toggles
     * that friend in arrayAmigosInvitados, and the continue button hands off to buttonRetar_Click.
     */
    private class CargarListadoCirculo extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {
        private CargarListadoCirculo() {
        }

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params) {
            try {
                // Any failure returns null, and the screen then closes after an error message.
                return ServicioCuenta.ObtenerCirculo(ActividadReservas.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> output) {
            LinearLayout linearLayoutMensajeExplicativo = (LinearLayout) ActividadReservas.this.findViewById(R.id.circulo_linearLayoutMensajeExplicativo);
            TextView textViewMensajeExplicativo = (TextView) ActividadReservas.this.findViewById(R.id.circulo_TextViewMensajeExplicativo);
            Button buttonRetar = (Button) ActividadReservas.this.findViewById(R.id.circulo_buttonRetar);
            String textoElegir = ActividadReservas.this.getString(R.string.ReservasTextoOpcional);
            // The explanation text says whether choosing players is optional or mandatory.
            if (ActividadReservas.this.obligatorioSeleccionarComponentesReserva) {
                textoElegir = ActividadReservas.this.getString(R.string.ReservasTextoObligatorio);
            }
            textViewMensajeExplicativo.setText(String.format("%s\n(%s)", ActividadReservas.this.getString(R.string.ReservasTextoEscogeJugadores), textoElegir));
            buttonRetar.setText(ActividadReservas.this.getString(R.string.ReservasBotonContinuar));
            if (output != null) {
                if (output.size() > 0) {
                    linearLayoutMensajeExplicativo.setVisibility(View.VISIBLE);
                }
                TextView textViewNoHayAmigosOpeticiones = (TextView) ActividadReservas.this.findViewById(R.id.circulo_noHayAmigosOpeticiones);
                textViewNoHayAmigosOpeticiones.setText(String.format("%s\n%s", ActividadReservas.this.getString(R.string.noHayAmigos), ActividadReservas.this.getString(R.string.ReservasTextoNoSePuedenAñadirAmigos)));
                if (output.size() > 0) {
                    textViewNoHayAmigosOpeticiones.setVisibility(View.GONE);
                } else {
                    textViewNoHayAmigosOpeticiones.setVisibility(View.VISIBLE);
                }
                final ListView listViewAmigos = (ListView) ActividadReservas.this.findViewById(R.id.circulo_listViewResultados);
                Button buttonRetarDeshabilitado = (Button) ActividadReservas.this.findViewById(R.id.circulo_buttonRetarDeshabilitado);
                LinearLayout linearLayoutFondoBotonRetar = (LinearLayout) ActividadReservas.this.findViewById(R.id.circulo_linearLayout_fondo_botonRetar);
                buttonRetar.setVisibility(View.VISIBLE);
                buttonRetarDeshabilitado.setVisibility(View.GONE);
                buttonRetar.setEnabled(true);
                linearLayoutFondoBotonRetar.setVisibility(View.VISIBLE);
                // The invitation list starts empty each time the list loads, so earlier selections
                // are not carried over.
                ActividadReservas.this.arrayAmigosInvitados = new ArrayList<>();
                if (listViewAmigos != null) {
                    listViewAmigos.setAdapter(new ListadoAmigosRetar(ActividadReservas.this, output));
                    listViewAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            RegistroListadoAmigo registro = (RegistroListadoAmigo) adapterView.getItemAtPosition(position);
                            CheckBox checkBoxSeleccionarAmigo = (CheckBox) view.findViewById(R.id.circulo_checkBox);
                            RegistroListadoAmigo registroListadoAmigo = output.get(position);
                            Invitado invitado = new Invitado(registroListadoAmigo.GetId(), registroListadoAmigo.GetNombre(), "", "");
                            // The row's checkbox state decides the action. An unchecked row adds a
                            // new Invitado built from the friend's id and name. A checked row is
                            // unticked, and every invited entry with the same id is removed.
                            if (!checkBoxSeleccionarAmigo.isChecked()) {
                                checkBoxSeleccionarAmigo.setChecked(true);
                                ActividadReservas.this.arrayAmigosInvitados.add(invitado);
                                registroListadoAmigo.SetTag(true);
                                return;
                            }
                            checkBoxSeleccionarAmigo.setChecked(false);
                            registro.SetTag(false);
                            for (int i = 0; i < ActividadReservas.this.arrayAmigosInvitados.size(); i++) {
                                Invitado amigoInvitadoAux = ActividadReservas.this.arrayAmigosInvitados.get(i);
                                if (invitado.getId() == amigoInvitadoAux.getId()) {
                                    ActividadReservas.this.arrayAmigosInvitados.remove(i);
                                }
                            }
                        }
                    });
                }
                ActividadReservas.this.viewFlipper.setDisplayedChild(2);
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoErrorCargarAmigos), "");
                ActividadReservas.this.CustomFinish();
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Loads all centres for the map. On success it shows the map child first, then hands the list
     * to cargarPinesEnMapaListado, which places the pins once the map is ready.
     */
    private class CargarListadoCentrosTodos extends AsyncTask<Void, Void, List<FichaDatosCentro>> {
        private int error;

        private CargarListadoCentrosTodos() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected List<FichaDatosCentro> doInBackground(Void... params) {
            List<FichaDatosCentro> listadoCentros;
            try {
                listadoCentros = ServicioClub.ObtenerListadoCentros(ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                listadoCentros = null;
            }
            return listadoCentros;
        }

        @Override
        protected void onPostExecute(final List<FichaDatosCentro> output) {
            if (output != null) {
                if (output.isEmpty()) {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.textoNoHayCentros), "");
                } else {
                    ActividadReservas.this.viewFlipper.setDisplayedChild(6);
                    ActividadReservas.this.cargarPinesEnMapaListado(output);
                }
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Loads the vouchers usable for this slot and shows them in a dialog that cannot be cancelled.
     * Tapping a voucher stores its id. OK continues only when a voucher was tapped, and Cancel
     * clears the choice.
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {
        private int error;

        private CargarListadoBonosDisponible() {
            this.error = CodigosError.ERROR_UNDEFINED;
        }

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            List<RegistroListadoBono> bonosDisponibles;
            try {
                bonosDisponibles = ServicioReservas.ObtenerBonosDisponiblesPagoReserva(ActividadReservas.this.informacionPistaReserva.GetId(), ActividadReservas.this.informacionPistaReserva.GetIdModalidad(), ActividadReservas.this.informacionPistaReserva.StrGetFecha(), ActividadReservas.this.informacionPistaReserva.StrGetHoraInicio(), ActividadReservas.this.informacionPistaReserva.StrGetHoraFin(), ActividadReservas.this);
            } catch (Excepcion e) {
                this.error = e.getError();
                bonosDisponibles = null;
            }
            return bonosDisponibles;
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> output) {
            if (output != null) {
                if (output.size() > 0) {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadReservas.this);
                    builder.setCancelable(false);
                    LayoutInflater inflater = LayoutInflater.from(ActividadReservas.this);
                    View vistaListadoBonos = inflater.inflate(R.layout.partidas_listado_bonos, null);
                    ListView listViewBonos = (ListView) vistaListadoBonos.findViewById(R.id.partidas_listViewBonos);
                    listViewBonos.setAdapter(new ListadoBonos(ActividadReservas.this, output));
                    listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            RegistroListadoBono registroListadoBono = output.get(position);
                            // Only the id is stored. The last tapped voucher wins when the user
                            // taps more than one.
                            ActividadReservas.this.idBono = registroListadoBono.getIdBono();
                        }
                    });
                    builder.setView(vistaListadoBonos);
                    builder.setPositiveButton(ActividadReservas.this.getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK with no voucher tapped just closes the dialog.
                            if (ActividadReservas.this.idBono > 0) {
                                ActividadReservas.this.progressDialog.show();
                                new CargarObtenerInformacionAplicacionBonoAReserva().execute();
                            }
                        }
                    });
                    builder.setNegativeButton(ActividadReservas.this.getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActividadReservas.this.idBono = 0;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    Utils.MostrarAlertaAviso(ActividadReservas.this, ActividadReservas.this.getString(R.string.noHayResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadReservas.this, ActividadReservas.this.getString(Utils.ObtenerMensajeErrorPorCodigo(this.error)), "");
            }
            ActividadReservas.this.progressDialog.dismiss();
        }
    }

    /**
     * Net price of the concept list: positive concepts add their amount, and every other concept
     * subtracts the absolute value of its amount, so its stored sign does not matter. For example,
     * reserva 10, luz 2 and a voucher of 8 marked not positive give 4, whether the 8 is stored as
     * 8 or -8.
     */
    private double obtenerTotal() {
        List<ConceptoPago> listaConceptos = this.informacionPistaReserva.GetConceptos();
        double total = 0.0d;
        for (int i = 0; i < listaConceptos.size(); i++) {
            ConceptoPago conceptoPago = listaConceptos.get(i);
            if (conceptoPago.isPositivo()) {
                total += conceptoPago.getImporte();
            } else {
                total -= Math.abs(conceptoPago.getImporte());
            }
        }
        return total;
    }
}
