/*
 * Dialog-style screen for picking a server address from a fixed list shown in a MySpinner.
 * initViews builds the list and an IpAdapter over it. CustomIpCloseListener and
 * CustomIpConfirmListener receive this activity to close it or apply the choice.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.view.MySpinner;

import java.util.ArrayList;
import java.util.List;

public class CustomIpActivity extends BaseFragmentActivity{
	MySpinner ipSpinner;
	Button confirmButton;
	TextView closeView;
	
	IpAdapter adapter;
	List<String> ipList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_ip_dialog);
		
		initViews();
		initListeners();
	}
	
	@Override
	public void setupTitle() {
		
	}
	
	public void initViews() {
		ipList = new ArrayList<String>();
		ipList.add("203.0.113.1");
		ipList.add("203.0.113.2:8187");
		ipList.add("192.168.0.10:8888");
		ipList.add("192.168.0.10:8080");
		
		ipSpinner = (MySpinner) findViewById(R.id.spinner_ip);	
		confirmButton = (Button) findViewById(R.id.btn_sure);
		closeView = (TextView) findViewById(R.id.dialog_close);
		
		adapter = new IpAdapter(ipList);
		ipSpinner.setAdapter(adapter);
		// The same adapter goes to both the standard setAdapter and MySpinner's own setAdapters.
		ipSpinner.setAdapters(adapter);
		initSpinner();
	}
	
	private void initSpinner() {
	}
		
	public void initListeners() {		
		closeView.setOnClickListener(new CustomIpCloseListener(this));
		confirmButton.setOnClickListener(new CustomIpConfirmListener(this));
	}
	
	/**
	 * Rows use the platform's simple_list_item_1 layout with the main_gary text color. Item ids
	 * are just positions.
	 */
	private class IpAdapter extends BaseAdapter {
		List<String> ips;
		
		public IpAdapter(List<String> ips) {
			this.ips = ips;
		}
		
		@Override
		public int getCount() {
			return ips.size();
		}

		@Override
		public Object getItem(int position) {
			return ips.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call instead of reusing convertView.
			View view = LayoutInflater.from(CustomIpActivity.this).inflate(android.R.layout.simple_list_item_1, null);
			TextView ipView = (TextView) view.findViewById(android.R.id.text1);
			ipView.setTextColor(getResources().getColor(R.color.main_gary));
			ipView.setText(ips.get(position));
			return view;
		}
	}
	
}
