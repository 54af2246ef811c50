// Stand-in for the StickyListHeaders library's list view (1.x line, not on Maven Central).
// A ListView that shows group headers: when a StickyListHeadersAdapter is set, each row whose
// header id differs from the previous row's is shown with the adapter's header view above it.
// (The header does not stick to the top while scrolling.)
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			adapter = new HeaderAdapter((StickyListHeadersAdapter) adapter);
		}
		super.setAdapter(adapter);
	}

	/** One list row: the group header (shown or gone) above the adapter's own row view. */
	static class Row extends LinearLayout {
		View header;
		View item;

		Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	static class HeaderAdapter extends BaseAdapter {
		final StickyListHeadersAdapter delegate;

		HeaderAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			delegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			delegate.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());

			boolean showHeader = position == 0
					|| delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
			if (showHeader) {
				View header = delegate.getHeaderView(position, row.header, row);
				if (header != row.header) {
					if (row.header != null) {
						row.removeView(row.header);
					}
					row.addView(header, 0, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					row.header = header;
				}
				header.setVisibility(View.VISIBLE);
			} else if (row.header != null) {
				row.header.setVisibility(View.GONE);
			}

			View item = delegate.getView(position, row.item, row);
			if (item != row.item) {
				if (row.item != null) {
					row.removeView(row.item);
				}
				row.addView(item, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				row.item = item;
			}
			return row;
		}
	}
}
