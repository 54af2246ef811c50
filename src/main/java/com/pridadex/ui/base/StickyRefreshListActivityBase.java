package com.pridadex.ui.base;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.view.MyStickyListView;

/**
 * Activity with a pull-to-refresh list of sticky headers (layout id refresh_list) and a footer
 * that shows the loading state.
 */
public abstract class StickyRefreshListActivityBase extends BaseFragmentActivity
{
	BaseAdapter contentAdapter;
	TextView footerText;

	public MyStickyListView getRefreshView()
	{
		return (MyStickyListView) findViewById(R.id.refresh_list);
	}

	public ListView getContentListView()
	{
		return getRefreshView().getRefreshableView();
	}

	/**
	 * Adds the footer; call it before setContentAdapter.
	 */
	public void initList()
	{
		View footerView = getLayoutInflater().inflate(R.layout.list_footer, getContentListView(), false);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		getContentListView().addFooterView(footerView, null, false);
	}

	public void setContentAdapter(BaseAdapter adapter)
	{
		contentAdapter = adapter;
		getContentListView().setAdapter(adapter);
	}

	/** 列表数据为空时调用 **/
	public abstract void onDataEmpty();

	public void notifyListChanged()
	{
		contentAdapter.notifyDataSetChanged();
		if (contentAdapter.isEmpty())
		{
			onDataEmpty();
		}
	}

	/**
	 * Loading has ended with nothing more to fetch: the footer is hidden.
	 */
	public void showLoadComplete()
	{
		getRefreshView().onRefreshComplete();
		footerText.setVisibility(View.GONE);
	}

	public void showLoadMore()
	{
		setFooter(R.string.list_load_more);
	}

	public void showLoadingMore()
	{
		setFooter(R.string.list_loading_more);
	}

	public void showNoMore()
	{
		setFooter(R.string.list_no_more);
	}

	private void setFooter(int textRes)
	{
		footerText.setText(textRes);
		footerText.setVisibility(View.VISIBLE);
	}
}
