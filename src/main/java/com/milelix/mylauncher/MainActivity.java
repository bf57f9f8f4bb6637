/*
 * Shows every installed app that has a launch intent as a full-screen list of rows, each with the
 * app's label and its icon on the left. Tapping a row starts that app. The adapter holds AppModel
 * objects, and the row view and the click handler both read from it by position.
 */
package com.milelix.mylauncher;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The launcher screen: one row for each installed app that can be launched.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final PackageManager pm = getPackageManager();
		// simple_list_item_1 is a single TextView, so the default getView can be cast to TextView
		// and reused as the row.
		final ArrayAdapter<AppModel> adapter = new ArrayAdapter<AppModel>(this,
				android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				AppModel app = getItem(position);
				row.setText(app.getLabel());
				// The icon goes in the left slot at its intrinsic size. The null arguments clear
				// any drawable left in the other slots when a view is recycled.
				row.setCompoundDrawablesWithIntrinsicBounds(app.getIcon(), null, null, null);
				return row;
			}
		};
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// Apps without a launch intent, such as plain services and libraries, are left out, so
			// every listed item can be started.
			if (pm.getLaunchIntentForPackage(info.packageName) != null) {
				adapter.add(new AppModel(this, info));
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent is looked up again at tap time from the stored package name instead
				// of being cached when the list is built.
				startActivity(pm.getLaunchIntentForPackage(adapter.getItem(position)
						.getApplicationPackageName()));
			}
		});
		setContentView(list);
	}
}
