// Stand-in for the StickyListHeaders library's adapter interface (1.x line, not on Maven Central).
// A ListAdapter that also gives a header view and a group id per position.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
