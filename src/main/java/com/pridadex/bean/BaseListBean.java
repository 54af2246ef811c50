package com.pridadex.bean;

import android.os.Parcel;

import com.pridadex.view.SlideView;

/**
 * Bean shown in a sliding list row. The row's SlideView is transient: it is neither parcelled nor
 * bound from JSON.
 */
public class BaseListBean extends BaseBean {
	private transient SlideView slideView;

	public BaseListBean() {

	}

	public BaseListBean(Parcel source) {
		super(source);
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
