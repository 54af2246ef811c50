/*
 * Refills the activity's shared city list each time a province is picked. Provinces listed in
 * hotCities load their areas and all others load their cities, and then the city adapter is told
 * to redraw.
 */
package com.pridadex.ui;

import android.view.View;
import android.widget.AdapterView;

class AddCardProvinceSelectedListener implements AdapterView.OnItemSelectedListener
{
	final AddCardDetailActivity activity;
	
	AddCardProvinceSelectedListener(AddCardDetailActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Clearing first means the list holds entries for the newly chosen province only.
		activity.cities.clear();
		if (activity.hotCities.contains(activity.provinces.get(position)
				.getProvince()))
		{
			activity.cities.addAll(activity.regionDao.getAreas(activity.provinces
					.get(position).getProvinceID()));
		} else
		{
			activity.cities.addAll(activity.regionDao.getCities(activity.provinces
					.get(position).getProvinceID()));
		}
		
		activity.cityAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
