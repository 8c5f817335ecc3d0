/*
 * Shows a single match on a court and lets the user act on it: join and pay, cancel a place, edit
 * who may join, enter or view results, share it, challenge friends, join or leave the waiting
 * list, read notes and chat. Every server call runs in its own AsyncTask: doInBackground calls a
 * ServicioPartidas, ServicioClub or ServicioCuenta method, and onPostExecute updates the screen on
 * the UI thread. The loaded match sheet, informacionPistaPartida, is the shared state that nearly
 * every handler and task reads, so it must be loaded before any of them runs. Screens are children
 * of one ViewFlipper, and the chat keeps a local text-file cache of messages for each match and
 * client.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.conector.ServicioPartidas;
import es.caldevo.matchpoint.library.Bonos.RegistroListadoBono;
import es.caldevo.matchpoint.library.Bonos.RespuestaObtenerInformacionAplicacionBonoAPartida;
import es.caldevo.matchpoint.library.Colaborativa.RegistroListadoMensajesGrupoColaborativo;
import es.caldevo.matchpoint.library.Colaborativa.RespuestraEnviarMensaje;
import es.caldevo.matchpoint.library.ControlesPropios.ExpandedListView;
import es.caldevo.matchpoint.library.ListadoAmigosRetar;
import es.caldevo.matchpoint.library.ListadoBonos;
import es.caldevo.matchpoint.library.ListadoConceptos;
import es.caldevo.matchpoint.library.ListadoMensajesColaborativa;
import es.caldevo.matchpoint.library.ListadoResultados;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.club.RegistroListadoNivel;
import es.caldevo.matchpoint.library.club.RegistroListadoPosicion;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.library.partidas.ConfiguracionPAraIntroducirResultadosPartida;
import es.caldevo.matchpoint.library.partidas.FichaConfiguracionSistemaPartidas;
import es.caldevo.matchpoint.library.partidas.FichaInformacionPistaPartida;
import es.caldevo.matchpoint.library.partidas.InformacionDifusionPartida;
import es.caldevo.matchpoint.library.partidas.JugadorPartida;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;
import es.caldevo.matchpoint.library.partidas.ResultadoPartida;
import es.caldevo.matchpoint.library.reservas.ConceptoPago;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The ViewFlipper children used here are 0 for details, 1 for the payment summary, 3 for the
 * friend picker, 4 for notes, 5 for chat, 6 for results entry and 7 for a public profile. The load
 * tasks switch between them, and Volver maps each child back to its exit. Most button handlers are
 * wired from the layout by method name, which is why they are public and take a View. Several of
 * them read their input from that View's tag.
 */
public class ActividadPartidasInfoCentro extends Actividad {

    /**
     * Holds the match sheet currently shown. It is null until CargarInformacionPistaPartida,
     * CargarInformacionPistaPartidaNueva or CargarActualizarAmbitoPartida succeeds, and each of
     * them replaces it whole. Voucher handling, concept removal and the waiting-list tasks change
     * it in place, and the chat cache file name is built from its id.
     */
    private FichaInformacionPistaPartida informacionPistaPartida;
    /**
     * Holds the playing positions for the match's sport. CargarInformacionPagoPartida fills it,
     * and actualizarInfoPartida then binds it to the payment position spinner, so that spinner
     * stays empty until a join is started.
     */
    List<RegistroListadoPosicion> posicionesActuales;
    /**
     * Holds the same list object that backs both level spinners. The two item-selected listeners
     * can therefore turn a spinner position straight into an index here; position 2 in either
     * spinner is nivelesDisponibleActuales.get(2).
     */
    private List<RegistroListadoNivel> nivelesDisponibleActuales;
    /**
     * Holds one ResultadoPartida per set, with -1 on a side meaning no score yet.
     * CargarObtenerConfiguracionPAraIntroducirResultadosPartida replaces it and hands the same
     * list object to the ListadoResultados adapter. buttonEnviarResultado_Click checks it for -1
     * values, and CargarIntroducirResultadoPartida sends it.
     */
    ArrayList<ResultadoPartida> arrayResultados = new ArrayList<>();
    /**
     * Holds the voucher picked in the voucher dialog, with 0 meaning none. It is set by a list
     * item click and cleared by the dialog's cancel button and by a successful join, and any value
     * above 0 is what the OK button needs to start the voucher check.
     */
    private int idBono = 0;
    /**
     * Holds the draw id taken from the intent only on the new-match path, and stays 0 otherwise.
     * It is passed to the join call and to the voucher list query.
     */
    private int idCuadro = 0;
    /**
     * Holds the menu tab index from the tag of the last tapped menu item. It is stored even when
     * that tab was already selected.
     */
    private int indexSeleccionado = 0;
    /**
     * Holds the team letter ("a" or "b") copied from the tag of the join button that was pressed.
     * The placeholder "ns" lasts only until the first join tap. The value is sent with the join
     * request and shown uppercased on the payment screen.
     */
    private String equipoSeleccionado = "ns";
    static final int DATE_PICKER_ID = 1111;
    FichaConfiguracionSistemaPartidas fichaConfiguracionActal;

