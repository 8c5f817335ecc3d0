/*
 * Drives the friends-circle screen, a ViewFlipper whose children are the friend list (0), incoming
 * friend requests (1), a friend's public profile (2), the member search (3) and a found member's
 * profile (4). Each network call runs in an AsyncTask. Its doInBackground calls ServicioCirculo or
 * ServicioCuenta, swallows Excepcion and returns null. Its onPostExecute treats null as failure,
 * fills views, switches the flipper child and dismisses the shared progressDialog. Startup chains
 * the circle statistics into the friend list. Tasks share the adapters, the row position to remove
 * and the search paging state through activity fields.
 */
package es.caldevo.matchpoint.appclient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import de.hdodenhof.circleimageview.CircleImageView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCirculo;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoAmigos;
import es.caldevo.matchpoint.library.ListadoAmigosNuevos;
import es.caldevo.matchpoint.library.ListadoPeticiones;
import es.caldevo.matchpoint.library.RespuestaObtenerListadoBusquedaAmigo;
import es.caldevo.matchpoint.library.circulo.EstadisticasCirculoPersonal;
import es.caldevo.matchpoint.library.cuenta.FichaNivelJuego;
import es.caldevo.matchpoint.library.cuenta.FichaPerfilPublico;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoAmigo;
import es.caldevo.matchpoint.utils.CodigosError;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadCirculo extends Actividad {

    /**
     * Adapter of the friend list, kept so CargarEliminarAmistad can remove the deleted row; it is
     * assigned only when a non-empty friend list is loaded.
     */
    private ListadoAmigos miAdaptadorListadoAmigos;
    /**
     * Adapter of the request list, kept so the accept and reject tasks can drop the handled row;
     * it is assigned only when a non-empty request list is loaded.
     */
    private ListadoPeticiones miAdaptadorListadoPeticiones;
    /**
     * Row position of the last friend confirmed for deletion or the last request tapped. The
     * delete, accept and reject tasks read it in onPostExecute, so it must still point at that row
     * when the server answers.
     */
    private int posicionDeListViewAEliminar;
    /**
     * Search offset: how many results have arrived so far for the current keywords. It is sent as
     * the start of the next page and reset to 0 when a new search is submitted.
     */
    private int totalDevuelto = 0;
    /**
     * Total matches the server reports for the current search, compared with totalDevuelto to
     * decide whether another page exists.
     */
    private int totalRegistros = 0;
    /**
     * Search rows accumulated across pages, plus a trailing placeholder record while more pages
     * remain; when it is empty, the next page is treated as a new search.
     */
    private List<RegistroListadoAmigo> amigosAux = new ArrayList<>();
    /**
     * Keywords captured when the search is submitted, so that later pages repeat the same query
     * even if the text field changes.
     */
    private String palabrasClave="";

    /**
     * Replaces the stored intent so that the onResume that follows reads the new message extras
     * instead of the ones the activity was started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }

    /**
     * Handles a friend-request message delivered while the screen is open. When messagetype is
     * nuevasolicitudamistadDentro, it bumps the pending counter (for example "3" becomes "4"),
     * shows the optional mensaje as a toast and reloads the request list if that child is visible.
     * The three extras are removed afterwards so a later resume does not count the same message
     * again.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            // A missing messagetype extra becomes an empty string, so the equals check below needs
            // no null test.
            String messageType = intent.hasExtra("messagetype")?intent.getStringExtra("messagetype"):"";

            if (messageType.equals("nuevasolicitudamistadDentro")) {

                TextView textViewEstadisticasSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
                // The counter is parsed from its own text, so it must already hold a plain
                // integer, as written by CargarEstadisticasCirculo.
                textViewEstadisticasSolicitudes.setText(String.format(Locale.getDefault(), "%d", Integer.parseInt(textViewEstadisticasSolicitudes.getText().toString()) + 1));

                String mensaje = "";

                if (intent.hasExtra("mensaje")) {
                    mensaje = intent.getStringExtra("mensaje");
                }

                if (!mensaje.isEmpty()) {
                    mostrarAlerta(mensaje);
                }

                // Child 1 is the request list; on any other child only the counter changes.
                if (viewFlipper.getDisplayedChild() == 1) {
                    progressDialog.show();
                    new CargarListaPeticiones().execute();
                }
                getIntent().removeExtra("mensaje");
                getIntent().removeExtra("messagecontent");
                getIntent().removeExtra("messagetype");
            }

        }
    }

    /**
     * Applies the theme before inflating the layout so the views pick it up, then prepares the
     * progress dialog the tasks share. Unless the intent carries an extra keyed
     * nuevasolicitudamistadDentro, it starts on the friend list with menu item 0 highlighted and
     * launches the statistics load, which in turn loads the friend list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.GetTema());
        setContentView(R.layout.ventana_circulo);
        super.onCreate(savedInstanceState);
        viewFlipper = (ViewFlipper) findViewById(R.id.circulo_viewFlipperContenido);
        progressDialog = Utils.ObtenerProgressDialogConTheme(this);
        progressDialog.setMessage(getString(R.string.textoCargando));
        // Not cancelable, so the user cannot dismiss it while a task runs; the tasks dismiss it
        // when they finish.
        progressDialog.setCancelable(false);

        if (!getIntent().hasExtra("nuevasolicitudamistadDentro")) {
            viewFlipper.setDisplayedChild(0);
            seleccionarMenuItem(0);
            progressDialog.show();
            new CargarEstadisticasCirculo().execute();
        }
    }

    /**
     * Menu handler; the clicked item's tag holds its index as text. A click on the already
     * selected item does nothing. Otherwise every LinearLayout child of the menu is deselected,
     * then index 0 reloads the friend list, index 1 loads the requests and index 2 shows the
     * search child at once. For 0 and 1 the flipper child changes only when their task finishes.
     */
    @SuppressWarnings("unused")
    public void MenuItemClick(View view) {

        int indice = Integer.parseInt(view.getTag().toString());

        if (!view.isSelected()) {

            LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.circulo_linearLayoutMenu);
            for (int i = 0; i < linearLayoutMenu.getChildCount(); i++) {
                View child = linearLayoutMenu.getChildAt(i);

                if (child instanceof LinearLayout) {
                    child.setSelected(false);
                }
            }

            switch (indice) {
                case 0:
                    progressDialog.show();
                    new CargarListado().execute();
                    break;

                case 1:
                    progressDialog.show();
                    new CargarListaPeticiones().execute();
                    break;

                case 2:

                    // Child 3 is the search screen; the editor listener is attached each time this
                    // item is chosen, replacing the previous one.
                    viewFlipper.setDisplayedChild(3);
                    EditText editTextBusqueda = (EditText) findViewById(R.id.circulo_editTextBusqueda);

                    editTextBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // The next, done and search IME actions, or a hardware Enter key-down,
                            // all submit the search; the event can be null for IME actions, hence
                            // the null check.
                            if (
                                    (actionId == EditorInfo.IME_ACTION_NEXT) ||
                                            (actionId == EditorInfo.IME_ACTION_DONE) ||
                                            (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                                            ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))

                                    ) {

                                // A submission always starts a new search: offset, total and
                                // accumulated rows are reset, and the existing adapter is
                                // refreshed so the old results disappear before the new request.
                                totalDevuelto = 0;
                                totalRegistros = 0;
                                amigosAux.clear();
                                ListView listViewBusqueda = (ListView) findViewById(R.id.circulo_listaBusquedaAmigos);
                                if (listViewBusqueda != null && listViewBusqueda.getAdapter() != null)
                                    ((ListadoAmigosNuevos) listViewBusqueda.getAdapter()).notifyDataSetChanged();
                                EditText editTextPalabrasClave = (EditText) findViewById(R.id.circulo_editTextBusqueda);
                                InputMethodManager imm = (InputMethodManager) ActividadCirculo.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null)
                                    imm.hideSoftInputFromWindow(editTextPalabrasClave.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                                // The keywords are stored even when empty, but only non-empty text
                                // launches a request; an empty submission just leaves the list
                                // cleared.
                                palabrasClave=editTextPalabrasClave.getText().toString();
                                if (!editTextPalabrasClave.getText().toString().equals("")) {
                                    progressDialog.show();
                                    new CargarListaBusquedaAmigos().execute();
                                }



                                // Returning true consumes the action so the editor does not handle
                                // it further.
                                return true;
                            }
                            return false;
                        }
                    });


                    break;
            }

            // Marked last so that a repeated click on this item is ignored by the isSelected check
            // above.
            view.setSelected(true);
        }
    }

    /**
     * Opens the message screen with the id, image id, name and code of the profile stored in the
     * clicked button's tag. Both profile screens tag their message button with the loaded
     * FichaPerfilPublico, so the tag exists only after a profile has loaded.
     */
    @SuppressWarnings("unused")
    public void buttonEnviarMensaje_Click(View view) {
        FichaPerfilPublico perfilPublico = (FichaPerfilPublico) view.getTag();

        Intent intent = new Intent(this, ActividadMensajes.class);
        intent.putExtra("IdCliente", perfilPublico.GetId());
        intent.putExtra("IdImagen", perfilPublico.GetIdImagen());
        intent.putExtra("Nombre", perfilPublico.GetNombre());
        intent.putExtra("Codigo", perfilPublico.GetCodigo());
        startActivity(intent);
    }

    /**
     * Sends a friend request to the member shown on child 4. The profile is read from the request
     * button's tag, set by CargarPerfilPublicoNuevoAmigo, not from the view argument.
     */
    @SuppressWarnings("unused")
    public void buttonSolicitarAmistad_Click(View view) {

        progressDialog.show();

        Button button = (Button) findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
        FichaPerfilPublico perfilPublico = (FichaPerfilPublico) button.getTag();

        new CargarEnviarSolicitudDeAmistad().execute(perfilPublico.GetId());
    }

    /**
     * Loads the next search page. The last element of amigosAux is the placeholder added when more
     * results remained, so it is removed first and the new page lands after the real rows. With 25
     * matches, the first page leaves 10 rows plus a placeholder. This call drops it and fetches
     * from offset 10, leaving 20 rows plus a placeholder; the next call brings the last 5 and adds
     * none.
     */
    @SuppressWarnings("unused")
    public void buttonMostrarMas(View view) {

        progressDialog.show();

        amigosAux.remove(amigosAux.size() - 1);
        new CargarListaBusquedaAmigos().execute();
    }

    /**
     * Hides the soft keyboard using the window token of the currently focused view; called before
     * leaving the search results for a profile.
     */
    private void esconderKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(
                    ActividadCirculo.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Back navigation over the flipper children. The friend list, the request list and the search
     * screen close the activity. A friend's profile returns to the friend list, and any higher
     * child, such as the found member's profile at 4, steps back one to the search. The keyboard
     * is hidden afterwards in every branch.
     */
    @Override
    protected void Volver() {

        int currentPosition = viewFlipper.getDisplayedChild();

        if(currentPosition==0)
            finish();
        else if (currentPosition==1)
            finish();
        else if(currentPosition==3)
            finish();
        else if(currentPosition==2)
            viewFlipper.setDisplayedChild(0);
        else
            viewFlipper.setDisplayedChild(currentPosition - 1);

        EditText editTextPalabrasClave = (EditText) findViewById(R.id.circulo_editTextBusqueda);
        InputMethodManager imm = (InputMethodManager) ActividadCirculo.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editTextPalabrasClave.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Marks the menu item at the given child position as selected and clears the others. The index
     * here is the child position in the menu layout, while MenuItemClick reads the item's tag, so
     * both numberings must agree for the highlight to match.
     */
    private void seleccionarMenuItem(int indice) {
        LinearLayout linearLayoutMenu = (LinearLayout) findViewById(R.id.circulo_linearLayoutMenu);
        for (int i = 0; i < linearLayoutMenu.getChildCount(); i++) {
            View child = linearLayoutMenu.getChildAt(i);

            if (child instanceof LinearLayout) {
                if (i == indice) {
                    child.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
        }
    }

    /**
     * Shows the custom toast layout at the top of the screen, stretched across its width, for the
     * long duration, with a fixed icon and the given text in near-white.
     */
    public void mostrarAlerta(String mensaje) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_custom));

        TextView text = (TextView) layout.findViewById(R.id.tvtoast);
        ImageView im = (ImageView) layout.findViewById(R.id.imToast);
        im.setImageResource(R.drawable.icono_partidas_apuntado);
        text.setText(mensaje);
        text.setTextColor(Color.rgb(254, 255, 255));
        Toast toast = new Toast(ActividadCirculo.this);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

    /**
     * First step of startup: fetches the circle statistics and writes the friend count and pending
     * request count into the header. It then starts CargarListado without dismissing the progress
     * dialog, which CargarListado dismisses.
     */
    private class CargarEstadisticasCirculo extends AsyncTask<Void, Void, EstadisticasCirculoPersonal> {

        /**
         * Nothing in this task changes it, so a failure shows the message mapped to
         * ERROR_UNDEFINED.
         */
        private int error = CodigosError.ERROR_UNDEFINED;

        @Override
        protected EstadisticasCirculoPersonal doInBackground(Void... params) {

            EstadisticasCirculoPersonal estadisticasCirculoPersonal = null;

            // Excepcion is swallowed here, and the resulting null is what onPostExecute treats as
            // failure; the other tasks follow the same pattern.
            try {
                estadisticasCirculoPersonal = ServicioCirculo.ObtenerEstadisticasCirculoPersonal(ActividadCirculo.this);
            } catch (Excepcion excepcion) {
            }

            return estadisticasCirculoPersonal;
        }

        @Override
        protected void onPostExecute(EstadisticasCirculoPersonal estadisticasCirculoPersonal) {

            if (estadisticasCirculoPersonal != null) {

                TextView textViewEstadisticasAmigos = (TextView) findViewById(R.id.circulo_imageViewEstadisticasAmigos);
                TextView textViewEstadisticasSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);

                textViewEstadisticasAmigos.setText(String.format(Locale.getDefault(), "%d", estadisticasCirculoPersonal.getCantidadUsuariosCirculoPersonal()));
                // This text becomes the counter that onResume and the accept and reject tasks
                // later parse and adjust.
                textViewEstadisticasSolicitudes.setText(String.format(Locale.getDefault(), "%d", estadisticasCirculoPersonal.getSolicitudesAmistadPendientes()));
                new CargarListado().execute();
            } else {
                // The chain stops here and CargarListado never runs, so the dialog must be
                // dismissed in this branch.
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(Utils.ObtenerMensajeErrorPorCodigo(error)), "");
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the friend list into child 0. An empty list only shows the no-data panel. A non-empty
     * one gets a new ListadoAmigos adapter, where a tap loads that friend's profile and a long
     * press asks to confirm ending the friendship. A failure closes the activity.
     */
    private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params) {

            List<RegistroListadoAmigo> amigos = null;

            try {
                amigos = ServicioCuenta.ObtenerCirculo(ActividadCirculo.this);
            } catch (Excepcion excepcion) {
            }
            return amigos;
        }

        @Override
        protected void onPostExecute(List<RegistroListadoAmigo> amigos) {

            // Dismissed first because the branch further down may show it again for the chained
            // request load.
            progressDialog.dismiss();
            RelativeLayout relativeLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.circulo_noHayDatos);

            if (amigos != null) {

                if (amigos.size() == 0) {
                    relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutNoHayDatos.setVisibility(View.GONE);
                    ListView listViewResultados = (ListView) findViewById(R.id.circulo_listViewResultados);

                    if (listViewResultados != null) {
                        listViewResultados.setAdapter(new ListadoAmigos(ActividadCirculo.this, amigos));

                        miAdaptadorListadoAmigos = (ListadoAmigos) listViewResultados.getAdapter();

                        listViewResultados.setLongClickable(true);
                        listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                RegistroListadoAmigo amigo = (RegistroListadoAmigo) parent.getItemAtPosition(position);
                                progressDialog.show();
                                new CargarPerfilPublico().execute(amigo.GetId());
                            }
                        });

                        listViewResultados.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int posicion, long l) {

                                final RegistroListadoAmigo amigo = (RegistroListadoAmigo) adapterView.getItemAtPosition(posicion);

                                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadCirculo.this);
                                builder.setMessage(getString(R.string.circuloMensajeConfirmacionBorrarAmistad) + " \n " + amigo.GetNombre() + "?")
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                progressDialog.show();
                                                // The position is saved only on confirmation, so
                                                // cancelling the dialog leaves the previous value;
                                                // CargarEliminarAmistad removes the row at this
                                                // position.
                                                posicionDeListViewAEliminar = posicion;
                                                new CargarEliminarAmistad().execute(amigo.GetId());
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.circuloBotonCancelar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                                // Returning true consumes the long press so the item click handler
                                // does not also fire.
                                return true;
                            }
                        });
                    }
                }

                // Startup ends on the friend list unless the intent asks for the request list
                // below.
                viewFlipper.setDisplayedChild(0);

                if (getIntent().getExtras() != null) {
                    Intent intent = getIntent();
                    String messageType = intent.hasExtra("messagetype")?intent.getStringExtra("messagetype"):"";

                    // A request notification that reached the activity switches to the request
                    // list, highlights menu item 1 and loads the requests. The extras are then
                    // cleared so that later friend-list loads stay on child 0.
                    if (messageType.equals("nuevasolicitudamistad")) {

                        viewFlipper.setDisplayedChild(1);
                        seleccionarMenuItem(1);
                        progressDialog.show();
                        new CargarListaPeticiones().execute();

                        getIntent().removeExtra("mensaje");
                        getIntent().removeExtra("messagecontent");
                        getIntent().removeExtra("messagetype");
                    }

                }
            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
                finish();
            }
        }
    }

    /**
     * Loads incoming friend requests into child 1; tapping a request opens a dialog whose positive
     * button accepts it and whose negative button rejects it. The flipper switches to child 1 even
     * when the list is empty, and a failure closes the activity.
     */
    private class CargarListaPeticiones extends AsyncTask<Void, Void, List<RegistroListadoAmigo>> {

        @Override
        protected List<RegistroListadoAmigo> doInBackground(Void... params) {

            List<RegistroListadoAmigo> amigos = null;

            try {
                amigos = ServicioCirculo.ObtenerSolicitudesAmistad(ActividadCirculo.this);
            } catch (Excepcion excepcion) {
            }
            return amigos;
        }

        @Override
        protected void onPostExecute(final List<RegistroListadoAmigo> amigos) {

            RelativeLayout relativeLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);

            if (amigos != null) {

                if (amigos.size() == 0) {
                    relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutNoHayDatos.setVisibility(View.GONE);
                    final ListView listViewResultados = (ListView) findViewById(R.id.colaborativa_listViewFicheros);

                    if (listViewResultados != null) {

                        // Writes each requester's name to the log before the list is bound.
                        for (int i = 0; i < amigos.size(); i++) {
                            Log.i("+++++++++", "+++++++++++++++++++++++++++++++++++++++++++++++++++++-- " + amigos.get(i).GetNombre());
                        }

                        listViewResultados.setAdapter(new ListadoPeticiones(ActividadCirculo.this, amigos));

                        miAdaptadorListadoPeticiones = (ListadoPeticiones) listViewResultados.getAdapter();

                        listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                                // Saved before the dialog opens, so it changes even if the dialog
                                // is dismissed without a choice; the accept and reject tasks
                                // remove the row at this position.
                                posicionDeListViewAEliminar = position;

                                // Indexing the task's own list matches the adapter rows because
                                // the adapter was built from this same list.
                                final RegistroListadoAmigo amigo = amigos.get(position);

                                AlertDialog.Builder builder = Utils.ObtenerAlertDialogConTheme(ActividadCirculo.this);
                                builder.setMessage(getString(R.string.circuloConfirmacionAceptarNuevaAmistad) + " \n " + amigo.GetNombre() + "?")
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.circuloBotonAceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                progressDialog.show();
                                                new CargarAceptarSolicitudDeAmistad().execute(amigo.GetId());
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.circuloBotonRechazar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                progressDialog.show();
                                                new CargarRechazarSolicitudDeAmistad().execute(amigo.GetId());
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                        });
                    }
                }

                viewFlipper.setDisplayedChild(1);
            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorObtenerPeticionesAmistad), "");
                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads a friend's public profile into child 2, filling the text fields, the game levels, the
     * message button's tag and the avatar. On failure it shows an error and stays on the current
     * child.
     */
    private class CargarPerfilPublico extends AsyncTask<Integer, Void, FichaPerfilPublico> {

        @Override
        protected FichaPerfilPublico doInBackground(Integer... params) {

            FichaPerfilPublico fichaPerfilPublico = null;

            try {
                fichaPerfilPublico = ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadCirculo.this);
            } catch (Excepcion excepcion) {
            }
            return fichaPerfilPublico;
        }

        @Override
        protected void onPostExecute(FichaPerfilPublico fichaPerfilPublico) {

            if (fichaPerfilPublico != null) {

                TextView textViewNombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilPublico);
                TextView textViewNumeroJugador = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilPublico);
                TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilPublico);
                TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilPublico);
                TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilPublico);
                TextView textViewNivelesDeJuego = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuego);
                final CircleImageView imageView = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilPublico);
                Button buttonEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensaje);

                textViewNombre.setText(fichaPerfilPublico.GetNombre());

                // A null or empty name hides the name view instead of leaving a blank line.
                if(Utils.StringIsNullOrEmpty(fichaPerfilPublico.GetNombre()))
                    textViewNombre.setVisibility(View.GONE);
                else
                    textViewNombre.setVisibility(View.VISIBLE);

                textViewNumeroJugador.setText(fichaPerfilPublico.GetCodigo());
                textViewCiudad.setText(fichaPerfilPublico.GetCiudad());
                textViewEmail.setText(fichaPerfilPublico.GetEmail());
                textViewMovil.setText(fichaPerfilPublico.GetMovil());

                // Levels are joined as " - sport: level" pieces before the leading separator is
                // cut. With two levels, A at 1 and B at 2, the builder holds " - A: 1 - B: 2" and
                // the view shows "A: 1 - B: 2".
                StringBuilder niveles = new StringBuilder();
                // GetNiveles() is used without a null check and is expected to return an array,
                // possibly empty.
                FichaNivelJuego[] nivelesJuego = fichaPerfilPublico.GetNiveles();

                if (nivelesJuego.length > 0) {
                    for (FichaNivelJuego nivelJuego : nivelesJuego) {
                        niveles.append(String.format(" - %s: %s", nivelJuego.GetDeporte(), nivelJuego.GetNivel()));
                    }

                    niveles.delete(0, 3); //Eliminar el primer separador

                    textViewNivelesDeJuego.setText(niveles.toString());
                }
                else
                    textViewNivelesDeJuego.setText("");

                buttonEnviarMensaje.setTag(fichaPerfilPublico);

                imageView.setBackgroundResource(R.drawable.user); //Por defecto el avatar gris
                // This image view is reused for every friend profile shown, so its tag records
                // which image id is wanted now. The load callback and the click listener compare
                // against it, so a late image from a previously opened profile is neither shown
                // nor opened.
                imageView.setTag(fichaPerfilPublico.GetIdImagen());
                // A positive id starts an asynchronous load; otherwise an avatar generated from
                // the name is drawn without a border.
                if (fichaPerfilPublico.GetIdImagen() > 0) {

                    fichaPerfilPublico.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {

                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap imagen = e.GetImagen();
                            final int idImagen = e.GetIdImagen();

                            // Ignores a null bitmap and any callback whose id no longer matches
                            // the tag.
                            if (imagen != null && idImagen == (int) imageView.getTag()) {
                                imageView.setImageBitmap(imagen);
                                imageView.setTag(e.GetIdImagen());
                                imageView.setBorderWidth(1);

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Rechecked at click time because the view may since show
                                        // another profile.
                                        if (idImagen == (int) imageView.getTag()) {
                                            Intent intent = new Intent(ActividadCirculo.this, ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer) v.getTag());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageView.setBorderWidth(0);
                    imageView.setImageBitmap(Utils.ObtenerAvatar(ActividadCirculo.this, fichaPerfilPublico.GetNombre()));
                }

                viewFlipper.setDisplayedChild(2);

            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Deletes a friendship by client id. True removes the row at posicionDeListViewAEliminar from
     * the friend adapter and shows success, false shows a warning, and null from a swallowed
     * exception shows an error; the dialog is dismissed after all three.
     */
    private class CargarEliminarAmistad extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            Boolean r = null;

            try {
                r = ServicioCirculo.EliminarAmistad(params[0], ActividadCirculo.this);
            } catch (Excepcion excepcion) {
                r = null;
            }
            return r;
        }

        @Override
        protected void onPostExecute(Boolean resultado) {

            if (resultado != null) {

                if (resultado) {

                    // The row is looked up by the position saved when the deletion was confirmed,
                    // so that position must still refer to the same friend in this adapter.
                    miAdaptadorListadoAmigos.remove(miAdaptadorListadoAmigos.getItem(posicionDeListViewAEliminar));
                    miAdaptadorListadoAmigos.notifyDataSetChanged();
                    Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloAmistadEliminadacorrectamente), "");
                } else {
                    Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorEliminarAmistad), "");
                }

            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAlEliminarAmistad), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Sends a friend request for the given client id, passing an empty string as the second
     * argument. True steps the flipper back one child, from the found member's profile at 4 to the
     * search at 3. False shows a warning and null shows an error.
     */
    private class CargarEnviarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            Boolean r = null;

            try {
                r = ServicioCirculo.EnviarSolicitudAmistad(params[0], "", ActividadCirculo.this);
            } catch (Excepcion excepcion) {
                r = null;
            }
            return r;
        }

        @Override
        protected void onPostExecute(Boolean resultado) {

            if (resultado != null) {

                if (resultado) {

                    int currentPosition = viewFlipper.getDisplayedChild();
                    viewFlipper.setDisplayedChild(currentPosition - 1); //Volver al buscador de amigos
                    Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionEnviadaCorrectamente), "");
                } else {
                    Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloYaHayUnaSolicitudPendiente), "");
                }

            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAlEnviarPeticionAmistad), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Accepts a request. On true, the handled row leaves the request adapter and the pending
     * counter drops by one; when it reaches 0 (for example "1" becomes "0"), the request list's
     * no-data panel is shown. False shows a warning, null an error.
     */
    private class CargarAceptarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            Boolean r = null;

            try {
                r = ServicioCirculo.AceptarSolicitudAmistad(params[0], ActividadCirculo.this);
            } catch (Excepcion excepcion) {
                r = null;
            }
            return r;
        }

        @Override
        protected void onPostExecute(Boolean resultado) {

            if (resultado != null) {

                if (resultado) {

                    miAdaptadorListadoPeticiones.remove(miAdaptadorListadoPeticiones.getItem(posicionDeListViewAEliminar));
                    miAdaptadorListadoPeticiones.notifyDataSetChanged();
                    Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionAceptadaCorrectamente), "");

                    TextView textViewEstadisticasSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
                    // The counter is parsed back from the header text, so it must still hold an
                    // integer.
                    textViewEstadisticasSolicitudes.setText(String.format(Locale.getDefault(), "%d", Integer.parseInt(textViewEstadisticasSolicitudes.getText().toString()) - 1));

                    if(Integer.parseInt(textViewEstadisticasSolicitudes.getText().toString()) == 0){
                        RelativeLayout relativeLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);
                        relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorAceptarPeticionAmistad), "");
                }

            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAceptarRechazarPeticionAmistad), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Rejects a request, using the same row removal, counter decrement and zero check as
     * accepting, but with its own success and warning messages.
     */
    private class CargarRechazarSolicitudDeAmistad extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {

            Boolean r = null;

            try {
                r = ServicioCirculo.RechazarSolicitudAmistad(params[0], ActividadCirculo.this);
            } catch (Excepcion excepcion) {
                r = null;
            }
            return r;
        }

        @Override
        protected void onPostExecute(Boolean resultado) {

            if (resultado != null) {

                if (resultado) {

                    miAdaptadorListadoPeticiones.remove(miAdaptadorListadoPeticiones.getItem(posicionDeListViewAEliminar));
                    miAdaptadorListadoPeticiones.notifyDataSetChanged();
                    Utils.MostrarAlertaSuccess(ActividadCirculo.this, getString(R.string.circuloPeticionRechazadaCorrectamente), "");

                    TextView textViewEstadisticasSolicitudes = (TextView) findViewById(R.id.circulo_imageViewEstadisticasSolicitudes);
                    textViewEstadisticasSolicitudes.setText(String.format(Locale.getDefault(), "%d", Integer.parseInt(textViewEstadisticasSolicitudes.getText().toString()) - 1));

                    if(Integer.parseInt(textViewEstadisticasSolicitudes.getText().toString()) == 0){
                        RelativeLayout relativeLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.colaborativa_noHayFicheros);
                        relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
                    }

                } else {
                    Utils.MostrarAlertaAviso(ActividadCirculo.this, getString(R.string.circuloErrorRechazadaPeticionAmistad), "");
                }

            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.circuloErrorAceptarRechazarPeticionAmistad), "");
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Fetches one page of up to 10 search results for palabrasClave from offset totalDevuelto and
     * appends it to amigosAux. It builds the adapter for a new search or refreshes the existing
     * one, and adds a placeholder record when results remain. Tapping a row loads that member's
     * profile into child 4, or opens the user's own profile screen when the row is the session's
     * client. A failure closes the activity.
     */
    private class CargarListaBusquedaAmigos extends AsyncTask<Void, Void, RespuestaObtenerListadoBusquedaAmigo> {

        @Override
        protected RespuestaObtenerListadoBusquedaAmigo doInBackground(Void... params) {

            RespuestaObtenerListadoBusquedaAmigo respuestaObtenerListadoBusquedaAmigo = null;

            try {
                respuestaObtenerListadoBusquedaAmigo = ServicioCirculo.ObtenerListadoBusquedaAmigos(palabrasClave, totalDevuelto, 10, "", ActividadCirculo.this);
            } catch (Excepcion excepcion) {
            }
            return respuestaObtenerListadoBusquedaAmigo;
        }

        @Override
        protected void onPostExecute(final RespuestaObtenerListadoBusquedaAmigo respuestaObtenerListadoBusquedaAmigo) {

            if (respuestaObtenerListadoBusquedaAmigo != null) {

                final List<RegistroListadoAmigo> amigos = respuestaObtenerListadoBusquedaAmigo.GetListRegistroListadoAmigo();

                RelativeLayout relativeLayoutNoHayDatos = (RelativeLayout) findViewById(R.id.circulo_noHayDatosLinearLayout);

                // The no-data panel reflects only this page and is decided before any placeholder
                // is added.
                if (amigos.size() > 0) {
                    relativeLayoutNoHayDatos.setVisibility(View.GONE);
                } else {
                    relativeLayoutNoHayDatos.setVisibility(View.VISIBLE);
                }

                // Captured before addAll, because an empty accumulator is what marks this page as
                // the start of a new search.
                boolean esNuevaBusqueda = amigosAux.size()<=0;

                totalRegistros = respuestaObtenerListadoBusquedaAmigo.GetTotalRegistros();

                // Example with 25 matches: after the second page totalDevuelto goes from 10 to 20,
                // and 20 < 25, so a placeholder follows. A final page of 5 reaches 25 and adds
                // none.
                totalDevuelto = totalDevuelto + respuestaObtenerListadoBusquedaAmigo.GetToalDevuelto();

                if (totalDevuelto < totalRegistros) {
                    // Placeholder row with id 0 and "boton" as its fourth argument;
                    // buttonMostrarMas removes it before requesting the next page.
                    RegistroListadoAmigo r = new RegistroListadoAmigo(0, "", "", "boton", 0);
                    amigos.add(r);
                }

                if (amigos != null) {
                    amigosAux.addAll(amigos);

                    ListView listViewResultados = (ListView) findViewById(R.id.circulo_listaBusquedaAmigos);

                    if (listViewResultados != null) {

                        // Later pages refresh the adapter created for the first page, which was
                        // given amigosAux.
                        if (!esNuevaBusqueda)
                            ((ListadoAmigosNuevos) listViewResultados.getAdapter()).notifyDataSetChanged();
                        else
                            listViewResultados.setAdapter(new ListadoAmigosNuevos(ActividadCirculo.this, amigosAux));

                        listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                                esconderKeyboard();

                                RegistroListadoAmigo amigo = (RegistroListadoAmigo) parent.getItemAtPosition(position);

                                progressDialog.show();

                                // Compared with the session's client id so that choosing oneself
                                // opens ActividadPerfil instead of the public profile screen.
                                if (amigo.GetId() != DatosSesion.GetIdCliente()) {
                                    new CargarPerfilPublicoNuevoAmigo().execute(amigo.GetId());
                                } else {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(ActividadCirculo.this, ActividadPerfil.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                } else {
                    Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
                    finish();
                }
            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarAmigos), "");
                finish();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Loads a found member's public profile into child 4. Unlike the friend profile, it shows
     * either the request button or the already-friends label and tags both the message and the
     * request buttons with the profile. It does not hide an empty name.
     */
    private class CargarPerfilPublicoNuevoAmigo extends AsyncTask<Integer, Void, FichaPerfilPublico> {

        @Override
        protected FichaPerfilPublico doInBackground(Integer... params) {

            FichaPerfilPublico fichaPerfilPublico = null;

            try {
                fichaPerfilPublico = ServicioCuenta.ObtenerFichaPerfilPublico(params[0], ActividadCirculo.this);
            } catch (Excepcion excepcion) {
            }
            return fichaPerfilPublico;
        }

        @Override
        protected void onPostExecute(FichaPerfilPublico fichaPerfilPublico) {

            if (fichaPerfilPublico != null) {

                TextView textViewNombre = (TextView) findViewById(R.id.circulo_textViewNombrePerfilNuevoAmigo);
                TextView textViewNumeroJugador = (TextView) findViewById(R.id.circulo_textViewNumeroJugadorPerfilNuevoAmigo);
                TextView textViewCiudad = (TextView) findViewById(R.id.circulo_textViewCiudadPerfilNuevoAmigo);
                TextView textViewEmail = (TextView) findViewById(R.id.circulo_textViewEmailPerfilNuevoAmigo);
                TextView textViewMovil = (TextView) findViewById(R.id.circulo_textViewMovilPerfilNuevoAmigo);
                TextView textViewNivelesDeJuego = (TextView) findViewById(R.id.circulo_textViewNivelesDeJuegoNuevoAmigo);
                final CircleImageView imageView = (CircleImageView) findViewById(R.id.circulo_imageViewImagenPerfilNuevoAmigo);
                Button buttonSolicitarAmistad = (Button) findViewById(R.id.circulo_buttonSolicitarAmistadNuevoAmigo);
                Button buttonEnviarMensaje = (Button) findViewById(R.id.circulo_buttonEnviarMensajeNuevoAmigo);
                TextView yaSoisAmigos = (TextView) findViewById(R.id.circulo_textYaSoisAmigos);

                buttonEnviarMensaje.setTag(fichaPerfilPublico);
                textViewNombre.setText(fichaPerfilPublico.GetNombre());
                textViewNumeroJugador.setText(fichaPerfilPublico.GetCodigo());
                textViewCiudad.setText(fichaPerfilPublico.GetCiudad());
                textViewEmail.setText(fichaPerfilPublico.GetEmail());
                textViewMovil.setText(fichaPerfilPublico.GetMovil());

                // True hides the request button and shows the already-friends label; false shows
                // the button and hides the label.
                if (fichaPerfilPublico.GetRelacionConUsuarioActual()) {

                    buttonSolicitarAmistad.setVisibility(View.GONE);
                    yaSoisAmigos.setVisibility(View.VISIBLE);

                } else {

                    buttonSolicitarAmistad.setVisibility(View.VISIBLE);
                    yaSoisAmigos.setVisibility(View.GONE);
                }

                StringBuilder niveles = new StringBuilder();
                // Levels are joined and trimmed the same way as in CargarPerfilPublico.
                FichaNivelJuego[] nivelesJuego = fichaPerfilPublico.GetNiveles();

                if (nivelesJuego.length > 0) {
                    for (FichaNivelJuego nivelJuego : nivelesJuego) {
                        niveles.append(String.format(" - %s: %s", nivelJuego.GetDeporte(), nivelJuego.GetNivel()));
                    }

                    niveles.delete(0, 3); //Eliminar el primer separador

                    textViewNivelesDeJuego.setText(niveles.toString());
                }
                else
                    textViewNivelesDeJuego.setText("");

                buttonSolicitarAmistad.setTag(fichaPerfilPublico);

                imageView.setBackgroundResource(R.drawable.user); //Por defecto el avatar gris
                // This view is separate from the one on child 2 but uses the same tag check, so an
                // image from a previously opened member is not shown or opened.
                imageView.setTag(fichaPerfilPublico.GetIdImagen());
                if (fichaPerfilPublico.GetIdImagen() > 0) {

                    fichaPerfilPublico.CargarImagen(getApplicationContext(), 60, 0, new OnImagenCargadaListener() {

                        public void onImagenCargada(ImagenCargadaEventArgs e) {
                            final Bitmap imagen = e.GetImagen();
                            final int idImagen = e.GetIdImagen();

                            if (imagen != null && idImagen == (int) imageView.getTag()) {
                                imageView.setImageBitmap(imagen);
                                imageView.setBorderWidth(1);

                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (idImagen == (int) imageView.getTag()) {
                                            Intent intent = new Intent(ActividadCirculo.this, ActividadVisorImagen.class);
                                            intent.putExtra("IdImagen", (Integer) v.getTag());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    imageView.setBorderWidth(0);
                    imageView.setImageBitmap(Utils.ObtenerAvatar(ActividadCirculo.this, fichaPerfilPublico.GetNombre()));
                }

                viewFlipper.setDisplayedChild(4);

            } else {
                Utils.MostrarAlertaError(ActividadCirculo.this, getString(R.string.textoErrorCargarPerfilPublico), "");
            }

            progressDialog.dismiss();
        }
    }
}
