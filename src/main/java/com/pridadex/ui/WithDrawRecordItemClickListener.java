package com.pridadex.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for item clicks on the withdrawal record list and takes no action on them.
 */
class WithDrawRecordItemClickListener implements AdapterView.OnItemClickListener
{
	final WithDrawRecordDetailActivity activity;
	WithDrawRecordItemClickListener(WithDrawRecordDetailActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
