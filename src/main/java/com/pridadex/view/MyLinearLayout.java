/*
 * A LinearLayout that follows its own Scroller horizontally. While an animation on that scroller
 * runs, each computeScroll moves the view to the scroller's x, pins y to 0 and posts another
 * invalidate for the next frame.
 */
package com.pridadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MyLinearLayout extends LinearLayout {
	Scroller scroller = null;
      
    public MyLinearLayout(Context context) {
        super(context);
        initScroller();
    }  
    

  
   public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }  
  
    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }  
  
    private void initScroller() {
        // Every constructor creates the scroller, so computeScroll never sees it null.
        scroller = new Scroller(getContext());
    }  
    
    @Override
    public void computeScroll() {
    	if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

}
