/*
 * Shows a Holo light time picker whose minute wheel offers only the steps 00, 15, 30 and 45, and
 * reports the chosen time to its own listener. The superclass gets a null listener, so the
 * constructor keeps the listener and starting minute itself. onAttachedToWindow swaps the minute
 * wheel's values for the steps. onClick turns the selected step index back into minutes.
 */
package es.caldevo.matchpoint.library.ControlesPropios;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * TimePickerDialog cuyos minutos avanzan de INTERVALO en INTERVALO.
 */
public class CustomTimePickerDialog extends TimePickerDialog {
    public static final int INTERVALO = 15;

    /**
     * Held here instead of in the superclass, so only this class's onClick calls it.
     */
    private final OnTimeSetListener listener;
    private final int minutoInicial;
    /**
     * Found in onAttachedToWindow; onClick relies on that having run first.
     */
    private TimePicker timePicker;
    /**
     * Selector de minutos en pasos; null si el TimePicker no lo tiene y los minutos van de uno en uno.
     */
    private NumberPicker selectorMinutos;

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hora, int minuto, boolean formato24Horas) {
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, null, hora, minuto, formato24Horas);
        this.listener = listener;
        this.minutoInicial = minuto;
    }

    /**
     * Minuto redondeado hacia abajo al paso de INTERVALO, dentro de la hora (0 a 59).
     */
    public static int getRoundedMinute(int minuto) {
        // Examples: 37 gives 37/15*15 = 30, and 59 gives 45. 60 gives 60 % 60 = 0, with no carry
        // into the hour.
        return (minuto / INTERVALO * INTERVALO) % 60;
    }

    public static int getRoundedHour(int hora) {
        // Examples: 24 gives 0 and 25 gives 1.
        return hora % 24;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The platform's internal view ids are looked up by name at runtime, as they are not
        // public constants.
        timePicker = (TimePicker) findViewById(getContext().getResources().getIdentifier("timePicker", "id", "android"));
        selectorMinutos = (NumberPicker) timePicker.findViewById(getContext().getResources().getIdentifier("minute", "id", "android"));
        if (selectorMinutos != null) {
            // 60/15 gives 4 labels. INTERVALO must divide 60; with 7, for instance, 60/7 = 8
            // labels run 00 to 49 and 56 is never offered.
            String[] minutos = new String[60 / INTERVALO];
            for (int i = 0; i < minutos.length; i++)
                minutos[i] = String.format(Locale.getDefault(), "%02d", i * INTERVALO);
            selectorMinutos.setMinValue(0);
            selectorMinutos.setMaxValue(minutos.length - 1);
            selectorMinutos.setDisplayedValues(minutos);
            // The wheel now holds a step index, not a minute. A starting minute of 37 becomes
            // index 2, shown as 30, truncated down like getRoundedMinute.
            timePicker.setCurrentMinute(minutoInicial / INTERVALO);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus commits a value still being typed in a wheel before it is read.
            timePicker.clearFocus();
            int minuto = timePicker.getCurrentMinute();
            // Without the step wheel the value is already a real minute; with it, index 3 becomes
            // 45.
            if (selectorMinutos != null)
                minuto = minuto * INTERVALO;
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(), minuto);
        }
    }
}
