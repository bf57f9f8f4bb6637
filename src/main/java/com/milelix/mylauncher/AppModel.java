/*
 * Wraps an ApplicationInfo and caches its label and icon, reloading them lazily only while the
 * isUpdated flag is set. The flag starts true, is raised again by setUpdated, and is cleared only
 * once updatedIcon runs, so calling getLabel alone keeps re-reading the label. A custom PNG found
 * by Utilities.getBitmap replaces the system icon, and a saved name replaces the system label.
 * mMounted records whether the APK file existed on the last check; a missing APK yields the
 * package name as label and the default icon.
 */
package com.milelix.mylauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.milelix.mylauncher.utilties.Utilities;

import java.io.File;

/**
 * A class to represent an application on the system. Its job is to encapsulate
 * an {@link ApplicationInfo} object and provide caching methods to ensure that
 * resources are only reloaded when the application is updated.
 * 
 */
public class AppModel {
    private String mAppLabel;
    private Drawable mIcon;
    private final Context mContext;
    private final ApplicationInfo mInfo;
    private final File mApkFile;
    /**
     * True when the APK file was found on the last check; loadLabel and getIcon both update it.
     */
    private boolean mMounted;
    /**
     * True means the cached label and icon are stale and must be reloaded on next access.
     */
    private boolean isUpdated=true;
    
 
    public AppModel(Context context, ApplicationInfo info) {
        mContext = context;

        mInfo = info;
        mApkFile = new File(info.sourceDir);
    }
    public void setUpdated(){
    	isUpdated=true;
    }
    public ApplicationInfo getAppInfo() {
        return mInfo;
    }

    public String getApplicationPackageName() {
        return getAppInfo().packageName;
    }

    public String getLabel() {
    	
        if (isUpdated) {
            loadLabel(mContext);
        }
        return mAppLabel;
    }

    /**
     * With no cached icon, or with an unmounted app whose APK has reappeared, the icon is
     * reloaded; whenever the APK is missing, the platform default icon is returned instead of the
     * cache.
     */
    public Drawable getIcon() {
        if (mIcon == null) {
            if (mApkFile.exists()) {
            	updatedIcon();
                return mIcon;
            } else {
                mMounted = false;
            }
        } else if (mMounted) {
        	updatedIcon();
            return mIcon;
        } else {
            // If the app wasn't mounted but is now mounted, reload
            // its icon.
            if (mApkFile.exists()) {
                mMounted = true;
                updatedIcon();
                return mIcon;
            }
        }
        return mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

	private void updatedIcon() {
		if (isUpdated) {
			loadLabel(mContext);
			
			// A custom icon saved on external storage takes precedence over the app's own icon
			Bitmap bitmap=Utilities.getBitmap(mInfo.packageName);
			if(bitmap!=null){
				Log.d("ok", "ok"+isUpdated);
				Drawable drawableUpdated = new BitmapDrawable(
						mContext.getResources(), bitmap);
				if (drawableUpdated != null) {
					mIcon = drawableUpdated;
				}
			}else {
	            mIcon = mInfo.loadIcon(mContext.getPackageManager());
	        }
		}
		// Cleared even when nothing was reloaded, so later calls reuse mIcon until setUpdated is
		// called.
		isUpdated = false;
		if (mIcon==null) {
			mIcon = mInfo.loadIcon(mContext.getPackageManager());
		}
	}

    /**
     * Returns the cached label, so getLabel or getIcon must have loaded it first.
     */
    public String getName() {
    	return  mAppLabel.toString();
    }

    void loadLabel(Context context) {
        if (mAppLabel == null || !mMounted || isUpdated) {
            if (!mApkFile.exists()) {
                mMounted = false;
                mAppLabel = mInfo.packageName;
            } else {
                mMounted = true;
                CharSequence label = Utilities.getAppName(context,
						mInfo.packageName);
                mAppLabel = label != null ? label.toString() : mInfo.packageName;
            }
        }
    }
}
