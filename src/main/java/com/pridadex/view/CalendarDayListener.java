/*
 * Turns a tap on a calendar grid cell into the two date strings sent to the dialog's date
 * listener, then closes the dialog.
 */
package com.pridadex.view;

class CalendarDayListener implements CalendarDialog.OnDayClickListener
{

	final CalendarDialog dialog;

	CalendarDayListener(CalendarDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onDaySelected(int position)
	{
		// 点击天回调事件
		if(dialog.dateListener != null)
		{
			// Month is zero-based, hence the +1: month field 2 with label "5" gives year + "/3/5"
			// and year + "-3-5", with no zero padding.
			dialog.dateListener.onDateSelected(new StringBuilder().append(dialog.year).append("/").append(dialog.month + 1).append("/")
					.append(dialog.dayLabels.get(position)).toString(), new StringBuilder().append(dialog.year).append("-")
					.append(dialog.month + 1).append("-").append(dialog.dayLabels.get(position)).toString());
		}
		dialog.dismiss();
	}

}
