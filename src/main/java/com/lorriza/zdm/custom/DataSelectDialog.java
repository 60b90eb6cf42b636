/*
 * Date picker dialog that starts at today's date, mirrors the picker's year, month and day into
 * fields as the user changes them, and delivers them to OnClickResultListern when tv_sure is
 * tapped. The close view dismisses without reporting. Months are zero-based inside, as Calendar
 * and DatePicker give them, and are reported as 1 to 12.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorriza.zdm.R;

import java.util.Calendar;

public class DataSelectDialog extends Dialog{
    public DatePicker datePicker;
    public TextView tv_colse,tv_sure;
    /**
     * The latest picked date, with the month zero-based, 0 being January.
     */
    public int mYear,mMonth,mDay;

    public OnClickResultListern listern;

    /**
     * Updates the fields on each picker change, so the sure handler reads them rather than
     * querying the picker.
     */
    private android.widget.DatePicker.OnDateChangedListener mdateListener = new android.widget.DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
        }
    };
    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }
    public DataSelectDialog(Context context) {
        super(context, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_data_select);
        init(context);
    }

    public void init(Context context){
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        tv_colse = (TextView) findViewById(R.id.tv_close);
        tv_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(mYear,mMonth,mDay,mdateListener);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clearing focus first lets a value still being typed into the picker be committed
               // before the fields are read.
               datePicker.clearFocus();
               // The month gains one, e.g. March is held as 2 and reported as 3; a listener must
               // be set before this tap, since it is called without a null check.
               listern.result(mYear,mMonth+1,mDay);
                 dismiss();
            }
        });
    }

    public interface OnClickResultListern {
        void result(int year,int month,int day);
    }
}
