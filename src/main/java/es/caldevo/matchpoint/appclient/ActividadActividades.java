/*
 * Runs the activity-booking flow across the screens of a ViewFlipper. It loads the booking
 * configuration, shows the available dates, lists one day's activities, opens a single activity
 * with its payment options, then books it and shows either a confirmation or a card-payment web
 * page. Every server call runs in an AsyncTask: doInBackground calls ServicioActividades and
 * stores the Excepcion error code, and onPostExecute updates the views and dismisses the shared
 * progressDialog that the caller showed before execute. The tasks share state through fields.
 * informacionActividadReserva is written by the detail load, tipoReserva by the payment buttons,
 * and uuid and idBono by the booking and bono steps. When started with an "Actividad" extra, the
 * date and list screens are skipped.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioActividades;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.ListadoActividadesDisponibles;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.actividades.FichaActividad;
import es.caldevo.matchpoint.library.actividades.FichaConfiguracionActividades;
import es.caldevo.matchpoint.library.actividades.FichaInformacionHorarioActividadReservaPlaza;
import es.caldevo.matchpoint.library.actividades.RespuestaRealizarReservaActividad;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Screens used through viewFlipper: 0 holds the date strip and the day's activity list, 2 the
 * activity details, 3 the booking confirmation and 4 the card-payment WebView. It assigns the
 * inherited viewFlipper and progressDialog fields in onCreate, and every handler below relies on
 * both being set.
 */
public class ActividadActividades extends Actividad {

    /**
     * Null until CargarInformacionActividad succeeds. The booking task, the bono listing and the
     * calendar handler all read its ids, date and times without a null check, so they assume the
     * detail screen has already been filled.
     */
    private FichaInformacionHorarioActividadReservaPlaza informacionActividadReserva;
    /**
     * A new random value is generated on each successful detail load and sent with every booking
     * request. It is cleared only after a centre, balance or bono booking succeeds, so a card
     * pre-booking keeps the value it was sent with.
     */
    private String uuid = "";
    /**
     * Holds "centro", "saldo", "tarjeta" or "bono". The payment handler sets it before the booking
     * task starts, and RealizarReserva.onPostExecute reads it to choose between the confirmation
     * screen and the card-payment page.
     */
    private String tipoReserva = "";

    /**
     * Set when the screen opens straight onto an activity from the home screen, so Back on the
     * details screen leaves instead of going to a date list that was never loaded.
     */
    private boolean saltarPantalla0Y1 = false;

    /**
     * Bono chosen in the bono dialog, where 0 means none. Tapping the same row twice toggles it
     * back to 0, and both dialog buttons reset it to 0.
     */
    private int idBono = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated layout picks up its styles.
        setTheme(Config.GetTema());

        setContentView(R.layout.ventana_actividades);

        super.onCreate(savedInstanceState);

        viewFlipper = (ViewFlipper)findViewById(R.id.actividades_viewFlipperContenido);

        // Cleared so nothing can book or add to the calendar until a detail load has succeeded.
        informacionActividadReserva = null;


        // Made non-cancellable, so it stays up until the running task's onPostExecute dismisses
        // it. That is why every path that starts a task shows it first.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        Intent intent = getIntent();

        // Home entry: the RegistroActividadHome extra is converted into a FichaActividad, passing
        // the literal "00:00" in the fourth position, and the details are loaded directly. The
        // configuration and date list are never requested on this path.
        if(intent.hasExtra("Actividad")){
            //Viene desde el home
            RegistroActividadHome actividad = (RegistroActividadHome) getIntent().getExtras().getSerializable("Actividad");

            // Screen 2 is shown before its data arrives. If the detail load fails, only an error
            // alert appears and this screen stays with its empty views.
            viewFlipper.setDisplayedChild(2);
            saltarPantalla0Y1 = true;
            progressDialog.show();
            new CargarInformacionActividad().execute(new FichaActividad(actividad.GetId_Programacion(), actividad.GetFecha(),actividad.GetHorario(),"00:00", actividad.GetId_Recurso(), actividad.GetId_Reserva(), actividad.GetId_Actividad()));
        }
        else{
            // Normal entry starts with the configuration, and that task decides whether the date
            // strip is built at all.
            progressDialog.show();
            new CargarConfiguracionActividades().execute();
        }

