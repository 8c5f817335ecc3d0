/*
 * Performs one blocking HTTP GET to the OpenWeatherMap weather endpoint and returns the raw
 * response body as a string, or null on any error.
 */
package es.caldevo.matchpoint.conector;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherHttpClient {
    private static String BASE_URL = "http://api.openweathermap.org/data/2.5/weather?";

    public static String getWeatherData(String location) {
        HttpURLConnection con = null;
        InputStream is = null;

        try {
                Log.i("","+++++++" + BASE_URL + location);
				// location is appended after the '?' unchanged, so the caller passes the complete
				// query string.
				con = (HttpURLConnection) (new URL(BASE_URL + location)).openConnection();
				con.setRequestMethod("GET");
				con.setDoInput(true);
				con.setDoOutput(false);
				con.connect();

				// Leer la respuesta
				StringBuffer buffer = new StringBuffer();
				is = con.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				// Each line gets "\r\n" appended, so the returned text ends with a line break even
				// if the body did not.
				while ((line = br.readLine()) != null)
					buffer.append(line + "\r\n");
				is.close();
				con.disconnect();
				return buffer.toString();

			} catch (Throwable t) {
				t.printStackTrace();
			}
			finally {
				try {is.close();} catch (Throwable t) {}
				try {con.disconnect();} catch (Throwable t) {}
			}
        return null;
    }
}
