/*
 * Click listener that starts the given activity class from the fragment's host activity, using an
 * intent with no extras.
 */
package com.pridadex.fragment.pages;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/** Opens a screen from a page's entry. */
class OpenScreenClickListener implements View.OnClickListener
{
	final Fragment fragment;
	final Class<?> screen;

	OpenScreenClickListener(Fragment fragment, Class<?> screen)
	{
		this.fragment = fragment;
		this.screen = screen;
	}

	@Override
	public void onClick(View v)
	{
		fragment.startActivity(new Intent(fragment.getActivity(), screen));
	}
}
