/*
 * Shows the logged-in user's shop assistants in a paged list with swipeable rows. initList creates
 * a PagedList of ShopManager, binds an adapter over the pager's own item list, and requests the
 * current page through RequestManager. AssistantListResponseHandler, registered for
 * ASSISTANT_LIST, receives each reply. onLoadMore moves the pager forward while pages remain, and
 * onNewIntent appends an assistant passed in the "shopManager" extra. When another row slides,
 * onSlideChanged resets the row that was opened before it.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.adapter.AnimatedListAdapter;
import com.pridadex.bean.ShopManager;
import com.pridadex.paging.PagedList;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.ui.base.SlideListActivityBase;
import com.pridadex.view.SlideView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantListActivity extends SlideListActivityBase implements SlideView.OnSlideListener{
	/**
	 * Set in onCreate. It is cleared in onDestroy only while it still refers to this instance, so
	 * a newer instance's reference is not erased.
	 */
	public static AssistantListActivity activityInstance;
	
	AssistantListAdapter adapter;
	SlideView openSlideView;
	PagedList<ShopManager> shopPager;
	
	/**
	 * Receives the list replies. It is registered for ASSISTANT_LIST in registerCallback and
	 * removed from RequestManager in onDestroy.
	 */
	SessionCallback requestCallback = new AssistantListResponseHandler(this, this);
	AdapterView.OnItemClickListener itemClickListener = new AssistantListItemClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityInstance = this;
		setContentView(R.layout.activity_assistant_list);
		
		// Registration must come before initList, because initList ends by sending the first page
		// request whose reply this callback handles.
		registerCallback();
		initList();
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		
		setTitleRes(R.string.assistant_list);
	}
	
	public void registerCallback() {
		requestCallback.register(ResultCodes.ASSISTANT_LIST);
	}
	
	public void initList() {
		shopPager = PagedList.create(ShopManager.class, 5);
		
		initListView();
		
		// The adapter is built on shopPager.getItems(). onNewIntent adds through shopPager and then
		// notifies this adapter.
		adapter = new AssistantListAdapter(shopPager.getItems());
		bindAdapter(adapter);
		setOnItemClickListener(itemClickListener);
		
		loadPage();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only a non-null parcelable under "shopManager" adds a row. Intents without extras, or
		// without that value, go straight to super.
		if (intent.getExtras() != null) {
			ShopManager assistant = intent.getExtras().getParcelable("shopManager");
			if (assistant != null) {
				shopPager.add(assistant);
				adapter.notifyDataSetChanged();
			}
		}
		
		super.onNewIntent(intent);
	}

	@Override
	public void onLoadMore() {
		// An empty pager shows the empty view and sends no request.
		if (shopPager.isEmpty()) {
			showEmptyView();
		} else {
			// The last page index is getTotalPages() - 1. With a page count of 3, pages 0 and 1
			// request the next page, and page 2 shows no more data.
			if (shopPager.getPage() < shopPager.getTotalPages() - 1) {
				shopPager.nextPage();
				showLoadingMore();
				loadPage();
			}
			else {
				showNoMoreData();
			}
		}
	}
	
	/**
	 * The login name is shown in the phone field. The status text comes from ShopManagerStatus,
	 * which maps the raw status value.
	 */
	private void bindItem(AssistantViewHolder holder, ShopManager assistant) {
		holder.nameView.setText(assistant.getName());
		holder.phoneView.setText(assistant.getLoginName());
		holder.statusView.setText(ShopManager.ShopManagerStatus.getShopMangerStatus(assistant.getStatus()));
	}
	
	/**
	 * Needs a logged-in user with shop info; otherwise it shows a toast and sends nothing. The
	 * body carries the shop id, the pager's current page and a fixed size of 20. A JSONException
	 * is only printed.
	 */
	private void loadPage() {
		if (getApp().getUserBean() == null 
				|| getLoginUser().getShopInfo() == null) {
			showToast(R.string.login_error);
			return;
		}
		
		JSONObject param = new JSONObject();
		try {
			param.put("id", getLoginUser().getShopInfo().getId());
			param.put("page", shopPager.getPage());
			param.put("size", 20);
			RequestManager.getInstance().getAssistantList(ResultCodes.ASSISTANT_LIST, requestCallback, param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads straight from the list it is given, which is the pager's item list. Additions made
	 * through the pager appear once notifyDataSetChanged is called.
	 */
	class AssistantListAdapter extends AnimatedListAdapter {
		final AssistantListActivity activity = AssistantListActivity.this;
		List<ShopManager> shops;
		
		AssistantListAdapter(List<ShopManager> shops) {
			this.shops = shops;
		}
		
		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row inflates item_assistant into a SlideView, stores a holder as its tag and
		 * registers this activity as its slide listener. A recycled row reuses the holder from its
		 * tag. Every bound row also gets a delete click listener that carries the item and its
		 * position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SlideView slideView = (SlideView) convertView;
			AssistantViewHolder holder = null;
			
			if (slideView == null) {
				View itemView = AssistantListActivity.this.getLayoutInflater().inflate(R.layout.item_assistant, null);
				
				slideView = new SlideView(AssistantListActivity.this);
				slideView.setContentView(itemView);
				
				holder = new AssistantViewHolder(slideView);
				slideView.setOnSlideListener(AssistantListActivity.this);
				slideView.setTag(holder);
				
			} else {
				holder = (AssistantViewHolder) slideView.getTag();
			}
			
			ShopManager assistant = shops.get(position);
			// Links the item to the row now showing it. Resetting closes any slide state left in a
			// recycled view by the item it showed before.
			assistant.setSlideView(slideView);
			assistant.getSlideView().reset();
			
			holder.holderView.setOnClickListener(new AssistantDeleteClickListener(this, assistant, position));		
			AssistantListActivity.this.bindItem(holder, shops.get(position));
			return slideView;
		}
	}

	/**
	 * Caches the row's text views and the holder view, found by id inside the SlideView.
	 */
	private static class AssistantViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView statusView;
        public ViewGroup holderView;
 
        AssistantViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.assistant_name);
            phoneView = (TextView) view.findViewById(R.id.assistant_phone);
            statusView = (TextView) view.findViewById(R.id.tv_assistant_status);
            holderView = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

	@Override
	public void onSlideChanged(View view, int status) {
		// Close the previously opened item before remembering a new one
		if (openSlideView != null && openSlideView != view)
			openSlideView.reset();
		// Only status 2 records the view as the open one; other statuses leave openSlideView as it
		// was.
		if(status==2){
			openSlideView = (SlideView)view;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the list handler from RequestManager before the activity is destroyed.
		RequestManager.getInstance().removeListener(requestCallback);
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
