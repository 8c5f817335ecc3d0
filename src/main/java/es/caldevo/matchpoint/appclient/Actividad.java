/*
 * Base activity for the app's screens. It sets the header logo from Config, prepares a shared
 * progress dialog, and shows the carnet button when the session allows it. It also routes both the
 * back key and the back button through Volver, which steps back through the pages of a
 * ViewFlipper. Subclasses must call setContentView before super.onCreate so the header views
 * exist, and must assign viewFlipper before back navigation is used.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

import java.util.List;

public class Actividad extends FragmentActivity{

    protected ViewFlipper viewFlipper;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup, including super.onCreate, sits in one try that swallows any Exception or
        // Error, so a missing header view silently skips the remaining steps.
        try {
            super.onCreate(savedInstanceState);

            ImageView ivLogo = (ImageView) findViewById(R.id.cabecera_imageViewLogo);
            Bitmap b = Config.GetLogo();
            if (b != null)
                ivLogo.setImageBitmap(b);

            // Subclasses may replace this dialog after super.onCreate.
            progressDialog = Utils.ObtenerProgressDialogConTheme(this);
            progressDialog.setMessage(getString(R.string.textoCargando));
            progressDialog.setCancelable(false);

            // The button stays at its layout visibility unless the carnet is available and the
            // authentication type is 0.
            if (DatosSesion.GetDisponibleCarnet() && DatosSesion.GetTipoAutentificacion() == 0) {
                findViewById(R.id.cabecera_imageButtonCarnet).setVisibility(View.VISIBLE);
            }
        }
        catch(Exception | Error exc)
        {}
    }

    public void imageButtonCarnet_Click(View view) {
        Intent intentC = new Intent(this, ActividadCarnet.class);
        startActivity(intentC);
    }

    public void imageButtonHome_Click(View view) {
        Intent intentP = new Intent(this, ActividadPrincipal.class);
        startActivity(intentP);
    }

    /**
     * Page 0 finishes the activity. Page 2 on ActividadAgenda and page 3 on ActividadCirculo jump
     * straight to page 0; for example, page 3 minus 3 gives 0. Any other page steps back by one.
     */
    protected void Volver()
    {
        int pagina = viewFlipper.getDisplayedChild();

        ActivityManager am = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        String pantallaAsociada = taskInfo.get(0).topActivity.getClassName();

        if (pagina == 0)
            finish();
        else if (pagina == 2 && pantallaAsociada.equals("es.caldevo.matchpoint.appclient.ActividadAgenda"))
            viewFlipper.setDisplayedChild(pagina - 2);
        else if (pagina == 3 && pantallaAsociada.equals("es.caldevo.matchpoint.appclient.ActividadCirculo")) {
            // The soft keyboard is hidden before leaving the page, so it does not stay open over
            // page 0.
            if(((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText()){
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
            viewFlipper.setDisplayedChild(pagina - 3);
        }
        else
            viewFlipper.setDisplayedChild(pagina - 1);
    }

    /**
     * super is not called, so the default finish happens only through Volver, on page 0.
     */
    @Override
    public void onBackPressed()
    {
        Volver();
    }

    public void buttonVolver_Click(@SuppressWarnings("UnusedParameters") View v)
    {
        Volver();
    }

    public void imageButtonPerfil_Click(View v)
    {
        Intent intent = new Intent(this, ActividadPerfil.class);

        startActivity(intent);
    }



}
