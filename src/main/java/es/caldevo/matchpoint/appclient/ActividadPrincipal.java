/*
 * Runs the app's start screen as a ViewFlipper with two pages: page 0 holds the login options and
 * page 1 the home with its side menu, section grid and content blocks. On creation it starts the
 * background configuration task when no centre URI is set yet, or else shows the centre at once;
 * MostrarCentro then inflates the layout again with the centre's theme and chooses login or home
 * by whether the session holds a positive client id. Configuration, login and password recovery
 * each run as an AsyncTask that shows the inherited progressDialog before it starts and dismisses
 * it in onPostExecute, where an error code taken from a caught Excepcion becomes an alert. The
 * side menu and the grid read three parallel lists that CargarMenu rebuilds and that share one
 * index per entry.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.Enlace_publi;
import es.caldevo.matchpoint.library.ListadoMenuLateral;
import es.caldevo.matchpoint.library.ListadoNoticiasMenuPrincipal;
import es.caldevo.matchpoint.library.MatrizClases;
import es.caldevo.matchpoint.library.MenuPrincipal.ConfiguracionPantallaPrincipal;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroActividadHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroPartidaHome;
import es.caldevo.matchpoint.library.MenuPrincipal.RegistroSliderHome;
import es.caldevo.matchpoint.library.SliderAdapter;
import es.caldevo.matchpoint.library.menuLateral.ItemMenuLateral;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: configures the app from guid.txt, then shows the login (page 0) and, once logged
 * in or as a guest, the home with the menu (page 1).
 */
public class ActividadPrincipal extends Actividad {

