/*
 * Moves the selected styling to the clicked day in CalendarAdapter's grid and reports the position
 * to the adapter's listener. Cells are located by their Integer position tag, and clicks on cells
 * with empty text are ignored.
 */
package com.pridadex.adapter;

import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.util.ValidateUtil;

/** 选择日期的点击监听事件 */
class DayClickListener implements View.OnClickListener {
    private final int day;
    final CalendarAdapter adapter;

    DayClickListener(CalendarAdapter adapter, int day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        TextView dayText = (TextView) v;
        if (!ValidateUtil.isEmpty(dayText.getText())) {
            // The old selection is cleared first; it is null while selectedPosition is -1 or when
            // that cell is not in the grid.
            TextView previousNode = (TextView) adapter.gridView.findViewWithTag(adapter.selectedPosition);

            if(previousNode != null){
                previousNode.setBackgroundResource(android.R.color.transparent);
                previousNode.setTextColor(adapter.context.getResources().getColor(R.color.main_gary));
            }

            TextView curNode = (TextView) adapter.gridView.findViewWithTag(day);

            // Without a cell for this position nothing more changes, so selectedPosition and the
            // listener stay as they were.
            if(curNode == null){
                return;
            }

            curNode.setBackgroundResource(R.drawable.shape_calendar_bg);
            curNode.setTextColor(adapter.context.getResources().getColor(R.color.white));
            adapter.selectedPosition = day;

            if (adapter.listener != null) {
                adapter.listener.onDaySelected(day);
            }
        }
    }
}
