/*
 * Full-screen popup with a date picker and a 24-hour time picker that reports the picked moment as
 * epoch milliseconds through OnDatePickedListener. update shows both pickers at a given date and
 * time, and updateUtilNow shows the age row with a bounded date range. In birth mode, set by the
 * three-argument constructor, a change listener installed in initViews snaps any date after the
 * construction day back to that day. The popup closes only when the listener returns true, and the
 * view from setCallBack is passed along with the result.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelbevik.tbulu.navgroup.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗
 */
public class DatePickPopWindow extends PopupWindow implements View.OnClickListener{
	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDatePickedListener listener;
	private TextView tv_age;
	private View tv_line,callback;
	private boolean is_birth_type=false;
	/**
	 * Set once in initViews and only in birth mode; the clamp compares against it, so a window
	 * kept past midnight still caps at its creation day.
	 */
	private Calendar calendar;
	
	public DatePickPopWindow(Context context, OnDatePickedListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.popview_pickdate, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.listener = listener;
		// Older PopupWindow versions dismiss on an outside touch or back press only when a
		// background is set, so a blank drawable is supplied.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		initViews();
	}
	
	public DatePickPopWindow(Context context, OnDatePickedListener listener,boolean is_birth_type) {
		super(LayoutInflater.from(context).inflate(R.layout.popview_pickdate, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.listener = listener;
		// This must be assigned before initViews, which reads it to decide whether to install the
		// birth-date clamp; the two-argument constructor leaves it false and so gets no clamp.
		this.is_birth_type=is_birth_type;
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		initViews();
	}
	public void setCallBack(View v){
		this.callback=v;
	}
	
	/**
	 * 禁用时间显示
	 * @param isDisable
	 */
	public void setTimePickerDisable(boolean isDisable){
		if(isDisable){
			timePicker.setVisibility(View.GONE);
		}else{
			timePicker.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the age row and moves the date and time to date, or to now when date is 0 or less.
	 */
	public void update(long date){
		tv_age.setVisibility(View.GONE);
		tv_line.setVisibility(View.GONE);
		datePicker.setVisibility(View.VISIBLE);
		timePicker.setVisibility(View.VISIBLE);
		Calendar tt = Calendar.getInstance();
		if(date>0){
			tt.setTime(new Date(date));
		}
		datePicker.updateDate(tt.get(Calendar.YEAR), tt.get(Calendar.MONTH), tt.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(tt.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(tt.get(Calendar.MINUTE));
	}
	
	/**
	 * Starts the date at minTime, or at 1970-01-01 when minTime is 0 or less, and on API 11 and
	 * later bounds the range; the time picker's visibility is left as it was.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void updateUtilNow(long minTime){
		tv_age.setVisibility(View.VISIBLE);
		tv_line.setVisibility(View.VISIBLE);
		datePicker.setVisibility(View.VISIBLE);
		Calendar tt = Calendar.getInstance();
		if(minTime <= 0){
			datePicker.updateDate(1970, 0, 1);
		}else{
			tt.setTime(new Date(minTime));
			datePicker.updateDate(tt.get(Calendar.YEAR), tt.get(Calendar.MONTH), tt.get(Calendar.DAY_OF_MONTH));
		}
		if(Build.VERSION.SDK_INT >= 11)
		{
			if (is_birth_type) {
				// The birth-mode maximum is now plus two months and two days, for example 15 June
				// becomes 17 August, and Calendar's leniency carries overflow across month ends;
				// the initViews clamp still snaps picks after its captured day.
				tt.setTime(new Date(System.currentTimeMillis()));
				tt.set(Calendar.MONTH, tt.get(Calendar.MONTH)+2);
				tt.set(Calendar.DAY_OF_MONTH, tt.get(Calendar.DAY_OF_MONTH)+2);
				datePicker.setMaxDate(tt.getTimeInMillis());
				// set leaves MILLISECOND untouched, so the minimum is local midnight of 1970-01-01
				// plus the current milliseconds.
				tt.set(1970, 0, 1, 0, 0, 0);
				datePicker.setMinDate(tt.getTimeInMillis());
			} else {
				tt.set(1970, 0, 1, 0, 0, 0);
				datePicker.setMaxDate(System.currentTimeMillis());
				datePicker.setMinDate(tt.getTimeInMillis());
			}
		}
	}
	
	public long setInit(){
		// updateDate keeps the date-changed listener, so the birth-date clamp from initViews still
		// applies.
		datePicker.updateDate(1991, 0, 1);
		// Only year to minute come from the pickers; seconds and milliseconds stay at the current
		// time because the Calendar is not cleared.
		Calendar tt = Calendar.getInstance();
		tt.set(Calendar.YEAR, datePicker.getYear());
		tt.set(Calendar.MONTH, datePicker.getMonth());
		tt.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		tt.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		tt.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		return tt.getTimeInMillis();
	}
	
	private void initViews(){
		View v = getContentView();
		tv_age = (TextView) v.findViewById(R.id.tv_age);
		tv_line = v.findViewById(R.id.tv_line);
		datePicker = (DatePicker) v.findViewById(R.id.datePicker);
		if (is_birth_type) {
			calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			// init both seeds the picker with today and installs the clamp; without birth mode the
			// picker gets no listener and accepts any date.
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Example: today is 15 June. Choosing 20 June or any later month this year
					// snaps back to 15 June. Any later year snaps back too.
					if (year > calendar.get(Calendar.YEAR)
							|| (year == calendar.get(Calendar.YEAR) && monthOfYear > calendar.get(Calendar.MONTH))) {
						view.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					}
					if (year == calendar.get(Calendar.YEAR) && monthOfYear == calendar.get(Calendar.MONTH)
							&& dayOfMonth > calendar.get(Calendar.DAY_OF_MONTH)) {
						view.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					}
				}
			});
		}
		timePicker = (TimePicker) v.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		// 获取当前的小时和分钟
		Calendar calendar = Calendar.getInstance();  
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);  
		int currentMinute = calendar.get(Calendar.MINUTE);
		timePicker.setCurrentHour(currentHour);
		timePicker.setCurrentMinute(currentMinute);
		v.findViewById(R.id.btn_OK).setOnClickListener(this);
		// Root clicks also reach onClick but match no id there, so tapping the backdrop does
		// nothing.
		v.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_OK) {
			if(listener != null){
				Calendar tt = Calendar.getInstance();
				tt.set(Calendar.YEAR, datePicker.getYear());
				tt.set(Calendar.MONTH, datePicker.getMonth());
				tt.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
				tt.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
				tt.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				// As in setInit, seconds and milliseconds come from the moment of the click.
				// Dismissal follows the listener's return value, so it can reject a date and keep
				// the popup open; with no listener set, OK does nothing.
				if(listener.onDatePicked(tt.getTimeInMillis(),callback)){
					dismiss();
				}
			}
		}
	}
	
	public static interface OnDatePickedListener {
		boolean onDatePicked(long date,View callback);
	}
}