    /**
     * Replacing the stored intent matters because onResume runs after this and reads getIntent().
     * Without it, a notification that reaches a running instance would be handled with the old
     * launch extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResume() {
        // Handles notification extras first and then refreshes the sheet if another task flagged
        // it as stale. Both branches rely on informacionPistaPartida for the chat path and the
        // refresh, so before the first load only the "partidaAbierta" branch can act.
        super.onResume();

        if(getIntent().getExtras() !=null) {

            Intent intent = getIntent();

            // Defaulting to "" lets the equals checks below run without a null test when no
            // message type was sent.
            String messagetype = "";
            if (intent.hasExtra("messagetype"))
                messagetype = intent.getStringExtra("messagetype");

            if (messagetype.equals("partidaAbierta")) {

                // The notification carries the match id as a string, so it is parsed. If the extra
                // is missing the id stays 0, and if it is not numeric the activity is asked to
                // finish.
                int idPartida = 0;
                try {
                    if (intent.hasExtra("idPartida"))
                        idPartida = Integer.parseInt(intent.getStringExtra("idPartida"));
                } catch (NumberFormatException e) {
                    finish();
                }


                // Only the match id (the second argument) comes from the notification; every other
                // field is zero, empty, null or a fixed value. The record is enough for
                // buttonVerPartida_Click, which fetches the full sheet by id.
                RegistroListadoPartida registroListadoPartida = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");

                // This throwaway View exists only to carry the record in its tag, because
                // buttonVerPartida_Click reads its input from v.getTag() the same way the layout
                // buttons do.
                View view = new View(getApplicationContext());

                view.setTag(registroListadoPartida);

                buttonVerPartida_Click(view);

            } else if (messagetype.equals("notificacionchatpartida") && informacionPistaPartida != null) {

                if (intent.hasExtra("messagecontent")) {

                    // For chat notifications "messagecontent" holds the chat group id as an int,
                    // which is then used as the match id for the message fetch.
                    int idGrupo = intent.getIntExtra("messagecontent", 0);

                    // If the chat screen (child 5) is not on display, the user only gets a toast
                    // with the message text. If the chat is already open, the message list is
                    // reloaded so the new message appears in place.
                    if (viewFlipper.getDisplayedChild() != 5) {

                        String mensaje = "";

                        if (intent.hasExtra("mensaje"))
                            mensaje = intent.getStringExtra("mensaje");

                        if (!mensaje.isEmpty()) {
                            mostrarAlerta(mensaje);
                        }

                    } else {
                        // Child 5, menu item 1 and the progress dialog are set before the fetch
                        // starts; CargarListadoMensajesNuevos dismisses the dialog when it
                        // finishes.
                        viewFlipper.setDisplayedChild(5);
                        progressDialog.show();
                        seleccionarMenuItem(1);

                        // With a cache, only messages after the newest cached id are requested.
                        // For example, cached ids 40, 41 and 42 lead to execute(idGrupo, 42). An
                        // empty cache sends 0 so the server returns the history from the start.
                        if (!readFromFile().isEmpty()) {
                            List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                            CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                            listadoMensajesNuevos.execute(idGrupo, mensajes.get(mensajes.size() - 1).getIdMensaje());
                        } else {
                            CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                            listadoMensajesNuevos.execute(idGrupo, 0);
                        }

                    }
                }
                // The three extras are cleared so a later onResume, such as returning from another
                // screen, does not replay this notification.
                getIntent().removeExtra("mensaje");
                getIntent().removeExtra("messagecontent");
                getIntent().removeExtra("messagetype");
            }
        }

        // Join and cancel tasks set this session flag after a successful change. When it is set,
        // the current match is reloaded by id and date so the slots and buttons reflect the
        // server's state.
        if (DatosSesionEstadosParaActualizar.getActualizarInfoPartida() && informacionPistaPartida != null)
        {
            // The short constructor is given only the match id and the stored date; the hours are
            // "00:00", and the other ids are 0.
            RegistroListadoPartida registroListadoPartida = new RegistroListadoPartida(informacionPistaPartida.GetId(), 0, 0, 0, 0, informacionPistaPartida.StrGetFecha(), "00:00", "00:00");
            CargarInformacionPistaPartida cargarInformacionPistaPartida = new CargarInformacionPistaPartida();
            cargarInformacionPistaPartida.execute(registroListadoPartida);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before setContentView inflates the layout, or the views
        // would be built with the default theme.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_partidas_info_centro);

        super.onCreate(savedInstanceState);

        final ImageView imageViewLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);

        final Bitmap logo = Config.GetLogo();

        if (logo != null)
            imageViewLogo.setImageBitmap(logo);

        // The progress dialog is shared by every task and made non-cancelable, so it stays up
        // until the running task's onPostExecute dismisses it.
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        progressDialog.setCancelable(false);

        viewFlipper = (ViewFlipper) findViewById(R.id.partidas_viewFlipperContenido);

        // Marks the first menu entry (details) as selected, matching child 0, which the load tasks
        // show.
        seleccionarMenuItem(0);

        Intent intent = getIntent();

        // A launch from the notification list carries a full serialized record. This check is
        // separate from the chain below, so its load can run alongside one started there.
        if(intent.hasExtra("partidaFromNotificaciones")){

            progressDialog.show();
            RegistroListadoPartida registroListadoPartida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("partidaFromNotificaciones");
            CargarInformacionPistaPartida cargarInformacionPistaPartida = new CargarInformacionPistaPartida();
            cargarInformacionPistaPartida.execute(registroListadoPartida);
        }

        // Intents that carry "messagetype" are left to onResume. Otherwise the first of
        // "idPartida", "partidaNueva", "Partida" and "PartidaGrupo" found decides how the sheet is
        // loaded.
        if(!intent.hasExtra("messagetype")) {

            if (intent.hasExtra("idPartida")) {
                progressDialog.show();
                RegistroListadoPartida registroListadoPartida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("idPartida");
                CargarInformacionPistaPartida cargarInformacionPistaPartida = new CargarInformacionPistaPartida();
                cargarInformacionPistaPartida.execute(registroListadoPartida);

            } else if (intent.hasExtra("partidaNueva")) {
                // The new-match path is the only one that reads a draw id. It uses the task that
                // hides the tab menu and fills the level spinners with the levels allowed for
                // opening a match.
                idCuadro = getIntent().getExtras().getInt("idCuadro");

                progressDialog.show();
                RegistroListadoPartida registroListadoPartida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("partidaNueva");
                CargarInformacionPistaPartidaNueva cargarInformacionPistaPartidaNueva = new CargarInformacionPistaPartidaNueva();
                cargarInformacionPistaPartidaNueva.execute(registroListadoPartida);

            } else if (intent.hasExtra("Partida")) {

                progressDialog.show();
                RegistroPartidaHome registroPartidaHome = (RegistroPartidaHome) getIntent().getExtras().getSerializable("Partida");
                // A record from the home screen only contributes its match id and date; the short
                // constructor fills the rest with zeros and "00:00".
                RegistroListadoPartida registroListadoPartida = new RegistroListadoPartida(registroPartidaHome.GetId_Partida(), 0, 0, 0, 0, registroPartidaHome.GetStrFecha(), "00:00", "00:00");
                CargarInformacionPistaPartida cargarInformacionPistaPartida = new CargarInformacionPistaPartida();
                cargarInformacionPistaPartida.execute(registroListadoPartida);
            } else if (intent.hasExtra("PartidaGrupo")) {
                progressDialog.show();
                RegistroListadoPartida registroListadoPartida = (RegistroListadoPartida) getIntent().getExtras().getSerializable("PartidaGrupo");
                CargarInformacionPistaPartida cargarInformacionPistaPartida = new CargarInformacionPistaPartida();
                cargarInformacionPistaPartida.execute(registroListadoPartida);
            }
        }

        EditText editTextMensaje = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
        // The watcher keeps the chat send button enabled only while the text contains something
        // other than spaces.
        editTextMensaje.addTextChangedListener(new CustomTextWatcher());

    }

    /**
     * Handles taps on the tab menu; each item's tag holds its index. A tap on the tab already
     * selected does nothing beyond storing the index. The chat and notes tabs call
     * informacionPistaPartida.GetId(), so they need a loaded sheet.
     */
    public void MenuItemClick(View view) {

        indexSeleccionado = Integer.parseInt(view.getTag().toString());
        if (!view.isSelected()) {

            LinearLayout linearLayoutMenuPartidasInfoCentro = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro);

            // Only LinearLayout children are cleared, so any other child view in the menu, such as
            // a divider, keeps its state.
            for (int i = 0; i < linearLayoutMenuPartidasInfoCentro.getChildCount(); i++) {
                View currentView = linearLayoutMenuPartidasInfoCentro.getChildAt(i);

                if (currentView instanceof LinearLayout)
                    currentView.setSelected(false);
            }

            switch (indexSeleccionado) {

                //Detalles
                case 0:
                    viewFlipper.setDisplayedChild(0);
                    break;
                //Chat
                case 1: {

                    progressDialog.show();

                    // As in onResume, the fetch is anchored on the newest cached message id, or 0
                    // when the cache is empty, so only missing messages are downloaded.
                    if (!readFromFile().isEmpty()) {
                        List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                        CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                        listadoMensajesNuevos.execute(informacionPistaPartida.GetId(), mensajes.get(mensajes.size() - 1).getIdMensaje());

                    } else {
                        CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                        listadoMensajesNuevos.execute(informacionPistaPartida.GetId(), 0);
                    }

                    break;
                }
                // The notes tab fetches the text on every tap, so it is not cached between visits.
                case 2:
                    progressDialog.show();
                    CargarObtenerObservacionesPartida cargarObtenerObservacionesPartida = new CargarObtenerObservacionesPartida();
                    cargarObtenerObservacionesPartida.execute(informacionPistaPartida.GetId());
                    break;
            }

            view.setSelected(true);
        }
    }

    /**
     * The tag holds the position of the concept in the sheet's list. The Integer is unboxed to
     * int, so List.remove(int) removes by position rather than by value.
     */
    public void buttonEliminarConcepto_Click(View view) {

        int position = (Integer) ((ImageButton) view).getTag();
        informacionPistaPartida.GetConceptos().remove(position);
        // Removing a concept turns voucher payment back on, undoing the SetPermitePagoBono(false)
        // set when a voucher concept was added. actualizarInfoPartida then rebuilds the total and
        // the concept list.
        informacionPistaPartida.SetPermitePagoBono(true);

        actualizarInfoPartida();
    }

    /**
     * Toggles the price breakdown. The button text and arrow are switched together with the list,
     * so the label always describes what the next tap will do.
     */
    public void buttonDesglose_Click(View view) {
        if (findViewById(R.id.partidas_listViewConceptos).getVisibility() == View.VISIBLE) {
            findViewById(R.id.partidas_listViewConceptos).setVisibility(View.GONE);
            ((Button) findViewById(R.id.partidas_botonConceptos)).setText(getString(R.string.textoMostrarDesglose));
            ((ImageView) findViewById(R.id.partidas_imageViewConceptos)).setImageResource(R.drawable.arrow_right);
        } else {
            findViewById(R.id.partidas_listViewConceptos).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.partidas_botonConceptos)).setText(getString(R.string.textoOcultarDesglose));
            ((ImageView) findViewById(R.id.partidas_imageViewConceptos)).setImageResource(R.drawable.arrow_down);
        }
    }

    /**
     * The tag holds a plain int match id. A placeholder record is built with only that id, a fixed
     * date and "00:00" hours, then handed on through a temporary view tag like the other entry
     * points.
     */
    public void buttonVerPartidaCreada_Click(View view) {
        int idPartida = (Integer) view.getTag();

        RegistroListadoPartida registroListadoPartida = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");

        View viewTemp = new View(getApplicationContext());

        viewTemp.setTag(registroListadoPartida);

        buttonVerPartida_Click(viewTemp);
    }

    /**
     * Builds the share and options menu from the sheet's current flags, so the entries differ per
     * match. Resend and share need a saved match (id not 0). Challenge and the waiting-list entry
     * depend on sheet permissions, and Cancel is always added last.
     */
    public void buttonPartidaShare_Click(View view) {

        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setTitle(getString(R.string.partidasTextoOpciones));

        final List<String> arrayOpciones = new ArrayList<>();

        if(informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)));

        if(informacionPistaPartida.GetId() != 0)
            arrayOpciones.add(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)));

        if(informacionPistaPartida.GetPuedeRetar())
            arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonRetar)));

        if(informacionPistaPartida.GetPuedeApuntarseListaEspera())
        {
            // Whether the user is already on the waiting list decides between the leave and the
            // join label. The waiting-list tasks update this flag on success, so the next menu
            // offers the opposite action.
            if(informacionPistaPartida.GetEstaApuntadoALaListaDeEspera())
                arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)));
            else
                arrayOpciones.add(Utils.capitalize(getString(R.string.partidasBotonListaEspera)));
        }

        arrayOpciones.add(getString(R.string.circuloBotonCancelar));

        final CharSequence[] opciones = arrayOpciones.toArray(new CharSequence[arrayOpciones.size()]);

        builder.setItems(opciones, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The tapped entry is identified by comparing its text with the same localized
                // strings used to build the list. Positions cannot be used because which entries
                // are present varies.
                final String opcionSeleccionada = arrayOpciones.get(item);

                if (opcionSeleccionada.equals(Utils.capitalize(getString(R.string.mensajesBotonReenviarPartida)))) {

                    AlertDialog.Builder builderChat = Utils
                            .ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                    builderChat.setTitle(Utils.capitalize(getString(R.string.MensajestextoCompartirCon)));

                    // The resend dialog has a fixed list of four entries: contacts, groups,
                    // existing chats and cancel.
                    final CharSequence[] opcionesChat = {getString(R.string.mensajesTextoContactos), getString(R.string.mensajesTextoGrupos), getString(R.string.mensajesTextoChatsExistentes), getString(R.string.circuloBotonCancelar)};

                    builderChat.setItems(opcionesChat, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // Items 0 to 2 open ActividadDifusion with the match id and a type of
                            // "contacto", "grupocolaborativo" or "chat". Item 3 (cancel) matches
                            // no case, so the dialog just closes.
                            switch (item) {

                                case 0:
                                    Intent intentVistaDifusion = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
                                    intentVistaDifusion.putExtra("idPartida", informacionPistaPartida.GetId());
                                    intentVistaDifusion.putExtra("tipo", "contacto");
                                    startActivity(intentVistaDifusion);
                                    break;
                                case 1:
                                    intentVistaDifusion = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
                                    intentVistaDifusion.putExtra("idPartida", informacionPistaPartida.GetId());
                                    intentVistaDifusion.putExtra("tipo", "grupocolaborativo");
                                    startActivity(intentVistaDifusion);
                                    break;
                                case 2:
                                    intentVistaDifusion = new Intent(ActividadPartidasInfoCentro.this, ActividadDifusion.class);
                                    intentVistaDifusion.putExtra("idPartida", informacionPistaPartida.GetId());
                                    intentVistaDifusion.putExtra("tipo", "chat");
                                    startActivity(intentVistaDifusion);
                                    break;
                            }
                        }
                    });
                    AlertDialog alertDialogChat = builderChat.create();

                    alertDialogChat.show();

                }else if (opcionSeleccionada.equals(Utils.capitalize(getString(R.string.mensajesBotonCompartirPartida)))) {
                    progressDialog.show();
                    // The share text needs extra data from the server, so the progress dialog is
                    // shown here and dismissed in that task's onPostExecute.
                    new CargarObtenerInformacionParaDifundirPartida().execute();
                } else if (opcionSeleccionada.equals(Utils.capitalize(getString(R.string.partidasBotonRetar)))) {
                    // buttonCargarCirculo does not use its argument, so null is passed.
                    buttonCargarCirculo(null);
                } else if (opcionSeleccionada.equals(Utils.capitalize(getString(R.string.partidasBotonDespuntarme)))) {
                    progressDialog.show();
                    new CargarDesapuntarseAListaDeEsperaDePartida().execute(informacionPistaPartida.GetId());
                } else if (opcionSeleccionada.equals(Utils.capitalize(getString(R.string.partidasBotonListaEspera)))) {
                    progressDialog.show();
                    new CargarApuntarseAListaDeEspera().execute(informacionPistaPartida.GetId());
                } else if (opcionSeleccionada.equals(getString(R.string.circuloBotonCancelar))) {

                }
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * Fills one inflated player slot for team "a" or "b". A player id above 0 means the place is
     * taken; 0 or less means a free place. The delete button's tag gets the player id, which
     * buttonAnular_Click sends for cancellation. The join button's tag gets the team letter, which
     * buttonApuntarse_Click copies into equipoSeleccionado.
     */
    private void CargarDatosJugador(JugadorPartida jugador, CircleImageView imageViewDetalleJugador, TextView textViewNombreJugador, TextView textViewNivelJugador, TextView textViewPosicionJugador, final Button buttonApuntarme, Button buttonAnular, Button buttonPerfil, ImageView imageViewApuntar, ImageView imageViewDetalleJugadorFondo, ImageView imageViewMedioCirculo, String equipo) {

        buttonAnular.setTag(jugador.GetId());
        buttonApuntarme.setTag(equipo);

        // Team "b" slots get a green empty-circle background; team "a" keeps the one from the
        // layout.
        if(equipo.equalsIgnoreCase("b"))
            imageViewDetalleJugadorFondo.setImageResource(R.drawable.fondo_circulo_vacio_verde);

        imageViewApuntar.setVisibility(View.GONE);

        if (jugador.GetId() > 0) {

            // The half-circle behind the level is shown only when the player has a level text.
            if (!jugador.GetNivel().isEmpty())
                imageViewMedioCirculo.setVisibility(View.VISIBLE);
            else
                imageViewMedioCirculo.setVisibility(View.GONE);

            // Only the first word of the name fits in the slot. "Ana María López" splits into
            // three parts and shows "Ana", while a one-word name is shown as is.
            String[] parts = jugador.GetNombre().split(" ");

            if (parts.length > 1) {
                textViewNombreJugador.setText(parts[0]);
            } else {
                textViewNombreJugador.setText(jugador.GetNombre());
            }

            textViewNivelJugador.setText(String.format("%s", jugador.GetNivel()));
            // The position line is written only when there is one, wrapped in parentheses, for
            // example "(drive)"; otherwise the text view keeps its inflated content.
            if (!jugador.GetPosicion().isEmpty()) {
                textViewPosicionJugador.setText(String.format("(%s)", jugador.GetPosicion()));
            }

            buttonApuntarme.setVisibility(View.GONE);

            // A player the user may remove gets a visible delete button and a delete icon on the
            // slot.
            if (jugador.GetPuedeAnular()) {
                buttonAnular.setVisibility(View.VISIBLE);
                imageViewApuntar.setVisibility(View.VISIBLE);
                imageViewApuntar.setImageResource(R.drawable.icono_delete);
            } else {
                buttonAnular.setVisibility(View.GONE);
                imageViewApuntar.setVisibility(View.GONE);
                buttonPerfil.setVisibility(View.GONE);
            }
        } else {
            buttonAnular.setVisibility(View.GONE);
            buttonPerfil.setVisibility(View.GONE);

            // For a free place the join button appears only when the sheet allows joining it; the
            // icon stays hidden either way.
            if (jugador.GetPuedeApuntarse()) {
                buttonApuntarme.setVisibility(View.VISIBLE);
                imageViewApuntar.setVisibility(View.GONE);
            } else {
                buttonApuntarme.setVisibility(View.GONE);
                imageViewApuntar.setVisibility(View.GONE);
            }
        }

        // Free places get the generic user background and an empty icon with no border.
        if (jugador.GetId() <= 0) {
            imageViewDetalleJugador.setBackgroundResource(R.drawable.user);
            imageViewDetalleJugador.setImageResource(R.drawable.icono_vacio);
            imageViewDetalleJugador.setBorderWidth(0);

        } else {
            // A player with a stored image loads it asynchronously; the border is drawn only once
            // a bitmap arrives. Players without one get an avatar that Utils.ObtenerAvatar draws
            // from their name.
            if (jugador.GetIdImagen() > 0) {

                jugador.CargarImagen(getApplicationContext(), 120, 0, new OnImagenCargadaListener() {
                    @Override
                    public void onImagenCargada(ImagenCargadaEventArgs e) {
                        final Bitmap bitmap = e.GetImagen();

                        if (bitmap != null) {
                            imageViewDetalleJugador.setImageBitmap(bitmap);
                            imageViewDetalleJugador.setTag(e.GetIdImagen());
                            imageViewDetalleJugador.setBorderWidth(1);
                        }
                    }
                });

            } else {
                imageViewDetalleJugador.setBorderWidth(0);
                imageViewDetalleJugador.setImageBitmap(Utils.ObtenerAvatar(this, jugador.GetNombre()));
            }

            // Tapping an occupied slot opens that player's public profile. The request uses the
            // client id, not the player id kept on the delete button.
            imageViewDetalleJugador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    CargarPerfilPublico cargarPerfilPublico = new CargarPerfilPublico();
                    cargarPerfilPublico.execute(jugador.GetIdCliente());
                }
            });
        }
    }

    /**
     * Sends the scores in arrayResultados for the current match. A true result shows success and
     * closes the screen; false shows the send-error text; null means the call threw, and the
     * stored code picks the message.
     */
    private class CargarIntroducirResultadoPartida extends AsyncTask<Void, Void, Boolean> {

        /**
         * This task and the others below share one pattern. doInBackground catches Excepcion,
         * keeps its code and returns null, and onPostExecute turns that code into a message with
         * Utils.ObtenerMensajeErrorPorCodigo.
         */
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return ServicioPartidas.IntroducirResultadoPartida(informacionPistaPartida.GetId(), arrayResultados, ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta) {
            progressDialog.dismiss();
            if (respuesta != null) {
                if (respuesta == true) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoResultadosEnviadosCorrectamente), "");
                    finish();
                } else {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoResultadosErrorEnviarResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Fetches the full sheet for the ids, date and hours in the given record and draws the details
     * screen from it. It is used for every existing match: after launch, after a notification,
     * after joining and when reloading after a cancellation.
     */
    private class CargarInformacionPistaPartida extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected FichaInformacionPistaPartida doInBackground(RegistroListadoPartida... params) {
            try {

                // Placeholder records carry only the match id, with zeros, empty strings and
                // "00:00" elsewhere, and the server is asked with exactly those values.
                return ServicioPartidas.ObtenerFichaInformacionPistaPartida3(params[0].GetIdPartida(), params[0].GetIdCentro(), params[0].GetIdDeporte(), params[0].GetIdCuadro(), params[0].GetIdRecurso(), params[0].StrGetFecha(), params[0].StrGetHoraInicio(), params[0].StrGetHoraFin(), ActividadPartidasInfoCentro.this);

            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaPartida fichaInformacionPistaPartida) {

            progressDialog.dismiss();

            if (fichaInformacionPistaPartida != null) {

                // The sheet is stored before any drawing because the handlers wired below and the
                // CargarNiveles task started further down read the field, not the local parameter.
                informacionPistaPartida = fichaInformacionPistaPartida;

                final ImageView imageViewPistaDetalles = (ImageView) findViewById(R.id.partidas_imageViewPistaDetalles);
                final TextView textViewRecursoDetalles = (TextView) findViewById(R.id.partidas_textViewRecursoDetalles);
                final TextView textViewDetallesTipoPista = (TextView) findViewById(R.id.partidas_textViewDetallesTipoPista);
                final TextView textViewHorarioDetalles = (TextView) findViewById(R.id.partidas_textViewHorarioDetalles);
                final CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                final CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
                final CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                final Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                final Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                final Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                final CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                View menuHorizontal = findViewById(R.id.partidas_includeMenuHorizontal);

                final Button buttonInsertarResultados = (Button) findViewById(R.id.partidas_buttonInsertarResultados);
                final Button buttonVerResultados = (Button) findViewById(R.id.partidas_buttonVerResultados);
                final Button buttonActualizar = (Button) findViewById(R.id.partidas_buttonActualizar);

                // The three listeners encode which options depend on which. Private disables
                // friends-only; friends-only disables all-levels and both level spinners;
                // all-levels disables the level spinners. An alpha of 0.3 dims a disabled control
                // and 1.0 restores it.
                checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBoxSoloParaAmigos.setEnabled(false);
                            checkBoxSoloParaAmigos.setAlpha((float) 0.3);
                        } else {
                            checkBoxSoloParaAmigos.setEnabled(true);
                            checkBoxSoloParaAmigos.setAlpha((float) 1.0);
                        }
                    }
                });

                checkBoxSoloParaAmigos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBoxTodosLosNiveles.setEnabled(false);
                            checkBoxTodosLosNiveles.setAlpha((float) 0.3);

                            spinnerNivelDesde.setEnabled(false);
                            spinnerNivelDesde.setAlpha((float) 0.3);

                            spinnerNivelHasta.setEnabled(false);
                            spinnerNivelHasta.setAlpha((float) 0.3);
                        } else {
                            checkBoxTodosLosNiveles.setEnabled(true);
                            checkBoxTodosLosNiveles.setAlpha((float) 1.0);
                            spinnerNivelDesde.setEnabled(true);
                            spinnerNivelDesde.setAlpha((float) 1.0);

                            spinnerNivelHasta.setEnabled(true);
                            spinnerNivelHasta.setAlpha((float) 1.0);
                        }
                    }
                });

                checkBoxTodosLosNiveles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            spinnerNivelDesde.setEnabled(false);
                            spinnerNivelDesde.setAlpha((float) 0.3);

                            spinnerNivelHasta.setEnabled(false);
                            spinnerNivelHasta.setAlpha((float) 0.3);

                        } else {
                            spinnerNivelDesde.setEnabled(true);
                            spinnerNivelDesde.setAlpha((float) 1.0);
                            spinnerNivelHasta.setEnabled(true);
                            spinnerNivelHasta.setAlpha((float) 1.0);
                        }
                    }
                });

                // The update button appears only when the sheet allows changing the match levels.
                if (fichaInformacionPistaPartida.GetPermiteModificarNivelesPartida())
                    buttonActualizar.setVisibility(View.VISIBLE);
                else
                    buttonActualizar.setVisibility(View.GONE);

                // Entering a result and viewing it are exclusive. When a result can be entered
                // only the insert button shows; otherwise the view button appears only if the
                // stored result text is not empty.
                if (fichaInformacionPistaPartida.GetSePuedeIntroducirResultado()) {
                    buttonInsertarResultados.setVisibility(View.VISIBLE);
                    buttonVerResultados.setVisibility(View.GONE);
                } else {
                    buttonInsertarResultados.setVisibility(View.GONE);

                    if (!fichaInformacionPistaPartida.GetResultado().isEmpty())
                        buttonVerResultados.setVisibility(View.VISIBLE);
                    else
                        buttonVerResultados.setVisibility(View.GONE);
                }

                // Id 0 means the match has not been saved yet. The tab menu is hidden then,
                // because chat and notes both need a match id.
                if (fichaInformacionPistaPartida.GetId() == 0)
                    menuHorizontal.setVisibility(View.GONE);
                else
                    menuHorizontal.setVisibility(View.VISIBLE);

                // These explicit enable states are applied after the listeners were attached. They
                // decide the starting state of the level controls from the sheet's permissions.
                if(informacionPistaPartida.GetPuedeModificarNiveles())
                {
                    spinnerNivelDesde.setEnabled(true);
                    spinnerNivelDesde.setAlpha((float) 1.0);
                    spinnerNivelHasta.setEnabled(true);
                    spinnerNivelHasta.setAlpha((float) 1.0);
                    checkBoxTodosLosNiveles.setEnabled(true);
                }else{
                    spinnerNivelDesde.setEnabled(false);
                    spinnerNivelDesde.setAlpha((float) 0.3);
                    spinnerNivelHasta.setEnabled(false);
                    spinnerNivelHasta.setAlpha((float) 0.3);
                    checkBoxTodosLosNiveles.setEnabled(false);
                }

                if(informacionPistaPartida.GetPuedeModificarSexoPartida())
                {
                    spinnerSexo.setEnabled(true);
                    spinnerSexo.setAlpha((float) 1.0);
                }else{
                    spinnerSexo.setEnabled(false);
                    spinnerSexo.setAlpha((float) 0.3);
                }

                textViewRecursoDetalles.setText(fichaInformacionPistaPartida.GetRecurso());
                textViewDetallesTipoPista.setText(fichaInformacionPistaPartida.GetTipoPista());

                textViewHorarioDetalles.setText(String.format("%s %s-%s", Utils.StringFechaConDia(fichaInformacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(fichaInformacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(fichaInformacionPistaPartida.StrGetHoraFin())));

                // The listeners were attached above, so each setChecked call that changes a box
                // also runs its listener. For example, checking private here disables friends-only
                // before the permission checks below run.
                checkBoxSoloParaAmigos.setChecked(fichaInformacionPistaPartida.GetSoloAmigos());
                checkBoxTodosLosNiveles.setChecked(fichaInformacionPistaPartida.GetTodosNiveles());
                checkBoxPrivado.setChecked(fichaInformacionPistaPartida.GetPrivada());

                // Friends-only can be edited only when both the session feature flag and the
                // sheet's permission are on. This runs after setChecked, so it overrides whatever
                // the private listener set.
                if(DatosSesion.GetPlay_PermitirPartidasSoloAmigos() && fichaInformacionPistaPartida.GetPuedeConfigurarSoloAmigos())
                    checkBoxSoloParaAmigos.setEnabled(true);
                else
                    checkBoxSoloParaAmigos.setEnabled(false);

                if(!fichaInformacionPistaPartida.GetPuedeConfigurarPrivada())
                    checkBoxPrivado.setEnabled(false);
                else
                    checkBoxPrivado.setEnabled(true);

                if (!fichaInformacionPistaPartida.GetPermiteMarcarPartidaParaRanking())
                    checkBoxParaRanking.setEnabled(false);
                else
                    checkBoxParaRanking.setEnabled(true);

                // The ranking box starts from the sheet's default each time the sheet is drawn.
                if (fichaInformacionPistaPartida.GetMarcadaPorDefectoParaRanking())
                    checkBoxParaRanking.setChecked(true);
                else
                    checkBoxParaRanking.setChecked(false);

                // The levels are loaded after the sheet is stored because CargarNiveles reads the
                // sport id and the stored level texts from informacionPistaPartida to pick the
                // spinner selections.
                new CargarNiveles().execute();

                final LayoutInflater inflater = getLayoutInflater();

                JugadorPartida[] jugadoresA = fichaInformacionPistaPartida.GetJugadoresEquipoA();
                LinearLayout layoutJugadoresA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                // Removing the old slots first keeps a reload from appending a second copy of each
                // team.
                layoutJugadoresA.removeAllViews();

                for (int i = 0; i < jugadoresA.length; i++) {

                    final JugadorPartida jugador = jugadoresA[i];
                    // One slot layout is inflated per player without a parent; it is added to the
                    // team row just below, before CargarDatosJugador fills it.
                    final View sliderItem = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    final CircleImageView imageViewDetalleJugador = (CircleImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugador);
                    final TextView textViewNombreJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNombreJugador);
                    final TextView textViewNivelJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNivelJugador);
                    final TextView textViewPosicionJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewPosicionJugador);
                    final Button buttonApuntarme = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesAnular);
                    final Button buttonPerfil = (Button) sliderItem.findViewById(R.id.partidas_buttonVerPerfil);
                    final ImageView imageViewApuntar = (ImageView) sliderItem.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewDetalleJugadorFondo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
                    final ImageView imageViewMedioCirculo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewMedioCirculo);

                    layoutJugadoresA.addView(sliderItem);

                    CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador, textViewPosicionJugador, buttonApuntarme, buttonAnular, buttonPerfil, imageViewApuntar, imageViewDetalleJugadorFondo, imageViewMedioCirculo, "a");
                }

                JugadorPartida[] jugadoresB = fichaInformacionPistaPartida.GetJugadoresEquipoB();
                LinearLayout layoutJugadoresB = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
                layoutJugadoresB.removeAllViews();

                for (int i = 0; i < jugadoresB.length; i++) {

                    final JugadorPartida jugador = jugadoresB[i];
                    final View sliderItem = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    final CircleImageView imageViewDetalleJugador = (CircleImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugador);
                    final TextView textViewNombreJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNombreJugador);
                    final TextView textViewNivelJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNivelJugador);
                    final TextView textViewPosicionJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewPosicionJugador);
                    final Button buttonApuntarme = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesAnular);
                    final Button buttonPerfil = (Button) sliderItem.findViewById(R.id.partidas_buttonVerPerfil);
                    final ImageView imageViewApuntar = (ImageView) sliderItem.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewDetalleJugadorFondo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
                    final ImageView imageViewMedioCirculo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewMedioCirculo);

                    layoutJugadoresB.addView(sliderItem);

                    CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador, textViewPosicionJugador, buttonApuntarme, buttonAnular, buttonPerfil, imageViewApuntar, imageViewDetalleJugadorFondo, imageViewMedioCirculo, "b");
                }

                // The court image is loaded asynchronously. Once a bitmap arrives, its id is
                // stored in the tag so a tap opens ActividadVisorImagen on that image; without an
                // image id the default court picture is used.
                if (fichaInformacionPistaPartida.GetIdImagen() > 0) {

                    fichaInformacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap bitmap = e.GetImagen();

                            if (bitmap != null) {
                                imageViewPistaDetalles.setImageBitmap(bitmap);
                                imageViewPistaDetalles.setTag(e.GetIdImagen());

                                imageViewPistaDetalles.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                        i.putExtra("IdImagen", (Integer) v.getTag());
                                        startActivity(i);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageViewPistaDetalles.setImageResource(R.drawable.image_pista);
                }

                // Child 0 (details) is shown first; the chat check below may switch to the chat
                // screen right after.
                viewFlipper.setDisplayedChild(0);

                // A chat notification can arrive before any sheet was loaded. The chat cache file
                // name and the message requests both use the match id, so the chat is opened here,
                // once informacionPistaPartida is set.
                if (getIntent().getExtras() != null) {

                    Intent intent = getIntent();

                    String messageType = "";
                    if (intent.hasExtra("messagetype"))
                        messageType = intent.getStringExtra("messagetype");

                    if (messageType.equals("notificacionchatpartida")) {

                        if (intent.hasExtra("messagecontent")) {

                            int idGrupo = intent.getIntExtra("messagecontent", 0);

                            viewFlipper.setDisplayedChild(5);
                            progressDialog.show();
                            seleccionarMenuItem(1);

                            if (!readFromFile().isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                                CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                                listadoMensajesNuevos.execute(idGrupo, mensajes.get(mensajes.size() - 1).getIdMensaje());

                            } else {
                                CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                                listadoMensajesNuevos.execute(idGrupo, 0);
                            }
                        }

                        getIntent().removeExtra("mensaje");
                        getIntent().removeExtra("messagecontent");
                        getIntent().removeExtra("messagetype");
                    }
                }

            } else {
                // Without a sheet there is nothing to show, so the screen is closed and the mapped
                // error message is raised.
                finish();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Gets the levels allowed when opening a new match for the sheet's sport, and binds them to
     * both level spinners together with the three sex options. It differs from CargarNiveles only
     * in which service method supplies the list.
     */
    private class CargarNivelesPosiblesAperturaPartida extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerNivelesPosiblesAperturaPartida(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> niveles) {
            if (niveles != null) {

                nivelesDisponibleActuales = niveles;

                Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);

                // The listeners are attached before the adapters and selections are set, so the
                // setSelection calls below also reach them and keep the sheet's level values in
                // step with the spinners.
                spinnerNivelDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
                spinnerNivelHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());

                ArrayAdapter<RegistroListadoNivel> adapterNiveles = new ArrayAdapter<>(ActividadPartidasInfoCentro.this, R.layout.textview2, niveles);
                adapterNiveles.setDropDownViewResource(R.layout.textview);

                // The sex options are always in the order mixed, female, male, translated for
                // display. The selection is found by comparing the translated sheet value with
                // these strings.
                final String[] arraySexos = new String[]{Utils.ObtenerSexoTraducido("mixto", ActividadPartidasInfoCentro.this.getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", ActividadPartidasInfoCentro.this.getApplicationContext()), Utils.ObtenerSexoTraducido("masculino", ActividadPartidasInfoCentro.this.getApplicationContext())};

                ArrayAdapter<String> adapterSexos = new ArrayAdapter<>(ActividadPartidasInfoCentro.this, R.layout.textview2, arraySexos);
                adapterSexos.setDropDownViewResource(R.layout.textview);

                spinnerNivelDesde.setAdapter(adapterNiveles);
                spinnerNivelHasta.setAdapter(adapterNiveles);
                spinnerSexo.setAdapter(adapterSexos);

                int selectedNivelMinimo = informacionPistaPartida.GetIdNivelMinimo();
                int selectedNivelMaximo = informacionPistaPartida.GetIdNivelMaximo();

                boolean encontrado = false;
                int nivelDesdePosition = -1;
                String nivelDesde = informacionPistaPartida.GetNivelDesde();

                // Each loop keeps the first level whose text equals the sheet's level text. With
                // levels "1.0", "1.5", "2.0" and a minimum level of "1.5", nivelDesdePosition
                // becomes 1.
                for (int i = 0; !encontrado && i < niveles.size(); i++) {
                    if (nivelDesde.equals(niveles.get(i).GetNivel())){
                        nivelDesdePosition = i;
                        encontrado = true;
                    }
                }
                encontrado = false;
                int nivelHastaPosition = -1;
                String nivelHasta = informacionPistaPartida.GetNivelHasta();

                for (int i = 0; !encontrado && i < niveles.size(); i++) {
                    if (nivelHasta.equals(niveles.get(i).GetNivel())) {
                        nivelHastaPosition = i;
                        encontrado = true;
                    }
                }

                // When a match is found, the spinner is selected and the sheet keeps that level's
                // id-or-value for the join request. When none matches, the raw text from the sheet
                // is kept so the original level is still sent.
                if (nivelDesdePosition > -1) {
                    spinnerNivelDesde.setSelection(nivelDesdePosition);
                    informacionPistaPartida.SetIdOValorNivelMinimo(niveles.get(nivelDesdePosition).GetIdOValor());
                } else
                    informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());

                if (nivelHastaPosition > -1) {
                    spinnerNivelHasta.setSelection(nivelHastaPosition);
                    informacionPistaPartida.SetIdOValorNivelMaximo(niveles.get(nivelHastaPosition).GetIdOValor());
                } else
                    informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());

                int sexoSeleccionado = -1;

                // The loop stops at the first match or after the three options. If nothing
                // matches, the spinner keeps its default first item, mixed.
                for (int i = 0; sexoSeleccionado == -1 && i < 3; ++i) {
                    if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), ActividadPartidasInfoCentro.this.getApplicationContext()).equals(arraySexos[i]))
                        sexoSeleccionado = i;
                }

                if (sexoSeleccionado != -1)
                    spinnerSexo.setSelection(sexoSeleccionado);

                // Child 0 is shown again because this result arrives after the sheet task has
                // already drawn the details.
                viewFlipper.setDisplayedChild(0);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Loads the sheet for a match that is being created (the "partidaNueva" launch). It draws the
     * same details as CargarInformacionPistaPartida, with differences: the tab menu is always
     * hidden, levels come from the opening-level list, a result text of "null" counts as empty, no
     * chat notification is handled, and the progress dialog is dismissed at the end.
     */
    private class CargarInformacionPistaPartidaNueva extends AsyncTask<RegistroListadoPartida, Void, FichaInformacionPistaPartida> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected FichaInformacionPistaPartida doInBackground(RegistroListadoPartida... params) {
            try {
                return ServicioPartidas.ObtenerFichaInformacionPistaPartida3(params[0].GetIdPartida(), params[0].GetIdCentro(), params[0].GetIdDeporte(), params[0].GetIdCuadro(), params[0].GetIdRecurso(), params[0].StrGetFecha(), params[0].StrGetHoraInicio(), params[0].StrGetHoraFin(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaPartida fichaInformacionPistaPartida) {

            if (fichaInformacionPistaPartida != null) {

                View menuHorizontal = findViewById(R.id.partidas_includeMenuHorizontal);
                // Chat and notes need a saved match, so the tab menu is hidden on this path
                // whatever the sheet says.
                menuHorizontal.setVisibility(View.GONE);

                informacionPistaPartida = fichaInformacionPistaPartida;

                final ImageView imageViewPistaDetalles = (ImageView) findViewById(R.id.partidas_imageViewPistaDetalles);
                final TextView textViewRecursoDetalles = (TextView) findViewById(R.id.partidas_textViewRecursoDetalles);
                final TextView textViewDetallesTipoPista = (TextView) findViewById(R.id.partidas_textViewDetallesTipoPista);
                final TextView textViewHorarioDetalles = (TextView) findViewById(R.id.partidas_textViewHorarioDetalles);
                final CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                final CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
                final CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                final Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                final Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                final Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                final CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);

                final Button buttonInsertarResultados = (Button) findViewById(R.id.partidas_buttonInsertarResultados);
                final Button buttonVerResultados = (Button) findViewById(R.id.partidas_buttonVerResultados);
                final Button buttonActualizar = (Button) findViewById(R.id.partidas_buttonActualizar);

                checkBoxPrivado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBoxSoloParaAmigos.setEnabled(false);
                            checkBoxSoloParaAmigos.setAlpha((float) 0.3);
                        } else {
                            checkBoxSoloParaAmigos.setEnabled(true);
                            checkBoxSoloParaAmigos.setAlpha((float) 1.0);
                        }
                    }
                });

                checkBoxSoloParaAmigos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            checkBoxTodosLosNiveles.setEnabled(false);
                            checkBoxTodosLosNiveles.setAlpha((float) 0.3);

                            spinnerNivelDesde.setEnabled(false);
                            spinnerNivelDesde.setAlpha((float) 0.3);

                            spinnerNivelHasta.setEnabled(false);
                            spinnerNivelHasta.setAlpha((float) 0.3);
                        } else {
                            checkBoxTodosLosNiveles.setEnabled(true);
                            checkBoxTodosLosNiveles.setAlpha((float) 1.0);
                            spinnerNivelDesde.setEnabled(true);
                            spinnerNivelDesde.setAlpha((float) 1.0);

                            spinnerNivelHasta.setEnabled(true);
                            spinnerNivelHasta.setAlpha((float) 1.0);
                        }
                    }
                });

                checkBoxTodosLosNiveles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            spinnerNivelDesde.setEnabled(false);
                            spinnerNivelDesde.setAlpha((float) 0.3);

                            spinnerNivelHasta.setEnabled(false);
                            spinnerNivelHasta.setAlpha((float) 0.3);

                        } else {
                            spinnerNivelDesde.setEnabled(true);
                            spinnerNivelDesde.setAlpha((float) 1.0);
                            spinnerNivelHasta.setEnabled(true);
                            spinnerNivelHasta.setAlpha((float) 1.0);
                        }
                    }
                });

                if (fichaInformacionPistaPartida.GetPermiteModificarNivelesPartida())
                    buttonActualizar.setVisibility(View.VISIBLE);
                else
                    buttonActualizar.setVisibility(View.GONE);

                if (fichaInformacionPistaPartida.GetSePuedeIntroducirResultado()) {
                    buttonInsertarResultados.setVisibility(View.VISIBLE);
                    buttonVerResultados.setVisibility(View.GONE);
                } else {
                    buttonInsertarResultados.setVisibility(View.GONE);

                    // Besides an empty result, the literal text "null" also keeps the view-results
                    // button hidden on this path.
                    if (!fichaInformacionPistaPartida.GetResultado().isEmpty() && !fichaInformacionPistaPartida.GetResultado().equalsIgnoreCase("null"))
                        buttonVerResultados.setVisibility(View.VISIBLE);
                    else
                        buttonVerResultados.setVisibility(View.GONE);
                }

                if(informacionPistaPartida.GetPuedeModificarNiveles())
                {
                    spinnerNivelDesde.setEnabled(true);
                    spinnerNivelDesde.setAlpha((float) 1.0);
                    spinnerNivelHasta.setEnabled(true);
                    spinnerNivelHasta.setAlpha((float) 1.0);
                    checkBoxTodosLosNiveles.setEnabled(true);
                }else{
                    spinnerNivelDesde.setEnabled(false);
                    spinnerNivelDesde.setAlpha((float) 0.3);
                    spinnerNivelHasta.setEnabled(false);
                    spinnerNivelHasta.setAlpha((float) 0.3);
                    checkBoxTodosLosNiveles.setEnabled(false);
                }

                if(informacionPistaPartida.GetPuedeModificarSexoPartida())
                {
                    spinnerSexo.setEnabled(true);
                    spinnerSexo.setAlpha((float) 1.0);
                }else{
                    spinnerSexo.setEnabled(false);
                    spinnerSexo.setAlpha((float) 0.3);
                }

                textViewRecursoDetalles.setText(fichaInformacionPistaPartida.GetRecurso());
                textViewDetallesTipoPista.setText(fichaInformacionPistaPartida.GetTipoPista());
                textViewHorarioDetalles.setText(String.format("%s %s-%s", Utils.StringFechaConDia(fichaInformacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(fichaInformacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(fichaInformacionPistaPartida.StrGetHoraFin())));

                checkBoxSoloParaAmigos.setChecked(fichaInformacionPistaPartida.GetSoloAmigos());
                checkBoxTodosLosNiveles.setChecked(fichaInformacionPistaPartida.GetTodosNiveles());
                checkBoxPrivado.setChecked(fichaInformacionPistaPartida.GetPrivada());

                if(DatosSesion.GetPlay_PermitirPartidasSoloAmigos() && fichaInformacionPistaPartida.GetPuedeConfigurarSoloAmigos())
                    checkBoxSoloParaAmigos.setEnabled(true);
                else
                    checkBoxSoloParaAmigos.setEnabled(false);

                if(!fichaInformacionPistaPartida.GetPuedeConfigurarPrivada())
                    checkBoxPrivado.setEnabled(false);
                else
                    checkBoxPrivado.setEnabled(true);

                if (!fichaInformacionPistaPartida.GetPermiteMarcarPartidaParaRanking())
                    checkBoxParaRanking.setEnabled(false);
                else
                    checkBoxParaRanking.setEnabled(true);

                if (fichaInformacionPistaPartida.GetMarcadaPorDefectoParaRanking())
                    checkBoxParaRanking.setChecked(true);
                else
                    checkBoxParaRanking.setChecked(false);

                // New matches fill the level spinners from the opening-level list instead of the
                // club's general level list.
                new CargarNivelesPosiblesAperturaPartida().execute();

                final LayoutInflater inflater = getLayoutInflater();

                JugadorPartida[] jugadoresA = fichaInformacionPistaPartida.GetJugadoresEquipoA();
                LinearLayout layoutJugadoresA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                layoutJugadoresA.removeAllViews();


                for (int i = 0; i < jugadoresA.length; i++) {

                    final JugadorPartida jugador = jugadoresA[i];
                    final View sliderItem = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    final CircleImageView imageViewDetalleJugador = (CircleImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugador);
                    final TextView textViewNombreJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNombreJugador);
                    final TextView textViewNivelJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNivelJugador);
                    final TextView textViewPosicionJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewPosicionJugador);
                    final Button buttonApuntarme = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesAnular);
                    final Button buttonPerfil = (Button) sliderItem.findViewById(R.id.partidas_buttonVerPerfil);
                    final ImageView imageViewApuntar = (ImageView) sliderItem.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewDetalleJugadorFondo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
                    final ImageView imageViewMedioCirculo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewMedioCirculo);

                    layoutJugadoresA.addView(sliderItem);
                    CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador, textViewPosicionJugador, buttonApuntarme, buttonAnular, buttonPerfil, imageViewApuntar, imageViewDetalleJugadorFondo, imageViewMedioCirculo, "a");
                }

                JugadorPartida[] jugadoresB = fichaInformacionPistaPartida.GetJugadoresEquipoB();
                LinearLayout layoutJugadoresB = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
                layoutJugadoresB.removeAllViews();

                for (int i = 0; i < jugadoresB.length; i++) {

                    final JugadorPartida jugador = jugadoresB[i];
                    final View sliderItem = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    final CircleImageView imageViewDetalleJugador = (CircleImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugador);
                    final TextView textViewNombreJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNombreJugador);
                    final TextView textViewNivelJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNivelJugador);
                    final TextView textViewPosicionJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewPosicionJugador);
                    final Button buttonApuntarme = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesAnular);
                    final Button buttonPerfil = (Button) sliderItem.findViewById(R.id.partidas_buttonVerPerfil);
                    final ImageView imageViewApuntar = (ImageView) sliderItem.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewDetalleJugadorFondo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
                    final ImageView imageViewMedioCirculo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewMedioCirculo);

                    layoutJugadoresB.addView(sliderItem);
                    CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador, textViewPosicionJugador, buttonApuntarme, buttonAnular, buttonPerfil, imageViewApuntar, imageViewDetalleJugadorFondo, imageViewMedioCirculo, "b");
                }

                if (fichaInformacionPistaPartida.GetIdImagen() > 0) {

                    fichaInformacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap bitmap = e.GetImagen();

                            if (bitmap != null) {
                                imageViewPistaDetalles.setImageBitmap(bitmap);
                                imageViewPistaDetalles.setTag(e.GetIdImagen());

                                imageViewPistaDetalles.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                        i.putExtra("IdImagen", (Integer) v.getTag());
                                        startActivity(i);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageViewPistaDetalles.setImageResource(R.drawable.image_pista);
                }

                viewFlipper.setDisplayedChild(0);
            } else {
                // When the sheet cannot be loaded there is nothing to create from, so the screen
                // closes and the error is shown.
                finish();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            // Dismissing at the end covers both branches, including the one that finishes the
            // activity.
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a plain-text invitation and hands it to any app that accepts ACTION_SEND. The
     * description comes from the server; the player lines come from the sheet already loaded.
     */
    private class CargarObtenerInformacionParaDifundirPartida extends AsyncTask<Void, Void, InformacionDifusionPartida> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected InformacionDifusionPartida doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerInformacionParaDifundirPartida(informacionPistaPartida.GetId(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(InformacionDifusionPartida informacionDifusionPartida) {

            progressDialog.dismiss();

            if (informacionDifusionPartida != null) {

                String informacionCompartir;

                // The text has four parts: description, a blank line, one line per team A player,
                // a blank line, one line per team B player, then the link and the centre name.
                // Each player line starts with a marker character that differs between the two
                // teams.
                informacionCompartir = informacionDifusionPartida.getDescripcion() + "\n\n";

                for (int i = 0; i < informacionPistaPartida.GetJugadoresEquipoA().length; i++) {

                    final JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoA()[i];

                    // A free place may come back with an empty name or the text "null", and both
                    // are shown with the localized free-place label. Otherwise the line reads
                    // "name (level)", for example "Luis (3.5)".
                    if (jugador.GetNombre().isEmpty() || jugador.GetNombre().equalsIgnoreCase("null"))
                        informacionCompartir += " \uD83D\uDD39 "+ getString(R.string.partidasTextoLibre) + "\n";
                    else
                        informacionCompartir += " \uD83D\uDD39 "+  jugador.GetNombre() + " (" + jugador.GetNivel() + ")" + "\n";
                }

                informacionCompartir += "\n";

                for (int i = 0; i < informacionPistaPartida.GetJugadoresEquipoB().length; i++) {

                    final JugadorPartida jugador = informacionPistaPartida.GetJugadoresEquipoB()[i];

                    if (jugador.GetNombre().isEmpty() || jugador.GetNombre().equalsIgnoreCase("null"))
                        informacionCompartir += " \uD83D\uDD38 "+ getString(R.string.partidasTextoLibre) + "\n";
                    else
                        informacionCompartir += " \uD83D\uDD38 "+  jugador.GetNombre() + " (" + jugador.GetNivel() + ")" + "\n";
                }

                // The link is the centre URI plus "/Partidas/Invitacion.aspx?id=" and the match
                // id, with mpall set to 1 when the configuration is generic and 0 otherwise. For
                // match 57 in a non-generic configuration it ends "...id=57&mpall=0".
                informacionCompartir += "\n"+ Config.GetUriCentro() + "/Partidas/Invitacion.aspx?id=" + informacionPistaPartida.GetId() + "&mpall=" + (Config.GetEsGenerica(ActividadPartidasInfoCentro.this)?1:0);
                informacionCompartir += "\n\n"+  Config.GetNombreCentro();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, informacionCompartir);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Fetches another player's public profile by client id and shows it on child 7. Failures keep
     * no error code; a fixed profile-error message is shown instead.
     */
    private class CargarPerfilPublico extends AsyncTask<Integer, Void, FichaPerfilPublico> {
        @Override
        protected FichaPerfilPublico doInBackground(Integer... params) {
            try {
                return ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaPerfilPublico fichaPerfilPublico) {
            if (fichaPerfilPublico != null) {
                final TextView textViewNombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilPublico);
                final TextView textViewNumeroUsuario = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
                final TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilPublico);
                final TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilPublico);
                final TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilPublico);
                final TextView textViewNiveles = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuego);
                final CircleImageView imageViewImagenPerfil = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilPublico);
                final Button buttonEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensaje);

                textViewNombre.setText(fichaPerfilPublico.GetNombre());

                // The name view is hidden when the name is null or empty, so the layout closes the
                // gap.
                if(Utils.StringIsNullOrEmpty(fichaPerfilPublico.GetNombre()))
                    textViewNombre.setVisibility(View.GONE);
                else
                    textViewNombre.setVisibility(View.VISIBLE);

                textViewNumeroUsuario.setText(fichaPerfilPublico.GetCodigo());
                textViewCiudad.setText(fichaPerfilPublico.GetCiudad());
                textViewEmail.setText(fichaPerfilPublico.GetEmail());
                textViewMovil.setText(fichaPerfilPublico.GetMovil());

                StringBuilder sb = new StringBuilder();
                FichaNivelJuego[] niveles = fichaPerfilPublico.GetNiveles();

                if (niveles.length > 0) {
                    // Each level is appended as " - sport: level", and the first three characters
                    // are then deleted. Two levels give " - A: 3.0 - B: 2.5", trimmed to "A: 3.0 -
                    // B: 2.5". The deletion runs only inside the non-empty branch, so an empty
                    // list never reaches it.
                    for (int i = 0; i < niveles.length; i++) {

                        sb.append(String.format(" - %s: %s", niveles[i].GetDeporte(), niveles[i].GetNivel()));
                    }
                    int startDelete = 0;
                    int endDelete = 3;
                    sb.delete(startDelete, endDelete);

                    textViewNiveles.setText(sb.toString());

                }
                else
                    textViewNiveles.setText("");

                // The profile is kept in the send-message button's tag for
                // buttonEnviarMensaje_Click.
                buttonEnviarMensaje.setTag(fichaPerfilPublico);

                imageViewImagenPerfil.setBackgroundResource(R.drawable.user);
                // The image view's tag holds the id of the image requested for this profile. The
                // callback applies a bitmap only if its id still equals the tag, so a late image
                // from a profile opened earlier cannot replace the current one.
                imageViewImagenPerfil.setTag(fichaPerfilPublico.GetIdImagen());

                if (fichaPerfilPublico.GetIdImagen() > 0) {

                    fichaPerfilPublico.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap bitmap = e.GetImagen();
                            final int idFotoCargada = e.GetIdImagen();

                            if (bitmap != null && idFotoCargada == (Integer) imageViewImagenPerfil.getTag()) {
                                imageViewImagenPerfil.setImageBitmap(bitmap);
                                imageViewImagenPerfil.setTag(e.GetIdImagen());
                                imageViewImagenPerfil.setBorderWidth(1);

                                imageViewImagenPerfil.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The same id check runs again on tap, so the viewer opens
                                        // only for the image that belongs to the displayed
                                        // profile.
                                        if (idFotoCargada == (Integer) imageViewImagenPerfil.getTag()) {
                                            Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                            i.putExtra("IdImagen", (Integer) v.getTag());
                                            startActivity(i);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageViewImagenPerfil.setBorderWidth(0);
                    imageViewImagenPerfil.setImageBitmap(Utils.ObtenerAvatar(ActividadPartidasInfoCentro.this, fichaPerfilPublico.GetNombre()));
                }

                viewFlipper.setDisplayedChild(7);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the edited scope of the match: all-levels flag, level range, sex, privacy and ranking.
     * On success it redraws the details from the sheet the server returns. The checkbox listeners
     * are not attached again here; the ones attached by the earlier load remain in place.
     */
    private class CargarActualizarAmbitoPartida extends AsyncTask<Void, Void, FichaInformacionPistaPartida> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected FichaInformacionPistaPartida doInBackground(Void... params) {
            try {

                Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                RegistroListadoNivel nivelDesde = (RegistroListadoNivel) spinnerNivelDesde.getSelectedItem();
                RegistroListadoNivel nivelHasta = (RegistroListadoNivel) spinnerNivelHasta.getSelectedItem();

                String ambitoPrivacidad = "todos";

                if(checkBoxPrivado.isChecked())
                    ambitoPrivacidad = "privada";
                else if(checkBoxSoloParaAmigos.isChecked())
                    ambitoPrivacidad = "solo_amigos";

                // The spinner shows a translated sex label, so it is turned back into the
                // untranslated value before sending. The level texts are taken from the two
                // selected spinner entries.
                return ServicioPartidas.ActualizarAmbitoPartida(informacionPistaPartida.GetId(), checkBoxTodosLosNiveles.isChecked(), nivelDesde.GetNivel(), nivelHasta.GetNivel(), Utils.ObtenerSexoSinTraducir((String) spinnerSexo.getSelectedItem(), ActividadPartidasInfoCentro.this.getApplicationContext()), ambitoPrivacidad, checkBoxParaRanking.isChecked(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FichaInformacionPistaPartida fichaInformacionPistaPartida) {

            progressDialog.dismiss();

            if (fichaInformacionPistaPartida != null) {

                Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, "Actualizado correctamente", "");

                // The returned sheet replaces the stored one before drawing, so later joins,
                // voucher checks and the share text use the updated scope.
                informacionPistaPartida = fichaInformacionPistaPartida;

                final ImageView imageViewPistaDetalles = (ImageView) findViewById(R.id.partidas_imageViewPistaDetalles);
                final TextView textViewRecursoDetalles = (TextView) findViewById(R.id.partidas_textViewRecursoDetalles);
                final TextView textViewDetallesTipoPista = (TextView) findViewById(R.id.partidas_textViewDetallesTipoPista);
                final TextView textViewHorarioDetalles = (TextView) findViewById(R.id.partidas_textViewHorarioDetalles);
                final CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                final CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                final CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
                final CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                final Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
                final Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                final Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                View menuHorizontal = findViewById(R.id.partidas_includeMenuHorizontal);

                final Button buttonInsertarResultados = (Button) findViewById(R.id.partidas_buttonInsertarResultados);
                final Button buttonVerResultados = (Button) findViewById(R.id.partidas_buttonVerResultados);
                final Button buttonActualizar = (Button) findViewById(R.id.partidas_buttonActualizar);

                if (fichaInformacionPistaPartida.GetPermiteModificarNivelesPartida())
                    buttonActualizar.setVisibility(View.VISIBLE);
                else
                    buttonActualizar.setVisibility(View.GONE);

                if (fichaInformacionPistaPartida.GetSePuedeIntroducirResultado()) {
                    buttonInsertarResultados.setVisibility(View.VISIBLE);
                    buttonVerResultados.setVisibility(View.GONE);
                } else {
                    buttonInsertarResultados.setVisibility(View.GONE);

                    if (!fichaInformacionPistaPartida.GetResultado().isEmpty())
                        buttonVerResultados.setVisibility(View.VISIBLE);
                    else
                        buttonVerResultados.setVisibility(View.GONE);
                }

                if (fichaInformacionPistaPartida.GetId() == 0)
                    menuHorizontal.setVisibility(View.GONE);
                else
                    menuHorizontal.setVisibility(View.VISIBLE);

                if(fichaInformacionPistaPartida.GetPuedeModificarNiveles())
                {
                    spinnerNivelDesde.setEnabled(true);
                    spinnerNivelDesde.setAlpha((float) 1.0);
                    spinnerNivelHasta.setEnabled(true);
                    spinnerNivelHasta.setAlpha((float) 1.0);
                    checkBoxTodosLosNiveles.setEnabled(true);
                }else{
                    spinnerNivelDesde.setEnabled(false);
                    spinnerNivelDesde.setAlpha((float) 0.3);
                    spinnerNivelHasta.setEnabled(false);
                    spinnerNivelHasta.setAlpha((float) 0.3);
                    checkBoxTodosLosNiveles.setEnabled(false);
                }

                if(fichaInformacionPistaPartida.GetPuedeModificarSexoPartida())
                {
                    spinnerSexo.setEnabled(true);
                    spinnerSexo.setAlpha((float) 1.0);
                }else{
                    spinnerSexo.setEnabled(false);
                    spinnerSexo.setAlpha((float) 0.3);
                }

                textViewRecursoDetalles.setText(fichaInformacionPistaPartida.GetRecurso());
                textViewDetallesTipoPista.setText(fichaInformacionPistaPartida.GetTipoPista());
                textViewHorarioDetalles.setText(String.format("%s %s-%s", Utils.StringFechaConDia(fichaInformacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(fichaInformacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(fichaInformacionPistaPartida.StrGetHoraFin())));

                checkBoxSoloParaAmigos.setChecked(fichaInformacionPistaPartida.GetSoloAmigos());
                checkBoxTodosLosNiveles.setChecked(fichaInformacionPistaPartida.GetTodosNiveles());
                checkBoxPrivado.setChecked(fichaInformacionPistaPartida.GetPrivada());

                if(DatosSesion.GetPlay_PermitirPartidasSoloAmigos() && fichaInformacionPistaPartida.GetPuedeConfigurarSoloAmigos())
                    checkBoxSoloParaAmigos.setEnabled(true);
                else
                    checkBoxSoloParaAmigos.setEnabled(false);

                if(!fichaInformacionPistaPartida.GetPuedeConfigurarPrivada())
                    checkBoxPrivado.setEnabled(false);
                else
                    checkBoxPrivado.setEnabled(true);

                if (!fichaInformacionPistaPartida.GetPermiteMarcarPartidaParaRanking())
                    checkBoxParaRanking.setEnabled(false);
                else
                    checkBoxParaRanking.setEnabled(true);

                if (fichaInformacionPistaPartida.GetMarcadaPorDefectoParaRanking())
                    checkBoxParaRanking.setChecked(true);
                else
                    checkBoxParaRanking.setChecked(false);

                // The level spinners are rebuilt from the club list so their selections match the
                // returned sheet's level texts.
                new CargarNiveles().execute();

                final LayoutInflater inflater = getLayoutInflater();

                JugadorPartida[] jugadoresA = fichaInformacionPistaPartida.GetJugadoresEquipoA();
                LinearLayout layoutJugadoresA = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoA);
                layoutJugadoresA.removeAllViews();

                for (int i = 0; i < jugadoresA.length; i++) {

                    final JugadorPartida jugador = jugadoresA[i];
                    final View sliderItem = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    final CircleImageView imageViewDetalleJugador = (CircleImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugador);
                    final TextView textViewNombreJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNombreJugador);
                    final TextView textViewNivelJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNivelJugador);
                    final TextView textViewPosicionJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewPosicionJugador);
                    final Button buttonApuntarme = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesAnular);
                    final Button buttonPerfil = (Button) sliderItem.findViewById(R.id.partidas_buttonVerPerfil);
                    final ImageView imageViewApuntar = (ImageView) sliderItem.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewDetalleJugadorFondo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
                    final ImageView imageViewMedioCirculo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewMedioCirculo);

                    layoutJugadoresA.addView(sliderItem);

                    CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador, textViewPosicionJugador, buttonApuntarme, buttonAnular, buttonPerfil, imageViewApuntar, imageViewDetalleJugadorFondo, imageViewMedioCirculo, "a");
                }

                JugadorPartida[] jugadoresB = fichaInformacionPistaPartida.GetJugadoresEquipoB();
                LinearLayout layoutJugadoresB = (LinearLayout) findViewById(R.id.partidas_info_linearLayoutJugadoresEquipoB);
                layoutJugadoresB.removeAllViews();

                for (int i = 0; i < jugadoresB.length; i++) {

                    final JugadorPartida jugador = jugadoresB[i];
                    final View sliderItem = inflater.inflate(R.layout.slider_listado_item_jugador_partida, null);
                    final CircleImageView imageViewDetalleJugador = (CircleImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugador);
                    final TextView textViewNombreJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNombreJugador);
                    final TextView textViewNivelJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewNivelJugador);
                    final TextView textViewPosicionJugador = (TextView) sliderItem.findViewById(R.id.partidas_textViewPosicionJugador);
                    final Button buttonApuntarme = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesApuntarme);
                    Button buttonAnular = (Button) sliderItem.findViewById(R.id.partidas_buttonDetallesAnular);
                    final Button buttonPerfil = (Button) sliderItem.findViewById(R.id.partidas_buttonVerPerfil);
                    final ImageView imageViewApuntar = (ImageView) sliderItem.findViewById(R.id.partidas_image_cancelar_apuntar);
                    final ImageView imageViewDetalleJugadorFondo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewDetalleJugadorFondo);
                    final ImageView imageViewMedioCirculo = (ImageView) sliderItem.findViewById(R.id.partidas_imageViewMedioCirculo);

                    layoutJugadoresB.addView(sliderItem);

                    CargarDatosJugador(jugador, imageViewDetalleJugador, textViewNombreJugador, textViewNivelJugador, textViewPosicionJugador, buttonApuntarme, buttonAnular, buttonPerfil, imageViewApuntar, imageViewDetalleJugadorFondo, imageViewMedioCirculo, "b");

                }

                if (fichaInformacionPistaPartida.GetIdImagen() > 0) {

                    fichaInformacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap bitmap = e.GetImagen();

                            if (bitmap != null) {
                                imageViewPistaDetalles.setImageBitmap(bitmap);
                                imageViewPistaDetalles.setTag(e.GetIdImagen());

                                imageViewPistaDetalles.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                        i.putExtra("IdImagen", (Integer) v.getTag());
                                        startActivity(i);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageViewPistaDetalles.setImageResource(R.drawable.image_pista);
                }

                viewFlipper.setDisplayedChild(0);

                // The same chat-notification check as in CargarInformacionPistaPartida runs here,
                // so a pending chat notification still opens the chat after the update.
                if (getIntent().getExtras() != null) {

                    Intent intent = getIntent();

                    String messageType = "";

                    if (intent.hasExtra("messagetype"))
                        messageType = intent.getStringExtra("messagetype");

                    if (messageType.equals("notificacionchatpartida")) {

                        if (intent.hasExtra("messagecontent")) {

                            int idGrupo = intent.getIntExtra("messagecontent", 0);

                            viewFlipper.setDisplayedChild(5);
                            progressDialog.show();
                            seleccionarMenuItem(1);

                            if (!readFromFile().isEmpty()) {
                                List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();
                                CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                                listadoMensajesNuevos.execute(idGrupo, mensajes.get(mensajes.size() - 1).getIdMensaje());

                            } else {
                                CargarListadoMensajesNuevos listadoMensajesNuevos = new CargarListadoMensajesNuevos();
                                listadoMensajesNuevos.execute(idGrupo, 0);
                            }
                        }

                        getIntent().removeExtra("mensaje");
                        getIntent().removeExtra("messagecontent");
                        getIntent().removeExtra("messagetype");
                    }
                }

            } else {
                finish();
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Gets the club's level list for the sheet's sport and binds it, with the sex options, to the
     * spinners. The selection logic is the same as in CargarNivelesPosiblesAperturaPartida. It
     * runs after every load and update of an existing match.
     */
    private class CargarNiveles extends AsyncTask<Void, Void, List<RegistroListadoNivel>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoNivel> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerListadoNiveles(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoNivel> niveles) {
            if (niveles != null) {

                nivelesDisponibleActuales = niveles;

                Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);
                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);

                spinnerNivelDesde.setOnItemSelectedListener(new nivelesDsdOnItemSelectedListener());
                spinnerNivelHasta.setOnItemSelectedListener(new nivelesHstOnItemSelectedListener());

                ArrayAdapter<RegistroListadoNivel> adapterNiveles = new ArrayAdapter<>(ActividadPartidasInfoCentro.this, R.layout.textview2, niveles);
                adapterNiveles.setDropDownViewResource(R.layout.textview);

                final String[] arraySexos = new String[]{Utils.ObtenerSexoTraducido("mixto", ActividadPartidasInfoCentro.this.getApplicationContext()), Utils.ObtenerSexoTraducido("femenino", ActividadPartidasInfoCentro.this.getApplicationContext()), Utils.ObtenerSexoTraducido("masculino", ActividadPartidasInfoCentro.this.getApplicationContext())};

                ArrayAdapter<String> adapterSexos = new ArrayAdapter<>(ActividadPartidasInfoCentro.this, R.layout.textview2, arraySexos);
                adapterSexos.setDropDownViewResource(R.layout.textview);

                spinnerNivelDesde.setAdapter(adapterNiveles);
                spinnerNivelHasta.setAdapter(adapterNiveles);
                spinnerSexo.setAdapter(adapterSexos);

                int selectedNivelMinimo = informacionPistaPartida.GetIdNivelMinimo();
                int selectedNivelMaximo = informacionPistaPartida.GetIdNivelMaximo();

                boolean encontrado = false;
                int nivelDesdePosition = -1;
                String nivelDesde = informacionPistaPartida.GetNivelDesde();

                for (int i = 0; !encontrado && i < niveles.size(); i++) {
                    if (nivelDesde.equals(niveles.get(i).GetNivel())){
                        nivelDesdePosition = i;
                        encontrado = true;
                    }
                }
                encontrado = false;
                int nivelHastaPosition = -1;
                String nivelHasta = informacionPistaPartida.GetNivelHasta();

                for (int i = 0; !encontrado && i < niveles.size(); i++) {
                    if (nivelHasta.equals(niveles.get(i).GetNivel())) {
                        nivelHastaPosition = i;
                        encontrado = true;
                    }
                }

                if (nivelDesdePosition > -1) {
                    spinnerNivelDesde.setSelection(nivelDesdePosition);
                    informacionPistaPartida.SetIdOValorNivelMinimo(niveles.get(nivelDesdePosition).GetIdOValor());
                } else
                    informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());

                if (nivelHastaPosition > -1) {
                    spinnerNivelHasta.setSelection(nivelHastaPosition);
                    informacionPistaPartida.SetIdOValorNivelMaximo(niveles.get(nivelHastaPosition).GetIdOValor());
                } else
                    informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());

                int sexoSeleccionado = -1;

                for (int i = 0; sexoSeleccionado == -1 && i < 3; ++i) {
                    if (Utils.ObtenerSexoTraducido(informacionPistaPartida.GetSexo(), ActividadPartidasInfoCentro.this.getApplicationContext()).equals(arraySexos[i]))
                        sexoSeleccionado = i;
                }

                if (sexoSeleccionado != -1)
                    spinnerSexo.setSelection(sexoSeleccionado);

                viewFlipper.setDisplayedChild(0);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Keeps the sheet's minimum level in step with the first level spinner. The position indexes
     * nivelesDisponibleActuales, which is the adapter's list. A negative position falls back to
     * the sheet's own minimum level text.
     */
    private class nivelesDsdOnItemSelectedListener implements Spinner.OnItemSelectedListener {
        public nivelesDsdOnItemSelectedListener() {

        }

        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (position > -1)
                informacionPistaPartida.SetIdOValorNivelMinimo(nivelesDisponibleActuales.get(position).GetIdOValor());
            else
                informacionPistaPartida.SetIdOValorNivelMinimo(informacionPistaPartida.GetNivelDesde());
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Does the same for the maximum level from the second spinner, so the join request reads the
     * values the user last picked from the sheet.
     */
    private class nivelesHstOnItemSelectedListener implements Spinner.OnItemSelectedListener {
        public nivelesHstOnItemSelectedListener() {

        }

        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if (position > -1)
                informacionPistaPartida.SetIdOValorNivelMaximo(nivelesDisponibleActuales.get(position).GetIdOValor());
            else
                informacionPistaPartida.SetIdOValorNivelMaximo(informacionPistaPartida.GetNivelHasta());
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Joins the user to the match, or creates it, with the chosen payment method and voucher id,
     * and returns the match id. Team, position, levels, sex, privacy, ranking and the current
     * concept list are all read at call time, so the payment screen must have been built first.
     */
    private class ApuntarseAPartida extends AsyncTask<FormaPagoConBono, Void, Integer> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Integer doInBackground(FormaPagoConBono... params) {
            try {

                Spinner spinnerPosicion = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
                CheckBox checkBoxSoloParaAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
                CheckBox checkBoxParaRanking = (CheckBox) findViewById(R.id.partidas_checkBoxParaRanking);
                CheckBox checkBoxPrivado = (CheckBox) findViewById(R.id.partidas_checkBoxPrivado);
                CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);

                String nombrePosicion = "";

                // The position spinner may have no selection, for example with an empty list; the
                // position name is then sent as "".
                RegistroListadoPosicion registroListadoPosicion = (RegistroListadoPosicion) spinnerPosicion.getSelectedItem();

                if (registroListadoPosicion != null)
                    nombrePosicion = registroListadoPosicion.GetPosicion();

                String ambitoPrivacidad = "todos";

                if(checkBoxPrivado.isChecked())
                    ambitoPrivacidad = "privada";
                else if(checkBoxSoloParaAmigos.isChecked())
                    ambitoPrivacidad = "solo_amigos";

                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);

                // Levels are sent as the id-or-value fields of the sheet, not as spinner texts,
                // because the spinner listeners and the level tasks keep those fields current,
                // including the fallback to raw sheet text.
                return ServicioPartidas.ApuntarseAPartida7(informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdDeporte(), idCuadro, informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.GetId(), equipoSeleccionado, nombrePosicion, checkBoxTodosLosNiveles.isChecked(), informacionPistaPartida.GetIdOValorNivelMinimo(), informacionPistaPartida.GetIdOValorNivelMaximo(), Utils.ObtenerSexoSinTraducir((String) spinnerSexo.getSelectedItem(), ActividadPartidasInfoCentro.this.getApplicationContext()), checkBoxSoloParaAmigos.isChecked(), params[0].getFormaPago(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), ambitoPrivacidad, "", params[0].getIdBono(), checkBoxParaRanking.isChecked(), informacionPistaPartida.GetConceptos(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final Integer idPartida) {
            if (idPartida != null) {
                // The chosen voucher has been used, so it is cleared before any later payment.
                idBono = 0;
                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);

                final LayoutInflater inflater = getLayoutInflater();

                View dialoglayout = inflater.inflate(R.layout.partidas_confirmacion_partida, null);

                final ImageView imageViewPistaConfirmacion = (ImageView) dialoglayout.findViewById(R.id.partidas_imageViewPistaConfirmacion);
                final TextView textViewRecursoConfirmacion = (TextView) dialoglayout.findViewById(R.id.partidas_textViewRecursoConfirmacion);
                final TextView textViewNombreCentroConfirmacionPartida = (TextView) dialoglayout.findViewById(R.id.partidas_textViewNombreCentroConfirmacionPartida);
                LinearLayout linearLayoutNombreCentroConfirmacionPartida = (LinearLayout) dialoglayout.findViewById(R.id.partidas_linearLayoutNombreCentroConfirmacionPartida);
                final TextView textViewConfirmacionTipoPista = (TextView) dialoglayout.findViewById(R.id.partidas_textViewConfirmacionTipoPista);
                final TextView textViewConfirmacionNiveles = (TextView) dialoglayout.findViewById(R.id.partidas_textViewConfirmacionNiveles);
                final TextView textViewHorarioConfirmacion = (TextView) dialoglayout.findViewById(R.id.partidas_textViewHorarioConfirmacion);

                final CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
                final Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
                final Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);


                RegistroListadoNivel nivelDesde = (RegistroListadoNivel)spinnerNivelDesde.getSelectedItem();
                RegistroListadoNivel nivelHasta = (RegistroListadoNivel)spinnerNivelHasta.getSelectedItem();

                textViewRecursoConfirmacion.setText(informacionPistaPartida.GetRecurso());

                textViewConfirmacionTipoPista.setText(informacionPistaPartida.GetTipoPista());

                // The summary's level text has three cases: all levels when that box is checked,
                // the sheet's fixed range when levels cannot be changed, or the range picked in
                // the two spinners. The selected sex label is appended after a bar, for example
                // "Levels: 2.0 - 3.5 | Mixed".
                if(checkBoxTodosLosNiveles.isChecked())
                    textViewConfirmacionNiveles.setText(String.format("%s: %s", getString(R.string.partidasTextoNiveles), getString(R.string.partidasTextoTodosLosNiveles)));
                else if(!informacionPistaPartida.GetPuedeModificarNiveles()) {
                    textViewConfirmacionNiveles.setText(String.format("%s: %s - %s", getString(R.string.partidasTextoNiveles), informacionPistaPartida.GetNivelDesde(), informacionPistaPartida.GetNivelHasta()));
                }else{
                    textViewConfirmacionNiveles.setText(String.format("%s: %s - %s", getString(R.string.partidasTextoNiveles), nivelDesde.GetNivel(), nivelHasta.GetNivel()));
                }

                Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);

                textViewConfirmacionNiveles.setText(String.format("%s | %s", textViewConfirmacionNiveles.getText(), spinnerSexo.getSelectedItem().toString()));
                textViewHorarioConfirmacion.setText(String.format("%s %s-%s", Utils.StringFechaConDia(informacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraFin())));

                if (informacionPistaPartida.GetIdImagen() > 0) {

                    informacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                        @Override
                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap bitmap = e.GetImagen();

                            if (bitmap != null) {
                                imageViewPistaConfirmacion.setImageBitmap(bitmap);
                                imageViewPistaConfirmacion.setTag(e.GetIdImagen());

                                imageViewPistaConfirmacion.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                        i.putExtra("IdImagen", (Integer) v.getTag());
                                        startActivity(i);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageViewPistaConfirmacion.setImageResource(R.drawable.image_pista);
                }

                // The confirmation dialog cannot be cancelled, so its only way out is "view
                // match". That button reloads the screen from the returned match id through the
                // same placeholder-record path.
                builder.setPositiveButton(getString(R.string.partidasTextoVerPartida), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RegistroListadoPartida registroListadoPartida = new RegistroListadoPartida(0, idPartida, 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");

                        View viewTemp = new View(getApplicationContext());

                        viewTemp.setTag(registroListadoPartida);

                        buttonVerPartida_Click(viewTemp);
                    }
                });

                builder.setCancelable(false);

                builder.setView(dialoglayout);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // The caller gets RESULT_OK, and the two session flags tell this screen's onResume
                // and the match list to reload their data.
                Intent resultIntent = new Intent();

                resultIntent.putExtra("actualizar", false);
                setResult(Activity.RESULT_OK, resultIntent);

                DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
                DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);

            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the positions for the sheet's sport and then builds the payment screen. It runs after
     * a join button is tapped, so posicionesActuales is ready before actualizarInfoPartida binds
     * it.
     */
    private class CargarInformacionPagoPartida extends AsyncTask<Void, Void, List<RegistroListadoPosicion>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoPosicion> doInBackground(Void... params) {
            try {
                return ServicioClub.ObtenerListadoPosiciones(informacionPistaPartida.GetIdDeporte(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<RegistroListadoPosicion> registroListadoPosiciones) {

            if (registroListadoPosiciones != null) {
                posicionesActuales = registroListadoPosiciones;
                actualizarInfoPartida();
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Pairs a payment method with a voucher id for ApuntarseAPartida. The pay-at-centre and
     * balance buttons pass voucher 0. A voucher that covers the whole total is sent as "centro"
     * with its id.
     */
    private class FormaPagoConBono {

        private String formaPago;
        private int idBono;

        FormaPagoConBono(String formaPago, int idBono) {
            this.formaPago = formaPago;
            this.idBono = idBono;
        }

        int getIdBono() {
            return idBono;
        }

        String getFormaPago() {
            return formaPago;
        }
    }

    public void buttonPagarEnCentro_Click(View v) {
        progressDialog.show();
        ApuntarseAPartida apuntarseAPartida = new ApuntarseAPartida();
        apuntarseAPartida.execute(new FormaPagoConBono("centro", 0));
    }

    /**
     * Voucher payment first lists the vouchers the user may apply; the join happens only after one
     * is picked and checked.
     */
    public void buttonPagarConBono_Click(View v) {
        progressDialog.show();
        CargarListadoBonosDisponible cargarListadoBonosDisponible = new CargarListadoBonosDisponible();
        cargarListadoBonosDisponible.execute();
    }

    public void buttonPagarConSaldo_Click(View v) {
        progressDialog.show();
        ApuntarseAPartida apuntarseAPartida = new ApuntarseAPartida();
        apuntarseAPartida.execute(new FormaPagoConBono("saldo", 0));
    }

    /**
     * Shows the optional join warning from the session and then loads the sheet in the record
     * stored in the view's tag. Placeholder views with a tag record are built elsewhere to reuse
     * this path.
     */
    public void buttonVerPartida_Click(View v) {
        progressDialog.show();

        if(DatosSesion.GetPlay_MostrarMensajeAlertaApuntarseAPartida())
            Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaApuntarseAPartida(), getApplicationContext());

        RegistroListadoPartida registroListadoPartida = (RegistroListadoPartida) v.getTag();
        CargarInformacionPistaPartida cargarInformacionPistaPartida = new CargarInformacionPistaPartida();
        cargarInformacionPistaPartida.execute(registroListadoPartida);
    }

    public void buttonActualizarPartida_Click(View v) {
        progressDialog.show();
        CargarActualizarAmbitoPartida cargarActualizarAmbitoPartida = new CargarActualizarAmbitoPartida();
        cargarActualizarAmbitoPartida.execute();
    }

    @Override
    protected void Volver() {
        // Children 0, 2, 4 and 5 close the screen; 3, 6 and 7 return to details. Any other child
        // steps back one, so the payment screen (1) goes to details (0).
        int displayedChild = viewFlipper.getDisplayedChild();

        // Desde las vistas secundarias (círculo, resultados, perfil) se vuelve a los detalles
        if (displayedChild == 0 || displayedChild == 2 || displayedChild == 4 || displayedChild == 5)
            finish();
        else if (displayedChild == 3 || displayedChild == 6 || displayedChild == 7)
            viewFlipper.setDisplayedChild(0);
        else
            viewFlipper.setDisplayedChild(displayedChild - 1);
    }

    /**
     * Sends results only when every set has both scores. The scan stops at the first set with -1
     * on either side; for [(6,4), (-1,3)] it stops at index 1 and nothing is sent, with no message
     * shown. An empty list passes the check.
     */
    public void buttonEnviarResultado_Click(View v) {

        boolean todosRellenos = true;
        int i = 0;

        while (todosRellenos && i < arrayResultados.size()) {
            ResultadoPartida resultado = arrayResultados.get(i);
            if (resultado.getResultado_a() == -1 || resultado.getResultado_b() == -1) {
                todosRellenos = false;
            }

            i++;
        }

        if (todosRellenos) {
            progressDialog.show();
            CargarIntroducirResultadoPartida cargarIntroducirResultadoPartida = new CargarIntroducirResultadoPartida();
            cargarIntroducirResultadoPartida.execute();
        }
    }

    /**
     * Shows the stored result text from the sheet in a plain dialog with a single OK button.
     */
    public void buttonVerResultadosPartida_Click(View v) {

        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setTitle(getString(R.string.campeonatosTextoResultado));
        builder.setMessage(informacionPistaPartida.GetResultado());

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Loads the set names and team names needed to build the results entry screen for the current
     * match.
     */
    public void buttonConfiguracionPAraIntroducirResultadosPartida_Click(View v) {
        progressDialog.show();
        CargarObtenerConfiguracionPAraIntroducirResultadosPartida cargarObtenerConfiguracionPAraIntroducirResultadosPartida = new CargarObtenerConfiguracionPAraIntroducirResultadosPartida();
        cargarObtenerConfiguracionPAraIntroducirResultadosPartida.execute(informacionPistaPartida.GetId());
    }

    /**
     * Builds one empty score slot per set from the server configuration and shows the entry screen
     * on child 6. The set names come from a JSON array in the response.
     */
    private class CargarObtenerConfiguracionPAraIntroducirResultadosPartida extends AsyncTask<Integer, Void, ConfiguracionPAraIntroducirResultadosPartida> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected ConfiguracionPAraIntroducirResultadosPartida doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ObtenerConfiguracionPAraIntroducirResultadosPartida(params[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ConfiguracionPAraIntroducirResultadosPartida configuracionPAraIntroducirResultadosPartida) {

            if (configuracionPAraIntroducirResultadosPartida != null) {

                // A new list replaces the old one, so scores typed for an earlier configuration do
                // not carry over.
                arrayResultados = new ArrayList<>();
                ArrayList<String> arrayMangas = new ArrayList<>();
                // Each array entry adds a (-1, -1) slot and its name. If an entry cannot be read
                // as a string, a slot is still added with an empty name, so the set names and
                // scores stay the same length and in step.
                for (int i = 0; i < configuracionPAraIntroducirResultadosPartida.getNombreMangas().length(); i++) {
                    try {
                        ResultadoPartida resultadoPartida = new ResultadoPartida(-1, -1);
                        arrayResultados.add(resultadoPartida);
                        arrayMangas.add(configuracionPAraIntroducirResultadosPartida.getNombreMangas().getString(i));
                    } catch (JSONException e1) {
                        ResultadoPartida resultadoPartida = new ResultadoPartida(-1, -1);
                        arrayResultados.add(resultadoPartida);
                        arrayMangas.add("");
                    }
                }

                final TextView textViewNombreA = (TextView) findViewById(R.id.partidas_textViewNombreA);
                final TextView textViewNombreB = (TextView) findViewById(R.id.partidas_textViewNombreB);
                textViewNombreA.setText(configuracionPAraIntroducirResultadosPartida.getNombreEquipoA());
                textViewNombreB.setText(configuracionPAraIntroducirResultadosPartida.getNombreEquipoB());

                viewFlipper.setDisplayedChild(6);

                ListView listViewResultados = (ListView) findViewById(R.id.partidas_listViewResultados);
                // The adapter receives the same arrayResultados object that
                // buttonEnviarResultado_Click later checks and CargarIntroducirResultadoPartida
                // sends.
                listViewResultados.setAdapter(new ListadoResultados(ActividadPartidasInfoCentro.this, arrayMangas, arrayResultados));

            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Lists the vouchers that may pay this match slot. A non-cancelable dialog lets the user pick
     * one; OK with a picked voucher starts CargarObtenerInformacionAplicacionBonoAPartida, and
     * cancel clears the pick.
     */
    private class CargarListadoBonosDisponible extends AsyncTask<Void, Void, List<RegistroListadoBono>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoBono> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerBonosDisponiblesPagoPartida(informacionPistaPartida.GetId(), informacionPistaPartida.GetIdCentro(), informacionPistaPartida.GetIdDeporte(), idCuadro, informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoBono> bonos) {
            if (bonos != null) {
                // An empty list shows a no-results notice instead of an empty dialog.
                if (bonos.size() > 0) {
                    AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadPartidasInfoCentro.this);
                    builder.setCancelable(false);
                    final View view = LayoutInflater.from(ActividadPartidasInfoCentro.this).inflate(R.layout.partidas_listado_bonos, null);
                    ListView listViewBonos = (ListView) view.findViewById(R.id.partidas_listViewBonos);
                    listViewBonos.setAdapter(new ListadoBonos(ActividadPartidasInfoCentro.this, bonos));
                    listViewBonos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            RegistroListadoBono registroListadoBono = bonos.get(position);
                            // A tap only records the voucher id; nothing is sent until OK is
                            // pressed. A later tap replaces the earlier choice.
                            idBono = registroListadoBono.getIdBono();
                        }
                    });

                    builder.setView(view);
                    builder.setPositiveButton(getString(R.string.textoBotonOk), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK with no voucher tapped (idBono 0) just closes the dialog.
                            if (idBono > 0) {
                                CargarObtenerInformacionAplicacionBonoAPartida cargarObtenerInformacionAplicacionBonoAPartida = new CargarObtenerInformacionAplicacionBonoAPartida();
                                cargarObtenerInformacionAplicacionBonoAPartida.execute();
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            idBono = 0;
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.noHayResultados), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Asks the server how much a voucher covers for this slot, passing the booking and lighting
     * prices taken from the concept list. A voucher that covers less than the total is added as a
     * concept. Otherwise the user is joined at once with that voucher.
     */
    private class CargarObtenerInformacionAplicacionBonoAPartida extends AsyncTask<Void, Void, RespuestaObtenerInformacionAplicacionBonoAPartida> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected RespuestaObtenerInformacionAplicacionBonoAPartida doInBackground(Void... params) {
            try {
                double precioReserva = 0;
                double precioLuz = 0;

                // For each type the loop keeps the amount of the last matching concept (compared
                // case-insensitively); concepts of other types are ignored. With a "reserva" of 10
                // and a "luz" of 2, it sends 10 and 2.
                for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
                    ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(i);
                    if (conceptoPago.getTipo().equalsIgnoreCase("reserva"))
                        precioReserva = conceptoPago.getImporte();
                    else if (conceptoPago.getTipo().equalsIgnoreCase("luz"))
                        precioLuz = conceptoPago.getImporte();
                }

                return ServicioPartidas.ObtenerInformacionAplicacionBonoAPartida(idBono, informacionPistaPartida.GetIdRecurso(), informacionPistaPartida.StrGetFecha(), informacionPistaPartida.StrGetHoraInicio(), informacionPistaPartida.StrGetHoraFin(), precioReserva, precioLuz, ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RespuestaObtenerInformacionAplicacionBonoAPartida respuestaObtenerInformacionAplicacionBonoAPartida) {

            if (respuestaObtenerInformacionAplicacionBonoAPartida != null) {
                if (respuestaObtenerInformacionAplicacionBonoAPartida.isUtilizable()) {

                    // The equivalent amount is compared by absolute value. With a total of 20, a
                    // voucher worth -12 gives 12 < 20: a concept is added, voucher payment is
                    // turned off and the payment screen is rebuilt with a total of 8. A voucher
                    // worth 20 fails the test, and the join is sent with "centro" and the voucher
                    // id.
                    if (Math.abs(respuestaObtenerInformacionAplicacionBonoAPartida.getImporteEquivalenteAplicado()) < obtenerTotal()) {
                        informacionPistaPartida.GetConceptos().add(respuestaObtenerInformacionAplicacionBonoAPartida.getConceptoEquivalente());
                        informacionPistaPartida.SetPermitePagoBono(false);
                        actualizarInfoPartida();
                    } else {
                        progressDialog.show();
                        ApuntarseAPartida apuntarseAPartida = new ApuntarseAPartida();
                        apuntarseAPartida.execute(new FormaPagoConBono("centro", idBono));
                    }
                } else
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoBonoNoUtilizable), getString(R.string.textoNoUtilizable));
            } else {
                Log.i("++++", "+++++++++++++++++++++++++" + error);
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    public void buttonVolverMenuPartidas_Click(View view) {
    }

    /**
     * Asks for confirmation before cancelling a place. The tag is the player id set by
     * CargarDatosJugador on the delete button, and it is the player sent to the server.
     */
    public void buttonAnular_Click(final View v) {

        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        builder.setMessage(R.string.partidasTextoPreguntaCancelarParticipacion);
        builder.setPositiveButton(getString(R.string.textoBotonSi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AnularParticipacionEnPartida anularParticipacionEnPartida = new AnularParticipacionEnPartida();
                anularParticipacionEnPartida.execute((Integer) v.getTag());

            }
        });

        builder.setNegativeButton(getString(R.string.textoBotonNo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void buttonApuntarse_Click(View view) {

        // The tag of the tapped join button, "a" or "b" from CargarDatosJugador, decides the team
        // sent with the join request.
        equipoSeleccionado = view.getTag().toString();

        progressDialog.show();

        CargarInformacionPagoPartida cargarInformacionPagoPartida = new CargarInformacionPagoPartida();
        cargarInformacionPagoPartida.execute();
    }

    /**
     * Cancels a player's place in the current match. On success it reports back to the caller,
     * flags the session data as stale and then either reloads the match or closes the screen.
     */
    private class AnularParticipacionEnPartida extends AsyncTask<Integer, Void, Boolean> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioPartidas.AnularParticipacionEnPartida(informacionPistaPartida.GetId(), params[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta) {

            progressDialog.dismiss();

            if (respuesta != null) {
                if (respuesta) {

                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");

                    Intent resultIntent = new Intent();

                    resultIntent.putExtra("actualizar", false);
                    setResult(Activity.RESULT_OK, resultIntent);

                    DatosSesionEstadosParaActualizar.setActualizarInfoPartida(true);
                    DatosSesionEstadosParaActualizar.setActualizarListadoPartidas(true);

                    // Slots in both teams minus available places is computed from the sheet loaded
                    // before this cancellation. With four slots and two places free it gives 2,
                    // which is more than 1, so the match is reloaded; with three places free it
                    // gives 1 and the screen closes.
                    if((informacionPistaPartida.GetJugadoresEquipoA().length + informacionPistaPartida.GetJugadoresEquipoB().length) - informacionPistaPartida.GetNumeroPlazasDisponibles() > 1)
                    {
                        RegistroListadoPartida registroListadoPartida = new RegistroListadoPartida(0, informacionPistaPartida.GetId(), 0, "", 0, 0, "", false, null, null, null, "01/01/1970", "00:00", "00:00", false, "", "", 4, false, 0, "", "", 0, null, false, "");

                        View viewTemp = new View(getApplicationContext());

                        viewTemp.setTag(registroListadoPartida);

                        buttonVerPartida_Click(viewTemp);

                    }else
                        finish();

                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Adds the user to the waiting list for this match's centre, resource, sport, date and hours.
     * On success it updates the sheet's waiting-list flag locally so the options menu offers
     * leaving next time.
     */
    private class CargarApuntarseAListaDeEspera extends AsyncTask<Integer, Void, Boolean> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ApuntarseAListaDeEspera(params[0],
                        informacionPistaPartida.GetIdCentro(),
                        informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.GetIdDeporte(),
                        informacionPistaPartida.StrGetHoraInicio(),
                        informacionPistaPartida.StrGetHoraFin(),
                        informacionPistaPartida.StrGetFecha(),
                        ActividadPartidasInfoCentro.this
                );

            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta) {
            progressDialog.dismiss();

            if (respuesta != null) {
                if (respuesta) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasTextoApuntadoListaEsperaCorrectamente), "");
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(true);

                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    /**
     * Takes the user off the waiting list with the same identifying data. On success it clears the
     * local flag so the menu offers joining again.
     */
    private class CargarDesapuntarseAListaDeEsperaDePartida extends AsyncTask<Integer, Void, Boolean> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                return ServicioPartidas.DesapuntarseAListaDeEsperaDePartida(params[0],
                        informacionPistaPartida.GetIdCentro(),
                        informacionPistaPartida.GetIdRecurso(),
                        informacionPistaPartida.GetIdDeporte(),
                        informacionPistaPartida.StrGetHoraInicio(),
                        informacionPistaPartida.StrGetHoraFin(),
                        informacionPistaPartida.StrGetFecha(),
                        ActividadPartidasInfoCentro.this
                );

            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuesta) {
            progressDialog.dismiss();

            if (respuesta != null) {
                if (respuesta) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.EventosTextoDesapuntadoCorrectamente), "");
                    informacionPistaPartida.SetEstaApuntadoALaListaDeEspera(false);
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    //*⭐Amigos⭐*//
    public void buttonRetar_Click(View view) {

        progressDialog.show();
        // The tag is the list of friend ids that the friend picker keeps on the challenge button
        // while boxes are ticked.
        List<Integer> amigosRetar = (List<Integer>) view.getTag();
        CargarRetarAmigos cargarRetarAmigos = new CargarRetarAmigos();
        cargarRetarAmigos.execute(amigosRetar);

    }

    /**
     * Sends a challenge for the current match to the chosen friends. Whatever the outcome, it
     * returns to the details screen afterwards.
     */
    private class CargarRetarAmigos extends AsyncTask<List<Integer>, Void, Boolean> {
        @Override
        protected Boolean doInBackground(List<Integer>... listAmigosRetar) {
            try {
                return ServicioPartidas.RetarAJugadores(informacionPistaPartida.GetId(), listAmigosRetar[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Boolean respuestaAmigosRetar) {
            if (respuestaAmigosRetar != null) {
                if (respuestaAmigosRetar) {
                    Utils.MostrarAlertaSuccess(ActividadPartidasInfoCentro.this, getString(R.string.partidasRetoEnviado), "");
                } else {
                    Utils.MostrarAlertaAviso(ActividadPartidasInfoCentro.this, getString(R.string.partidasErrorRetarAmigos), "");
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.partidasErrorRetarAmigos), "");
            }
            viewFlipper.setDisplayedChild(0);
            progressDialog.dismiss();
        }
    }

    public void buttonCargarCirculo(View view) {
        progressDialog.show();
        final CargarListadoCirculoRetar cargarListadoCirculoRetar = new CargarListadoCirculoRetar();
        cargarListadoCirculoRetar.execute();
    }

    /**
     * Loads the friends who can be challenged for the sheet's sport, shows them on child 3 and
     * tracks the ticked ones. The challenge button is shown only while at least one friend is
     * ticked; a disabled twin stands in for it otherwise.
     */
    private class CargarListadoCirculoRetar extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {
        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params) {
            try {
                return ServicioPartidas.ObtenerListadoAmigosParaRetar(informacionPistaPartida.GetIdDeporte(),
                        ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> resultados) {

            if (resultados != null) {

                final TextView textViewNoHayAmigos = (TextView) findViewById(R.id.circulo_noHayAmigosOpeticiones);
                textViewNoHayAmigos.setText(getString(R.string.noHayAmigos));

                if (resultados.size() > 0) {
                    textViewNoHayAmigos.setVisibility(View.GONE);
                } else {
                    textViewNoHayAmigos.setVisibility(View.VISIBLE);
                }

                final ListView listViewAmigos = (ListView) findViewById(R.id.circulo_listViewResultados);
                final Button buttonRetar = (Button) findViewById(R.id.circulo_buttonRetar);
                final Button buttonRetarDeshabilitado = (Button) findViewById(R.id.circulo_buttonRetarDeshabilitado);
                final LinearLayout linearLayoutFondoBotonRetar = (LinearLayout) findViewById(R.id.circulo_linearLayout_fondo_botonRetar);

                buttonRetar.setVisibility(View.GONE);
                buttonRetarDeshabilitado.setVisibility(View.VISIBLE);
                buttonRetar.setEnabled(false);

                linearLayoutFondoBotonRetar.setVisibility(View.VISIBLE);

                // The ticked ids live in this list, created once per load and captured by both
                // listeners. Each change stores it again as the challenge button's tag, which
                // buttonRetar_Click reads.
                final List<Integer> arrayAmigosRetar = new ArrayList<>();

                if (listViewAmigos != null) {

                    listViewAmigos.setAdapter(new ListadoAmigosRetar(ActividadPartidasInfoCentro.this, resultados));
                    listViewAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                            RegistroListadoAmigo registroListadoAmigo = (RegistroListadoAmigo) adapterView.getItemAtPosition(position);

                            final CheckBox checkBoxAmigo = (CheckBox) view.findViewById(R.id.circulo_checkBox);

                            // A tap flips the row's box and the friend's tag, and adds or removes
                            // the id. The Integer cast makes remove work by value; an int would be
                            // taken as a list position.
                            if (!checkBoxAmigo.isChecked()) {
                                checkBoxAmigo.setChecked(true);
                                registroListadoAmigo.SetTag(true);
                                arrayAmigosRetar.add(registroListadoAmigo.GetId());

                                if (arrayAmigosRetar.size() > 0) {
                                    buttonRetar.setVisibility(View.VISIBLE);
                                    buttonRetarDeshabilitado.setVisibility(View.GONE);
                                    buttonRetar.setEnabled(true);
                                }
                            } else {
                                checkBoxAmigo.setChecked(false);
                                registroListadoAmigo.SetTag(false);
                                arrayAmigosRetar.remove((Integer) registroListadoAmigo.GetId());

                                if (arrayAmigosRetar.size() == 0) {
                                    buttonRetar.setVisibility(View.GONE);
                                    buttonRetarDeshabilitado.setVisibility(View.VISIBLE);
                                    buttonRetar.setEnabled(false);
                                }

                            }
                            buttonRetar.setTag(arrayAmigosRetar);
                        }
                    });

                    final LinearLayout linearLayoutSeleccionarTodos = (LinearLayout) findViewById(R.id.circulo_linearLayoutSeleccionarTodos);
                    final CheckBox checkBoxSeleccionarTodos = (CheckBox) findViewById(R.id.circulo_checkBoxSeleccionarTodos);

                    // The select-all row is shown only when there is at least one friend.
                    if (resultados.size() > 0) {
                        linearLayoutSeleccionarTodos.setVisibility(View.VISIBLE);
                    }

                    checkBoxSeleccionarTodos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                for (int i = 0; i < resultados.size(); i++) {
                                    final RegistroListadoAmigo registroListadoAmigo = resultados.get(i);

                                    // getView with a null convertView returns a new row that is
                                    // not on screen, so setting its box has no visible effect. The
                                    // visible rows are redrawn by notifyDataSetChanged after each
                                    // friend's tag has been set.
                                    final View listViewRow = listViewAmigos.getAdapter().getView(i, null, listViewAmigos);
                                    final CheckBox checkBoxAmigo = (CheckBox) listViewRow.findViewById(R.id.circulo_checkBox);

                                    checkBoxAmigo.setChecked(true);
                                    registroListadoAmigo.SetTag(true);
                                    // The contains check keeps an id from being added twice when
                                    // friends were already ticked one by one.
                                    if (!arrayAmigosRetar.contains(registroListadoAmigo.GetId()))
                                        arrayAmigosRetar.add(registroListadoAmigo.GetId());
                                    if (arrayAmigosRetar.size() > 0) {
                                        buttonRetar.setVisibility(View.VISIBLE);
                                        buttonRetarDeshabilitado.setVisibility(View.GONE);
                                        buttonRetar.setEnabled(true);
                                    }
                                }
                            } else {
                                for (int i = 0; i < resultados.size(); i++) {

                                    final RegistroListadoAmigo registroListadoAmigo = resultados.get(i);
                                    final View listViewRow = listViewAmigos.getAdapter().getView(i, null, listViewAmigos);
                                    final CheckBox checkBoxAmigo = (CheckBox) listViewRow.findViewById(R.id.circulo_checkBox);

                                    checkBoxAmigo.setChecked(false);
                                    registroListadoAmigo.SetTag(false);
                                    arrayAmigosRetar.remove((Integer) registroListadoAmigo.GetId());
                                    if (arrayAmigosRetar.size() == 0) {
                                        buttonRetar.setVisibility(View.GONE);
                                        buttonRetarDeshabilitado.setVisibility(View.VISIBLE);
                                        buttonRetar.setEnabled(false);
                                    }

                                }

                            }

                            buttonRetar.setTag(arrayAmigosRetar);
                            ((ListadoAmigosRetar) listViewAmigos.getAdapter()).notifyDataSetChanged();
                        }
                    });

                }

                viewFlipper.setDisplayedChild(3);
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(R.string.textoErrorCargarAmigos), "");
            }
            progressDialog.dismiss();
        }
    }

    //*⭐Mensajes⭐*//
    public void mensajesAnteriores_Click(View view) {

        // Asks for the ten messages before the oldest cached one; with an empty cache the anchor
        // is 0.
        progressDialog.show();

        List<RegistroListadoMensajesGrupoColaborativo> mensajes = obtenerMensajesFromFile();

        if (mensajes.size() > 0) {
            CargarListadoMensajesAnteriores listadoMensajesAnteriores = new CargarListadoMensajesAnteriores();
            listadoMensajesAnteriores.execute(informacionPistaPartida.GetId(), mensajes.get(0).getIdMensaje(), 10);
        } else {
            CargarListadoMensajesAnteriores listadoMensajesAnteriores = new CargarListadoMensajesAnteriores();
            listadoMensajesAnteriores.execute(informacionPistaPartida.GetId(), 0, 10);
        }
    }

    /**
     * Prepends a page of older messages to the chat list and to the cache file. Position 0 of the
     * list holds the synthetic row with content "boton". That row is removed first and put back at
     * 0 only when the page is not empty, so it disappears once no older messages remain.
     */
    private class CargarListadoMensajesAnteriores extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ObtenerMensajesAnterioresChatPartida(params[0], params[1], params[2], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            if (mensajes != null) {

                final ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if (listViewMensajes != null) {

                    final ListadoMensajesColaborativa arrayAdapter = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
                    arrayAdapter.remove(arrayAdapter.getItem(0));

                    if (!mensajes.isEmpty()) {
                        // The older messages are written before the existing cache content, so the
                        // file stays oldest first and the next call's anchor (the first entry) is
                        // the oldest message.
                        writeToFileMensajesAlPrincipio(mensajes);

                        // Inserting message i at index i keeps the page in server order at the top
                        // of the list.
                        for (int i = 0; i < mensajes.size(); i++)
                            arrayAdapter.insert(mensajes.get(i), i);

                        arrayAdapter.insert(new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false), 0);
                    }

                    arrayAdapter.notifyDataSetChanged();
                    // Scrolling to the number of fetched messages keeps the view near the boundary
                    // between the new page and the messages already shown.
                    listViewMensajes.setSelection(mensajes.size());
                }

            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    public void enviarMensaje_Click(View view) {
        EditText editTextMensajeAEnviar = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);

        progressDialog.show();
        CargarEnviarMensajeAChat cargarEnviarMensajeAChat = new CargarEnviarMensajeAChat(editTextMensajeAEnviar.getText().toString());
        cargarEnviarMensajeAChat.execute();
    }

    public void buttonEnviarMensaje_Click(View view) {
        FichaPerfilPublico fichaPerfilPublico = (FichaPerfilPublico) view.getTag();

        // Opens a direct conversation with the profile's client; the profile was placed in this
        // button's tag by CargarPerfilPublico.
        Intent intentMensajes = new Intent(this, ActividadMensajes.class);
        intentMensajes.putExtra("IdCliente", fichaPerfilPublico.GetId());
        intentMensajes.putExtra("IdImagen", fichaPerfilPublico.GetIdImagen());
        intentMensajes.putExtra("Nombre", fichaPerfilPublico.GetNombre());
        intentMensajes.putExtra("Codigo", fichaPerfilPublico.GetCodigo());
        startActivity(intentMensajes);
    }

    /**
     * Sends one chat message for the current match, then shows it at once as the user's own
     * message while an incremental fetch refreshes the cache. The input is cleared whether or not
     * the send succeeded.
     */
    private class CargarEnviarMensajeAChat extends AsyncTask<Void, Void, RespuestraEnviarMensaje> {

        private String mensaje = "";
        private int error = CodigosError.ERROR_UNDEFINED;

        protected CargarEnviarMensajeAChat(String mensaje) {
            this.mensaje = mensaje;
            // "-----" is the field separator in the chat cache file, so it is replaced by a space
            // before sending, and so is "+++++". Running the same replacement again in
            // doInBackground leaves the text unchanged.
            this.mensaje = this.mensaje.replace("+++++", " ");
            this.mensaje = this.mensaje.replace("-----", " ");
        }

        @Override
        protected RespuestraEnviarMensaje doInBackground(Void... params) {
            try {
                return ServicioPartidas.EnviarMensajeAChatPartida(informacionPistaPartida.GetId(), mensaje.replace("+++++", " ").replace("-----", " "), ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final RespuestraEnviarMensaje mensaje) {
            final EditText editTextMensajeAEnviar = (EditText) findViewById(R.id.colaborativa_editTextMensajeAEnviar);
            if (mensaje != null) {
                // The local row uses the entry id returned by the server, the current date, the
                // session user name and the own-message flag set to true. Its text is read again
                // from the input box with the same replacements.
                RegistroListadoMensajesGrupoColaborativo registroListadoMensajesGrupoColaborativo = new RegistroListadoMensajesGrupoColaborativo(mensaje.getIdEntrada(), 0, Utils.ObtenerFechaActual(), DatosSesion.GetNombreUsuario(), editTextMensajeAEnviar.getText().toString().replace("+++++", " ").replace("-----", " "), true, false);

                final ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if (listViewMensajes != null) {
                    final ListadoMensajesColaborativa listadoMensajesColaborativa = (ListadoMensajesColaborativa) listViewMensajes.getAdapter();
                    // The cache is not appended here. The next incremental fetch uses the last
                    // cached id as its anchor, so the sent message is downloaded together with
                    // any message posted before it.
                    List<RegistroListadoMensajesGrupoColaborativo> mensajesCache = obtenerMensajesFromFile();
                    new CargarListadoMensajesNuevos().execute(informacionPistaPartida.GetId(), mensajesCache.isEmpty() ? 0 : mensajesCache.get(mensajesCache.size() - 1).getIdMensaje());

                    listadoMensajesColaborativa.add(registroListadoMensajesGrupoColaborativo);
                    listadoMensajesColaborativa.notifyDataSetChanged();
                    listViewMensajes.setSelection(listadoMensajesColaborativa.getCount() - 1);
                }
            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            editTextMensajeAEnviar.setText("");
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches messages newer than the anchor id, appends them to the cache file and rebuilds the
     * list from the whole file. The synthetic "boton" row is placed first, the view scrolls to the
     * last message and the chat screen (child 5) is shown.
     */
    private class CargarListadoMensajesNuevos extends AsyncTask<Integer, Void, List<RegistroListadoMensajesGrupoColaborativo>> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected List<RegistroListadoMensajesGrupoColaborativo> doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ObtenerMensajesNuevosChatPartida(params[0], params[1], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoMensajesGrupoColaborativo> mensajes) {
            if (mensajes != null) {

                // The list is read back from the file instead of being used directly, so the
                // screen always matches the cache, including everything stored by earlier fetches.
                ActividadPartidasInfoCentro.this.writeToFileMensajes(mensajes);
                List<RegistroListadoMensajesGrupoColaborativo> mensajesParaListado = obtenerMensajesFromFile();
                final ListView listViewMensajes = (ListView) findViewById(R.id.colaborativa_listViewMensajes);

                if (listViewMensajes != null) {
                    mensajesParaListado.add(0, new RegistroListadoMensajesGrupoColaborativo(0, 0, "", "", "boton", false, false));
                    listViewMensajes.setAdapter(new ListadoMensajesColaborativa(ActividadPartidasInfoCentro.this, mensajesParaListado));
                    listViewMensajes.setSelection(mensajesParaListado.size() - 1);
                }

                viewFlipper.setDisplayedChild(5);

            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the notes of the match and shows them on child 4. An empty string shows the no-notes
     * layout instead of the text.
     */
    private class CargarObtenerObservacionesPartida extends AsyncTask<Integer, Void, String> {

        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                return ServicioPartidas.ObtenerObservacionesPartida(params[0], ActividadPartidasInfoCentro.this);
            } catch (Excepcion e) {
                error = e.getError();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String observaciones) {
            progressDialog.dismiss();
            if (observaciones != null) {

                final RelativeLayout relativeLayoutNoHayObservaciones = (RelativeLayout) findViewById(R.id.partidas_noHayObservacionesLinearLayout);

                if (observaciones.isEmpty())
                    relativeLayoutNoHayObservaciones.setVisibility(View.VISIBLE);
                else {
                    relativeLayoutNoHayObservaciones.setVisibility(View.GONE);
                    final TextView textViewObservaciones = (TextView) findViewById(R.id.partidas_info_textViewObservaciones);
                    textViewObservaciones.setText(observaciones);
                }

                viewFlipper.setDisplayedChild(4);

            } else {
                Utils.MostrarAlertaError(ActividadPartidasInfoCentro.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
            }
        }
    }

    //*⭐Chat⭐*//
    private void seleccionarMenuItem(int indiceAncla) {
        // The anchor index is compared with each child's position among all children, including
        // ones that are not LinearLayouts. It only matches MenuItemClick's tag values if each
        // item's tag equals its position in this layout.
        LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.partidas_linearLayoutMenuPartidasInfoCenro);
        for (int k = 0; k < linearLayoutMenu.getChildCount(); k++) {
            View currentView = linearLayoutMenu.getChildAt(k);

            if (currentView instanceof LinearLayout) {
                if (k == indiceAncla) {
                    currentView.setSelected(true);
                } else {
                    currentView.setSelected(false);
                }
            }
        }
    }

    /**
     * Appends each message to the cache as one record: id, user image id, date-time, user,
     * content, own flag and object flag joined by "-----". The record ends with the two characters
     * "/n", not a real line break, for example
     * "42-----0-----<date>-----<user>-----Hi-----true-----false/n".
     */
    private void writeToFileMensajes(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {

        for (int i = 0; i < mensajes.size(); i++) {

            RegistroListadoMensajesGrupoColaborativo registroListadoMensajesGrupoColaborativo = mensajes.get(i);
            // Any "/n" inside the content becomes "/ n" so it cannot end the record early when
            // obtenerMensajesFromFile splits on "/n".
            String mensajesMemoria = registroListadoMensajesGrupoColaborativo.getIdMensaje() + "-----" + registroListadoMensajesGrupoColaborativo.getId_Imagen_Usuario() + "-----" + registroListadoMensajesGrupoColaborativo.getStrFechaHora() + "-----" + registroListadoMensajesGrupoColaborativo.getUsuario() + "-----" + registroListadoMensajesGrupoColaborativo.getContenido().replace("/n", "/ n") + "-----" + registroListadoMensajesGrupoColaborativo.getPropios() + "-----" + registroListadoMensajesGrupoColaborativo.GetEsObjeto() + "/n";

            writeToFile(mensajesMemoria);
        }
    }

    /**
     * Puts a page of older messages in front of the existing cache. The current content is read
     * first, the file is then emptied, the new records are written, and the saved content is
     * appended after them. Reading after the truncation would lose the cache.
     */
    private void writeToFileMensajesAlPrincipio(List<RegistroListadoMensajesGrupoColaborativo> mensajes) {

        String mensajesIntercambio = readFromFile();

        // This path must point to the same file that writeToFile opens by name: the app files
        // directory plus the config guid, the match id and the client id. Each client and match
        // therefore has its own cache.
        String fichero = getFilesDir().getPath() + "/" + Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt";

        try {
            // Opening a PrintWriter on the path and closing it at once leaves an empty file, which
            // is how the cache is cleared before it is rewritten.
            new PrintWriter(fichero).close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mensajes.size(); i++) {

            RegistroListadoMensajesGrupoColaborativo registroListadoMensajesGrupoColaborativo = mensajes.get(i);
            String mensajesMemoria = registroListadoMensajesGrupoColaborativo.getIdMensaje() + "-----" + registroListadoMensajesGrupoColaborativo.getId_Imagen_Usuario() + "-----" + registroListadoMensajesGrupoColaborativo.getStrFechaHora() + "-----" + registroListadoMensajesGrupoColaborativo.getUsuario() + "-----" + registroListadoMensajesGrupoColaborativo.getContenido().replace("/n", "/ n") + "-----" + registroListadoMensajesGrupoColaborativo.getPropios() + "-----" + registroListadoMensajesGrupoColaborativo.GetEsObjeto() + "/n";

            writeToFile(mensajesMemoria);
        }
        writeToFile(mensajesIntercambio);
    }

    private void writeToFile(String data) {
        FileOutputStream outputStream;

        try {
            // MODE_APPEND adds to the end of the file, creating it if needed. IO errors are
            // ignored, so a failed write leaves the cache as it was.
            outputStream = openFileOutput(Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt", Context.MODE_APPEND);
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns the whole cache as one string, or "" when the file does not exist or cannot be read.
     * readLine drops real line breaks, which is harmless because records end with the two
     * characters "/n".
     */
    private String readFromFile() {

        StringBuilder builder = new StringBuilder();

        try {
            String fichero = getFilesDir().getPath() + "/" + Config.GetGuid() + "idPartida" + informacionPistaPartida.GetId() + "-" + DatosSesion.GetIdCliente() + ".txt";

            BufferedReader reader = new BufferedReader(new FileReader(fichero));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

        } catch (IOException e) {
        }

        return builder.toString();
    }

    /**
     * Parses the cache back into message records: "/n" splits the records and "-----" splits the
     * seven fields, read as int, int, string, string, string, boolean, boolean. Empty pieces are
     * skipped, so an empty cache gives an empty list.
     */
    private List<RegistroListadoMensajesGrupoColaborativo> obtenerMensajesFromFile() {

        String mensajesString = readFromFile();
        String[] aMensajes = mensajesString.split("/n");
        List<RegistroListadoMensajesGrupoColaborativo> mensajes = new ArrayList<>();

        for (int i = 0; i < aMensajes.length; i++) {
            if (!aMensajes[i].isEmpty()) {
                String[] aMensaje = aMensajes[i].split("-----");
                mensajes.add(
                        new RegistroListadoMensajesGrupoColaborativo(
                                Integer.parseInt(aMensaje[0]),
                                Integer.parseInt(aMensaje[1]),
                                aMensaje[2],
                                aMensaje[3],
                                aMensaje[4],
                                Boolean.parseBoolean(aMensaje[5]),
                                Boolean.parseBoolean(aMensaje[6])));
            }

        }
        return mensajes;
    }

    /**
     * Enables the chat send button only while the text holds something other than spaces. "   "
     * disables it and " a " enables it; only the space character is removed before the length
     * check.
     */
    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int countCaracteres, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int countCaracteres, int after) {
            Button buttonEnviar = (Button) findViewById(R.id.colaborativa_buttonEnviarMensaje);
            if (s.toString().replace(" ", "").length() > 0) {
                buttonEnviar.setEnabled(true);
            } else {
                buttonEnviar.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows a chat alert as a custom toast pinned to the top of the screen across its full width,
     * with the chat icon, near-white text and the long duration.
     */
    public void mostrarAlerta(String mensaje) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));
        TextView tvtoast = (TextView) layout.findViewById(R.id.tvtoast);
        ImageView im = (ImageView) layout.findViewById(R.id.imToast);
        im.setImageResource(R.drawable.icono_colaborativa);
        tvtoast.setText(mensaje);
        tvtoast.setTextColor(Color.rgb(254, 255, 255));
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Builds the payment summary (child 1) from the sheet, the level and sex spinners, the loaded
     * positions and the picked team. It runs after the positions load and again whenever the
     * concept list changes, so the total, the concept list and the payment buttons always follow
     * the current concepts.
     */
    private void actualizarInfoPartida() {

        final ExpandedListView listViewConceptos = (ExpandedListView) findViewById(R.id.partidas_listViewConceptos);
        final Spinner spinnerPosicionPago = (Spinner) findViewById(R.id.partidas_spinnerPosicionPago);
        final ImageView imageViewPistaPago = (ImageView) findViewById(R.id.partidas_imageViewPistaPago);
        final TextView textViewRecursoPago = (TextView) findViewById(R.id.partidas_textViewRecursoPago);
        final TextView textViewTipoPista = (TextView) findViewById(R.id.partidas_textViewPagoTipoPista);
        final TextView textViewPagoNiveles = (TextView) findViewById(R.id.partidas_textViewPagoNiveles);
        final TextView textViewHorarioPago = (TextView) findViewById(R.id.partidas_textViewHorarioPago);
        final TextView textViewEquipoPago = (TextView) findViewById(R.id.partidas_textViewEquipoPago);
        final TextView textViewPagoTotal = (TextView) findViewById(R.id.partidas_textViewPrecioPago);
        final CheckBox checkBoxTodosLosNiveles = (CheckBox) findViewById(R.id.partidas_checkBoxTodosLosNiveles);
        final CheckBox checkBoxSoloAmigos = (CheckBox) findViewById(R.id.partidas_checkBoxSoloParaAmigos);
        final TextView textViewSoloParaAmigos = (TextView) findViewById(R.id.partidas_textViewSoloParaAmigosPago);
        final Spinner spinnerNivelDesde = (Spinner) findViewById(R.id.partidas_spinnerNivelDesde);
        final Spinner spinnerNivelHasta = (Spinner) findViewById(R.id.partidas_spinnerNivelHasta);


        final Button buttonPagarEnCentro = (Button) findViewById(R.id.partidas_buttonPagarEnCentro);
        final Button buttonPagarConBono = (Button) findViewById(R.id.partidas_buttonPagarConBono);
        final Button buttonPagarConSaldoEnabled = (Button) findViewById(R.id.partidas_buttonPagarConSaldoEnabled);
        final Button buttonPagarConSaldoDisabled = (Button) findViewById(R.id.partidas_buttonPagarConSaldoDisabled);

        RegistroListadoNivel nivelDesde = (RegistroListadoNivel) spinnerNivelDesde.getSelectedItem();
        RegistroListadoNivel nivelHasta = (RegistroListadoNivel) spinnerNivelHasta.getSelectedItem();


        final LinearLayout linearLayoutContentDesglose = (LinearLayout) findViewById(R.id.partidas_linearLayoutConceptos);

        // The concept list is bound afresh each time, so concepts added or removed since the last
        // call show up.
        if (listViewConceptos != null)
            listViewConceptos.setAdapter(new ListadoConceptos(this, informacionPistaPartida.GetConceptos()));

        ArrayAdapter<RegistroListadoPosicion> adapterPosiciones = new ArrayAdapter<>(this, R.layout.textview2, posicionesActuales);
        adapterPosiciones.setDropDownViewResource(R.layout.textview);
        spinnerPosicionPago.setAdapter(adapterPosiciones);

        textViewRecursoPago.setText(informacionPistaPartida.GetRecurso());
        textViewTipoPista.setText(informacionPistaPartida.GetTipoPista());

        // The level text follows the same three cases as the join confirmation. Any exception
        // while building it is caught and logged, for example when a spinner has no selected
        // level; the text is then left as it was.
        if(checkBoxTodosLosNiveles.isChecked())
            textViewPagoNiveles.setText(String.format("%s: %s", getString(R.string.partidasTextoNiveles), getString(R.string.partidasTextoTodosLosNiveles)));
        else {
            try {
                if(!informacionPistaPartida.GetPuedeModificarNiveles()) {
                    textViewPagoNiveles.setText(String.format("%s: %s - %s", getString(R.string.partidasTextoNiveles), informacionPistaPartida.GetNivelDesde(), informacionPistaPartida.GetNivelHasta()));
                }else{
                    textViewPagoNiveles.setText(String.format("%s: %s - %s", getString(R.string.partidasTextoNiveles), nivelDesde.GetNivel(), nivelHasta.GetNivel()));
                }
            } catch (Exception e) {
                Log.i("", "++++++++++++++" + e.toString());
            }
        }

        Spinner spinnerSexo = (Spinner) findViewById(R.id.partidas_spinnerSexo);
        // The selected sex label is appended after a bar, so the sex spinner needs a selection by
        // this point.
        textViewPagoNiveles.setText(String.format("%s | %s", textViewPagoNiveles.getText(), spinnerSexo.getSelectedItem().toString()));


        textViewHorarioPago.setText(String.format("%s %s-%s", Utils.StringFechaConDia(informacionPistaPartida.StrGetFecha()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraInicio()), Utils.StringHoraNormalARegional(informacionPistaPartida.StrGetHoraFin())));

        final DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Each payment button follows its own permission on the sheet. The voucher button also
        // disappears once a partial voucher concept has been added, because that step clears the
        // permission.
        if (!informacionPistaPartida.GetPermitePagoBono())
            buttonPagarConBono.setVisibility(View.GONE);
        else
            buttonPagarConBono.setVisibility(View.VISIBLE);

        if (!informacionPistaPartida.GetPermitePagoCentro())
            buttonPagarEnCentro.setVisibility(View.GONE);
        else
            buttonPagarEnCentro.setVisibility(View.VISIBLE);

        // One configuration guid gets its own label for the pay-at-centre button; all others keep
        // the layout's text.
        if (Config.GetGuid().equalsIgnoreCase("thehoustonianclub")) {
            buttonPagarEnCentro.setText(getString(R.string.reservasBotonPagarEnCentroHoustonian));
        }

        // Paying from the balance has three states: hidden when not allowed, a disabled button
        // showing the balance when it is below the total, and an enabled one otherwise. A balance
        // of 10.00 against a total of 12.50 shows the disabled variant.
        if (!informacionPistaPartida.GetPermitePagoSaldo()) {
            buttonPagarConSaldoEnabled.setVisibility(View.GONE);
            buttonPagarConSaldoDisabled.setVisibility(View.GONE);

        } else if (informacionPistaPartida.GetSaldo() < obtenerTotal()) {

            buttonPagarConSaldoEnabled.setVisibility(View.GONE);
            buttonPagarConSaldoDisabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(informacionPistaPartida.GetSaldo())));
            buttonPagarConSaldoDisabled.setVisibility(View.VISIBLE);

        } else {
            buttonPagarConSaldoDisabled.setVisibility(View.GONE);
            buttonPagarConSaldoEnabled.setText(String.format("%s %s", getString(R.string.reservasBotonPagarConSaldo), Utils.FormatearPrecioInternalizacion(informacionPistaPartida.GetSaldo())));
            buttonPagarConSaldoEnabled.setVisibility(View.VISIBLE);
        }

        // The total and the breakdown are hidden when prices should not be shown or the sheet's
        // price is 0 or less. The total shown is computed from the concepts, not taken from that
        // price field.
        if (!informacionPistaPartida.GetMostrarPrecio() || informacionPistaPartida.GetPrecio() <= 0) {
            textViewPagoTotal.setText("");
            linearLayoutContentDesglose.setVisibility(View.GONE);
        } else {
            textViewPagoTotal.setText(Utils.FormatearPrecioInternalizacion(obtenerTotal()));
            linearLayoutContentDesglose.setVisibility(View.VISIBLE);
        }

        if (checkBoxSoloAmigos.isChecked()) {
            textViewSoloParaAmigos.setVisibility(View.VISIBLE);
        } else {
            textViewSoloParaAmigos.setVisibility(View.GONE);
        }

        // The team line shows the stored letter in upper case, so "a" is displayed as "A".
        textViewEquipoPago.setText(String.format("%s %s", getString(R.string.partidasTextoEquipo), equipoSeleccionado.toUpperCase()));

        if (informacionPistaPartida.GetIdImagen() > 0) {

            informacionPistaPartida.CargarImagen(getApplicationContext(), 100, 0, new OnImagenCargadaListener() {
                @Override
                public void onImagenCargada(ImagenCargadaEventArgs e) {
                    final Bitmap bitmap = e.GetImagen();

                    if (bitmap != null) {
                        imageViewPistaPago.setImageBitmap(bitmap);
                        imageViewPistaPago.setTag(e.GetIdImagen());

                        imageViewPistaPago.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(ActividadPartidasInfoCentro.this, ActividadVisorImagen.class);
                                i.putExtra("IdImagen", (Integer) v.getTag());
                                startActivity(i);
                            }
                        });
                    }
                }
            });
        } else {
            imageViewPistaPago.setImageResource(R.drawable.image_pista);
        }

        // The session may define a warning to show on every arrival at the payment screen,
        // including rebuilds after a concept change.
        if (DatosSesion.GetPlay_MostrarMensajeAlertaCreacionPartida())
            Utils.MostrarAlerta(this, DatosSesion.GetPlay_MensajeAlertaCreacionPartida(), getApplicationContext());

        viewFlipper.setDisplayedChild(1);
    }

    /**
     * Adds up the sheet's concepts. A concept flagged positive adds its amount, and any other
     * subtracts the absolute value of its amount, whatever its sign. A booking of 10, lighting of
     * 2 and a voucher concept of -8 give 10 + 2 - 8 = 4.
     */
    private double obtenerTotal() {
        double total = 0;

        for (int i = 0; i < informacionPistaPartida.GetConceptos().size(); i++) {
            ConceptoPago conceptoPago = informacionPistaPartida.GetConceptos().get(i);
            if (conceptoPago.isPositivo())
                total += conceptoPago.getImporte();
            else
                total -= Math.abs(conceptoPago.getImporte());
        }

        return total;
    }
}
