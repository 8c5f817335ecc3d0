/*
 * Hands one URL to the system download manager, which fetches it in the background, shows a
 * notification and saves the file to the shared Downloads folder.
 */
package es.caldevo.matchpoint.Libreria;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Descarga de ficheros con el gestor de descargas del sistema
 */
public class Downloader {

	/**
	 * Encola la descarga de la URL en la carpeta pública de descargas, con el nombre de fichero
	 * sacado de la URL y el tipo MIME dado.
	 */
	public static void DownloadFile(String url, Context context, String mime) {
		// The name comes from the URL path, and the MIME type picks an extension when the path has
		// none; the same name is the notification title and the saved file name.
		String nombreFichero = URLUtil.guessFileName(url, null, mime);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mime);
		request.setTitle(nombreFichero);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nombreFichero);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}
}
