/*
 * Shows one championship, chosen through the intent extra "idCampeonato", across ViewFlipper
 * pages: 1 for its details, 2 for its groups, 3 for a phase list, 4 for a group's standings and
 * calendar, and 5 for its files or announcements, with page 0 as the starting page. Every load
 * runs as an AsyncTask that calls ServicioClub off the UI thread and turns any Excepcion into a
 * null result. Its onPostExecute then fills the views and flips to the page, or shows an error
 * alert on null, and dismisses the shared progressDialog. The one exception is that the standings
 * tasks leave the dialog open and hand it on to the calendar task. A group's standings and
 * calendar come from two chained tasks that read grupoSeleccionado and faseSeleccionada and store
 * their results in copiaClasificacion and copiaCalendario, which MostrarCampeonatosOClasificacion
 * draws according to tabSeleccionado. Volver decides where leaving each page leads.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.Libreria.Downloader;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioClub;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoClasificacionCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFaseGrupo;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoFicheroCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoGrupoCampeonato2;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoNotaCampeonato;
import es.caldevo.matchpoint.library.Campeonatos.RegistroListadoPartidosCampeonato;
import es.caldevo.matchpoint.library.ListadoAnuncios;
import es.caldevo.matchpoint.library.ListadoCalendario;
import es.caldevo.matchpoint.library.ListadoClasificacion;
import es.caldevo.matchpoint.library.ListadoFases;
import es.caldevo.matchpoint.library.ListadoFicheros;
import es.caldevo.matchpoint.library.ListadoGrupos2;
import es.caldevo.matchpoint.library.club.FichaCampeonato;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.ImagenCargadaEventArgs;
import es.caldevo.matchpoint.utils.OnImagenCargadaListener;
import es.caldevo.matchpoint.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActividadCampeonatos extends Actividad 
{
    /**
     * Set when onCreate goes straight to loading a championship's details instead of staying on
     * page 0.
     */
    boolean saltarPantalla0 = false;
  /**
   * Id taken from the intent, 0 when none was given; the groups, files and announcements tasks all
   * send this id to the service.
   */
  private int campeonatoSeleccionado=0;
	/**
	 * Id of the group last tapped in the groups list; read by the standings tasks and again by the
	 * chained calendar tasks.
	 */
	private int grupoSeleccionado = 0;
	/**
	 * Number of the phase last chosen, whether from the phase list, the spinner or a group's only
	 * phase.
	 */
	private int faseSeleccionada = 0;
	/**
	 * 0 shows the calendar on page 4 and 1 shows the standings; the two tab buttons flip it.
	 */
	private int tabSeleccionado = 0;
	/**
	 * Link from the loaded championship details, opened by buttonVerEnlace_Click; stays empty
	 * until CargarCampeonato succeeds.
	 */
	private String url_enlace = "";
	/**
	 * True when page 4 was last filled through the knockout calls, false when it was filled
	 * through the league calls.
	 */
	private boolean esEliminatorio=false;

	/**
	 * Last standings received; it starts empty, so drawing page 4 before any load shows the
	 * no-data text instead of failing on null.
	 */
	private List<RegistroListadoClasificacionCampeonato> copiaClasificacion = new ArrayList<RegistroListadoClasificacionCampeonato>();
	/**
	 * Last calendar received; it starts empty for the same reason as the standings.
	 */
	private List<RegistroListadoPartidosCampeonato> copiaCalendario = new ArrayList<RegistroListadoPartidosCampeonato>();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
		// The theme has to be set before setContentView inflates the layout, or the views would be
		// built with the default theme.
		setTheme(Config.GetTema());
    setContentView(R.layout.ventana_campeonatos);
    super.onCreate(savedInstanceState);
    // The flipper and the progress dialog are used by every task below, so both must be ready
    // before any load starts.
    viewFlipper = (ViewFlipper) findViewById(R.id.campeonatos_viewFlipperContenido);
  	progressDialog = Utils.ObtenerProgressDialogConTheme(this);
    progressDialog.setMessage(getString(R.string.textoCargando));
    // Non-cancelable so the screen can't be used while a task runs; each task's onPostExecute is
    // what dismisses it.
    progressDialog.setCancelable(false);
    
    // Comprobamos si hemos recibido un id de campeonato a mostrar
    Intent intent = getIntent();
    // Both checks matter: a missing extra and an id of 0 or less both leave the activity on page 0
    // without calling the service.
    if (intent.hasExtra("idCampeonato")&&intent.getIntExtra("idCampeonato", 0)>0 ) 
    {
      saltarPantalla0 = true;
      progressDialog.show();
      this.campeonatoSeleccionado = intent.getIntExtra("idCampeonato",0);
      // The details load in the background; page 1 appears only once
      // CargarCampeonato.onPostExecute has a result.
      new CargarCampeonato().execute(intent.getIntExtra("idCampeonato", 0));
      // Marks the menu child at index 0 as selected, so MenuItemClick ignores a tap on that entry
      // until another one is chosen.
      seleccionarMenuItem(0);
    }
    // When opened as home, the header is hidden and CustomFinish returns to page 0 instead of
    // closing.
    if(intent.hasExtra("esHome"))
      findViewById(R.id.campeonatos_includeCabecera).setVisibility(View.GONE);
  }

  public void buttonVerEnlace_Click(View v)
  {
    // Opens the championship link in ActividadWeb; url_enlace is still empty if the details
    // haven't loaded.
    Intent intent = new Intent(ActividadCampeonatos.this, ActividadWeb.class);
    intent.putExtra("URL", url_enlace);
    startActivity(intent);
  }
  
  public void buttonVerCalendario_Click(View v)
  {
    Button buttonCalendario = (Button) findViewById(R.id.campeonatos_botonCalendario);
    Button buttonClasificacion = (Button) findViewById(R.id.campeonatos_botonClasificacion);
    // Disabling the pressed button and enabling the other means only one tab can be pressed at a
    // time.
    buttonCalendario.setEnabled(false);
    buttonClasificacion.setEnabled(true);
    // The value is flipped rather than set to 0, so it matches the buttons only while their
    // enabled states and tabSeleccionado agree; a disabled button can't be pressed twice in a row.
    if (tabSeleccionado == 0)
      tabSeleccionado = 1;
    else
      tabSeleccionado = 0;
    MostrarCampeonatosOClasificacion();
  }
  
  public void buttonVerClasificacion_Click(View v)
  {
    Button buttonCalendario = (Button) findViewById(R.id.campeonatos_botonCalendario);
    Button buttonClasificacion = (Button) findViewById(R.id.campeonatos_botonClasificacion);
    buttonClasificacion.setEnabled(false);
    buttonCalendario.setEnabled(true);
    // Same flip as the calendar button; pressing here moves from the calendar (0) to the standings
    // (1).
    if (tabSeleccionado == 0)
      tabSeleccionado = 1;
    else
      tabSeleccionado = 0;
    MostrarCampeonatosOClasificacion();
  }

  private void MostrarCampeonatosOClasificacion()
  {
    // Page 4 has one ListView that gets either the calendar adapter or the standings adapter, and
    // both share one no-data text.
    ListView listViewCalendario = (ListView) findViewById(R.id.campeonatos_listViewCalendario);
    LinearLayout linearLayoutCabeceraClasificacion = (LinearLayout) findViewById(R.id.campeonatos_cabeceraTablaClasificacion);
    TextView textViewNoCalendario = (TextView) findViewById(R.id.campeonatos_noHayCalendario);
    if (tabSeleccionado == 0)
    {
      if (listViewCalendario != null)
      {
        // A new adapter is built from copiaCalendario on each call, so the list always reflects
        // the last calendar received.
        listViewCalendario.setAdapter(new ListadoCalendario(this, copiaCalendario));
        listViewCalendario.invalidateViews();
        // Calendar rows get 5-pixel dividers and the standings header is hidden; the standings
        // branch uses 1 pixel and shows the header.
        listViewCalendario.setDividerHeight(5);
        linearLayoutCabeceraClasificacion.setVisibility(View.GONE);
        if (copiaCalendario.size() > 0)
          textViewNoCalendario.setVisibility(View.GONE);
        else
          textViewNoCalendario.setVisibility(View.VISIBLE);
        // This empty listener replaces the standings' expand listener, which may still be attached
        // from the other tab, so tapping a match row does nothing.
        listViewCalendario.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

          public void onItemClick(AdapterView<?> parent, View view, int position, long id)
          {
          }
        });
      }
    }
    else
    {
      listViewCalendario.setAdapter(new ListadoClasificacion(this, copiaClasificacion));
      listViewCalendario.invalidateViews();
      listViewCalendario.setDividerHeight(1);
      linearLayoutCabeceraClasificacion.setVisibility(View.VISIBLE);

      if (copiaClasificacion.size() > 0)
        textViewNoCalendario.setVisibility(View.GONE);
      else
        textViewNoCalendario.setVisibility(View.VISIBLE);

      // Tapping a standings row toggles its "see more" panel and fills it with that team's counts.
      listViewCalendario.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          LinearLayout linearLayoutVerMas = (LinearLayout) view.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacion);
          // The panel alternates between shown and hidden on each tap, and the values below are
          // filled either way.
          if (linearLayoutVerMas.getVisibility() == View.GONE)
            linearLayoutVerMas.setVisibility(View.VISIBLE);
          else
            linearLayoutVerMas.setVisibility(View.GONE);
          LinearLayout linearLayoutPartidos = (LinearLayout) linearLayoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidos);
          LinearLayout linearLayoutMangas = (LinearLayout) linearLayoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionMangas);
          LinearLayout linearLayoutPuntuacion = (LinearLayout) linearLayoutVerMas.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPuntuacion);
          LinearLayout linearLayoutEmpatados = (LinearLayout) linearLayoutPartidos.findViewById(R.id.campeonatos_linearLayoutVerMasClasificacionPartidosEmpatados);

          // Mostramos solo los bloques que indica el registro
          RegistroListadoClasificacionCampeonato rclc = (RegistroListadoClasificacionCampeonato) parent.getItemAtPosition(position);
          if (rclc.isMostrarMangas() == true)
          {
            linearLayoutMangas.setVisibility(View.VISIBLE);
          }

          if (rclc.isMostrarPartidos() == true)
          {
            linearLayoutPartidos.setVisibility(View.VISIBLE);
          }
          if (rclc.isMostrarPuntuacion() == true)
          {
            linearLayoutPuntuacion.setVisibility(View.VISIBLE);
          }

          if (rclc.isMostrarPartidosEmpatados())
          {
            linearLayoutEmpatados.setVisibility(View.VISIBLE);

          }
          TextView textViewPartidosGanados = (TextView) linearLayoutPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosGanados);
          TextView textViewPartidosPerdidos = (TextView) linearLayoutPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosPerdidos);
          TextView textViewPartidosEmpatados = (TextView) linearLayoutPartidos.findViewById(R.id.campeonatos_textViewVerMasClasificacionPartidosEmpatados);

          TextView textViewMangasAFavor = (TextView) linearLayoutMangas.findViewById(R.id.campeonatos_textViewVerMasClasificacionMangasFavor);
          TextView textViewMangasEnContra = (TextView) linearLayoutMangas.findViewById(R.id.campeonatos_textViewVerMasClasificacionMangasContra);

          TextView textViewPuntuacionAFavor = (TextView) linearLayoutPuntuacion.findViewById(R.id.campeonatos_textViewVerMasClasificacionPuntuacionFavor);
          TextView textViewPuntuacionEnContra = (TextView) linearLayoutPuntuacion.findViewById(R.id.campeonatos_textViewVerMasClasificacionPuntuacionContra);

          // Counts are formatted with %d in the device locale, so the digits follow the user's
          // regional settings.
          textViewPartidosGanados.setText(String.format(Locale.getDefault(), "%d", rclc.getPartidosGanados()));
          textViewPartidosPerdidos.setText(String.format(Locale.getDefault(), "%d", rclc.getPartidosPerdidos()));
          textViewPartidosEmpatados.setText(String.format(Locale.getDefault(), "%d", rclc.getPartidosEmpatados()));

          textViewMangasAFavor.setText(String.format(Locale.getDefault(), "%d", rclc.getMangasAFavor()));
          textViewMangasEnContra.setText(String.format(Locale.getDefault(), "%d", rclc.getMangasEnContra()));
          textViewPuntuacionAFavor.setText(String.format(Locale.getDefault(), "%d", rclc.getPuntuacionAFavor()));
          textViewPuntuacionEnContra.setText(String.format(Locale.getDefault(), "%d", rclc.getPuntuacionEnContra()));
        }
      });
    }
  }
  
  @Override
  protected void Volver()
  {
    // Page 0 closes, or stays on home. Pages 1, 2 and 5 close the activity. Page 4 goes back two
    // pages to the groups list. Any other page, which here means 3, goes back one page to 2.
    int pagina = viewFlipper.getDisplayedChild();
    if (pagina == 0)
    {
      CustomFinish();
    }
    else if(pagina==1)
    {
      finish();
    }
    else if(pagina==5)
    {
      finish();
    }
    else if(pagina==2)
    {
      finish();
    }
    else if(pagina==4)
    {
      // From page 4, pagina-2 skips the phase list on page 3 and lands on the groups list: 4 - 2 =
      // 2.
      viewFlipper.setDisplayedChild(pagina-2);
    }
    else
      viewFlipper.setDisplayedChild(pagina-1);
  }

  /**
   * Fills the phase list and shows page 3; with null fases nothing changes and the current page
   * stays.
   */
  private void mostrarFasesGrupo(RegistroListadoFaseGrupo[] fases)
  {
    if (fases != null)
    {
      ListView listViewFases = (ListView) findViewById(R.id.campeonatos_listViewFases);
      if (listViewFases != null)
      {
        listViewFases.setAdapter(new ListadoFases(this, fases));
        listViewFases.setDividerHeight(5);
        // Tapping a phase stores its number and starts the league standings for the current group;
        // the calendar follows once the standings arrive.
        listViewFases.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id)
          {
            RegistroListadoFaseGrupo fase = (RegistroListadoFaseGrupo) parent.getItemAtPosition(position);
            faseSeleccionada = fase.getNumero();
            progressDialog.show();
            new CargarClasificacionGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
          }
        });
      }
      viewFlipper.setDisplayedChild(3);
    }
  }

  /**
   * Loads one championship's details by id, shows or hides the section links, and fills page 1.
   */
  private class CargarCampeonato extends AsyncTask<Integer, Void, FichaCampeonato>
  {
    @Override
    protected FichaCampeonato doInBackground(Integer... params)
    {
      FichaCampeonato rf = null;
      try
      {
        // Any Excepcion is swallowed, leaving rf null, so onPostExecute shows the error alert.
        rf = ServicioClub.ObtenerFichaCampeonato(params[0], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
      }
      return rf;
    }

    @Override
    protected void onPostExecute(final FichaCampeonato result)
    {
      if (result != null)
      {

        // Stored first, for buttonVerEnlace_Click.
        url_enlace = result.getUrl();
        TextView textViewNombre = (TextView) findViewById(R.id.campeonatos_textViewNombreDetalleCampeonato);
        TextView textViewFechaInicio = (TextView) findViewById(R.id.campeonatos_textViewFechaInicioDetalleCampeonato);
        TextView textViewFechaFin = (TextView) findViewById(R.id.campeonatos_textViewFechaFinDetalleCampeonato);
        TextView textViewFechaFinInscripcion = (TextView) findViewById(R.id.campeonatos_textViewFechaFinInscripcionesDetalleCampeonato);
        TextView textViewDeporte = (TextView) findViewById(R.id.campeonatos_textViewDeporteDetalleCampeonato);
        TextView textViewCentro = (TextView) findViewById(R.id.campeonatos_textViewCentroDetalleCampeonato);
        TextView textViewObservaciones = (TextView) findViewById(R.id.campeonatos_textViewObservacionesCampeonato);
        final ImageView imageViewIcono = (ImageView) findViewById(R.id.campeonatos_imageViewDetalleCampeonato);
        LinearLayout linearLayoutGrupos = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutGrupos);
        LinearLayout linearLayoutFicheros = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutFicheros);
        LinearLayout linearLayoutAnuncios = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutAnuncios);
        // Mostramos los links utiles si tenemos datos que ver
        if (result.isWeb_MostrarGrupos())
        {
          linearLayoutGrupos.setVisibility(View.VISIBLE);
        }
        else
        {
          linearLayoutGrupos.setVisibility(View.GONE);
        }

        if (result.isWeb_MostrarAnuncios())
        {
          linearLayoutAnuncios.setVisibility(View.VISIBLE);
        }
        else
        {
          linearLayoutAnuncios.setVisibility(View.GONE);
        }

        if (result.isWeb_MostrarFicheros())
        {
          linearLayoutFicheros.setVisibility(View.VISIBLE);
        }
        else
        {
          linearLayoutFicheros.setVisibility(View.GONE);
        }

        // The horizontal menu is hidden only when none of the three sections (groups,
        // announcements, files) is flagged; otherwise it appears with just the flagged sections.
        if ((result.isWeb_MostrarGrupos() == false) && (result.isWeb_MostrarAnuncios() == false) && (result.isWeb_MostrarFicheros() == false))
        {
          findViewById(R.id.campeonatos_includeMenuHorizontal).setVisibility(View.GONE);
        }
        else
        {
          findViewById(R.id.campeonatos_includeMenuHorizontal).setVisibility(View.VISIBLE);
        }

        // Asignamos los datos a los controles
        textViewNombre.setText(result.GetNombre());
        // Dates arrive as strings and are converted to the regional format before display.
        textViewFechaInicio.setText(Utils.StringFechaNormalARegional(result.StrGetFechaInicio()));
        textViewFechaFin.setText(Utils.StringFechaNormalARegional(result.StrGetFechaFin()));
        textViewFechaFinInscripcion.setText(Utils.StringFechaNormalARegional(result.StrGetFechaFinInscripciones()));
        textViewObservaciones.setText(result.GetObservaciones());
        textViewDeporte.setText(result.getDeporte());
        textViewCentro.setText(result.getCentro());
        // An empty sport or centre hides its text view instead of leaving a blank line; because
        // equals is called on these values, a null one would throw here.
        if (result.getDeporte().equals("")) textViewDeporte.setVisibility(View.GONE);
        if (result.getCentro().equals("")) textViewCentro.setVisibility(View.GONE);

        // Cargamos el icono de la imagen del campeonato
        if (result.GetIdImagen() > 0)
        {
          // The icon stays hidden while the image loads and appears only if a bitmap arrives; with
          // an image id of 0 or less it stays hidden.
          imageViewIcono.setVisibility(View.GONE);
          result.CargarImagen(getApplicationContext(), 360, 0, new OnImagenCargadaListener()
          {
            public void onImagenCargada(ImagenCargadaEventArgs e)
            {
              Bitmap imagen = e.GetImagen();
              if (imagen != null)
              {
                imageViewIcono.setImageBitmap(imagen);
                // The image id is kept as the view's tag so the click handler can pass it on to
                // ActividadVisorImagen.
                imageViewIcono.setTag(e.GetIdImagen());
                imageViewIcono.setVisibility(View.VISIBLE);
                imageViewIcono.setOnClickListener(new View.OnClickListener()
                {
                  public void onClick(View v)
                  {
                    Intent intent = new Intent(ActividadCampeonatos.this, ActividadVisorImagen.class);
                    intent.putExtra("IdImagen", (Integer) v.getTag());
                    startActivity(intent);
                  }
                });
              }
            }
          });
        }
        else
        {
          imageViewIcono.setVisibility(View.GONE);
        }
        // Page 1 is shown only on success; on failure the current page stays and the alert
        // appears.
        viewFlipper.setDisplayedChild(1);
      }
      else
      {
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorCargarCampeonato), "");
      }
      // Dismissed on both paths, which closes the dialog that onCreate showed.
      progressDialog.dismiss();
    }
  }
  
  public void MenuItemClick(View v)
  {
    // The menu entry's tag holds its option number as text; a tag that isn't an integer makes
    // parseInt throw.
    int opcion = Integer.parseInt(v.getTag().toString());
    // An entry that is already selected is ignored, so tapping the current section doesn't reload
    // it.
    if (v.isSelected() == false)
    {
      LinearLayout contenedor = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutMenu);
      View hijo;
      // Clears the selection on every LinearLayout child; the tapped view is marked selected at
      // the end.
      for (int i = 0; i < contenedor.getChildCount(); i++)
      {
        hijo = contenedor.getChildAt(i);
        if (hijo instanceof LinearLayout)
          hijo.setSelected(false);
      }
      switch (opcion)
      {
      // The details are already loaded, so page 1 is shown without a service call.
      case 0:// Ficha campeonato
    		viewFlipper.setDisplayedChild(1);

    		break;
        // Options 1 to 3 each show the dialog and start a task with campeonatoSeleccionado; that
        // task's onPostExecute hides the dialog and changes the page.
        case 1:// Grupos campeonato
          progressDialog.show();
          new CargarGruposCampeonato().execute(campeonatoSeleccionado);

          break;
        case 2:// Ficheros campeonato
          progressDialog.show();
          new CargarFicherosCampeonato().execute(campeonatoSeleccionado);
          break;
        case 3:// Anuncios campeonato
          progressDialog.show();
          new CargarAnunciosCampeonato().execute(campeonatoSeleccionado);
          break;
      }
      // The entry is marked selected even for an option number outside 0 to 3, which changes no
      // page.
      v.setSelected(true);
    }
  }

  /**
   * The child whose position equals id is selected and every other LinearLayout child is
   * deselected. Here id counts all children, including ones that aren't LinearLayouts. If the
   * child at index id isn't a LinearLayout, it is left as it was.
   */
  private void seleccionarMenuItem(int id)
  {
    LinearLayout contenedor = (LinearLayout) findViewById(R.id.campeonatos_linearLayoutMenu);
    View hijo;
    for (int i = 0; i < contenedor.getChildCount(); i++)
    {
      hijo = contenedor.getChildAt(i);
      if (hijo instanceof LinearLayout)
      {
        if (i == id)
          hijo.setSelected(true);
        else
          hijo.setSelected(false);
      }
    }

  }
  
  /**
   * A normal launch finishes the activity; a home launch (esHome extra) stays on page 0 instead of
   * closing.
   */
  private void CustomFinish()
  {
    if (!getIntent().hasExtra("esHome"))
      finish();
    else
      viewFlipper.setDisplayedChild(0);
  }

  /**
   * Loads the championship's groups and shows page 2, where tapping a group picks the route to its
   * standings.
   */
  private class CargarGruposCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoGrupoCampeonato2>>
  {

    @Override
    protected List<RegistroListadoGrupoCampeonato2> doInBackground(Integer... params)
    {
      List<RegistroListadoGrupoCampeonato2> ls = null;
      try
      {
        ls = ServicioClub.ObtenerGruposCampeonatos(params[0], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        // Any Excepcion gives a null list, which onPostExecute reports with the generic error
        // alert.
        ls=null;
      }
      return ls;
    }

    @Override
    protected void onPostExecute(List<RegistroListadoGrupoCampeonato2> result)
    {
      if (result != null)
      {
        RelativeLayout relativeLayoutNoHay = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatosGrupos);
        // An empty list shows the no-groups panel and leaves any earlier adapter in place; page 2
        // is still shown below.
        if (result.size() == 0)
        {
          relativeLayoutNoHay.setVisibility(View.VISIBLE);
        }
        else
        {
          relativeLayoutNoHay.setVisibility(View.GONE);
          ListView listViewResultados = (ListView) findViewById(R.id.campeonatos_listViewGrupos);
          if (listViewResultados != null)
          {
            listViewResultados.setAdapter(new ListadoGrupos2(ActividadCampeonatos.this, result));
            listViewResultados.setDividerHeight(5);
            listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

              public void onItemClick(AdapterView<?> parent, View view, int position, long id)
              {
                final RegistroListadoGrupoCampeonato2 item = (RegistroListadoGrupoCampeonato2) parent.getItemAtPosition(position);

                // Stored before branching so every route below, including the chained calendar
                // task, uses this group.
                grupoSeleccionado = item.getIdGrupo();
                
                // A group whose type is "eliminatorio", in any letter case, opens a bracket page
                // in ActividadWeb built from Config.GetUriCentro() and the group id. Every other
                // type loads its standings inside the app.
                if(!item.getTipo().equalsIgnoreCase("eliminatorio")){
                
                	// A group not split into phases goes through the eliminatorio standings and
                	// calendar calls with only the group id. A phased group with no phases starts
                	// nothing.
                	if (item.getDivididoEnFases() == false)
	                {
	                	progressDialog.show();
	                  // Llamar directamente al servicio
	                  new CargarClasificacionGrupoEliminatorio().execute(grupoSeleccionado);
	                }
	                else if (item.getFases().length > 0)
	                {
	                  // Cargar por fases
	                  findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.VISIBLE);
	                  // Page 4 is shown at once with the phase selector, before the standings for
	                  // this group arrive.
	                  viewFlipper.setDisplayedChild(4);
	                  // With exactly one phase the selector is hidden again and that phase loads
	                  // directly: a fases array of length 1 gives faseSeleccionada =
	                  // fases[0].getNumero().
	                  if (item.getFases().length == 1)
	                  {
	                    findViewById(R.id.campeonatos_relativeLayoutFases).setVisibility(View.GONE);
	                    RegistroListadoFaseGrupo fase = item.getFases()[0];
	                    faseSeleccionada = fase.getNumero();
	                    // Mostramos la clasificacion y el calendario
	                    progressDialog.show();
	                    // Llamar directamente al servicio
	                    new CargarClasificacionGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
	                  }
	                  else
	                  {
	                    // With two or more phases the spinner lists them through an ArrayAdapter,
	                    // which shows each item's toString(); choosing one loads that phase.
	                    Spinner spinnerFases = (Spinner) findViewById(R.id.campeonatos_spinnerFases);
	                    spinnerFases.setAdapter(new ArrayAdapter<RegistroListadoFaseGrupo>(ActividadCampeonatos.this, R.layout.textview_left, item.getFases()));
	                    spinnerFases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	                    {
	                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	                      {
	                        // The position indexes the same fases array the adapter was built
	                        // from, so it maps straight to the chosen phase.
	                        RegistroListadoFaseGrupo fase = item.getFases()[position];
	                        faseSeleccionada = fase.getNumero();

	                        // Mostramos la clasificacion y el calendario
	                        progressDialog.show();
	                        // Llamar directamente al servicio
	                        new CargarClasificacionGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);

	                      }

	                      public void onNothingSelected(AdapterView<?> parent)
	                      {

	                      }
	                    });
	                  }

	                }
                }else{
                  Intent intent = new Intent(ActividadCampeonatos.this, ActividadWeb.class);
                  intent.putExtra("URL", Config.GetUriCentro()+"/Campeonatos/arbol_torneos_v21/index.html?id=" + item.getIdGrupo());
                  startActivity(intent);
                }
              }
            });
          }
        }
        // Page 2 is shown whether the list is empty or not; only a null result keeps the current
        // page and shows the error.
        viewFlipper.setDisplayedChild(2);
      }
      else
      {
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
      progressDialog.dismiss();
    }
  }

  /**
   * Loads the championship's files into page 5, where tapping one downloads it.
   */
  private class CargarFicherosCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoFicheroCampeonato>>
  {
    @Override
    protected List<RegistroListadoFicheroCampeonato> doInBackground(Integer... params)
    {
      try
      {
        return ServicioClub.ObtenerFicherosCampeonatos(params[0], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<RegistroListadoFicheroCampeonato> result)
    {
      if (result != null)
      {
        // The announcements task uses this same no-data panel and list, since both fill page 5.
        RelativeLayout relativeLayoutNoHay = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatos);
        if (result.size() == 0)
        {
          relativeLayoutNoHay.setVisibility(View.VISIBLE);
        }
        else
        {
          relativeLayoutNoHay.setVisibility(View.GONE);
          ListView listViewResultados = (ListView) findViewById(R.id.campeonatos_listViewFicheros);
          if (listViewResultados != null)
          {
            listViewResultados.setAdapter(new ListadoFicheros(ActividadCampeonatos.this, result));
            listViewResultados.setDividerHeight(5);
            listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
              public void onItemClick(AdapterView<?> parent, View view, int position, long id)
              {
                RegistroListadoFicheroCampeonato item = (RegistroListadoFicheroCampeonato) parent.getItemAtPosition(position);
                Intent intent = new Intent(ActividadCampeonatos.this, ActividadWeb.class);
                intent.putExtra("URL", item.getUrl());
                Log.i("++++","++++++" + item.getUrl());
                // The download goes through Downloader with the file's URL and MIME type, and the
                // activity stays on page 5.
                Downloader.DownloadFile(item.getUrl(), ActividadCampeonatos.this,item.getTipoMime());

              }
            });
          }

        }
        // Page 5 is shown for an empty list too, with the no-data panel visible.
        viewFlipper.setDisplayedChild(5);
      }
      else
      {
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
      progressDialog.dismiss();
    }
  }
  
  /**
   * Loads the championship's announcements into the same page 5 list that the files use.
   */
  private class CargarAnunciosCampeonato extends AsyncTask<Integer, Void, List<RegistroListadoNotaCampeonato>>
  {
    @Override
    protected List<RegistroListadoNotaCampeonato> doInBackground(Integer... params)
    {
      try
      {
        return ServicioClub.ObtenerNotasCampeonatos(params[0], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<RegistroListadoNotaCampeonato> result)
    {
      if (result != null)
      {
        RelativeLayout relativeLayoutNoHay = (RelativeLayout) findViewById(R.id.campeonatos_noHayDatos);
        if (result.size() == 0)
        {
          relativeLayoutNoHay.setVisibility(View.VISIBLE);
        }
        else
        {
          relativeLayoutNoHay.setVisibility(View.GONE);
          // Reusamos el listado de ficheros
          ListView listViewResultados = (ListView) findViewById(R.id.campeonatos_listViewFicheros);
          if (listViewResultados != null)
          {
            listViewResultados.setAdapter(new ListadoAnuncios(ActividadCampeonatos.this, result)); // Listado de anuncios
            listViewResultados.setDividerHeight(5);
            // This empty listener replaces the files' download listener, which would otherwise
            // cast an announcement row to a file record when tapped.
            listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
              public void onItemClick(AdapterView<?> parent, View view, int position, long id)
              {
              }
            });
          }
        }
        // Same page as the files, so page 5 shows whichever of the two loaded last.
        viewFlipper.setDisplayedChild(5);
      }
      else
      {
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
      progressDialog.dismiss();
    }
  }

  /**
   * First half of a league group load: it fetches the standings for a group and phase, then starts
   * the calendar task.
   */
  private class CargarClasificacionGrupoLiga extends AsyncTask<Integer, Void, List<RegistroListadoClasificacionCampeonato>>
  {
    @Override
    protected List<RegistroListadoClasificacionCampeonato> doInBackground(Integer... params)
    {
      try
      {
        return ServicioClub.ObtenerClasificacionGrupoLiga(params[0], params[1], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<RegistroListadoClasificacionCampeonato> result)
    {
      // On success the standings are stored and the calendar is requested with the current field
      // values rather than this task's params, so a selection changed in the meantime is what the
      // calendar uses. The dialog stays open until that second task ends.
      if (result != null)
      {
        // /Cargar el calendario tambien y cambiar a la pantalla 4
        copiaClasificacion = result;
        // Llamar al servicio del calendario
        new CargarCalendarioGrupoLiga().execute(grupoSeleccionado, faseSeleccionada);
      }
      else
      {
        // On failure the chain stops here, so the dialog is dismissed before the alert and no
        // calendar is requested.
        progressDialog.dismiss();
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
    }
  }

  /**
   * The same two-step load for groups that aren't split into phases, using only the group id.
   */
  private class CargarClasificacionGrupoEliminatorio extends AsyncTask<Integer, Void, List<RegistroListadoClasificacionCampeonato>>
  {
    @Override
    protected List<RegistroListadoClasificacionCampeonato> doInBackground(Integer... params)
    {
      try
      {
        return ServicioClub.ObtenerClasificacionGrupoEliminatorio(params[0], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<RegistroListadoClasificacionCampeonato> result)
    {
      // As in the league task, the dialog stays open on success and
      // CargarCalendarioGrupoEliminatorio dismisses it.
      if (result != null)
      {
        // /Cargar el calendario tambien y cambiar a la pantalla 4
        copiaClasificacion = result;
        // Llamar al servicio del calendario
        new CargarCalendarioGrupoEliminatorio().execute(grupoSeleccionado);
      }
      else
      {
    	progressDialog.dismiss();
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
    }
  }

  /**
   * Second half of the league load: it stores the calendar, redraws page 4 and shows it.
   */
  private class CargarCalendarioGrupoLiga extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>>
  {
    @Override
    protected List<RegistroListadoPartidosCampeonato> doInBackground(Integer... params)
    {
      try
      {
        return ServicioClub.ObtenerCalendarioGrupoLiga(params[0], params[1], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<RegistroListadoPartidosCampeonato> result)
    {
      if (result != null)
      {
        // /Cargar el calendario tambien y cambiar a la pantalla 4
        copiaCalendario = result;
        // Redraws using the current tabSeleccionado, so the list shows either the calendar or the
        // standings from the new data, depending on the tab last chosen.
        MostrarCampeonatosOClasificacion();
        esEliminatorio = false;
        viewFlipper.setDisplayedChild(4);
      }
      else
      {
        // If the calendar fails, copiaClasificacion already holds the new standings, but page 4
        // isn't shown for them.
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
      // Dismisses the dialog that the standings task left open.
      progressDialog.dismiss();
    }
  }

  /**
   * Counterpart of CargarCalendarioGrupoLiga for groups without phases; it is called with only the
   * group id.
   */
  private class CargarCalendarioGrupoEliminatorio extends AsyncTask<Integer, Void, List<RegistroListadoPartidosCampeonato>>
  {
    @Override
    protected List<RegistroListadoPartidosCampeonato> doInBackground(Integer... params)
    {
      try
      {
        return ServicioClub.ObtenerCalendarioGrupoEliminatorio(params[0], ActividadCampeonatos.this);
      }
      catch (Excepcion e)
      {
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<RegistroListadoPartidosCampeonato> result)
    {
      if (result != null)
      {
        // /Cargar el calendario tambien y cambiar a la pantalla 4
        copiaCalendario = result;
        MostrarCampeonatosOClasificacion();
        // Set after the redraw; MostrarCampeonatosOClasificacion doesn't read it.
        esEliminatorio = true;
        viewFlipper.setDisplayedChild(4);
      }
      else
      {
        Utils.MostrarAlertaError(ActividadCampeonatos.this, getString(R.string.textoErrorDesconocido), "");
      }
      progressDialog.dismiss();
    }
  }
}