        // When hosted from the home screen the header is hidden. CustomFinish also does nothing in
        // this case.
        if(intent.hasExtra("esHome")){
            findViewById(R.id.reservas_includeCabecera).setVisibility(View.GONE);
        }
    }


    //*********************************** MANEJO DE PANTALLAS ************************************

    @Override
    protected void Volver() {
        // Back handling by screen. Screen 0 leaves through CustomFinish. Screen 2 leaves when
        // opened from home and otherwise returns to 0. Screens 3 and 4 go through IrAPantalla0.
        // Any other screen steps back one, so screen 1 goes to 0.
        int pantallaActual = viewFlipper.getDisplayedChild();

        if(pantallaActual == 0 ){
            CustomFinish();
            return;
        }
        else if(pantallaActual == 2){
            if(saltarPantalla0Y1){
                CustomFinish();
                return;
            }
            IrAPantalla0();
            return;
        }
        else if(pantallaActual == 3){
            IrAPantalla0();
            return;
        }
        else if(pantallaActual == 4){
            IrAPantalla0();
            return;
        }

        // Pre-decrement, so the flipper shows the screen just before the current one.
        viewFlipper.setDisplayedChild(--pantallaActual);
    }






    //*********************************** FUNCIONES ************************************


    protected void MostrarAlerta(String mensaje){
        // Shows a single-OK alert and, without waiting for it to be dismissed, returns to screen 0
        // or leaves. The card-payment WebView callbacks use it so that both the success and the
        // failure outcome close the payment page.
        AlertDialog.Builder dialogoAlerta = Utils.ObtenerAlertDialogConTheme(this);
        dialogoAlerta.setMessage(mensaje);
        dialogoAlerta.setPositiveButton(R.string.textoBotonOk, null);
        dialogoAlerta.create().show();

        IrAPantalla0();
    }

    private void CustomFinish() {
        // With the "esHome" extra the activity is never finished here, so every caller simply
        // stays where it is.
        if(!getIntent().hasExtra("esHome"))
            finish();
    }

    private void IrAPantalla0(){
        // An activity opened from home has no date list behind it, so leaving replaces the jump to
        // screen 0. If both "Actividad" and "esHome" are present, nothing changes.
        if(getIntent().hasExtra("Actividad"))
            CustomFinish();
        else
            viewFlipper.setDisplayedChild(0);
    }



    //******************** Métodos al pulsar objetos gráficos **********************

    public void buttonReservar_Click(FichaActividad actividad){
        // Called from the list's item click in CargarListado with the tapped FichaActividad. It
        // opens screen 2 once the details arrive.
        progressDialog.show();
        new CargarInformacionActividad().execute(actividad);
    }


    private void RealizarReserva(String formaPago){

        // When the session has a contracting-policy URL, the user must tick the acceptance box
        // before the booking task starts. Otherwise the booking starts at once. formaPago becomes
        // params[0] of the task.
        if(!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()){

            final android.app.AlertDialog.Builder dialogoAlerta = Utils.ObtenerAlertDialogConTheme(this);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.partidas_aceptar_condicion_contratacion, null);
            final CheckBox checkBoxCondicionContratacion = (CheckBox) view.findViewById(R.id.partidas_checkBoxCondicionContratacion);
            Button btnPolitica = (Button) view.findViewById(R.id.partidas_buttonCondicionContratacion);
            // Opens the policy URL in ActividadWeb on top of this screen. The dialog stays open
            // underneath, since it cannot be cancelled.
            btnPolitica.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActividadActividades.this, ActividadWeb.class);
                    intent.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
                    startActivity(intent);
                }
            });
            // The label is set in code, so it overrides any text defined for this button in the
            // layout.
            btnPolitica.setText("He leído y acepto la política de contratación");
            // Not cancellable, so only the two buttons can close the dialog.
            dialogoAlerta.setCancelable(false);
            dialogoAlerta.setCustomTitle(view);

            dialogoAlerta.setPositiveButton(getText(R.string.registroBotonSiguiente), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The checkbox is tested again here even though the button is disabled while
                    // the box is unchecked. Closing with the box unchecked starts nothing.
                    if(checkBoxCondicionContratacion.isChecked()){
                        progressDialog.show();
                        new RealizarReserva().execute(formaPago);
                    }
                }
            });
            dialogoAlerta.setNegativeButton(getString(R.string.circuloBotonCancelar),null);

            final android.app.AlertDialog mDialog = dialogoAlerta.create();
            // The dialog's buttons exist only once it has been shown, so show() must come before
            // the getButton calls below.
            mDialog.show();
            // Starts disabled because the checkbox starts unchecked.
            mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            // Keeps the positive button's enabled state equal to the checkbox state for as long as
            // the dialog is open.
            checkBoxCondicionContratacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean marcado) {
                    if(marcado){
                        mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }else{
                        mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });

        }else
        {
            // No policy configured: book straight away with the chosen payment method.
            progressDialog.show();
            new RealizarReserva().execute(formaPago);
        }
    }

    public void buttonPagarEnCentro_Click(View view){
        // tipoReserva must be set before the task starts, because onPostExecute reads it to choose
        // the confirmation screen.
        tipoReserva = "centro";
        RealizarReserva("centro");
    }

    public void buttonPagarConSaldo_Click(View view){
        // Same pattern for payment from the user's balance.
        tipoReserva = "saldo";
        RealizarReserva("saldo");
    }

    public void buttonPagarConBono_Click(View view){
        // Runs the same acceptance dialog as RealizarReserva, but accepting loads the user's
        // usable bonos instead of booking. tipoReserva is set later, once a bono is chosen.
        if(!DatosSesion.GetLegalidad_URLPoliticaDeContratacion().isEmpty()){

            final android.app.AlertDialog.Builder dialogoAlerta = Utils.ObtenerAlertDialogConTheme(this);

            LayoutInflater inflater = LayoutInflater.from(this);
            View viewCondicion = inflater.inflate(R.layout.partidas_aceptar_condicion_contratacion, null);
            final CheckBox checkBoxCondicionContratacion = (CheckBox) viewCondicion.findViewById(R.id.partidas_checkBoxCondicionContratacion);
            Button btnPolitica = (Button) viewCondicion.findViewById(R.id.partidas_buttonCondicionContratacion);
            btnPolitica.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActividadActividades.this, ActividadWeb.class);
                    intent.putExtra("URL", DatosSesion.GetLegalidad_URLPoliticaDeContratacion());
                    startActivity(intent);
                }
            });
            btnPolitica.setText("He leído y acepto la política de contratación");
            dialogoAlerta.setCancelable(false);
            dialogoAlerta.setCustomTitle(viewCondicion);

            dialogoAlerta.setPositiveButton(getText(R.string.registroBotonSiguiente), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(checkBoxCondicionContratacion.isChecked()){
                        progressDialog.show();
                        // Shows the bono picker built by CargarListadoBonosDisponible's
                        // onPostExecute.
                        new CargarListadoBonosDisponible().execute();
                    }
                }
            });
            dialogoAlerta.setNegativeButton(getString(R.string.circuloBotonCancelar),null);

            final android.app.AlertDialog mDialog = dialogoAlerta.create();
            mDialog.show();
            mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            checkBoxCondicionContratacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean marcado) {
                    if(marcado){
                        mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }else{
                        mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });

        }else
        {
            progressDialog.show();
            // No policy configured: go straight to the bono list.
            new CargarListadoBonosDisponible().execute();
        }
    }

    public void buttonListaEspera_Click(View view){
        progressDialog.show();
        // The tag holds the detail object that CargarInformacionActividad attached when it made
        // this button visible.
        FichaInformacionHorarioActividadReservaPlaza informacionHorarioActividadReservaPlaza = (FichaInformacionHorarioActividadReservaPlaza) view.getTag();
        new CargarPonerseEnCola().execute(informacionHorarioActividadReservaPlaza);
    }

    public void buttonPagarConTarjeta(View view){
        // For "tarjeta" a successful pre-booking leads to the card-payment WebView on screen 4
        // instead of the confirmation screen.
        tipoReserva = "tarjeta";
        RealizarReserva("tarjeta");
    }

    public void buttonVolverMenuInicio_Click(View view){
        // Leaves when the screen was opened from home, and otherwise returns to the date list.
        IrAPantalla0();
    }

    public void anyadirACalendario_Click(View view){

        // Needs the runtime WRITE_CALENDAR permission. Without it, a notice is shown and the
        // permission is requested with code 1000. This method does not retry, so the user has to
        // tap again after granting it.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

            long fechaInicio, fechaFin;
            AlertDialog.Builder dialogoAlerta = Utils.ObtenerAlertDialogConTheme(this);
            // The OK button only closes the result dialog.
            dialogoAlerta.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            progressDialog.show();

            try {
                // Start and end are built as the activity's date string plus a space plus the
                // start or end time, and parsed by Utils.StringToFechaCompletaDate into epoch
                // milliseconds.
                fechaInicio = Utils.StringToFechaCompletaDate(informacionActividadReserva.GetStrFecha() + " " + informacionActividadReserva.GetStrHora_inicio()).getTime();
                fechaFin = Utils.StringToFechaCompletaDate(informacionActividadReserva.GetStrFecha() + " " + informacionActividadReserva.GetStrHora_fin()).getTime();

                ContentResolver contentResolver = getContentResolver();
                ContentValues values = new ContentValues();

                values.put(CalendarContract.Events.DTSTART, fechaInicio);
                values.put(CalendarContract.Events.DTEND, fechaFin);
                // The event title joins the centre, resource and monitor names, separated by
                // single spaces.
                values.put(CalendarContract.Events.TITLE, informacionActividadReserva.GetCentro() + " " + informacionActividadReserva.GetRecurso() + " " + informacionActividadReserva.GetMonitor());
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
                values.put(CalendarContract.Events.ALL_DAY, false);
                // Uses the device's default time zone id so the calendar reads the start and end
                // in the zone they were parsed in.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                values.put(CalendarContract.Events.HAS_ALARM, 1);

                // The returned URI identifies the new event row. Its last path segment is the
                // event id that the reminder needs.
                Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);

                if (uri != null) {
                    if (!uri.toString().equals("")) {
                        dialogoAlerta.setTitle(R.string.textoSincronizadoConELCalendario);
                        // Hides the calendar button after a successful insert, so the same booking
                        // cannot be added twice from this screen.
                        view.setVisibility(View.GONE);

                        // For example, a returned URI ending in "/events/42" gives the event id
                        // 42.
                        long eventID = Long.parseLong(uri.getLastPathSegment());

                        values.clear();
                        values.put( CalendarContract.Reminders.EVENT_ID, eventID );
                        values.put( CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT );
                        // The reminder fires as an alert 30 minutes before the event starts.
                        values.put( CalendarContract.Reminders.MINUTES, 30 );

                        // The reminder is inserted only after the event, because it references the
                        // event id.
                        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
                    }
                    else {
                        dialogoAlerta.setTitle(R.string.textNoSeHaSincronizadoConELCalendario);
                    }
                }
            }
            catch(Exception ex) {
                dialogoAlerta.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }
            catch(Error err) {
                dialogoAlerta.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
            }

            // The progress dialog is dismissed before the result dialog appears.
            progressDialog.dismiss();

            AlertDialog dialog = dialogoAlerta.create();
            dialog.show();
        }
        else {
            Utils.MostrarAlertaAviso(this, getString(R.string.textoDebesDarAccesoCalendario), getString(R.string.textoNoHayAccesoCalendario));
            ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_CALENDAR },1000);
        }

    }



    //**************** Métodos que generan listas dinamicas ***************************

    private void CargarFechasDisponibilidadActividades(List<String> listadoFechas){

        // Builds one tappable cell per date string inside the horizontal date strip, in list
        // order. Each cell shows the short weekday, the day of the month and the short month.
        LinearLayout linearLayoutFechas = (LinearLayout)findViewById(R.id.actividades_linearLayoutDias);
        LayoutInflater inflater = getLayoutInflater();

        for (int f = 0; f < listadoFechas.size(); f++)
        {
            final String fecha = listadoFechas.get(f);
            // Utils.StringToFechaDate turns the server's date string into a Date.
            final Date datefecha = Utils.StringToFechaDate(fecha);
            final View v = inflater.inflate(R.layout.slider_listado_fecha_actividades, null);

            final TextView textViewDiaSemana = (TextView) v.findViewById(R.id.slider_textViewDia);
            final TextView textViewDiaMes = (TextView) v.findViewById(R.id.slider_textViewDiaMes);
            final TextView textViewMes = (TextView) v.findViewById(R.id.slider_textViewMes);

            Calendar calendario = Calendar.getInstance();
            calendario.setTime(datefecha);

            int dia = calendario.get(Calendar.DAY_OF_MONTH);

            if (datefecha != null)
            {
                // Uses locale-dependent abbreviations. Dots that some locales add are removed and
                // the text is upper-cased, so "lun." would be shown as "LUN".
                String textoDiaSemana = new SimpleDateFormat("EE", Locale.getDefault()).format(datefecha.getTime());
                String textoMes = new SimpleDateFormat("MMM", Locale.getDefault()).format(datefecha.getTime());

                textViewDiaSemana.setText(textoDiaSemana.replace(".", "").toUpperCase());
                // The day of the month is printed without padding, so the 5th shows as "5".
                textViewDiaMes.setText(String.format(Locale.getDefault(), "%d", dia));
                textViewMes.setText(textoMes.replace(".", "").toUpperCase());
            }

            // The loop index is copied into a final variable so the listener can tell
            // ReloadLinearLayoutDeFechas which cell to leave selected.
            final int indice = f;

            // Every cell starts in the unselected style, grey and normal weight. Only a click
            // changes it.
            textViewDiaMes.setTextColor(Color.rgb(105,105,105));
            textViewDiaMes.setTypeface(null, Typeface.NORMAL);

            v.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {

                    // A click restyles its own cell as selected: blue bold day number and a
                    // pressed background.
                    textViewDiaMes.setTextColor(Color.rgb(21, 84, 105));
                    textViewDiaMes.setTypeface(null, Typeface.BOLD);

                    v.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.elemento_listado_pulsado2);
                    // The selected cell is disabled so tapping it again does not reload the same
                    // day. ReloadLinearLayoutDeFechas enables it again when another day is chosen.
                    v.setEnabled(false);

                    ReloadLinearLayoutDeFechas(indice);
                    progressDialog.show();
                    // Each click shows the progress dialog and loads that date's activities into
                    // the list on screen 0.
                    new CargarListado().execute(fecha);   //Lanzamos la petición para cargar los horarios disponibles.
                }
            });
            linearLayoutFechas.addView(v);

            // The first cell is clicked automatically once it has been added, so screen 0 opens
            // with the first date already selected and loading.
            if(f == 0 && listadoFechas.size() > 0)
                v.performClick();
        }
    }

    /**
     * Restores the unselected style and enabled state of every cell except indiceContenido. This
     * relies on the child order matching the listadoFechas index, which holds only while the strip
     * contains just the cells added in order above.
     */
    private void ReloadLinearLayoutDeFechas(int indiceContenido){
        LinearLayout linearLayoutFechas = (LinearLayout)findViewById(R.id.actividades_linearLayoutDias);

        for(int kk = 0; kk < linearLayoutFechas.getChildCount(); kk++)
        {
            View nextChild = linearLayoutFechas.getChildAt(kk);

            if(kk != indiceContenido)
            {
                TextView textViewDiaMes = (TextView)nextChild.findViewById(R.id.slider_textViewDiaMes);

                textViewDiaMes.setTextColor(Color.rgb(105,105,105));
                textViewDiaMes.setTypeface(null, Typeface.NORMAL);

                nextChild.findViewById(R.id.slider_frameLayout).setBackgroundResource(R.drawable.list_select_item);
                nextChild.setEnabled(true);
            }
        }
    }



    //******************** Asynctasks ***********************************

    private class CargarConfiguracionActividades extends AsyncTask<Void, Void, FichaConfiguracionActividades>{
        /**
         * Stays ERROR_UNDEFINED unless doInBackground catches an Excepcion. onPostExecute reads it
         * on the UI thread to choose the message when the result is null.
         */
        private int error = CodigosError.ERROR_UNDEFINED;


        @Override
        protected FichaConfiguracionActividades doInBackground(Void... params) {
            try {
                // Runs on the background thread. A null return signals failure to onPostExecute.
                return ServicioActividades.obtenerConfiguracionActividades(ActividadActividades.this);
            } catch (Excepcion ex) {
                error = ex.getError();
                return null;
            }
        }


        @Override
        protected void onPostExecute(FichaConfiguracionActividades configuracion) {

            // Decision chain. If booking is blocked, the screen leaves with the blocked message.
            // The date strip is built only when the user has access, is not outside booking hours
            // and there is at least one date. Every other case leaves with a message. For example,
            // access true with Fuera_Horario true gives the no-access message.
            if(configuracion != null){
                if(configuracion.GetSistemaDeReservaDePlazasBloqueado()){
                    CustomFinish();

                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSistemaReservasBloqueado),"");
                }
                else if(configuracion.GetTieneAccesoAlSistemaDeReservaDePlazas()){
                    if(!configuracion.GetFuera_Horario_Reserva()){
                        List<String> fechas = configuracion.GetFechas();

                        // A null or empty list counts as "no activity types available".
                        if(fechas != null && fechas.size() > 0){
                            CargarFechasDisponibilidadActividades(fechas);
                         }
                        else{
                            CustomFinish();
                            Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorNoHayTiposActividadDisponibles),"");
                        }
                    }
                    else{
                        CustomFinish();
                        Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas),"");
                    }
                }
                else{
                    CustomFinish();
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.textoErrorSinAccesoSistemaDeReservas),"");
                }
            }else{
                // With a null result the message comes from the stored error code through
                // Utils.ObtenerMensajeErrorPorCodigo.
                Utils.MostrarAlertaError(ActividadActividades.this, ActividadActividades.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
                CustomFinish();
            }
            // Dismissed on every branch, including those that have already called CustomFinish.
            progressDialog.dismiss();
        }
    }
    private class CargarListado extends AsyncTask<String, Void, List<FichaActividad>> {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<FichaActividad> doInBackground(String... params) {
            try{
                // Requests the activities for the date passed by the clicked cell, with 0 as each
                // of the first two arguments.
                return ServicioActividades.ObtenerActividadesDia(0,0,params[0],ActividadActividades.this);
            }
            catch(Excepcion ex){
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<FichaActividad> actividadesDisponibles) {

            // Null means the request failed. An empty list means there are no activities, and the
            // "none" text is shown.
            if(actividadesDisponibles != null){
                TextView textViewNoHayReservas = (TextView) findViewById(R.id.actividades_noHayActividades);
                if(actividadesDisponibles.size() > 0){
                    textViewNoHayReservas.setVisibility(View.GONE);
                }
                else{
                    textViewNoHayReservas.setVisibility(View.VISIBLE);
                }

                ListView listViewResultados = (ListView) findViewById(R.id.actividades_listViewResultados);
                if(listViewResultados != null) {
                    // A new adapter is set even for an empty list, so the previous day's rows are
                    // always replaced.
                    listViewResultados.setAdapter(new ListadoActividadesDisponibles(ActividadActividades.this, actividadesDisponibles));
                    listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the same list the adapter was built from, so
                            // the row and the activity line up.
                            buttonReservar_Click(actividadesDisponibles.get(position));
                        }
                    });
                }
            }else{
                Utils.MostrarAlertaError(ActividadActividades.this, ActividadActividades.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            progressDialog.dismiss();
        }
    }
    private class CargarInformacionActividad extends AsyncTask<FichaActividad, Void, FichaInformacionHorarioActividadReservaPlaza> {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected FichaInformacionHorarioActividadReservaPlaza doInBackground(FichaActividad... params) {
            try{
                // Sends the seven identifying fields of the tapped FichaActividad: ids, date and
                // start and end times.
                return ServicioActividades.ObtenerFichaInformacionActividad(
                        params[0].GetId_Actividad(),
                        params[0].GetIdHorarioActividad(),
                        params[0].GetId_Recurso(),
                        params[0].GetId_Reserva(),
                        params[0].GetStrFecha(),
                        params[0].GetStrHoraInicio(),
                        params[0].GetStrHoraFin(),
                        ActividadActividades.this);
            }
            catch(Excepcion ex){
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final FichaInformacionHorarioActividadReservaPlaza informacionHorarioActividadReservaPlaza) {

            // On success this stores the details for the later booking, calendar and bono steps,
            // fills screen 2, decides which payment buttons to show and then shows screen 2.
            if(informacionHorarioActividadReservaPlaza != null){
                uuid = UUID.randomUUID().toString();      //Para pago con tarjeta
                informacionActividadReserva = informacionHorarioActividadReservaPlaza;

                final ImageView imageView = (ImageView)findViewById(R.id.actividades_imageViewActividadDetalles);

                final TextView monitor = (TextView)findViewById(R.id.actividades_textViewMonitorDetalles);
                final TextView recurso = (TextView)findViewById(R.id.actividades_textViewRecursoDetalles);
                final TextView horario = (TextView)findViewById(R.id.actividades_textViewHorarioDetalles);
                final TextView precio = (TextView)findViewById(R.id.actividades_textViewPrecioDetalles);
                final WebView descripcion = (WebView)findViewById(R.id.actividades_webViewDescripcionDetalles);
                final TextView plazas = (TextView)findViewById(R.id.actividades_textViewPlazasDetalles);
                final LinearLayout layoutDescripcion = (LinearLayout)findViewById(R.id.actividades_linearlayoutDescripcionDetalles);

                // An empty description hides the whole description block. Otherwise the HTML is
                // loaded with an empty base URL as UTF-8.
                if(informacionHorarioActividadReservaPlaza.GetDescripcion().equals("")){
                    layoutDescripcion.setVisibility(View.GONE);
                }else{
                    layoutDescripcion.setVisibility(View.VISIBLE);
                    descripcion.getSettings().setJavaScriptEnabled(true);
                    descripcion.loadDataWithBaseURL("", informacionHorarioActividadReservaPlaza.GetDescripcion(), "text/html", "UTF-8", "");
                }

                // For example, 3 free places gives "3" followed by a space and the localized "free
                // places" text.
                plazas.setText(String.format(Locale.getDefault(), "%d %s",informacionActividadReserva.GetPlazas_disponibles(), getString(R.string.actividadTextoPlazasLibres)));

                monitor.setText(informacionActividadReserva.GetMonitor());
                recurso.setText(String.format("%s",informacionHorarioActividadReservaPlaza.GetActividad()));
                horario.setText(informacionActividadReserva.GetHorario());
                // Price text precedence: free first, then included in the fee, then a positive
                // price formatted by Utils.FormatearPrecioInternalizacion.
                double precioActividad = informacionHorarioActividadReservaPlaza.GetPrecio();
                if(informacionHorarioActividadReservaPlaza.GetGratuita()){
                    precio.setText(getString(R.string.actividadTextoGratuita));
                }
                else if(informacionHorarioActividadReservaPlaza.GetIncluidoEnCuota()){
                    precio.setText(getString(R.string.actividadTextoIncluidaEnCuota));
                }
                else if(informacionHorarioActividadReservaPlaza.GetPrecio() > 0){
                    precio.setText(Utils.FormatearPrecioInternalizacion(precioActividad));
                }


                // A positive image id starts an asynchronous image load. When it returns, the
                // bitmap is shown and tagged with the image id, and tapping it opens
                // ActividadVisorImagen for that id. Otherwise the default activity drawable is
                // shown.
                if(informacionHorarioActividadReservaPlaza.GetId_imagen() > 0){
                    informacionHorarioActividadReservaPlaza.CargarImagen(getApplicationContext(), 120, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(final ImagenCargadaEventArgs args) {
                            Bitmap bitmap = args.GetImagen();
                            if(bitmap != null){
                                imageView.setImageBitmap(null);
                                imageView.setImageBitmap(bitmap);
                                imageView.setTag(args.GetIdImagen());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActividadActividades.this, ActividadVisorImagen.class);
                                        intent.putExtra("IdImagen", (Integer) v.getTag());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                }
                else{
                    imageView.setImageResource(R.drawable.image_actividades);
                }



                //Seleccionamos los botones que mostraran que tipo de reserva se realiza
                final Button buttonPagarEnCentro = (Button)findViewById(R.id.actividades_buttonPagarEnCentro);
                // Each payment button is visible only when its method is enabled, the user is not
                // already attending and the user can still book.
                if(informacionHorarioActividadReservaPlaza.GetHabilitadoPagoCentro() && !informacionHorarioActividadReservaPlaza.GetYaAsiste() && informacionHorarioActividadReservaPlaza.GetPuedeReservar())
                    buttonPagarEnCentro.setVisibility(View.VISIBLE);
                else
                    buttonPagarEnCentro.setVisibility(View.GONE);


                final Button buttonPagarConSaldo = (Button)findViewById(R.id.actividades_buttonPagarConSaldoEnabled);
                final Button buttonPagarConSaldoDisabled = (Button)findViewById(R.id.actividades_buttonPagarConSaldoDisabled);
                // The balance button comes in two variants. If the balance is lower than the
                // price, the disabled variant shows the balance. Otherwise the enabled one does.
                // For example, a balance of 5 against a price of 8.5 shows the disabled button.
                if(informacionHorarioActividadReservaPlaza.GetHabilitadoPagoSaldo() && !informacionHorarioActividadReservaPlaza.GetYaAsiste() && informacionHorarioActividadReservaPlaza.GetPuedeReservar()){
                    double totalSaldo = informacionHorarioActividadReservaPlaza.GetSaldoDisponible();

                    if(totalSaldo < precioActividad){
                        buttonPagarConSaldo.setVisibility(View.GONE);
                        buttonPagarConSaldoDisabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(totalSaldo)));
                        buttonPagarConSaldoDisabled.setVisibility(View.VISIBLE);
                    }
                    else{
                        buttonPagarConSaldoDisabled.setVisibility(View.GONE);
                        buttonPagarConSaldo.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(totalSaldo)));
                        buttonPagarConSaldo.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Both balance variants are hidden when paying by balance does not apply.
                    buttonPagarConSaldo.setVisibility(View.GONE);
                    buttonPagarConSaldoDisabled.setVisibility(View.GONE);
                }

                Button buttonPagarConTarjeta = (Button)findViewById(R.id.actividades_buttonPagarConTarjetaCredito);
                if(informacionHorarioActividadReservaPlaza.GetHabilitadoPagoTarjeta() && !informacionHorarioActividadReservaPlaza.GetYaAsiste() && informacionHorarioActividadReservaPlaza.GetPuedeReservar())
                    buttonPagarConTarjeta.setVisibility(View.VISIBLE);
                else
                    buttonPagarConTarjeta.setVisibility(View.GONE);



                Button buttonPagarConBonos = (Button)findViewById(R.id.actividades_buttonPagarConBonos);
                if(informacionHorarioActividadReservaPlaza.GetHabilitadoPagoBono() && !informacionHorarioActividadReservaPlaza.GetYaAsiste() && informacionHorarioActividadReservaPlaza.GetPuedeReservar())
                    buttonPagarConBonos.setVisibility(View.VISIBLE);
                else
                    buttonPagarConBonos.setVisibility(View.GONE);


                Button buttonListaEspera = (Button)findViewById(R.id.actividades_buttonListaEspera);
                // The waiting-list option ignores GetPuedeReservar and needs only queueing allowed
                // and not already attending. The tag carries the details to
                // buttonListaEspera_Click.
                if(informacionHorarioActividadReservaPlaza.GetPuedePonerseEnCola() && !informacionHorarioActividadReservaPlaza.GetYaAsiste()){
                    buttonListaEspera.setVisibility(View.VISIBLE);
                    buttonListaEspera.setTag(informacionHorarioActividadReservaPlaza);
                }
                else
                    buttonListaEspera.setVisibility(View.GONE);


                // Shown only after every view and button has been set up from the new details.
                viewFlipper.setDisplayedChild(2);
            }else{
                // On failure the current screen stays and only an error alert appears.
                Utils.MostrarAlertaError(ActividadActividades.this, ActividadActividades.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            progressDialog.dismiss();
        }
    }
    private class RealizarReserva extends AsyncTask<String, Void, RespuestaRealizarReservaActividad> {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected RespuestaRealizarReservaActividad doInBackground(String... params) {
            try{
                // Books the activity held in informacionActividadReserva. params[0] is "centro",
                // "saldo", "tarjeta" or "bono#<id>", followed by two empty strings and the current
                // uuid.
                return ServicioActividades.RealizarReservaActividad(
                        informacionActividadReserva.GetId_actividad(),
                        informacionActividadReserva.GetId_horario_actividad(),
                        informacionActividadReserva.GetId_Recurso(),
                        informacionActividadReserva.GetId_Reserva(),
                        informacionActividadReserva.GetStrFecha(),
                        informacionActividadReserva.GetStrHora_inicio(),
                        informacionActividadReserva.GetStrHora_fin(),
                        params[0],
                        "",
                        "",
                        uuid, ActividadActividades.this);
            }
            catch(Excepcion ex){
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final RespuestaRealizarReservaActividad respuestaRealizarReserva) {
            // Null means the call itself failed. A false GetRreservaRealizada shows the server's
            // own error text. Only a completed booking reaches the branches below.
            if(respuestaRealizarReserva != null){
                if(respuestaRealizarReserva.GetRreservaRealizada()){
                    // Non-card methods are settled at once. The uuid is cleared, and screen 3
                    // shows the resource, monitor, time and image from the response.
                    if(tipoReserva.equals("centro") || tipoReserva.equals("saldo") || tipoReserva.equals("bono")){
                        uuid = "";



                        final ImageView imageView = (ImageView)findViewById(R.id.actividades_imageViewPistaConfirmacion);
                        final TextView textViewHorarioConfirmacion = (TextView)findViewById(R.id.actividades_textViewConfirmacionHorario);
                        final TextView textViewRecursoConfirmacion = (TextView)findViewById(R.id.actividades_textViewConfirmacionRecurso);
                        final TextView textViewMonitorConfirmacion = (TextView)findViewById(R.id.actividades_textViewConfirmacionMonitor);

                        textViewRecursoConfirmacion.setText(String.format("%s", respuestaRealizarReserva.GetRecurso()));
                        textViewMonitorConfirmacion.setText(String.format("%s", respuestaRealizarReserva.GetMonitor()));
                        textViewHorarioConfirmacion.setText(respuestaRealizarReserva.GetHorario());
                        if(respuestaRealizarReserva.GetId_imagen() > 0){
                            // Loads the confirmation image asynchronously, with 180 as its first
                            // numeric argument. Tapping it opens the image viewer, as on the
                            // detail screen.
                            respuestaRealizarReserva.CargarImagen(getApplicationContext(), 180, 0, new OnImagenCargadaListener() {
                                @Override
                                public void onImagenCargada(final ImagenCargadaEventArgs args) {
                                    Bitmap bitmap = args.GetImagen();
                                    if(bitmap != null){
                                        imageView.setImageBitmap(null);
                                        imageView.setImageBitmap(bitmap);
                                        imageView.setTag(args.GetIdImagen());
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ActividadActividades.this, ActividadVisorImagen.class);
                                                intent.putExtra("IdImagen", (Integer) v.getTag());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        else{
                            imageView.setImageResource(R.drawable.image_actividades);
                        }
                        // Switches to the confirmation screen only after its views have been
                        // filled.
                        viewFlipper.setDisplayedChild(3);
                    }
                    else{
                        // Card payment depends on a pre-booking. When one was made, the payment
                        // page from the response is opened on screen 4. Otherwise the failure
                        // alert returns to screen 0.
                        if(respuestaRealizarReserva.GetPrerreservaRealizada()){
                            final WebView webView = (WebView) findViewById(R.id.reservas_webView);
                            // Clears whatever an earlier payment attempt left in the WebView
                            // before the new page loads.
                            webView.clearView();
                            WebSettings config = webView.getSettings();
                            config.setSupportZoom(true);
                            config.setBuiltInZoomControls(true);
                            config.setJavaScriptEnabled(true);
                            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                            // Every page start shows the progress dialog and checks the last path
                            // segment of the URL. For example, a path "/pago/ReturnOK.aspx" gives
                            // "ReturnOK.aspx" and the confirmed alert, and "ReturnKO.aspx" gives
                            // the failure alert. Both alerts leave screen 4 through IrAPantalla0.
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    progressDialog.show();

                                    String ultimoSegmento = "";
                                    try {
                                        URL url2 = new URL(url);
                                        String[] segmentos = url2.getPath().split("/");
                                        // An empty path gives "" and matches nothing. A path of
                                        // only "/" splits to an empty array, so the index throws
                                        // and the catch shows the failure alert.
                                        ultimoSegmento = segmentos[segmentos.length - 1];
                                    } catch (Exception ex) {
                                        MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                    }

                                    if (ultimoSegmento.equals("ReturnOK.aspx"))
                                        MostrarAlerta(getString(R.string.resrvasTextoReservaConfirmada) + "\n\n" + getString(R.string.reservasTextoRecordatorioRevisarReserva));
                                    else if (ultimoSegmento.equals("ReturnKO.aspx"))
                                        MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // Pairs with the show in onPageStarted, so the progress dialog
                                    // covers each page load.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    // Any error reported while loading shows the failure alert and
                                    // leaves the payment screen.
                                    MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                                }
                            });
                            // The page is loaded before screen 4 is shown. Its outcome is detected
                            // only through the URL checks above.
                            webView.loadUrl(respuestaRealizarReserva.GetUrlPagoTarjeta());
                            viewFlipper.setDisplayedChild(4);

                        }
                        else{
                            MostrarAlerta(getString(R.string.textoErrorReservaNoRealizada));
                        }
                    }
                }
                else{
                    // The server's explanation is shown as a warning, and the details screen stays
                    // open.
                    Utils.MostrarAlertaAviso(ActividadActividades.this, respuestaRealizarReserva.GetErrorAlRealizarReserva(), "");
                }
            }
            else{
                // A failed call maps its error code to a message and shows it as a warning.
                Utils.MostrarAlertaAviso(ActividadActividades.this, ActividadActividades.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }


            // Dismissed on every branch. During card payment the WebView client shows and
            // dismisses it again for each page.
            progressDialog.dismiss();
        }
    }
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... arg0) {
            try{
                // Asks for the user's bonos that can pay for this exact slot, identified by the
                // same fields the booking sends.
                return ServicioActividades.ObtenerBonosDisponiblesPagoReserva(
                        informacionActividadReserva.GetId_actividad(),
                        informacionActividadReserva.GetId_horario_actividad(),
                        informacionActividadReserva.GetId_Recurso(),
                        informacionActividadReserva.GetId_Reserva(),
                        informacionActividadReserva.GetStrFecha(),
                        informacionActividadReserva.GetStrHora_inicio(),
                        informacionActividadReserva.GetStrHora_fin(), ActividadActividades.this);
            }
            catch(Excepcion ex){
                error = ex.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> bonos) {
            if(bonos != null){
                // An empty list gives a "no results" notice. Otherwise a non-cancellable dialog
                // lists the bonos, and the user picks one and confirms with OK.
                if(bonos.size() > 0){
                    android.app.AlertDialog.Builder dialogo = Utils.ObtenerAlertDialogConTheme(ActividadActividades.this);
                    dialogo.setCancelable(false);

                    LayoutInflater inflater = LayoutInflater.from(ActividadActividades.this);
                    View vistaListadoBonos = inflater.inflate(R.layout.partidas_listado_bonos, null);

                    ListView lv = (ListView)vistaListadoBonos.findViewById(R.id.partidas_listViewBonos);
                    lv.setAdapter(new ListadoBonos(ActividadActividades.this, bonos));
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            RegistroListadoBono registroListadoBono = bonos.get(position);

                            // Tapping a row toggles the selection. Tapping id 7 sets 7, tapping 7
                            // again resets to 0, and tapping 9 then sets 9.
                            if(idBono != registroListadoBono.getIdBono())
                                idBono = registroListadoBono.getIdBono();
                            else
                                idBono = 0;
                        }
                    });

                    dialogo.setView(vistaListadoBonos);

                    dialogo.setPositiveButton(ActividadActividades.this.getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK with nothing selected just closes the dialog. With a bono
                            // selected it books with "bono#" plus the id, so id 7 sends "bono#7".
                            if(idBono > 0){
                                progressDialog.show();
                                // Set before the task starts so a successful booking goes to the
                                // confirmation screen.
                                tipoReserva = "bono";
                                new RealizarReserva().execute("bono#"+idBono);
                            }
                            // Reset after the request string has been built, so the next dialog
                            // starts with nothing selected.
                            idBono = 0;
                        }
                    });
                    dialogo.setNegativeButton(ActividadActividades.this.getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel also clears the selection, so a later dialog cannot reuse a
                            // stale id.
                            idBono = 0;
                        }
                    });

                    dialogo.create().show();
                }
                else{
                    // The picker is not shown when no bono can pay for this slot.
                    Utils.MostrarAlertaAviso(ActividadActividades.this, getString(R.string.noHayResultados),"");
                }
            }
            else{
                Utils.MostrarAlertaError(ActividadActividades.this, ActividadActividades.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            progressDialog.dismiss();
        }
    }
    private class CargarPonerseEnCola extends AsyncTask<FichaInformacionHorarioActividadReservaPlaza, Void, Boolean> {
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(FichaInformacionHorarioActividadReservaPlaza... params) {
            try{
                // Joins the waiting list for the slot in params[0], which is the detail object
                // taken from the waiting-list button's tag.
                return ServicioActividades.PonerseEnCola(params[0].GetId_actividad(), params[0].GetId_horario_actividad(), params[0].GetId_Recurso(), params[0].GetId_Reserva(), params[0].GetStrFecha(), params[0].GetStrHora_inicio(), params[0].GetStrHora_fin(), ActividadActividades.this);
            }
            catch(Excepcion ex){
                error = ex.getError();
                // A null Boolean signals a failed call, kept apart from a false answer from the
                // server.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if(result != null){
                // True shows success and leaves the screen. False shows a warning and keeps the
                // details screen open.
                if(result){
                    Utils.MostrarAlertaSuccess(ActividadActividades.this, ActividadActividades.this.getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente),"");
                    CustomFinish();
                }else{
                    Utils.MostrarAlertaAviso(ActividadActividades.this, ActividadActividades.this.getString(R.string.textoErrorApuntarseListaEspera),"");
                }
            }else{
                Utils.MostrarAlertaError(ActividadActividades.this, ActividadActividades.this.getString(Utils.ObtenerMensajeErrorPorCodigo(error)),"");
            }
            // Dismissed after any of the three outcomes.
            progressDialog.dismiss();
        }
    }
}
