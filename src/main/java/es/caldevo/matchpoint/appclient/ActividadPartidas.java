/*
 * Runs the matches hub on a ViewFlipper. onCreate loads the match system's configuration,
 * CargarFormularios fills the open-match and player-search forms from it, and CargarPartidas then
 * refreshes the tab counts and loads the selected tab's list. Every server call is an AsyncTask:
 * doInBackground turns a caught Excepcion into an error code, and onPostExecute shows either the
 * result page or an error alert. The progress dialog opened before a call is dismissed at the end
 * of the last task in its chain. configuracionSistemaPartidas is read by every task that builds a
 * request, so it must be set before any form control can start one.
 */
package es.caldevo.matchpoint.appclient;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.ControlesPropios.CustomTimePickerDialog;
import es.caldevo.matchpoint.library.ListadoFechasPartidas;
import es.caldevo.matchpoint.library.ListadoJugadores;
import es.caldevo.matchpoint.library.ListadoListaEspera;
import es.caldevo.matchpoint.library.ListadoPartidasDisponibles;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoJugadores;
import es.caldevo.matchpoint.library.SpinnerItem;
import es.caldevo.matchpoint.library.partidas.EstadisticasSistemasPartidas;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaCuadroPartidas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoJugadores;
import es.caldevo.matchpoint.library.partidas.RegistroListadoListaEspera;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartidaPorFecha;
import es.caldevo.matchpoint.library.partidas.RegistroListadoRecurso;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Matches hub. ViewFlipper pages: 0 the lists (tabs 0 open, 1 friends', 2 mine, 3 pending result,
 * 4 played, each with its count), 1 the form to open a match, 2 the free slots, 3 the waiting
 * lists, 4 the player search.
 */
public class ActividadPartidas extends Actividad {

    /**
     * Null until CargarConfiguracionSistemaPartidas succeeds. onResume reads it as the sign that
     * the first load has finished, and IdCuadro and CargarPistasYDuraciones dereference it.
     */
    private FichaConfiguracionSistemaPartidas configuracionSistemaPartidas;
    /**
     * Index of the selected tab, starting at 0. Refreshes from onResume and from the counts task
     * reload this same tab.
     */
    private int indexSeleccionado = 0;
    /**
     * Rows of the player search across all pages received, plus at most one trailing "boton" row.
     * An empty list marks the next answer as a new search that gets its own adapter.
     */
    private List<RegistroListadoJugadores> jugadoresAux = new ArrayList<>();
    /**
     * Players received so far in the current search. It is sent as the offset of the next page and
     * compared with the server's total to decide whether more remain.
     */
    private int totalDevuelto = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the layout is inflated, or the views would be built with
        // the previous one.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_partidas);

        super.onCreate(savedInstanceState);

        // viewFlipper is the inherited field that Volver and MostrarLista page through.
        viewFlipper = (ViewFlipper) findViewById(R.id.partidas_viewFlipperContenido);

        // The alert of open matches (messagetype "partidasAbiertas") lands here too: tab 0 is the
        // open matches.
        seleccionarMenuItem(indexSeleccionado);

        if (!DatosSesion.GetPlay_PermitirAbrirPartidas())
            findViewById(R.id.partidas_buttonAbrirPartida).setVisibility(View.GONE);

