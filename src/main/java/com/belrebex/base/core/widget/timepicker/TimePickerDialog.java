/*
 * Shows a dialog with a date picker and a 24-hour time picker, both set to the current moment when
 * the dialog is built. Cancel closes the dialog. Confirm dismisses it, then merges the two pickers
 * into one millisecond time in the phone's default zone and hands it to the listener as text
 * formatted by DateTimeUtils.formatDisplayTime. setTime can be called after construction to
 * preselect another moment.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.dialog.CustomViewDialog;
import com.belrebex.component.utils.date.DateTimeUtils;

import java.util.Calendar;

/**
 * Picks a day and a time of day; confirm hands the choice on as "yyyy-MM-dd HH:mm".
 */
public class TimePickerDialog extends CustomViewDialog {

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public TimePickerDialog(Context context, final OnTimePickedListener listener) {
        super(context, LayoutInflater.from(context).inflate(R.layout.base_time_picker_dialog, null));
        // These lookups only work because the super constructor has already set the inflated
        // layout as the dialog's view.
        datePicker = (DatePicker) findViewById(R.id.base_picker_date);
        timePicker = (TimePicker) findViewById(R.id.base_picker_time);
        timePicker.setIs24HourView(true);
        // 0 selects the current moment.
        setTime(0);
        findViewById(R.id.base_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.base_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with a null listener, confirm just
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onTimePicked(DateTimeUtils.formatDisplayTime(pickedTime()));
                }
            }
        });
    }

    /**
     * Shows the given time; 0 or less shows now.
     */
    public void setTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        if (millis > 0) {
            calendar.setTimeInMillis(millis);
        }
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    private long pickedTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so a choice of 14:05 gives exactly 14:05:00.000
        // in local time.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        return calendar.getTimeInMillis();
    }

    public interface OnTimePickedListener {
        void onTimePicked(String time);
    }
}
