/*
 * Shows the user's bookings in a ViewFlipper whose children are, by index: the upcoming list (0),
 * its detail (1), the date-range search form (2), the range results (3) and the detail opened from
 * those results (4). onCreate starts CargarListado. Tapping a list item starts a detail task that
 * fills agendaDetalle, the shared field that the call, cancel and add-to-calendar handlers later
 * read. Each server step runs in an AsyncTask. Its doInBackground turns a service Excepcion into
 * null, and its onPostExecute updates the views on the UI thread and dismisses the shared
 * progressDialog shown before the task started. Bookings are written to and looked up in the
 * Android calendar provider, so the add button can be hidden once the booking is already there.
 */
package es.caldevo.matchpoint.appclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.conector.ServicioCuenta;
import es.caldevo.matchpoint.library.ListadoEventosAgenda;
import es.caldevo.matchpoint.library.ListadoEventosAgendaEntreFechas;
import es.caldevo.matchpoint.library.cuenta.FichaEventoAgenda;
import es.caldevo.matchpoint.library.cuenta.RegistroListadoEventoAgenda;
import es.caldevo.matchpoint.utils.Excepcion;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActividadAgenda extends Actividad {

	/**
	 * Booking detail loaded last by either detail task; null until one succeeds, and read by the
	 * call, add-to-calendar and button-visibility methods.
	 */
	FichaEventoAgenda agendaDetalle;
	/**
	 * Which date button the picker writes to: 1 for start, 2 for end; any other value, such as the
	 * initial 0, makes a picked date change nothing.
	 */
	private int botonSeleccionado;
	Button boton_fecha_inicio;
	Button boton_fecha_fin;
    /**
     * Only compared inside onCreateDialog; any other id gets no dialog.
     */
    static final int DATE_PICKER_ID = 1111;
    /**
     * Today's date, set once in onCreate and used as the picker's initial date; the listener's own
     * parameters shadow these names, so picking a date never updates them and each new picker
     * opens on today.
     */
    private int year;
    private int month;
    private int day;
    private DatePickerDialog.OnDateSetListener pickerListener =new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,int month, int day) {
			// DatePicker months are 0-based, hence month+1: choosing day 5 in the third month
			// builds "5/3/<year>" before the regional conversion; the leading space from " %s" is
			// stripped again in buscarHistorial.
			if(botonSeleccionado==1)
				boton_fecha_inicio.setText(String.format(Locale.getDefault()," %s", Utils.StringFechaNormalARegional(day+"/"+(month+1)+"/"+year)));		
			if(botonSeleccionado==2)
				boton_fecha_fin.setText(String.format(Locale.getDefault()," %s", Utils.StringFechaNormalARegional(day+"/"+(month+1)+"/"+year)));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 	{
		// The theme must be set before setContentView inflates the layout, or the views are built
		// with the default theme.
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_agenda);
		progressDialog=Utils.ObtenerProgressDialogConTheme(this);
		progressDialog.setMessage(getString(R.string.textoCargando));
		// Not cancelable, so the user waits until the running task's onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		
		boton_fecha_inicio=(Button) findViewById(R.id.agenda_button_fecha_inicio);
    	boton_fecha_fin=(Button) findViewById(R.id.agenda_button_fecha_fin);
    	final Calendar c = Calendar.getInstance();
    	year  = c.get(Calendar.YEAR);
	    month = c.get(Calendar.MONTH);
	    day   = c.get(Calendar.DAY_OF_MONTH); 
		// Both buttons start on today, so a search made without picking covers a single day.
		boton_fecha_inicio.setText(String.format(Locale.getDefault()," %s", Utils.StringFechaNormalARegional(day+"/"+(month+1)+"/"+year)));		
		boton_fecha_fin.setText(String.format(Locale.getDefault()," %s",Utils.StringFechaNormalARegional(day+"/"+(month+1)+"/"+year)));		
		super.onCreate(savedInstanceState);
		
		// *** Realizar la carga de los datos
	    progressDialog.show();
		
		viewFlipper  = (ViewFlipper)findViewById(R.id.agenda_viewFlipperContenido);
		
		// Highlights the first menu item to match child 0, which the list load shows.
		seleccionarMenuItem(0);
		
		new CargarListado().execute();
	}
	
	public void	cargarMenuBusquedaHistorial_Click(View v){		
		viewFlipper.setDisplayedChild(2);
	}
	
	public void buscarHistorial_Click(View v){

		// Removes the space added by the " %s" format before converting back, then joins both
		// dates with a comma that CargarListadoHistorial splits on; a converted date containing a
		// comma would shift the parts.
		String fecha_inicio=boton_fecha_inicio.getText().toString().replace(" ", "");
		String fecha_fin=boton_fecha_fin.getText().toString().replace(" ", "");
		
		progressDialog.show();
		new CargarListadoHistorial().execute(Utils.StringFechaRegionalANormal(fecha_inicio)+","+Utils.StringFechaRegionalANormal(fecha_fin));
	}
	
	
	public void buttonEliminarReservaAgenda_Click(View v) {
		
		progressDialog.show();
		
		// The tag holds the booking's localizador, set by the detail task that filled the visible
		// detail view.
		new CargarAnularReservaAgenda().execute((String)v.getTag());
	}
	
	public void buttonLlamarCentroDetalleEventoAgenda_Click(View v) {
		try {
			// Needs agendaDetalle loaded; with it null the resulting exception is caught and
			// reported as a call error.
			Intent llamada = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s",agendaDetalle.GetTelefono())));
			
			// ACTION_CALL dials directly and needs CALL_PHONE; without it the user is warned and
			// the permission is requested with code 1000, and the call is only placed on a later
			// tap.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)	== PackageManager.PERMISSION_GRANTED) {
				startActivity(llamada);
			} else {
				Utils.MostrarAlertaAviso(this,"",getString(R.string.textoDebesDarAccesoLlamada));
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 1000);
			}
						
		} catch (Exception e) {
			Utils.MostrarAlertaAviso(this, e.getMessage(), getString(R.string.textoErrorRealizarLlamada));			
		}
	}
	
	public void buttonAnyadirEventoAgendaCalendario_Click(View v) {
		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			
			AlertDialog.Builder alertDialog = Utils.ObtenerAlertDialogConTheme(this);
			// OK does nothing; the dialog only reports the outcome.
			alertDialog.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							// No hacer nada al pulsar en OK
						}
					});

			// The provider calls run synchronously on the UI thread, so the progress dialog is
			// shown and dismissed within this method.
			progressDialog.show();
			
			try {
				// Epoch milliseconds parsed from the booking's date plus each hour;
				// quitar_boton_anyadir_a_Calendario builds the same two values to find this event
				// later.
				long start = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio()).getTime();
				long end = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraFin()).getTime();
				
				ContentResolver cr = getContentResolver();
				
				ContentValues values = new ContentValues();
				values.put(Events.DTSTART, start);
				values.put(Events.DTEND, end);
				values.put(Events.TITLE, agendaDetalle.GetNombreRecurso() + " " + agendaDetalle.GetNombreCentro());
				values.put(Events.DESCRIPTION, agendaDetalle.GetLocalizador());
				// Calendar id 1 and the localizador as description are exactly what
				// quitar_boton_anyadir_a_Calendario searches for, so changing either here breaks
				// that check.
				values.put(Events.CALENDAR_ID, 1);
				values.put(Events.ALL_DAY, false);
				values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
				values.put(Events.HAS_ALARM, 1);
				
				Uri uri = cr.insert(Uri.parse("content://com.android.calendar/events"),	values);

				// A null uri sets no message, so the dialog shows only its OK button.
				if(uri!=null) {
					if(!uri.toString().equals("")) {
						alertDialog.setMessage(R.string.textoSincronizadoConELCalendario);
						// Hidden so the same booking is not added twice from this view.
						v.setVisibility(View.GONE);
					
						// The new event's id is the last path segment of the returned uri, and the
						// reminder row needs it.
						long eventID = Long.valueOf(uri.getLastPathSegment());
				
						values.clear();
						values.put(Reminders.EVENT_ID, eventID);
						values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
						// Alert 30 minutes before the start; HAS_ALARM was set to 1 on the event
						// above.
						values.put(Reminders.MINUTES, 30);
				
						cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);
					} else
						alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
				}
			} catch (Exception e) {
				alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
			} catch (Error e) {
				alertDialog.setMessage(R.string.textNoSeHaSincronizadoConELCalendario);
			}
			
			progressDialog.dismiss();
			AlertDialog alert = alertDialog.create();
			
			alert.show();
		} else {
			Utils.MostrarAlertaAviso(this,getString(R.string.textoDebesDarAccesoCalendario),	getString(R.string.textoNoHayAccesoCalendario));
			ActivityCompat.requestPermissions(this,	new String[] { Manifest.permission.WRITE_CALENDAR }, 1000);
		}
	}
	
	
	public void cargar_date_picker_Click(View v){		
		botonSeleccionado=1;
		// Calls onCreateDialog directly instead of showDialog, so each tap builds a fresh picker
		// starting at the year, month and day fields.
		onCreateDialog(DATE_PICKER_ID).show();
	}
    
    public void cargar_date_picker2_Click(View v){	
		botonSeleccionado=2;
		
		onCreateDialog(DATE_PICKER_ID).show();
	}
	
	public void MenuItemClick(View view) {
		// The tag must be integer text, or parseInt throws NumberFormatException.
		int tag = Integer.parseInt(view.getTag().toString());
		
		// Tapping the item that is already selected does nothing, which avoids reloading the list.
		if (!view.isSelected()) {
			LinearLayout linearLayoutMenu = (LinearLayout)findViewById(R.id.agenda_linearLayoutMenu);
			
			for (int i = 0; i < linearLayoutMenu.getChildCount(); i++) {
				View child = linearLayoutMenu.getChildAt(i);
				// Only LinearLayout children are menu items; other children keep their state.
				if (child instanceof LinearLayout) {
					child.setSelected(false);
				}
			}
			
			// Tag 0 reloads the upcoming list, tag 1 opens the search form; any other tag only
			// moves the selection.
			switch (tag) {
			case 0:
				progressDialog.show();
				new CargarListado().execute();
				break;
			case 1:
				viewFlipper.setDisplayedChild(2);
				break;
			}
			
			view.setSelected(true);	
		}
	}
	
	 @Override
	 protected Dialog onCreateDialog(int id) {
		    switch (id) {
		    case DATE_PICKER_ID:
		      return new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,pickerListener, year, month, day);
		    }
		    return null;
	 }
	 
	 public void quitar_boton_anyadir_a_Calendario(){
		
		try {
		  long start;
		  long end;
		 
		 
		// Both values must equal those written by buttonAnyadirEventoAgendaCalendario_Click, since
		// the query below matches dtstart and dtend exactly; a parse failure goes to the catch
		// below with no visibility change.
		start = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraInicio()).getTime();
		end   = Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha() + " " + agendaDetalle.StrGetHoraFin()).getTime();

		// Add button of the history detail (child 4): hidden once the booking has started; a start
		// equal to now gives compareTo 0 and hides it.
		Button buttonSync1 = (Button) findViewById(R.id.agenda_buttonAnyadirEventoAgendaCalendario1);
		
		Date dateActual = new Date();
		Date date;
		
		date=Utils.StringToFechaCompletaDate(agendaDetalle.StrGetFecha()+ " " +agendaDetalle.StrGetHoraInicio());
		if (date != null){
			if(date.compareTo(dateActual)<= 0)
				buttonSync1.setVisibility(View.GONE);
			else
				buttonSync1.setVisibility(View.VISIBLE);
		}
		
		
			
		 
		// Add button of the upcoming detail (child 1); its visibility depends only on the calendar
		// lookup, not on the date.
		Button buttonSync = (Button) findViewById(R.id.agenda_buttonAnyadirEventoAgendaCalendario);
		ContentResolver cr =getApplicationContext().getContentResolver();
		Uri uri = Uri.parse("content://com.android.calendar/events");
		
		// Especificar las columnas que queremos consultar
		String[] projection = { "calendar_id", "title", "description","dtstart", "dtend", "eventLocation" };
		// Built by concatenating the two long values, with the calendar fixed to id 1 as on
		// insert.
		String selection = "(calendar_id=1 and dtstart="+start+" and dtend="+end+")";
		Cursor c = cr.query(uri, projection, selection, null, null);
		boolean existe=false;

		if (c!=null) {
			// The loop runs getCount times, so an empty cursor skips it entirely.
			c.moveToFirst();
		
			String[] eventos = new String[c.getCount()];
			int[] ids= new int[c.getCount()];
		
			for (int i = 0; i < eventos.length; i++){
				ids[i]=c.getInt(0);				
				
				eventos[i] ="Event" + c.getInt(0) + ": \nTitle: " + c.getString(1) +
				"\nDescription: " + c.getString(2) +
				"\nStart Date: " + c.getLong(3)+ "\nEnd Date : " + c.getLong(4)+ "\nLocation : "+c.getString(5);
				c.getLong(3);
				c.getLong(4);
				
				// Si hay eventos con estas caracteristicas
				if (c.getString(2).equals(agendaDetalle.GetLocalizador())){				
					existe=true;
					break;
				}
				
				c.moveToNext();
			}
		
			c.close();
		}
		
		// If found, both add buttons are hidden; if not, the upcoming one is shown while the
		// history one keeps the visibility set by the date check.
		if(existe){
			buttonSync.setVisibility(View.GONE);
			buttonSync1.setVisibility(View.GONE);
		}else {
			buttonSync.setVisibility(View.VISIBLE);
		}
		} catch (Exception | Error e) {
		}
	}
	
	@Override
	protected void Volver(){
		// The two top-level screens, list (0) and search form (2), close the activity; the others
		// step back one child, so detail 1 goes to list 0, results 3 to form 2, and history detail
		// 4 to results 3.
		int viewFlipperChild = viewFlipper.getDisplayedChild();
		
		if (viewFlipperChild == 0) {
			finish();
		} else if (viewFlipperChild == 2) {
			finish();
		} else {
			viewFlipper.setDisplayedChild(viewFlipperChild - 1);
		}
	}

	private void seleccionarMenuItem(int posicionGrid) {
		LinearLayout linearLayoutMenu = (LinearLayout)findViewById(R.id.agenda_linearLayoutMenu);
		
		// i counts every child, so posicionGrid is a child index, not a position among
		// LinearLayouts only.
		for (int i = 0; i < linearLayoutMenu.getChildCount(); i++) {
			View child = linearLayoutMenu.getChildAt(i);
			if (child instanceof LinearLayout) {
				if (i == posicionGrid)
				{ child.setSelected(true); }
				else
				{ child.setSelected(false); }
			}
		}
	}
	
	/**
	 * Cancels the booking whose localizador is params[0]; null from doInBackground means the
	 * service threw, false means it refused.
	 */
	private class CargarAnularReservaAgenda extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				return ServicioCuenta.AnularReservaAgenda(params[0],ActividadAgenda.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null) {
				if (result) {
					// Reloads the upcoming list so the cancelled booking disappears; that task
					// later shows child 0 and dismisses the progress dialog again, while this task
					// dismisses it right away.
					new CargarListado().execute();
					Utils.MostrarAlertaSuccess(ActividadAgenda.this,getString(R.string.partidasTextoParticipacionAnuladaCorrectamente), "");
					viewFlipper.setDisplayedChild(0);
				} else {
					Utils.MostrarAlertaAviso(ActividadAgenda.this,	getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
				}
			} else {
				Utils.MostrarAlertaError(ActividadAgenda.this,
						getString(R.string.textoErrorNoSePuedeAnularParticipacion), "");
			}

			
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Same steps as CargarEventoAgenda, but it fills the views whose ids end in 1 and shows child
	 * 4, because the history detail has its own copy of the detail layout.
	 */
	private class CargarEventoAgendaDelHistorial extends AsyncTask<Integer, Void, FichaEventoAgenda> {
	@Override
		protected FichaEventoAgenda doInBackground(Integer... params) {
			try {
				return ServicioCuenta.ObtenerFichaEventoAgenda(params[0], ActividadAgenda.this);
			}catch (Excepcion e) {
				return null;
			}
		}
	
		@Override
		protected void onPostExecute(FichaEventoAgenda result) {
			if (result != null) {
				agendaDetalle = result;
				
				TextView textViewFechaDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewFechaDetalleEventoAgenda1);
				TextView textViewHoraInicioDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewHoraInicioDetalleEventoAgenda1);
				TextView textViewHoraFinDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewHoraFinDetalleEventoAgenda1);
				TextView textViewDescripcionDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewDescripcionDetalleEventoAgenda1);
				TextView textViewDetalleDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewDetalleDetalleEventoAgenda1);
				TextView textViewLocalizadorDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgenda1);
				Button botonEliminarReserva=(Button)findViewById(R.id.agenda_buttonEliminarReserva1);	
				
				
				
				if(agendaDetalle.GetPuedeEliminarReserva()==false){		
					botonEliminarReserva.setVisibility(View.GONE);
				}
				else
					botonEliminarReserva.setVisibility(View.VISIBLE);
				
				// Feeds buttonEliminarReservaAgenda_Click with the localizador to cancel.
				botonEliminarReserva.setTag(agendaDetalle.GetLocalizador());
				textViewFechaDetalleEventoAgenda.setText(Utils.StringFechaConDia(result.StrGetFecha()));
				textViewHoraInicioDetalleEventoAgenda.setText(Utils.StringHoraNormalARegional(result.StrGetHoraInicio()));
				textViewHoraFinDetalleEventoAgenda.setText(Utils.StringHoraNormalARegional(result.StrGetHoraFin()));
				textViewDescripcionDetalleEventoAgenda.setText(result.GetDescripcion());
				textViewDetalleDetalleEventoAgenda.setText(result.GetDetalle());
				textViewLocalizadorDetalleEventoAgenda.setText(result.GetLocalizador());

				// agendaDetalle is assigned above before quitar_boton_anyadir_a_Calendario runs,
				// since that method reads it.
				viewFlipper.setDisplayedChild(4);	
				quitar_boton_anyadir_a_Calendario();
			} else {
				Utils.MostrarAlertaError(ActividadAgenda.this,getString(R.string.textoErrorCargarAgenda), "");
			}
			

			
			progressDialog.dismiss();
		}
	}
	/**
	 * Loads one booking's detail by id for the upcoming list, stores it in agendaDetalle and fills
	 * child 1.
	 */
	private class CargarEventoAgenda extends AsyncTask<Integer, Void, FichaEventoAgenda> {
		@Override
		protected FichaEventoAgenda doInBackground(Integer... params) {
			try {
				return ServicioCuenta.ObtenerFichaEventoAgenda(params[0], ActividadAgenda.this);
			}catch (Excepcion e) {
				return null;
			}
		}
	
		@Override
		protected void onPostExecute(FichaEventoAgenda result) {
			if (result != null) {
				agendaDetalle = result;
				
				TextView textViewFechaDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewFechaDetalleEventoAgenda);
				TextView textViewHoraInicioDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewHoraInicioDetalleEventoAgenda);
				TextView textViewHoraFinDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewHoraFinDetalleEventoAgenda);
				TextView textViewDescripcionDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewDescripcionDetalleEventoAgenda);
				TextView textViewDetalleDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewDetalleDetalleEventoAgenda);
				TextView textViewLocalizadorDetalleEventoAgenda = (TextView)findViewById(R.id.agenda_textViewLocalizadorDetalleEventoAgenda);
				Button botonEliminarReserva=(Button)findViewById(R.id.agenda_buttonEliminarReserva);	
				

				if(agendaDetalle.GetPuedeEliminarReserva()==false){			
					botonEliminarReserva.setVisibility(View.GONE);
				}
				else
					botonEliminarReserva.setVisibility(View.VISIBLE);
				
				botonEliminarReserva.setTag(agendaDetalle.GetLocalizador());
				textViewFechaDetalleEventoAgenda.setText(Utils.StringFechaConDia(result.StrGetFecha()));
				textViewHoraInicioDetalleEventoAgenda.setText(Utils.StringHoraNormalARegional(result.StrGetHoraInicio()));
				textViewHoraFinDetalleEventoAgenda.setText(Utils.StringHoraNormalARegional(result.StrGetHoraFin()));
				textViewDescripcionDetalleEventoAgenda.setText(result.GetDescripcion());
				textViewDetalleDetalleEventoAgenda.setText(result.GetDetalle());
				textViewLocalizadorDetalleEventoAgenda.setText(result.GetLocalizador());

				viewFlipper.setDisplayedChild(1);
				// Runs after agendaDetalle is set, to decide the add-to-calendar buttons for this
				// booking.
				quitar_boton_anyadir_a_Calendario();
				
			} else {
				Utils.MostrarAlertaError(ActividadAgenda.this,getString(R.string.textoErrorCargarAgenda), "");	
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * params[0] must hold exactly "start,end" as built in buscarHistorial; only Excepcion is
	 * mapped to null.
	 */
	private class CargarListadoHistorial extends AsyncTask<String, Void, List<RegistroListadoEventoAgenda>> {
		@Override
		protected List<RegistroListadoEventoAgenda> doInBackground(String... params) {
			try {
				String fechas []=params[0].split(",");
				return ServicioCuenta.ObtenerAgendaEntreFechas(fechas[0], fechas[1], ActividadAgenda.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoEventoAgenda> result) {
			if (result != null) {
				RelativeLayout rl=(RelativeLayout)findViewById(R.id.agenda_noHayAgendaHistorialLinearLayout);
				
				// An empty result shows the placeholder and leaves the list view with whatever
				// adapter it had before.
				if (result.size()<=0)
				{
					rl.setVisibility(View.VISIBLE);
				}else{
					rl.setVisibility(View.GONE);
					
					ListView listViewResultadosEntreFechas = (ListView)findViewById(R.id.agenda_listViewResultadosEntreFechas);					
					
					if(listViewResultadosEntreFechas!=null)
					{
						listViewResultadosEntreFechas.setAdapter(new ListadoEventosAgendaEntreFechas(ActividadAgenda.this, result));
						listViewResultadosEntreFechas.setOnItemClickListener(
								new AdapterView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										RegistroListadoEventoAgenda registro = (RegistroListadoEventoAgenda) parent.getItemAtPosition(position);		
										progressDialog.show();
										new CargarEventoAgendaDelHistorial().execute(registro.GetIdRegistroAsociado());		
									}
								});
					}
				}
				// Child 3 is shown whether the result is empty or not, so either the placeholder
				// or the list is visible.
				viewFlipper.setDisplayedChild(3);
			} else {
				Utils.MostrarAlertaError(ActividadAgenda.this,getString(R.string.textoErrorCargarAgenda), "");
				// A failed load closes the whole activity after the alert, not just this screen.
				ActividadAgenda.this.finish();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the upcoming bookings; started from onCreate, from menu item 0 and after a
	 * cancellation.
	 */
	private class CargarListado extends AsyncTask<Void, Void, List<RegistroListadoEventoAgenda>> {
		@Override
		protected List<RegistroListadoEventoAgenda> doInBackground(Void... params) {
			try {
				return ServicioCuenta.ObtenerAgendaProxima(180, ActividadAgenda.this);
			} catch (Excepcion e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RegistroListadoEventoAgenda> result) {
			if (result != null) {
				RelativeLayout rl=(RelativeLayout)findViewById(R.id.agenda_noHayAgendaLinearLayout);
				
				if (result.size()<=0)
				{
					rl.setVisibility(View.VISIBLE);
				}else{
					rl.setVisibility(View.GONE);
					
					ListView listViewResultados = (ListView)findViewById(R.id.agenda_listViewResultados);					
					
					if(listViewResultados!=null)
					{
						listViewResultados.setAdapter(new ListadoEventosAgenda(ActividadAgenda.this, result));
						listViewResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								RegistroListadoEventoAgenda registro = (RegistroListadoEventoAgenda) parent.getItemAtPosition(position);		
								progressDialog.show();
								new CargarEventoAgenda().execute(registro.GetIdRegistroAsociado());		
							}
						});
					}
				}

				// Shown whether the result is empty or not, which also returns from a detail view
				// after a cancellation.
				viewFlipper.setDisplayedChild(0);
			} else {
				Utils.MostrarAlertaError(ActividadAgenda.this,getString(R.string.textoErrorCargarAgenda), "");
				ActividadAgenda.this.finish();
			}

			progressDialog.dismiss();
		}
	}
}
