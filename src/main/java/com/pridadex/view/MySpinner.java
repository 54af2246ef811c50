/*
 * A Spinner whose click opens a custom list dialog instead of the stock dropdown. Each
 * performClick inflates a fresh layout, shows the adapter given to setAdapters in it, titles it
 * with the prompt, and shows it in a new SpinnerDialog stored in the static dialog field. Picking
 * an item sets the selection and dismisses that dialog, and so does the close control. The dialog
 * and the text value are static, so all instances share them.
 */
package com.pridadex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.util.ValidateUtil;

import java.util.ArrayList;

/**
 * 自定义spinner
 */
public class MySpinner extends Spinner implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the dialog from the most recent click of any instance; the item and close handlers
	 * dismiss whatever is stored here.
	 */
	public static SpinnerDialog dialog = null;// 自定义样式的dialog
	private ArrayList<String> list;
	public static String text;// 储存text

	boolean ready;
	BaseAdapter adapter;
	View contentView;
	LayoutInflater inflater;
	TextView closeButton;
	TextView titleView;// 标题
	ListView listView;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MySpinner(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.ready = true;
	}

	@Override
	public boolean performClick() {
		// getContext() must be an Activity, because it is cast further down to reach the window
		// manager.
		Context context = getContext();
		inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(R.layout.custom_spinner, null);
		listView = (ListView) contentView.findViewById(R.id.customspinner_list);
		closeButton = (TextView) contentView.findViewById(R.id.dialog_close);
		closeButton.setOnClickListener(this);
		titleView = (TextView) contentView.findViewById(R.id.spinner_title);
		// With prompt "City" and a 5-item adapter the title reads "City(5)"; with no adapter only
		// the prompt shows.
		if (adapter != null && !ValidateUtil.isEmpty(getPrompt())) {
			titleView.setText(getPrompt() + "(" + adapter.getCount() + ")");
		} else if (!ValidateUtil.isEmpty(getPrompt())) {
			titleView.setText(getPrompt());
		}
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// 创建自定义样式dialog
		dialog = new SpinnerDialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true); // 设置可以通过点击dialog外部来取消dialog
		// 获取屏幕宽度
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(display.getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content is added after show, sized to five sixths of the display width with wrapped
		// height.
		dialog.show();
		dialog.addContentView(contentView, params);
		// super.performClick is not called, so the stock popup does not open.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.setSelection(position);
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close:
			if (dialog != null)
				dialog.dismiss();
			break;
		}
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapters(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setTitle(int title) {
		setTitle(getContext().getResources().getString(title));
	}

	/**
	 * titleView exists only after performClick has run, and each click replaces it.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public ArrayList<String> getList() {
		return this.list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public String getText() {
		return MySpinner.text;
	}

	public void setText(String text) {
		MySpinner.text = text;
	}
}
