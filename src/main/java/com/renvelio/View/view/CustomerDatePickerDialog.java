/*
 * Date picker dialog that keeps the platform's date-change handling and also logs each picked year
 * and month, adding one because DatePicker months start at 0.
 */
package com.renvelio.View.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;

public class CustomerDatePickerDialog extends DatePickerDialog{
	public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth){
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day){
		super.onDateChanged(view, year, month, day);
		Log.e("qqq",year+"年"+(month+1)+"月");
	}
}
