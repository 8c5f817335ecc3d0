/*
 * Puts the "title" and "message" string extras of the starting intent into two text views and
 * simply closes when the user goes back. The theme is set before setContentView so that the layout
 * inflates with it.
 */
package es.caldevo.matchpoint.appclient;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;

/**
 * Shows the title and the text of a push message that has no screen of its own.
 */
public class ActividadPushInfo extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(Config.GetTema());
		setContentView(R.layout.ventana_push_info);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.pushinfo_textViewTitulo)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.pushinfo_textViewMensaje)).setText(intent.getStringExtra("message"));
	}

	@Override
	protected void Volver() {
		finish();
	}
}
