package com.pridadex.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.view.ListViewCompat;

/**
 * Activity with a list of sliding rows (layout ids list_content, list_empty) and a footer that
 * shows the loading state. onLoadMore runs when the list end is reached while no page is loading.
 */
public abstract class SlideListActivityBase extends BaseFragmentActivity
{
	ListViewCompat listView;
	View footerView;
	TextView footerText, emptyView;
	/**
	 * True from showLoadingMore until the next footer state; the list end does not call onLoadMore
	 * meanwhile. The footer starts in this state, because the first page is requested at once.
	 */
	boolean loading = true;

	public void initListView()
	{
		listView = (ListViewCompat) findViewById(R.id.list_content);
		emptyView = (TextView) findViewById(R.id.list_empty);
		footerView = getLayoutInflater().inflate(R.layout.list_footer, listView, false);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		listView.addFooterView(footerView, null, false);
		listView.setOnScrollListener(new ListEndScrollListener(this));
	}

	public void bindAdapter(ListAdapter adapter)
	{
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		listView.setOnItemClickListener(listener);
	}

	/** 滑到列表底部时调用 **/
	public abstract void onLoadMore();

	/**
	 * From now on the list shows the empty text whenever it has no rows.
	 */
	public void showEmptyView()
	{
		footerText.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);
	}

	public void showLoadingMore()
	{
		setFooter(R.string.list_loading_more, true);
	}

	public void showLoadMore()
	{
		setFooter(R.string.list_load_more, false);
	}

	public void showNoMore()
	{
		setFooter(R.string.list_no_more, false);
	}

	public void showNoMoreData()
	{
		showNoMore();
	}

	private void setFooter(int textRes, boolean loading)
	{
		this.loading = loading;
		footerText.setText(textRes);
		footerText.setVisibility(View.VISIBLE);
	}
}
