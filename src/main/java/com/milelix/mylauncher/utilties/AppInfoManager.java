/*
 * Marks every adapter entry for a package as stale, optionally deleting its saved custom icon
 * first, then notifies the adapter so the next getLabel or getIcon call reloads them.
 */
package com.milelix.mylauncher.utilties;

import android.widget.ArrayAdapter;

import com.milelix.mylauncher.AppModel;

public class AppInfoManager {
	private final ArrayAdapter<AppModel> mAdapter;

	public AppInfoManager(ArrayAdapter<AppModel> adapter) {
		mAdapter = adapter;
	}

	public void setCustomIcon(String packageName,boolean reset) {
		if (reset) {
			Utilities.deleteImage(packageName);
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			AppModel app = mAdapter.getItem(i);
			if (app.getApplicationPackageName().equals(packageName)) {
				app.setUpdated();
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