        // The dialog stays up through the whole chain of configuration, counts and list. It is
        // dismissed by CargarListadoPartidas or by whichever step fails.
        progressDialog.show();
        new CargarConfiguracionSistemaPartidas().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Joining, leaving or opening a match in ActividadPartidasInfoCentro raises the flag.
        if (DatosSesionEstadosParaActualizar.getActualizarListadoPartidas() && configuracionSistemaPartidas != null)
            CargarPartidas();
    }

    private void CargarPartidas() {
        // The flag is cleared first, so the next onResume does not repeat this load unless another
        // screen raises it again.
        DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(false);
        progressDialog.show();
        // The counts task chains into CargarListadoPartidas, so one call refreshes both the badges
        // and the selected tab's list.
        new CargarEstadisticasSistemasPartidas().execute();
    }

    public void MenuItemClick(View view) {
        // Tapping the tab already selected does nothing, which avoids reloading the list on
        // screen.
        if (!view.isSelected()) {
            // The tab's tag must hold its index as text, e.g. "3" for pending results; a
            // non-numeric tag makes parseInt throw.
            indexSeleccionado = Integer.parseInt(view.getTag().toString());
            seleccionarMenuItem(indexSeleccionado);

            progressDialog.show();
            new CargarListadoPartidas().execute(indexSeleccionado);
        }
    }

    private void seleccionarMenuItem(int indice) {
        LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidas);

        // Only the child at indice is marked selected. That gives exactly one active tab and lets
        // MenuItemClick's isSelected check ignore repeat taps.
        for (int i = 0; i < linearLayoutMenu.getChildCount(); i++)
            linearLayoutMenu.getChildAt(i).setSelected(i == indice);
    }

    /**
     * A match row carries its RegistroListadoPartida in the tag.
     */
    public void buttonVerPartida_Click(View vista) {
        // The session's warning about joining is shown as an alert when enabled, and the match
        // screen opens right after it either way.
        if (DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida())
            Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext());

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        // The whole record travels as the "idPartida" extra.
        intent.putExtra("idPartida", (RegistroListadoPartida) vista.getTag());
        startActivity(intent);
    }

    public void buttonAbrirPartida_Click(View view) {
        // Page 1 was already filled by CargarFormularios, so no request is made here.
        viewFlipper.setDisplayedChild(1);
    }

    public void buttonListasEspera_Click(View view) {
        progressDialog.show();
        new CargarListaDeEspera().execute();
    }

    public void buttonJugadores_Click(View view) {
        viewFlipper.setDisplayedChild(4);
    }

    /**
     * The time buttons keep the chosen hour in their tag.
     */
    public void buttonElegirHora_Click(final View view) {
        // The tag is a Date that MostrarHora set. The picker opens at its hour and minute, in
        // 24-hour mode when the session's format asks for it.
        Date hora = (Date) view.getTag();

        new CustomTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int horas, int minutos) {
                // Only hours and minutes matter here. EnFecha later moves the hour onto the day
                // chosen in the date spinner.
                MostrarHora((Button) view, new Date(1, 1, 1, horas, minutos, 0));
            }
        }, hora.getHours(), hora.getMinutes(), DatosSesion.GetInternalizacion_FormatoHora24()).show();
    }

    private void MostrarHora(Button boton, Date hora) {
        // The tag is the value the tasks read back; the text is only its regional rendering.
        boton.setTag(hora);
        boton.setText(Utils.StringHoraNormalARegional(Utils.FormateaHora(hora)));
    }

    public void buttonBuscarHorarios_Click(View view) {
        progressDialog.show();
        new CargarHorariosDisponibles().execute();
    }

    /**
     * A free slot's button carries its RegistroListadoPartida in the tag.
     */
    public void buttonApuntarmePartida_Click(View view) {
        RegistroListadoPartida partida = (RegistroListadoPartida) view.getTag();

        Intent intent = new Intent(this, ActividadPartidasInfoCentro.class);
        // A free slot goes under "partidaNueva" with its draw id, unlike an existing match, which
        // buttonVerPartida sends as "idPartida".
        intent.putExtra("partidaNueva", partida);
        intent.putExtra("idCuadro", partida.GetIdCuadro());
        startActivity(intent);
    }

    public void buttonApuntarseListaEspera_Click(View view) {
        progressDialog.show();
        new ApuntarseAListaDeEsperaPorHoras().execute();
    }

    /**
     * A waiting list's button carries its RegistroListadoListaEspera in the tag.
     */
    public void buttonDesapuntarmeListaEspera_Click(View view) {
        progressDialog.show();
        // The task deletes by the list's id and, on success, reloads the waiting lists itself.
        new EliminarListaEspera().execute(((RegistroListadoListaEspera) view.getTag()).GetId());
    }

    public void buttonLocalizarJugadores_Click(View view) {
        // A new list, so the adapter shown keeps its own until the answer comes.
        jugadoresAux = new ArrayList<>();
        // Resetting the offset makes the first page start at record 0.
        totalDevuelto = 0;

        progressDialog.show();
        new LocalizarJugadores().execute();
    }

    public void buttonVerMasJugadores_Click(View view) {
        // Drops the trailing "boton" row before the next page is appended.
        if (!jugadoresAux.isEmpty())
            jugadoresAux.remove(jugadoresAux.size() - 1);

        progressDialog.show();
        // The unchanged offset totalDevuelto asks for the next 10 after those already shown.
        new LocalizarJugadores().execute();
    }

    @Override
    protected void Volver() {
        // The free slots go back to the form; the other pages go back to the lists, which close
        // the screen.
        int pagina = viewFlipper.getDisplayedChild();

        if (pagina == 0)
            finish();
        else if (pagina == 2)
            viewFlipper.setDisplayedChild(1);
        else
            viewFlipper.setDisplayedChild(0);
    }

    /**
     * Fills the forms of pages 1 and 4 from the match system's configuration.
     */
    private void CargarFormularios(FichaConfiguracionSistemaPartidas configuracion) {
        // Draws when the centre works with them, otherwise sports.
        FichaCuadroPartidas[] tipos = configuracion.GetHabilitarCuadros() ? configuracion.GetCuadrosPartidas() : configuracion.GetDeportesPartidas();

        // With no draw or sport to open a match in, the open button is hidden even when the
        // session allows opening.
        if (tipos.length == 0)
            findViewById(R.id.partidas_buttonAbrirPartida).setVisibility(View.GONE);

        Spinner spinnerCuadro = (Spinner) findViewById(R.id.partidas_spinnerCuadro);
        spinnerCuadro.setAdapter(new ArrayAdapter<>(this, R.layout.textview, tipos));
        // Each pick in the draw or sport spinner reloads the courts and durations offered for it.
        spinnerCuadro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Passes the item itself; the task reads its sport id and, through IdCuadro, its
                // draw id.
                new CargarPistasYDuraciones().execute((FichaCuadroPartidas) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Spinner) findViewById(R.id.partidas_spinnerDeporte)).setAdapter(new ArrayAdapter<>(this, R.layout.textview, configuracion.GetDeportesPartidas()));

        // Each SpinnerItem keeps the raw date string as its Id, which FechaSeleccionada returns
        // for requests, and displays it with its weekday.
        String[] strFechas = configuracion.StrGetDiasVistaVerPartidas();
        SpinnerItem[] fechas = new SpinnerItem[strFechas.length];

        for (int i = 0; i < fechas.length; i++)
            fechas[i] = new SpinnerItem(strFechas[i], Utils.StringFechaConDia(strFechas[i]));

        ((Spinner) findViewById(R.id.partidas_spinnerFecha)).setAdapter(new ArrayAdapter<>(this, R.layout.textview, fechas));

        // The all-day checkbox keeps the layout's visibility unless the configuration allows
        // whole-day search.
        if (configuracion.GetPermitirBuscarPorTodoElDia())
            findViewById(R.id.partidas_checkBoxTodoElDia).setVisibility(View.VISIBLE);

        // The waiting list by hours belongs to a draw.
        if (!DatosSesion.GetPlay_PermitirApuntarseAEspera() || !configuracion.GetHabilitarCuadros())
            findViewById(R.id.partidas_linearLayoutListaEspera).setVisibility(View.GONE);

        // The hour starts at the next half hour, and the waiting list ends one hour later.
        Date ahora = new Date();
        // E.g. at 10:15 the start is 10:30, and at 10:45 it is 11:00. At 23:45 the hour 24 is
        // normalized by Date's constructor to 00:00.
        Date hora = ahora.getMinutes() < 30 ? new Date(1, 1, 1, ahora.getHours(), 30, 0) : new Date(1, 1, 1, ahora.getHours() + 1, 0, 0);

        MostrarHora((Button) findViewById(R.id.partidas_buttonElegirHora), hora);
        // The end is the start plus 3 600 000 ms, e.g. 10:30 gives 11:30.
        MostrarHora((Button) findViewById(R.id.partidas_buttonElegirHoraFin), new Date(hora.getTime() + 60 * 60 * 1000));
    }

    private FichaCuadroPartidas CuadroSeleccionado() {
        // The spinner holds draws or sports, both as FichaCuadroPartidas, depending on
        // GetHabilitarCuadros in CargarFormularios.
        return (FichaCuadroPartidas) ((Spinner) findViewById(R.id.partidas_spinnerCuadro)).getSelectedItem();
    }

    /**
     * The draw's id when the spinner lists draws, 0 when it lists sports.
     */
    private int IdCuadro(FichaCuadroPartidas cuadro) {
        return configuracionSistemaPartidas.GetHabilitarCuadros() ? cuadro.GetId() : 0;
    }

    private String FechaSeleccionada() {
        // The Id is the raw date string set in CargarFormularios, not the displayed text.
        return (String) ((SpinnerItem) ((Spinner) findViewById(R.id.partidas_spinnerFecha)).getSelectedItem()).Id();
    }

    /**
     * The time buttons keep only the hour; it is sent on the chosen day.
     */
    private static Date EnFecha(Date fecha, Date hora) {
        // E.g. a day D and an hour 18:30 give 18:30 on D; seconds are dropped.
        return new Date(fecha.getYear(), fecha.getMonth(), fecha.getDate(), hora.getHours(), hora.getMinutes());
    }

    private int Edad(int idEditText) {
        String texto = ((EditText) findViewById(idEditText)).getText().toString();
        // An empty age box sends 0; any other non-numeric text makes parseInt throw.
        return texto.isEmpty() ? 0 : Integer.parseInt(texto);
    }

    private void MostrarNumero(int idTextView, int numero) {
        ((TextView) findViewById(idTextView)).setText(String.valueOf(numero));
    }

    /**
     * Shows a list on its page, with the text that tells an empty list.
     */
    private void MostrarLista(int idNoHay, int idLista, ArrayAdapter<?> adapter, int pagina) {
        // The "none" text shows exactly when the adapter has no rows.
        findViewById(idNoHay).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(idLista)).setAdapter(adapter);
        // Each list task ends by flipping to its own page, so the page changes only once the data
        // is in.
        viewFlipper.setDisplayedChild(pagina);
    }

    //*********************************** TAREAS ************************************

    private class CargarConfiguracionSistemaPartidas extends AsyncTask<Void, Void, FichaConfiguracionSistemaPartidas> {

        /**
         * Stays ERROR_UNDEFINED unless an Excepcion supplies its code. onPostExecute turns it into
         * the alert's message; the same pattern repeats in every task below.
         */
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected FichaConfiguracionSistemaPartidas doInBackground(Void... params) {
            try {
                // Any Excepcion becomes a null result, which onPostExecute treats as failure.
                return ServicioPartidas.ObtenerConfiguracionSistemaPartidas(ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaConfiguracionSistemaPartidas output) {
            // A failed load closes the screen after the alert, since neither the forms nor the
            // lists can be built without the configuration.
            if (output == null) {
                progressDialog.dismiss();
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                finish();
            } else if (!output.GetSistemaDePartidasHabilitado()) {
                progressDialog.dismiss();
                Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.partidasTextoSistemaNoHabilitado), "");
                finish();
            } else {
                // Stored before CargarFormularios, because filling the draw spinner can start
                // CargarPistasYDuraciones, which reads this field.
                configuracionSistemaPartidas = output;
                CargarFormularios(output);
                // The progress dialog from onCreate is left open for the counts-and-list chain.
                CargarPartidas();
            }
        }
    }

    private class CargarEstadisticasSistemasPartidas extends AsyncTask<Void, Void, EstadisticasSistemasPartidas> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected EstadisticasSistemasPartidas doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerEstadisticasSistemasPartidas(ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(EstadisticasSistemasPartidas estadisticas) {
            // On success the dialog stays open because CargarListadoPartidas dismisses it. On
            // failure it is dismissed here and the list is not loaded.
            if (estadisticas != null) {
                MostrarNumero(R.id.partidas_textViewNumeroAbiertas, estadisticas.GetPartidasAbiertas());
                MostrarNumero(R.id.partidas_textViewNumeroAmigos, estadisticas.GetPartidasAbiertasAmigos());
                MostrarNumero(R.id.partidas_textViewNumeroApuntado, estadisticas.GetPartidasAbiertasEstasApuntado());
                MostrarNumero(R.id.partidas_textViewNumeroPendientes, estadisticas.GetPartidasPendientesEnviarResultado());
                MostrarNumero(R.id.partidas_textViewNumeroJugadas, estadisticas.getPartidasJugadas());

                new CargarListadoPartidas().execute(indexSeleccionado);
            } else {
                progressDialog.dismiss();
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    private class CargarListadoPartidas extends AsyncTask<Integer, Void, List<RegistroListadoPartidaPorFecha>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoPartidaPorFecha> doInBackground(Integer... params) {
            try {
                // The tab index picks the service call; 0 and any unknown index fall to the open
                // matches.
                switch (params[0]) {
                    case 1:
                        return ServicioPartidas.ObtenerListadoPartidasAmigosAgrupadoPorDia(ActividadPartidas.this);
                    case 2:
                        return ServicioPartidas.ObtenerListadoPartidasApuntadoAgrupadoPorDia(ActividadPartidas.this);
                    case 3:
                        return ServicioPartidas.ObtenerListadoPartidasPendientesDeEnviarResultadoAgrupadoPorDia(ActividadPartidas.this);
                    case 4:
                        // The matches played in the last 30 days.
                        return ServicioPartidas.ObtenerListadoPartidasJugadasAgrupadoPorDia(30, ActividadPartidas.this);
                    default:
                        return ServicioPartidas.ObtenerListadoPartidasAbiertasAgrupadoPorDia(ActividadPartidas.this);
                }
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPartidaPorFecha> data) {
            // The list always lands on page 0, grouped by date through ListadoFechasPartidas.
            if (data != null)
                MostrarLista(R.id.partidas_noHayPartidas, R.id.partidas_listViewPartidas, new ListadoFechasPartidas(ActividadPartidas.this, data), 0);
            else
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            // Dismissed on both outcomes, closing the dialog of whichever chain started this task.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the courts and durations a match can be opened with in the chosen draw or sport.
     */
    private class CargarPistasYDuraciones extends AsyncTask<FichaCuadroPartidas, Void, Boolean> {

        private int error = CodigosError.ERROR_UNDEFINED;
        /**
         * These start empty, so a court or duration option disabled in the configuration leaves
         * its row hidden.
         */
        private List<RegistroListadoRecurso> pistas = new ArrayList<>();
        private List<Integer> duraciones = new ArrayList<>();

        @Override
        protected Boolean doInBackground(FichaCuadroPartidas... params) {
            try {
                // Courts are requested only when the configuration enables them, and durations
                // likewise below.
                if (configuracionSistemaPartidas.GetHabilitarPistas())
                    pistas = ServicioPartidas.ObtenerListadoPistasPosiblesAperturaPartida(params[0].GetIdDeporte(), 0, IdCuadro(params[0]), ActividadPartidas.this);

                if (configuracionSistemaPartidas.GetHabilitarDuracion())
                    duraciones = ServicioPartidas.ObtenerDuracionesPosiblesAperturaPartida(params[0].GetIdDeporte(), 0, ActividadPartidas.this);

                return true;
            } catch (Excepcion e) {
                error = e.getError();
                // One failed call fails both. The spinners keep what they had and an alert is
                // shown.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean correcto) {
            if (correcto) {
                // Visibility is decided before the any-court entry is added, so the row hides when
                // the server offers no courts. CargarHorariosDisponibles reads this visibility to
                // send 0.
                findViewById(R.id.partidas_linearLayoutPista).setVisibility(pistas.isEmpty() ? View.GONE : View.VISIBLE);

                // Any court (id 0) comes first.
                pistas.add(0, new RegistroListadoRecurso(0, "", 0, getString(R.string.partidasTextoCualquierPista)));
                ((Spinner) findViewById(R.id.partidas_spinnerPista)).setAdapter(new ArrayAdapter<>(ActividadPartidas.this, R.layout.textview, pistas));

                List<SpinnerItem> items = new ArrayList<>();

                for (Integer minutos : duraciones)
                    items.add(new SpinnerItem(minutos, String.format("%s %s", minutos, getString(R.string.textoMinutos))));

                // A hidden duration row makes the slot search send duration 0.
                findViewById(R.id.partidas_linearLayoutDuracion).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                ((Spinner) findViewById(R.id.partidas_spinnerDuracion)).setAdapter(new ArrayAdapter<>(ActividadPartidas.this, R.layout.textview, items));
            } else
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    private class CargarHorariosDisponibles extends AsyncTask<Void, Void, List<RegistroListadoPartida>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoPartida> doInBackground(Void... params) {
            FichaCuadroPartidas cuadro = CuadroSeleccionado();
            Spinner spinnerPista = (Spinner) findViewById(R.id.partidas_spinnerPista);
            Spinner spinnerDuracion = (Spinner) findViewById(R.id.partidas_spinnerDuracion);
            CheckBox checkBoxTodoElDia = (CheckBox) findViewById(R.id.partidas_checkBoxTodoElDia);
            Date hora = (Date) findViewById(R.id.partidas_buttonElegirHora).getTag();

            // Hidden court and duration rows send 0.
            int idRecurso = findViewById(R.id.partidas_linearLayoutPista).getVisibility() == View.VISIBLE ? ((RegistroListadoRecurso) spinnerPista.getSelectedItem()).GetId_Recurso() : 0;
            // The Id is the Integer minutes set in CargarPistasYDuraciones.
            int duracion = findViewById(R.id.partidas_linearLayoutDuracion).getVisibility() == View.VISIBLE ? (Integer) ((SpinnerItem) spinnerDuracion.getSelectedItem()).Id() : 0;

            try {
                // The hour goes as formatted text next to the raw date string, and the duration
                // goes as a string. A null return marks the failure.
                return ServicioPartidas.ObtenerListadoHorariosDisponiblesParaAbrirPartida(0, "", 0, "", cuadro.GetIdDeporte(), IdCuadro(cuadro), idRecurso, FechaSeleccionada(), Utils.FormateaHora(hora), checkBoxTodoElDia.isChecked(), String.valueOf(duracion), ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPartida> horarios) {
            if (horarios != null)
                MostrarLista(R.id.partidas_noHayHorarios, R.id.partidas_listViewHorarios, new ListadoPartidasDisponibles(ActividadPartidas.this, horarios, 0), 2);
            else
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    private class ApuntarseAListaDeEsperaPorHoras extends AsyncTask<Void, Void, Boolean> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The day comes from the date spinner's raw string, and both chosen hours are moved
            // onto it.
            Date fecha = Utils.StringToFechaDate(FechaSeleccionada());
            Date horaInicio = (Date) findViewById(R.id.partidas_buttonElegirHora).getTag();
            Date horaFin = (Date) findViewById(R.id.partidas_buttonElegirHoraFin).getTag();
            Date inicio = EnFecha(fecha, horaInicio);
            Date fin = EnFecha(fecha, horaFin);

            // An end hour before the start hour falls on the next day, e.g. 23:30 to 00:30.
            if (fin.before(inicio))
                fin = new Date(fin.getYear(), fin.getMonth(), fin.getDate() + 1, fin.getHours(), fin.getMinutes());

            try {
                // The waiting-list row is shown only in draw mode, so the spinner holds a draw and
                // its id is sent as is.
                return ServicioPartidas.ApuntarseAListaDeEsperaPorHoras(CuadroSeleccionado().GetId(), inicio, fin, fecha, ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                // A null result, unlike false, marks a failed call rather than a refused sign-up.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {
            // Dismissed first, since all three outcomes end in an alert.
            progressDialog.dismiss();

            if (resultado == null)
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            else if (resultado) {
                Utils.MostrarAlertaSuccess(ActividadPartidas.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");

                // The session's extra message follows the success alert when enabled.
                if (DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAEspera())
                    Utils.MostrarAlerta(ActividadPartidas.this, DatosSesion.GetPlay_MensajeAlertaApuntarseAEspera(), getApplicationContext());
            } else
                Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorApuntarseListaEspera), "");
        }
    }

    private class CargarListaDeEspera extends AsyncTask<Void, Void, List<RegistroListadoListaEspera>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoListaEspera> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerListaDeEspera(ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoListaEspera> listasEspera) {
            if (listasEspera != null)
                MostrarLista(R.id.partidas_noHayListasEspera, R.id.partidas_listViewListasEspera, new ListadoListaEspera(ActividadPartidas.this, listasEspera), 3);
            else
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            progressDialog.dismiss();
        }
    }

    private class EliminarListaEspera extends AsyncTask<Integer, Void, Boolean> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioPartidas.EliminarListaEspera(params[0], ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean resultado) {
            // On success the dialog stays open while the lists reload. CargarListaDeEspera then
            // dismisses it and shows page 3.
            if (resultado != null && resultado) {
                new CargarListaDeEspera().execute();
                return;
            }

            progressDialog.dismiss();

            // A null result means the call failed; false means the server did not remove the
            // entry.
            if (resultado == null)
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            else
                Utils.MostrarAlertaAviso(ActividadPartidas.this, getString(R.string.textoErrorBorrarseListaEspera), "");
        }
    }

    /**
     * Pages of 10 players, starting at the number already received.
     */
    private class LocalizarJugadores extends AsyncTask<Void, Void, RespuestaObtenerListadoJugadores> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected RespuestaObtenerListadoJugadores doInBackground(Void... params) {
            CheckBox checkBoxHombres = (CheckBox) findViewById(R.id.partidas_checkBoxHombres);
            CheckBox checkBoxMujeres = (CheckBox) findViewById(R.id.partidas_checkBoxMujeres);
            FichaCuadroPartidas deporte = (FichaCuadroPartidas) ((Spinner) findViewById(R.id.partidas_spinnerDeporte)).getSelectedItem();
            String ciudad = ((EditText) findViewById(R.id.partidas_editTextCiudad)).getText().toString();
            String provincia = ((EditText) findViewById(R.id.partidas_editTextProvincia)).getText().toString();

            try {
                // totalDevuelto is the offset and 10 is the page size. The genders are the two
                // checkbox states, the ages are 0 when empty, and the sport is 0 when the spinner
                // has no item.
                return ServicioPartidas.LocalizarJugadores(totalDevuelto, 10, checkBoxHombres.isChecked(), checkBoxMujeres.isChecked(), Edad(R.id.partidas_editTextEdadDesde), Edad(R.id.partidas_editTextEdadHasta),
                        deporte == null ? 0 : deporte.GetIdDeporte(), "", "", ciudad, provincia, "", ActividadPartidas.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerListadoJugadores respuesta) {
            if (respuesta != null) {
                // jugadoresAux is empty only for a new search, which gets a new adapter.
                boolean esNuevaBusqueda = jugadoresAux.isEmpty();

                // E.g. with 25 players the running total is 10, 20 and then 25, so only the first
                // two pages end with a "boton" row.
                totalDevuelto = totalDevuelto + respuesta.GetTotalDevuelto();

                jugadoresAux.addAll(respuesta.GetListRegistroListadoJugadores());

                // While players remain, a "boton" row draws the button for the next page.
                if (totalDevuelto < respuesta.GetTotalRegistros())
                    jugadoresAux.add(new RegistroListadoJugadores(0, 0, "boton", "", "", 0, 0));

                // The "boton" row counts as content, so the "none" text shows only when no player
                // came back at all.
                findViewById(R.id.partidas_noHayJugadores).setVisibility(jugadoresAux.isEmpty() ? View.VISIBLE : View.GONE);

                ListView listView = (ListView) findViewById(R.id.partidas_listViewJugadores);

                if (esNuevaBusqueda)
                    listView.setAdapter(new ListadoJugadores(ActividadPartidas.this, jugadoresAux));
                else
                    ((ListadoJugadores) listView.getAdapter()).notifyDataSetChanged();
            } else
                Utils.MostrarAlertaError(ActividadPartidas.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");

            // Dismissed on both outcomes.
            progressDialog.dismiss();
        }
    }
}
