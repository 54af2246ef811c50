/*
 * Feeds a month's day labels into a GridView, one TextView cell per entry in days. Each cell is
 * tagged with its position and given a DayClickListener, which finds cells again through
 * gridView.findViewWithTag and moves the selected styling by hand. getView applies only the
 * highlight set through setHighlight. selectedPosition and listener are read and written by
 * DayClickListener.
 */
package com.pridadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.view.CalendarDialog;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    Context context;
    List<String> days; //每个月所要显示的日期
    int selectedPosition = -1;//选中的位置
    int highlightPosition = -1;//高亮的位置
    boolean highlighted;//选中后的样式

    CalendarDialog.OnDayClickListener listener;
    GridView gridView;

    /**
     * selectedPosition -1 matches no cell tag, so the first click has no previous cell to clear.
     */
    public CalendarAdapter(Context context, GridView gridView) {
        this.context = context;
        this.selectedPosition = -1;
        this.highlightPosition = -1;
        this.gridView = gridView;

        this.days = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setListener(CalendarDialog.OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list, replacing the old ones, then asks the
     * grid to redraw.
     */
    public void setDays(List<String> days) {
        if(this.days == null){
            this.days = new ArrayList<>();
        }else{
            this.days.clear();
        }
        this.days.addAll(days);
        this.notifyDataSetChanged();
    }

    /**
     * Stores the values only; they show the next time getView runs for that cell, such as after
     * setDays or another notifyDataSetChanged.
     */
    public void setHighlight(int position, boolean highlighted) {
        this.highlightPosition = position;
        this.highlighted = highlighted;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayHolder holder;

        if (convertView == null) {
            holder = new DayHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            holder.dayText = (TextView) convertView.findViewById(R.id.item_day);

            convertView.setTag(holder);
        } else {
            holder = (DayHolder) convertView.getTag();
        }

        // The tag is the Integer position that DayClickListener passes to findViewWithTag; it is
        // reset on each bind because recycled cells move between positions.
        holder.dayText.setTag(position);
        holder.dayText.setText(days.get(position));
        holder.dayText.setOnClickListener(new DayClickListener(this, position));

        // The highlighted position is styled here and every other cell is reset to the plain
        // style. Selection styling is applied directly to the views by DayClickListener.
        if (highlightPosition != -1 && highlightPosition == position) {
            highlightView(holder.dayText);
        } else {
            holder.dayText.setBackgroundResource(android.R.color.transparent);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.main_gary));
        }

        return convertView;
    }

    private void highlightView(TextView dayText) {
        // With highlighted false the highlighted cell gets the same plain style as every other
        // cell.
        if (highlighted) {
            dayText.setBackgroundResource(R.drawable.shape_calendar_bg);
            dayText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            dayText.setBackgroundResource(android.R.color.transparent);
            dayText.setTextColor(context.getResources().getColor(R.color.main_gary));
        }
    }

    class DayHolder {
        TextView dayText;
    }
}
