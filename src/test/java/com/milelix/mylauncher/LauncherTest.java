/*
 * Robolectric tests of AppModel, Utilities, AppInfoManager and MainActivity, run against a
 * shadowed PackageManager. The install helper registers a fake package with its own icon, and
 * optionally a launcher activity. Each test then checks a fallback order: a saved custom name or
 * PNG wins over the installed label or icon, which wins over the package name or the default icon.
 * Later tests build MainActivity and inspect and click its rows.
 */
package com.milelix.mylauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.*;

import com.milelix.mylauncher.utilties.AppInfoManager;
import com.milelix.mylauncher.utilties.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * JUnit creates a new instance for each test, but all instances share the Robolectric
	 * application and its shadowed PackageManager.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final PackageManager pm = context.getPackageManager();
	/**
	 * Tests compare against this exact instance with assertSame, so the icon must reach the code
	 * under test unchanged.
	 */
	private final Drawable ownIcon = new ColorDrawable(Color.BLUE);

	/** Installs an app whose APK file exists and that has an icon of its own. */
	private ApplicationInfo install(String pkg, String label, boolean launchable) throws Exception {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		// An empty file is enough to make sourceDir point at something that exists. Tests delete
		// it later to force the fallback paths.
		File apk = new File(context.getFilesDir(), pkg + ".apk");
		apk.createNewFile();
		pi.applicationInfo.sourceDir = apk.getPath();
		shadowOf(pm).installPackage(pi);
		shadowOf(pm).setApplicationIcon(pkg, ownIcon);
		// Both the badged and the unbadged icon are set to the same drawable, so the identity
		// checks hold whichever one is fetched.
		shadowOf(pm).setUnbadgedApplicationIcon(pkg, ownIcon);
		// Only a MAIN/LAUNCHER activity makes getLaunchIntentForPackage non-null, which is the
		// filter MainActivity applies.
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			shadowOf(pm).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(pm).addIntentFilterForActivity(main, filter);
		}
		// The helper returns the info as the package manager reports it, including sourceDir.
		return pm.getApplicationInfo(pkg, 0);
	}

	/**
	 * Only the class of the result is compared, since each getDrawable call may return a new
	 * object.
	 */
	private Drawable defaultIcon() {
		return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
	}

	/**
	 * Saved and reloaded bitmaps are separate objects, so tests compare pixels with sameAs rather
	 * than by identity.
	 */
	private static Bitmap redSquare() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	@Test
	public void labelIsTheSavedNameUntilResetAndThePackageNameWithoutApk() throws Exception {
		ApplicationInfo info = install("test.a", "Alpha", false);
		Utilities.saveAppName(context, "test.a", "Mine");
		AppModel app = new AppModel(context, info);
		assertEquals("Mine", app.getLabel());
		app.getIcon();
		// After the reset the label stays "Mine" until setUpdated. This shows the label is kept in
		// the model instead of being read again on each getLabel call.
		Utilities.resetAppName(context, "test.a");
		assertEquals("Mine", app.getLabel());
		app.setUpdated();
		assertEquals("Alpha", app.getLabel());

		// With the package gone, the label falls back to the package name, both while the APK file
		// still exists and after it is removed.
		shadowOf(pm).deletePackage("test.a");
		assertEquals("test.a", new AppModel(context, info).getLabel());
		new File(info.sourceDir).delete();
		assertEquals("test.a", new AppModel(context, info).getLabel());
	}

	@Test
	public void iconIsTheSavedPngElseTheAppsOwnElseTheDefault() throws Exception {
		ApplicationInfo info = install("test.b", "Beta", false);
		assertSame(ownIcon, new AppModel(context, info).getIcon());

		Utilities.saveBitmap("test.b", redSquare());
		assertTrue(((BitmapDrawable) new AppModel(context, info).getIcon()).getBitmap().sameAs(redSquare()));

		// With no APK file, even the installed icon is skipped and the platform's default app icon
		// is used.
		new File(info.sourceDir).delete();
		assertEquals(defaultIcon().getClass(), new AppModel(context, info).getIcon().getClass());
	}

	@Test
	public void customIconStoreSavesReadsAndDeletes() throws Exception {
		// A plain file at the directory's path stops the store directory from being made, so
		// saveBitmap returns null.
		File blocker = new File(Environment.getExternalStorageDirectory(), ".customlauncher");
		blocker.createNewFile();
		assertNull(Utilities.saveBitmap("test.c", redSquare()));
		blocker.delete();
		File file = Utilities.saveBitmap("test.c", redSquare());
		// Saved icons are stored as the package name plus .png in .customlauncher under external
		// storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".customlauncher/test.c.png"), file);
		assertTrue(Utilities.getBitmap("test.c").sameAs(redSquare()));
		Utilities.deleteImage("test.c");
		assertFalse(file.exists());
		assertNull(Utilities.getBitmap("test.c"));
	}

	@Test
	public void appIconIsTheInstalledOnesElseTheDefault() throws Exception {
		install("test.d", "Delta", false);
		assertSame(ownIcon, Utilities.getAppIcon(context, "test.d"));
		assertEquals(defaultIcon().getClass(), Utilities.getAppIcon(context, "test.missing").getClass());
	}

	private static ListView list(MainActivity activity) {
		// MainActivity sets the ListView as the content view, so it is child 0 of
		// android.R.id.content.
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static int position(ListView list, String pkg) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((AppModel) list.getItemAtPosition(i)).getApplicationPackageName().equals(pkg)) {
				return i;
			}
		}
		// -1 means the package has no row in the list.
		return -1;
	}

	private static TextView row(ListView list, String pkg) {
		// Passing a null convertView builds a new row, so the result always reflects the model's
		// current label and icon.
		return (TextView) list.getAdapter().getView(position(list, pkg), null, list);
	}

	@Test
	public void screenListsLaunchableAppsAndATapStartsOne() throws Exception {
		install("test.e", "Echo", true);
		install("test.f", "Foxtrot", true);
		install("test.g", "Golf", false);
		Utilities.saveAppName(context, "test.f", "My Fox");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = list(activity);
		assertEquals("Echo", row(list, "test.e").getText().toString());
		assertEquals("My Fox", row(list, "test.f").getText().toString());
		assertSame(ownIcon, row(list, "test.f").getCompoundDrawables()[0]);
		assertEquals(-1, position(list, "test.g"));

		// The click goes through the listener, and the launcher activity that was registered is
		// what gets started.
		shadowOf(list).performItemClick(position(list, "test.e"));
		assertEquals(new ComponentName("test.e", "test.e.Main"),
				shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void settingAndResettingACustomIconRedrawsTheRow() throws Exception {
		install("test.h", "Hotel", true);
		ListView list = list(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertSame(ownIcon, row(list, "test.h").getCompoundDrawables()[0]);
		AppInfoManager manager = new AppInfoManager((ArrayAdapter<AppModel>) list.getAdapter());

		Utilities.saveBitmap("test.h", redSquare());
		// With false, the saved PNG is applied to the model and the list is asked to lay out
		// again.
		manager.setCustomIcon("test.h", false);
		assertTrue(list.isLayoutRequested());
		assertTrue(((BitmapDrawable) row(list, "test.h").getCompoundDrawables()[0]).getBitmap().sameAs(redSquare()));

		// With true, the stored PNG is deleted and the row goes back to the app's own icon.
		manager.setCustomIcon("test.h", true);
		assertNull(Utilities.getBitmap("test.h"));
		assertSame(ownIcon, row(list, "test.h").getCompoundDrawables()[0]);
	}
}
