/*
 * Base for row content types that subclasses fill in through init, bind and getLayoutResId,
 * exposing a LinearLayout or RelativeLayout that the subclass sets.
 */
package com.pridadex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class ItemView
{
    protected LinearLayout linearLayout;
    protected RelativeLayout relativeLayout;

    /**
     * Builds an instance by reflection, so the class needs an accessible no-argument constructor;
     * any failure prints the stack trace and returns null.
     */
    public static ItemView create(Class<? extends ItemView> cls)
    {
        ItemView itemView = null;
        try
        {
            itemView = cls.newInstance();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return itemView;
    }

    public LinearLayout getLinearLayout()
    {
        return linearLayout;
    }

    public RelativeLayout getRelativeLayout()
    {
        return relativeLayout;
    }

    public abstract void init(Context context, Object object);

    public abstract void bind(View v);

    public abstract int getLayoutResId();
}
