/*
 * Shows the app's version code and the session user name on a settings screen. A checkbox backed
 * by the private preferences file "data" keeps or drops the saved session password. The logo opens
 * a web page, and the close button finishes the screen.
 */
package es.caldevo.matchpoint.appclient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.Locale;

public class ActividadConfiguracion extends Activity
{
	// Informacion de la versión
	PackageInfo pInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(Config.GetTema());
		setContentView(R.layout.ventana_configuracion);

		// Inicializamos la variable 'packageinfo' con la informacion de la versión
		try
		{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Error en inicializacion
		}
		int versionCode = pInfo.versionCode;
		TextView textViewVersion = (TextView) findViewById(R.id.configuracion_textViewVersion);
		EditText inicioSessionUsuario = (EditText) findViewById(R.id.configuracion_editTextInicioSesion);
		// For example, version code 12 is shown as V.12.
		textViewVersion.setText(String.format(Locale.getDefault(), "V.%d", versionCode));
		inicioSessionUsuario.setText(DatosSesion.GetNombreUsuario());
		CheckBox checkBoxGuardarContrasenya = (CheckBox) findViewById(R.id.configuracion_checkBoxGuardarContrasenya);

		SharedPreferences settings = getSharedPreferences("data", MODE_PRIVATE);

		// A non-empty stored password means saving was turned on earlier, so the box starts
		// checked.
		if (!Utils.StringIsNullOrEmpty(settings.getString("Contrasenya", "")))
		{
			checkBoxGuardarContrasenya.setChecked(true);
		}

		SharedPreferences.Editor editor = settings.edit();
		// The listener is attached after the initial setChecked, so restoring the box does not
		// rewrite the preference.
		checkBoxGuardarContrasenya.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					editor.putString("Contrasenya", DatosSesion.GetContrasenya());
				}
				else
				{
					editor.remove("Contrasenya");
				}
				// The same editor is reused for every toggle, and apply commits each change
				// without blocking the UI thread.
				editor.apply();
			}
		});
	}

	public void imageViewLogoMatchpoint_Click(View view)
	{
		// Opens the page in whatever app handles ACTION_VIEW for that URI.
		Intent goMatchpoint = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.vendor.example"));
		startActivity(goMatchpoint);
	}

	public void buttonCerrar_Click(View view)
	{
		finish();
	}
}
