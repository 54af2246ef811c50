/*
 * Shows one month as a grid and reports the day the user taps. The constructor sizes the window,
 * binds the views and a CalendarAdapter, then opens on the month of the dash-separated selected
 * date. refreshDays rebuilds dayLabels with leading blanks for a Sunday-first week. The arrow
 * buttons step the shared year and month fields before rebuilding. A day tap goes through
 * CalendarDayListener, which reads year, month and dayLabels from this dialog, calls dateListener
 * and dismisses it.
 */
package com.pridadex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.adapter.CalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDialog extends Dialog implements View.OnClickListener
{

	/**
	 * 日历对话框构造方法.
	 * @param context
	 *            活动上下文
	 * @param width
	 *            参考宽度(日历宽度取其10/11)
	 * @param height
	 *            参考高度(日历高度取其3/4)
	 * @param listener
	 *            日期设定事件监听器
	 * @param selectedDate
	 *            已选择日期(以“-”分隔)
	 */

	public CalendarDialog(Context context, int width, int height, OnDateSelectedListener listener, String selectedDate)
	{
		super(context);
		this.context = context;
		// The feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		// The window is sized below from the reference size: 1100 by 1600 gives a 1000 by 1200
		// window.
		setContentView(R.layout.calendar); // 设置布局

		// 设置对话框大小
		getWindow().setLayout(width * 10 / 11, height * 3 / 4);
		dateListener = listener;
		this.selectedDate = selectedDate;
		hasSelection = true;
		// initViews must run first, because refreshDays needs the adapter and updateHeader needs
		// the year and month views.
		initViews();
		initCalendar();
	}

	/**
	 * 去掉dialog边框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The background is made transparent before super.onCreate, so only the layout's own
		// drawing shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);

	}

	/**
	 * 初始化
	 */
	private void initViews()
	{
		// 定义空白集合
		dayLabels = new ArrayList<String>();
		// 获得自定义日历gridview，添加适配器
		gridView = (GridView) findViewById(R.id.canendar_gridView);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		rightArrow.setOnClickListener(this);
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		leftArrow.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		yearView = (TextView) findViewById(R.id.year);
		monthView = (TextView) findViewById(R.id.month);
		// 重新设置适配器
		adapter = new CalendarAdapter(context, gridView);
		// dayListener is a field initializer, so it already exists when the constructor body
		// reaches this line.
		adapter.setListener(dayListener);
		gridView.setAdapter(adapter);
	}

	/**
	 * 初始化日历控件
	 */
	private void initCalendar()
	{
		months = context.getResources().getStringArray(R.array.months);
		// 获得日期，以天为单位
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		// The current month is computed first and then replaced when a selection exists.
		firstWeekday = firstWeekday(year, month);
		daysInMonth = daysInMonth(year, month);
		// 有已选择日期时，显示已选择日期所在月份
		if(hasSelection)
		{
			// selectedDate must hold at least three dash-separated integers: year, one-based month
			// and day. The month is shifted to Calendar's zero-based form.
			selectedYear = Integer.parseInt(selectedDate.split("-") [0]);
			selectedMonth = Integer.parseInt(selectedDate.split("-") [1]) - 1;
			selectedDay = Integer.parseInt(selectedDate.split("-") [2]);
			selectedFirstWeekday = firstWeekday(selectedYear, selectedMonth);
			selectedDaysInMonth = daysInMonth(selectedYear, selectedMonth);
			year = selectedYear;
			month = selectedMonth;
			firstWeekday = selectedFirstWeekday;
			daysInMonth = selectedDaysInMonth;
		}
		// 重新设置适配器
		refreshDays();
		updateHeader();// 更新日历title文字
	}

	/**
	 * 刷新日
	 */
	private void refreshDays()
	{
		// 先清空
		if(dayLabels == null)
		{
			dayLabels = new ArrayList<String>();
		}
		dayLabels.clear();
		// 如果对应月第一天不为星期日，则显示空白字符串，第几天之前就集合多少个空白字符串
		for(int i = 1; i < firstWeekday; i++)
		{
			// firstWeekday is Calendar.DAY_OF_WEEK with Sunday as 1, so a month starting on
			// Wednesday (4) gets 3 blanks and day 1 lands at index 3.
			dayLabels.add("");
		}
		// 添加日期
		for(int i = 1; i <= daysInMonth; i++)
		{
			dayLabels.add(String.valueOf(i));
		}
		// 重新设置适配器
		if(adapter != null)
		{
			adapter.setDays(dayLabels);
		}
		// 判断是否为已选择月份，只有是已选择月份需要高亮
		if(hasSelection && year == selectedYear && month == selectedMonth)
		{
			// The selected day's cell index matches the padding: day 1 with first weekday 4 gives
			// 1+4-2=3. Other months pass false, which clears the highlight.
			adapter.setHighlight(selectedDay + selectedFirstWeekday - 2, true);
		} else
		{
			adapter.setHighlight(selectedDay + selectedFirstWeekday - 2, false);
		}
	}

	/**
	 * 获取对应月份的天数
	 * @param year
	 * @param month
	 *            注意 用这个值时候必须少一个月
	 * @return
	 */
	public static int daysInMonth(int year, int month)
	{
		Calendar tmpCalendar = Calendar.getInstance();
		tmpCalendar.set(Calendar.YEAR, year);
		tmpCalendar.set(Calendar.MONTH, month);
		tmpCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// roll changes only the day field, so stepping back from day 1 wraps to the last day of
		// the same month, for example 29 for February of a leap year.
		tmpCalendar.roll(Calendar.DAY_OF_MONTH, -1);
		return tmpCalendar.get(Calendar.DAY_OF_MONTH);// 获取对应月份 最后一天是几号
	}

	/**
	 * 获取对应月份 第一天是星期几
	 * @param year
	 * @param month
	 *            注意 用这个值时候必须少一个月
	 * @return
	 */
	public static int firstWeekday(int year, int month)
	{
		Calendar tmpCalendar = Calendar.getInstance();
		tmpCalendar.set(Calendar.YEAR, year);
		tmpCalendar.set(Calendar.MONTH, month);
		tmpCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// Sunday is 1 and Saturday is 7.
		return tmpCalendar.get(Calendar.DAY_OF_WEEK);
	}

	public static interface OnDateSelectedListener
	{

		/**
		 * 日历日期选择事件回调方法.
		 * @param slashDate
		 *            日期字符串(以“/”分隔日期)
		 * @param dashDate
		 *            日期字符串(以“-”分隔日期)
		 */
		public void onDateSelected(String slashDate, String dashDate);

	}

	public static interface OnDayClickListener
	{

		/**
		 * 日点击事件回调方法.
		 * @param position
		 *            位置编号
		 */
		public void onDaySelected(int position);

	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.left_arrow:
				showPreviousMonth();
				break;
			case R.id.right_arrow:
				showNextMonth();
				break;
			case R.id.close:
				this.dismiss();
				break;
		}

	}

	private void showNextMonth()
	{
		// Month 11 wraps to 0 of the next year; showPreviousMonth mirrors this, going from 0 to 11
		// of the previous year.
		month++;
		if(month >= 12)
		{
			month = 0;
			year++;
		}
		firstWeekday = firstWeekday(year, month);
		daysInMonth = daysInMonth(year, month);
		refreshDays();
		updateHeader();
	}

	private void showPreviousMonth()
	{
		month--;
		if(month < 0)
		{
			month = 11;
			year--;
		}
		firstWeekday = firstWeekday(year, month);
		daysInMonth = daysInMonth(year, month);
		refreshDays();
		updateHeader();
	}

	private void updateHeader()
	{
		yearView.setText(formatYear(year));
		// The months resource array is indexed by the zero-based month.
		monthView.setText(months[month]);
	}

	private String formatYear(int year)
	{
		String[] years = context.getResources().getStringArray(R.array.years);
		// Each decimal digit of the year selects an entry of the years resource array: year 1234
		// uses entries 1, 2, 3 and 4.
		return years[year / 1000] + years[year % 1000 / 100] + years[year % 100 / 10] + years[year % 10];
	}

	Context context;
	GridView gridView;
	CalendarAdapter adapter;
	ImageView leftArrow;
	ImageView rightArrow;
	TextView yearView;
	TextView monthView;
	TextView closeButton;
	/**
	 * Holds the grid contents; CalendarDayListener also reads it to turn a tapped position into a
	 * day.
	 */
	List<String> dayLabels;
	Calendar calendar;
	String[] months;

	OnDateSelectedListener dateListener;

	/**
	 * This is built before the constructor body runs, so initViews can hand it to the adapter.
	 */
	OnDayClickListener dayListener = new CalendarDayListener(this);

	/**
	 * year and month name the month on display, with month zero-based.
	 */
	int year;
	int month;
	int selectedYear;
	int selectedMonth;
	int selectedDaysInMonth;
	int selectedFirstWeekday;
	/**
	 * The selected fields describe the highlighted date and do not change while the user browses
	 * other months.
	 */
	int selectedDay;
	int daysInMonth;
	int firstWeekday;
	String selectedDate;
	boolean hasSelection;
}