    /**
     * Private "data" preferences: the last user, the password kept by the settings screen, the
     * device id passed to authentication and the one-shot "volver_a_generica" flag.
     */
    private SharedPreferences sP;
    /**
     * Parallel lists: index i of entradasMenu, pantallasMenu and urlsMenu describes the same
     * entry, so they are only filled through AnyadirEntrada and only cleared together; a null
     * screen makes the entry inert and a non-null URL travels as the "URL" extra.
     */
    private final List<ItemMenuLateral> entradasMenu = new ArrayList<ItemMenuLateral>();
    private final List<Class<?>> pantallasMenu = new ArrayList<Class<?>>();
    private final List<String> urlsMenu = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before setContentView so the inflated views take it.
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_principal);
        super.onCreate(savedInstanceState);
        sP = getSharedPreferences("data", MODE_PRIVATE);

        // A null centre URI means the app is not configured in this process yet, so the background
        // task runs first and shows the centre when it succeeds.
        if (Config.GetUriCentro() == null)
            Configurar();
        else
            MostrarCentro();
    }

    /**
     * Going home or switching centre brings the running start screen to the front again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes MostrarHome read the "alerta" extra of this intent instead
        // of the one that first created the screen.
        setIntent(intent);
        if (sP.getBoolean("volver_a_generica", false)) {
            // The flag is removed before configuring again so that only this one new intent
            // triggers the reconfiguration.
            sP.edit().remove("volver_a_generica").apply();
            Configurar();
        } else
            MostrarCentro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Facebook sign-in and sign-up finish on their own screens with the session filled.
        if (viewFlipper != null && viewFlipper.getDisplayedChild() == 0 && DatosSesion.GetIdCliente() > 0)
            MostrarHome();
    }

    private void Configurar() {
        // The dialog stays up until ConfigurarAplicacion.onPostExecute dismisses it.
        progressDialog.show();
        new ConfigurarAplicacion().execute(Config.GetGuidAPP(this));
    }

    /**
     * Inflates the screen again with the centre's theme and shows its logo and name.
     */
    private void MostrarCentro() {
        setTheme(Config.GetTema());
        // Inflating the layout again replaces every view, so the flipper reference has to be
        // looked up again right after.
        setContentView(R.layout.ventana_principal);
        viewFlipper = (ViewFlipper) findViewById(R.id.principal_viewFlipper);

        Bitmap logo = Config.GetLogo();
        // Without a logo both image views keep what the layout gives them.
        if (logo != null) {
            ((ImageView) findViewById(R.id.principal_imageViewLogo)).setImageBitmap(logo);
            ((ImageView) findViewById(R.id.cabecera_imageViewLogo)).setImageBitmap(logo);
        }
        ((TextView) findViewById(R.id.principal_textViewNombreCentro)).setText(Config.GetNombreCentro());

        // A positive client id means a session already exists, for example after a login in an
        // earlier run of this method, so the login page is skipped.
        if (DatosSesion.GetIdCliente() > 0)
            MostrarHome();
        else
            MostrarLogin();
    }

    private void MostrarLogin() {
        viewFlipper.setDisplayedChild(0);
        // The card button belongs to logged-in users only, so the login page always hides it.
        findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.GONE);
        // Each way in is shown or hidden by its own session flag, so a centre can offer any mix of
        // login, sign-up, Facebook and guest access.
        findViewById(R.id.principal_linearLayoutLogin).setVisibility(DatosSesion.GetDisponibleLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.principal_buttonRegistro).setVisibility(DatosSesion.GetDisponibleRegistro() ? View.VISIBLE : View.GONE);
        findViewById(R.id.principal_buttonFacebook).setVisibility(DatosSesion.GetDisponibleLoginFacebook() ? View.VISIBLE : View.GONE);
        findViewById(R.id.principal_buttonInvitado).setVisibility(DatosSesion.GetDisponibleAccesoInvitado() ? View.VISIBLE : View.GONE);

        // The password that the settings screen keeps is offered with the user that last logged in.
        String contrasenya = sP.getString("Contrasenya", "");
        // Both fields are filled only when a password is stored; a stored user with no password
        // leaves the fields as they are.
        if (!Utils.StringIsNullOrEmpty(contrasenya)) {
            ((EditText) findViewById(R.id.principal_editTextUsuario)).setText(sP.getString("Usuario", ""));
            ((EditText) findViewById(R.id.principal_editTextContrasenya)).setText(contrasenya);
        }
    }

    public void buttonEntrar_Click(View view) {
        // Only the user name is trimmed; the password is sent exactly as typed, spaces included.
        String usuario = ((EditText) findViewById(R.id.principal_editTextUsuario)).getText().toString().trim();
        String contrasenya = ((EditText) findViewById(R.id.principal_editTextContrasenya)).getText().toString();

        // With either field empty a warning shows and no request is made.
        if (usuario.isEmpty() || contrasenya.isEmpty()) {
            Utils.MostrarAlertaAviso(this, getString(R.string.errorCamposVacios), "");
            return;
        }
        progressDialog.show();
        new Autenticar().execute(usuario, contrasenya);
    }

    public void buttonInvitado_Click(View view) {
        // Type 1 marks a guest; CargarMenu then leaves out the user header, profile, card, alerts
        // and messages, which need type 0.
        DatosSesion.SetTipoAutentificacion(1);
        MostrarHome();
    }

    public void buttonRegistro_Click(View view) {
        // Sign-up ends on its own screen; when this screen resumes, onResume moves to the home if
        // the session got a client id.
        startActivity(new Intent(this, ActividadRegistro.class));
    }

    public void buttonFacebook_Click(View view) {
        startActivity(new Intent(this, ActividadWebFaceBook.class));
    }

    public void textViewRecuperarContrasenya_Click(View view) {
        AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(this);
        View vistaDialog = LayoutInflater.from(this).inflate(R.layout.login_recuperar_contrasenya, null);
        final EditText editTextUsuario = (EditText) vistaDialog.findViewById(R.id.alert_editView);
        ((TextView) vistaDialog.findViewById(R.id.alert_textView)).setText(R.string.principalTextoRecuperarContrasenya);
        // The recovery dialog starts with whatever the login field holds.
        editTextUsuario.setText(((EditText) findViewById(R.id.principal_editTextUsuario)).getText());
        builder.setView(vistaDialog);
        builder.setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String usuario = editTextUsuario.getText().toString().trim();
                // The positive button closes the dialog in any case, so an empty user only leaves
                // a warning and sends nothing.
                if (usuario.isEmpty()) {
                    Utils.MostrarAlertaAviso(ActividadPrincipal.this, getString(R.string.errorCamposVacios), "");
                    return;
                }
                progressDialog.show();
                new RecuperarContrasenya().execute(usuario);
            }
        });
        builder.setNegativeButton(getString(R.string.circuloBotonCancelar), null);
        builder.create().show();
    }

    //*********************************** HOME Y MENÚ ************************************

    private void MostrarHome() {
        // Page 1 of the flipper is the home; page 0 is the login.
        viewFlipper.setDisplayedChild(1);
        // The card button shows only when the centre offers it and the user logged in with
        // credentials (type 0).
        if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0)
            findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);

        // The menu is rebuilt on each call, so it follows the current authentication type and
        // session flags.
        CargarMenu();

        // An alert that arrived before the app was configured is routed once the home shows.
        Intent alerta = getIntent().getParcelableExtra("alerta");
        if (alerta != null) {
            // Removing the extra keeps a later MostrarHome, for example after coming back to this
            // screen, from routing the same alert again.
            getIntent().removeExtra("alerta");
            // Other apps may start this screen too, so the alert goes to the router alone.
            alerta.setClass(this, ActividadManejadorAlertas.class);
            startActivity(alerta);
        }

        ConfiguracionPantallaPrincipal conf = DatosSesion.GetConfiguracionPantallaPrincipal();
        // Without a home configuration the menu is ready but the slider, sections and background
        // stay as the layout defines them.
        if (conf == null)
            return;

        ViewPager slider = (ViewPager) findViewById(R.id.principal_viewPagerSlider);
        slider.setVisibility(conf.GetMostrarSlider() ? View.VISIBLE : View.GONE);
        slider.setAdapter(new SliderAdapter(conf.GetListaSlider(), this));

        findViewById(R.id.principal_linearLayoutNoticias).setVisibility(conf.GetMostrarSeccionNoticias() ? View.VISIBLE : View.GONE);
        ListView listViewNoticias = (ListView) findViewById(R.id.principal_listViewNoticias);
        listViewNoticias.setAdapter(new ListadoNoticiasMenuPrincipal(this, conf.GetListaActualidad()));
        listViewNoticias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(ActividadPrincipal.this, ActividadActualidad.class);
                // The tapped position indexes the same news list the adapter was built from, so
                // both must keep the same order.
                intent.putExtra("idNoticia", conf.GetListaActualidad().get(position).GetId_Noticia());
                startActivity(intent);
            }
        });

        List<String> textosActividades = new ArrayList<String>();
        // Each row reads name, newline, date, space, timetable; texts are built by walking the
        // same list that is passed as records, so row i and record i match.
        for (RegistroActividadHome actividad : conf.GetListaActividades())
            textosActividades.add(actividad.GetNombre() + "\n" + actividad.GetFecha() + " " + actividad.GetHorario());
        MostrarSeccion(R.id.principal_linearLayoutActividades, R.id.principal_listViewActividades, conf.GetMostrarSeccionActividades(), textosActividades, ActividadActividades.class, "Actividad", conf.GetListaActividades());

        List<String> textosPartidas = new ArrayList<String>();
        // Match rows read sport on the first line and date and hour on the second, in the same
        // order as the records.
        for (RegistroPartidaHome partida : conf.GetListaPartidas())
            textosPartidas.add(partida.GetDeporte() + "\n" + partida.GetStrFecha() + " " + partida.GetStrHora());
        MostrarSeccion(R.id.principal_linearLayoutPartidas, R.id.principal_listViewPartidas, conf.GetMostrarSeccionPlay(), textosPartidas, ActividadPartidasInfoCentro.class, "Partida", conf.GetListaPartidas());

        // The contact block has three lines in order: phone, e-mail and web.
        findViewById(R.id.principal_linearLayoutContacto).setVisibility(conf.GetMostrarSeccionContacto() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.principal_textViewContacto)).setText(Config.GetTelefonoCentro() + "\n" + Config.GetEmailCentro() + "\n" + Config.GetWebCentro());

        final ImageView fondo = (ImageView) findViewById(R.id.principal_imageViewFondo);
        // The background loads only when the configuration shows it and gives a positive image id;
        // the image arrives asynchronously.
        if (conf.GetMostrarFondo() && conf.GetIdImagenFondo() > 0) {
            new Utils.CargarImagen(this, conf.GetIdImagenFondo(), new OnImagenCargadaListener() {
                @Override
                public void onImagenCargada(ImagenCargadaEventArgs evento) {
                    // A failed load gives no image, and the background keeps what it had.
                    if (evento.GetImagen() != null)
                        fondo.setImageBitmap(evento.GetImagen());
                }
            }).execute(0, 0);
        }
    }

    /**
     * Shows a home section as a list of texts; a tap opens the screen with the tapped record.
     */
    private void MostrarSeccion(int idSeccion, int idLista, boolean mostrar, List<String> textos, final Class<?> pantalla, final String extra, final List<? extends Serializable> registros) {
        // Row i of textos must describe record i of registros, because a tap sends
        // registros.get(position) as the extra.
        findViewById(idSeccion).setVisibility(mostrar ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(idLista);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.textview_left, textos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(ActividadPrincipal.this, pantalla);
                // Records travel as Serializable extras under the given key, "Actividad" or
                // "Partida".
                intent.putExtra(extra, registros.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the side menu and the grid of sections from what the session enables. The entry
     * with id 0 is the user header.
     */
    private void CargarMenu() {
        // The three lists are cleared together so their indexes keep matching.
        entradasMenu.clear();
        pantallasMenu.clear();
        urlsMenu.clear();

        // The header uses id 0 and a null screen, so AnyadirEntrada keeps that id and AbrirEntrada
        // ignores taps on it.
        if (DatosSesion.GetTipoAutentificacion() == 0)
            AnyadirEntrada(new ItemMenuLateral(0, DatosSesion.GetNombreUsuario(), "user", DatosSesion.GetImagenIdCliente()), null, null);

        // The order of these checks is the order of the menu and the grid; each label is the
        // centre's own text when it has one.
        if (DatosSesion.GetDisponibleActualidad())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaActualidad(), R.string.principalMenuActualidad), "icono_actualidad", ActividadActualidad.class);
        if (DatosSesion.GetDisponibleAgenda())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaAgenda(), R.string.principalMenuAgenda), "icono_agenda", ActividadAgenda.class);
        if (DatosSesion.GetDisponibleReservas())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaReservas(), R.string.principalMenuReservas), "icono_pista", ActividadReservas.class);
        if (DatosSesion.GetDisponibleActividades())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaClases(), R.string.principalMenuActividades), "icono_clases", ActividadActividades.class);
        if (DatosSesion.GetDisponibleEventos())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaEventos(), R.string.principalMenuEventos), "icono_eventos", ActividadEventos.class);
        if (DatosSesion.GetDisponiblePartidas())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaPartidas(), R.string.principalMenuPartidas), "icono_partidas", ActividadPartidas.class);
        if (DatosSesion.GetDisponibleCirculo())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaCirculo(), R.string.principalMenuCirculo), "icono_peticiones", ActividadCirculo.class);
        if (DatosSesion.GetDisponibleRanking())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaRanking(), R.string.principalMenuRanking), "icono_ranking", ActividadRanking.class);
        if (DatosSesion.GetDisponibleCampeonatos())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaCampeonatos(), R.string.principalMenuCampeonatos), "icono_campeonatos", ActividadCampeonatosListado.class);
        if (DatosSesion.GetDisponibleCentros())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaCentros(), R.string.principalMenuCentros), "icono_info_centro", ActividadCentros.class);
        if (DatosSesion.GetDisponibleEntornoColaborativo())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaEntornoColaborativo(), R.string.principalMenuColaborativa), "icono_colaborativa", ActividadColaborativaListado.class);
        if (DatosSesion.GetDisponibleEntrenamiento())
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaEntrenamientos(), R.string.principalMenuEntrenamiento), "icono_entrenamiento", ActividadEjercicios.class);

        // Profile and card depend on their flags, while alerts and messages are always added for a
        // user logged in with credentials.
        if (DatosSesion.GetTipoAutentificacion() == 0) {
            if (DatosSesion.GetDisponiblePerfil())
                AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaPerfil(), R.string.menuTextoPerfil), "user", ActividadPerfil.class);
            if (DatosSesion.GetDisponibleCarnet())
                AnyadirEntrada(getString(R.string.principalMenuCarnet), "icono_carnet", ActividadCarnet.class);
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaAlertas(), R.string.principalMenuAlertas), "icono_alerta", ActividadAlertas.class);
            AnyadirEntrada(TextoEntrada(DatosSesion.getTextoEntradaMensajes(), R.string.principalMenuMensajes), "icon_mensaje_recibido", ActividadMensajes.class);
        }

        Enlace_publi[] enlaces = { DatosSesion.GetEnlace1(), DatosSesion.GetEnlace2(), DatosSesion.GetEnlace3(), DatosSesion.GetEnlace4(), DatosSesion.GetEnlace5() };
        Boolean[] disponibles = { DatosSesion.GetDisponibleEnlace1(), DatosSesion.GetDisponibleEnlace2(), DatosSesion.GetDisponibleEnlace3(), DatosSesion.GetDisponibleEnlace4(), DatosSesion.GetDisponibleEnlace5() };
        // Link i is added only when flag i is set and link i exists; each opens ActividadWeb with
        // its URL, for example flags true,false,true give two link entries.
        for (int i = 0; i < enlaces.length; i++) {
            if (disponibles[i] && enlaces[i] != null) {
                ItemMenuLateral item = new ItemMenuLateral(enlaces[i].GetTituloPubli(), "icono_enlace", true, enlaces[i].GetIdImagenPubli());
                AnyadirEntrada(item, ActividadWeb.class, enlaces[i].GetUrlPubli());
            }
        }

        // The settings entry is always added, and always last.
        AnyadirEntrada(getString(R.string.principalMenuConfiguracion), "icono_configuracion", ActividadConfiguracion.class);

        ListView listViewMenu = (ListView) findViewById(R.id.principal_listViewMenu);
        listViewMenu.setAdapter(new ListadoMenuLateral(this, entradasMenu));
        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AbrirEntrada(position);
            }
        });

        // The grid shows the sections without the user header.
        final int desplazamiento = DatosSesion.GetTipoAutentificacion() == 0 ? 1 : 0;
        GridView gridViewClases = (GridView) findViewById(R.id.principal_gridViewClases);
        // When logged in the header sits at index 0, so the grid shows the list from index 1 and
        // its position 0 maps back to menu index 1.
        gridViewClases.setAdapter(new MatrizClases(this, entradasMenu.subList(desplazamiento, entradasMenu.size())));
        gridViewClases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AbrirEntrada(position + desplazamiento);
            }
        });
    }

    private String TextoEntrada(String textoCentro, int textoPorDefecto) {
        // A null or empty centre text falls back to the default string, for example "" gives the
        // resource text and "Pistas" stays as is.
        return Utils.StringIsNullOrEmpty(textoCentro) ? getString(textoPorDefecto) : textoCentro;
    }

    private void AnyadirEntrada(String texto, String icono, Class<?> pantalla) {
        // Plain entries carry no URL.
        AnyadirEntrada(new ItemMenuLateral(texto, icono), pantalla, null);
    }

    private void AnyadirEntrada(ItemMenuLateral item, Class<?> pantalla, String url) {
        // Every entry but the header gets a non-zero id, since id 0 draws the header.
        if (pantalla != null)
            item.SetId(entradasMenu.size() + 1);
        entradasMenu.add(item);
        pantallasMenu.add(pantalla);
        urlsMenu.add(url);
    }

    private void AbrirEntrada(int posicion) {
        // The position is already a menu index, since the grid adds its offset before calling.
        Class<?> pantalla = pantallasMenu.get(posicion);
        if (pantalla == null)
            return;
        Intent intent = new Intent(this, pantalla);
        // Only link entries store a URL, so only they add the "URL" extra.
        if (urlsMenu.get(posicion) != null)
            intent.putExtra("URL", urlsMenu.get(posicion));
        startActivity(intent);
    }

    public void buttonMenu_Click(View view) {
        View menu = findViewById(R.id.principal_listViewMenu);
        // The same button opens and closes the side menu.
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void buttonCerrarSesion_Click(View view) {
        // The session fields are reset and the login page shows; the menu is rebuilt the next time
        // the home shows.
        DatosSesion.SetUser_State("");
        DatosSesion.SetId_usuario(0);
        DatosSesion.SetTipoAutentificacion(0);
        MostrarLogin();
    }

    /**
     * Opens the screen that a slider banner names.
     */
    public void BannerSlider_Click(RegistroSliderHome registroSliderHome) {
        String tipo = registroSliderHome.GetTipo();
        Intent intent = null;
        // Types are matched ignoring case, so "PLAY" and "play" both open ActividadPartidas.
        if (tipo.equalsIgnoreCase("reservarpista"))
            intent = new Intent(this, ActividadReservas.class);
        else if (tipo.equalsIgnoreCase("reservaractividades"))
            intent = new Intent(this, ActividadActividades.class);
        else if (tipo.equalsIgnoreCase("play") || tipo.equalsIgnoreCase("partidasabiertas"))
            intent = new Intent(this, ActividadPartidas.class);
        else if (!Utils.StringIsNullOrEmpty(registroSliderHome.GetUrl()))
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(registroSliderHome.GetUrl()));
        if (intent != null)
            startActivity(intent);
    }

    @Override
    protected void Volver() {
        // Back closes the side menu first when it is open and only then finishes the screen.
        if (findViewById(R.id.principal_listViewMenu).getVisibility() == View.VISIBLE)
            buttonMenu_Click(null);
        else
            finish();
    }

    //*********************************** TAREAS ************************************

    private class ConfigurarAplicacion extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                // Runs off the main thread; null means the configuration finished and an Integer
                // carries the error code of the caught Excepcion.
                Config.ConfigurarAplicacion(ActividadPrincipal.this, params[0]);
                return null;
            } catch (Excepcion ex) {
                return ex.getError();
            }
        }

        @Override
        protected void onPostExecute(Integer error) {
            progressDialog.dismiss();
            // On failure only an alert shows and the flipper page stays as it was.
            if (error == null)
                MostrarCentro();
            else
                Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    private class Autenticar extends AsyncTask<String, Void, Integer> {
        private String usuario;

        @Override
        protected Integer doInBackground(String... params) {
            // The user is kept in the task so onPostExecute can store it after a success.
            usuario = params[0];
            try {
                // The service reads the app's guid and then the device id that Firebase handed in.
                DatosSesion.Autenticar(params[0], params[1], Config.GetGuid(), sP.getString("deviceId", ""), "android", Build.VERSION.RELEASE, ActividadPrincipal.this);
                // Type 0 is set only when Autenticar returned without throwing.
                DatosSesion.SetTipoAutentificacion(0);
                return null;
            } catch (Excepcion ex) {
                return ex.getError();
            }
        }

        @Override
        protected void onPostExecute(Integer error) {
            progressDialog.dismiss();
            if (error == null) {
                // Only the user name is saved here, for MostrarLogin to offer next time.
                sP.edit().putString("Usuario", usuario).apply();
                MostrarHome();
            } else
                Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }

    private class RecuperarContrasenya extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                // A false result becomes ERROR_UNDEFINED so that it shows as an error; null means
                // the mail was sent.
                return ServicioCuenta.EnviarMailRecuperacionPassword(params[0], ActividadPrincipal.this) ? null : CodigosError.ERROR_UNDEFINED;
            } catch (Excepcion ex) {
                return ex.getError();
            }
        }

        @Override
        protected void onPostExecute(Integer error) {
            progressDialog.dismiss();
            if (error == null)
                Utils.MostrarAlertaSuccess(ActividadPrincipal.this, getString(R.string.principalTextoMailRecuperacionEnviado), "");
            else
                Utils.MostrarAlertaError(ActividadPrincipal.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
        }
    }
}
