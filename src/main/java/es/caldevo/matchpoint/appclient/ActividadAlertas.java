/*
 * Lists the alerts kept in a local SQLite table for the current user and, when one is tapped,
 * opens a screen chosen by the alert's message type. onResume calls CargarAlertas each time the
 * activity comes to the front, so the list is rebuilt from the database after returning from any
 * target screen. After the tap starts the target activity, BorrarEntradaBDAletas deletes the
 * alert's row and drops it from the list field shared with the adapter.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.BD.AdminSQLiteAlertas;
import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.library.Alerta.Alerta;
import es.caldevo.matchpoint.library.ListadoAlertas;
import es.caldevo.matchpoint.library.partidas.RegistroListadoPartida;

import java.util.ArrayList;
import java.util.List;

public class ActividadAlertas extends Actividad {

	/**
	 * Filled by CargarAlertas and handed to the list adapter; BorrarEntradaBDAletas removes
	 * entries by list position, so its order must match the rows shown.
	 */
	private java.util.List<es.caldevo.matchpoint.library.Alerta.Alerta> listadoAlertasBD;

	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start too, since onResume follows onCreate, and again whenever the
		// user comes back from a screen opened by a tap.
		CargarAlertas();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before setContentView inflates the layout, or the views would
		// not pick it up.
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_alertas);
		super.onCreate(savedInstanceState);
		// viewFlipper is a field of the Actividad base class.
		viewFlipper = (ViewFlipper) findViewById(R.id.alertas_viewFlipperContenido);
	}
    
   

    
    public void CargarAlertas(){
    	// A fresh list on every load keeps repeated onResume calls from piling up duplicate
    	// entries.
    	listadoAlertasBD=new ArrayList<Alerta>();
    	
    	AdminSQLiteAlertas mbd = new AdminSQLiteAlertas(this, "alertas_", null, 1);
        SQLiteDatabase db = mbd.getWritableDatabase();
        // Only rows whose guid matches the current user's are read; the getString indexes below
        // assume the alert table's column order, with column 0 not read.
        Cursor fila = db.rawQuery("select * from alert   where guid = ?", new String[]{String.valueOf(Config.GetGuid())});

        // Walks the cursor from the last row backwards, reading getCount rows: with 3 rows it
        // reads rows 2, 1, then 0, so the list shows them in reverse query order. An empty result
        // makes moveToLast false and leaves the list empty.
        if (fila.moveToLast()) {
            for (int i = 0; i < fila.getCount(); i++) {
                String idAlerta     =fila.getString(1);
                String messageType  =fila.getString(2);
                String messageId    =fila.getString(3);
                String messageContent=fila.getString(4);
                String alert        =fila.getString(5);
                String fecha        =fila.getString(6);
                String titulo       =fila.getString(7);
                String guid       =fila.getString(8);

                listadoAlertasBD.add(new Alerta(idAlerta,messageType,messageId,messageContent,alert,fecha,titulo,guid));
                fila.moveToPrevious();
            }

        }
        db.close();

        final ListView listView = (ListView) findViewById(R.id.alertas_listViewAlertas);

        if (listView != null) {

            final RelativeLayout layoutSinAlertas = (RelativeLayout) findViewById(R.id.alertas_noHayAlertasLinearLayout);

            listView.setAdapter(new ListadoAlertas(this, listadoAlertasBD));
            // An empty list shows the "no alerts" layout in place of the list.
            if(listadoAlertasBD.size()>0) layoutSinAlertas.setVisibility(View.GONE);
            else  layoutSinAlertas.setVisibility(View.VISIBLE);
            
            // Evento al hacer clic sobre algún ítem del listado
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Obtenemos el ítem correspondiente a la posición sobre la que se ha
                    // pulsado
                    Alerta alertaSeleccionada = (Alerta) parent.getItemAtPosition(position);
                    Intent intent;

                    // Each message type picks a target activity and the extras it receives; the
                    // "messagetype" extra is not always the alert's own type string, for example
                    // "playpartidaabierta" becomes "partidaAbierta".
                    if(alertaSeleccionada.GetMessageType().equals("playpartidaabierta"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                        intent.putExtra("messagetype", "partidaAbierta");
                        intent.putExtra("idPartida", alertaSeleccionada.GetIdPartida());
                        intent.putExtra("fecha", alertaSeleccionada.GetFecha());
                    }

                    else if(alertaSeleccionada.GetMessageType().equals("playpartidasabiertas"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadPartidas.class);
                        intent.putExtra("messagetype", "partidasAbiertas");
                    }

                    else if(alertaSeleccionada.GetMessageType().equals("actualidad"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadActualidad.class);
                        intent.putExtra("messagetype", "actualidad");
                    }
                    else if(alertaSeleccionada.GetMessageType().equals("notificaciongenericagrupo"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        intent.putExtra("messagetype", "notificaciongenericagrupo");
                        // parseInt throws NumberFormatException when the content is not an
                        // integer, and nothing in this branch catches it.
                        intent.putExtra("messagecontent", Integer.parseInt(alertaSeleccionada.GetMessageContent()));
                    }
                    else if(alertaSeleccionada.GetMessageType().equals("notificacionchatgrupo"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadColaborativa.class);
                        intent.putExtra("messagetype", "notificacionchatgrupo");
                        intent.putExtra("messagecontent", Integer.parseInt(alertaSeleccionada.GetMessageContent()));
                    }
                    else if(alertaSeleccionada.GetMessageType().equals("nuevasolicitudamistad"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadCirculo.class);
                        intent.putExtra("messagetype", "nuevasolicitudamistad");
                    }
                    else if(alertaSeleccionada.GetMessageType().equals("notificacionchatpartida"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadPartidasInfoCentro.class);
                        intent.putExtra("messagetype", "notificacionchatpartida");
                        intent.putExtra("messagecontent", Integer.parseInt(alertaSeleccionada.GetMessageContent()));
                        // Along with the numeric content, passes a RegistroListadoPartida whose
                        // second argument is that same number; every other argument is a zero,
                        // empty string, null, false or fixed value.
                        intent.putExtra("partidaFromNotificaciones", new RegistroListadoPartida(0,Integer.parseInt(alertaSeleccionada.GetMessageContent()),0,"",0,0,"",false,null,null,null,"","00:00","00:00",false,"","",4,false,0,"","",0,null,false,""));
                    }
                    else if(alertaSeleccionada.GetMessageType().equals("nuevomensaje"))
                    {
                        intent = new Intent(getApplicationContext(), ActividadMensajes.class);
                        // A non-integer content is swallowed here, so ActividadMensajes starts
                        // without an IdCliente extra.
                        try{
                        	intent.putExtra("IdCliente", Integer.parseInt(alertaSeleccionada.GetMessageContent()));	
                        }catch(Exception e){
                        }                        
                    }
                    else
                    {
                        // Any type not matched above falls back to a generic screen showing the
                        // alert's title and text.
                        intent = new Intent(getApplicationContext(), ActividadPushInfo.class);
                        intent.putExtra("title", alertaSeleccionada.GetTitulo());
                        intent.putExtra("message", alertaSeleccionada.GetAlert());
                    }

                    startActivity(intent);
                    // The alert is deleted once it has been opened, and the deletion follows
                    // startActivity.
                    BorrarEntradaBDAletas(alertaSeleccionada.GetIdAlerta(),position);
                }
            });
        }
    }
        
    /**
     * Deletes rows whose messageid column equals the alert's id. The in-memory list loses its
     * entry only when exactly one row was deleted; with 0 or several rows the entry stays. The
     * visible list is rebuilt by CargarAlertas when onResume runs on return.
     */
    private void BorrarEntradaBDAletas(String idAlerta,int posicion) {

        AdminSQLiteAlertas mbd = new AdminSQLiteAlertas(this, "alertas_",null,1);
        SQLiteDatabase db = mbd.getWritableDatabase();
        int alertaborrada = db.delete("alert", "messageid=?",
        		new String[]{String.valueOf(idAlerta)});
        db.close();
        if(alertaborrada==1){
        	// posicion is an int, so this is remove by index, not by object.
        	listadoAlertasBD.remove(posicion);
        }
    }
    
   
}
