/*
 * Dialog holding a date picker and a 24-hour time picker. Setting the listener shows it. The OK
 * button closes it and passes the picked date and time as text.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.evnetix.gywo.R;

/**
 * 日期时间选择对话框: shows itself when given its listener, and reports "yyyy-M-d H:m".
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    public interface DateListener {
        void onDateSelected(String date);
    }

    private DateListener listener;

    public DatePickerDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public void setDateListener(DateListener listener) {
        this.listener = listener;
        // Showing happens here, so the listener is already in place before OK can be tapped.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        ((TimePicker) findViewById(R.id.date_picker_time)).setIs24HourView(true);
        findViewById(R.id.date_picker_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DatePicker date = (DatePicker) findViewById(R.id.date_picker_date);
        TimePicker time = (TimePicker) findViewById(R.id.date_picker_time);
        dismiss();
        if (listener != null) {
            // DatePicker months start at 0, hence the + 1. Numbers are not zero-padded, so month
            // index 2, day 5 and 09:07 give "-3-5 9:7" after the year.
            listener.onDateSelected(date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth()
                    + " " + time.getHour() + ":" + time.getMinute());
        }
    }
}
