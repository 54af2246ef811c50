/*
 * A message dialog with a title, a body, a close control and a confirm button. The views are bound
 * in the constructor, so setTitleText and setContentText work before show. Both controls start out
 * only dismissing the dialog.
 */
package com.pridadex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pridadex.R;

/**
 * 自定义提示对话框
 *
 */
public class CustomDialog extends Dialog
{

	TextView closeButton;
	Button sureButton;// 确定
	Context context;
	TextView titleView, contentView;// 头部标题和内容
	
	public CustomDialog(Context context)
	{
		super(context);
		this.context = context;
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		// 点击dialog外部不取消dialog
		setCanceledOnTouchOutside(false);
		// 获取屏幕宽度
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		Window dialogWindow = this.getWindow();
		// The width is five sixths of the display width, so 1080 px becomes 900; the height wraps
		// the content.
		dialogWindow.setLayout(display.getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();// 初始化各控件
		bindListeners();// 给确定或取消添加回调监听
	}

	/**
	 * 设置头部内容
	 * @param title
	 */
	public void setTitleText(String title)
	{
		titleView.setText(title);
	}

	/**
	 * 设置内容
	 * @param content
	 */
	public void setContentText(String content)
	{
		contentView.setText(content);
	}

	/**
	 * 初始化各控件
	 */
	private void initViews()
	{
		contentView = (TextView) findViewById(R.id.content);
		titleView = (TextView) findViewById(R.id.title);
		sureButton = (Button) findViewById(R.id.btn_sure);
		closeButton = (TextView) findViewById(R.id.dialog_close);
	}

	/**
	 * 给确定或取消添加回调监听
	 */
	private void bindListeners()
	{
		closeButton.setOnClickListener(new CustomDialogCancelListener(this));
		sureButton.setOnClickListener(new CustomDialogCancelListener(this));
	}

	/**
	 * 相当于  dialog.setSureClickListener(new OnClickListener(){...});
	 * @param listener
	 */
	public void setSureClickListener(View.OnClickListener listener)
	{
		// A view keeps a single click listener, so the one given here becomes the confirm button's
		// only handler and must dismiss the dialog itself if that is wanted.
		sureButton.setOnClickListener(listener);
	}

	/**
	 * 去掉dialog边框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The background is made transparent before super.onCreate, so only the custom layout is
		// visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
	}
}
