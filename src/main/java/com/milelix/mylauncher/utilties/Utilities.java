/*
 * Static helpers that store custom icons as PNG files named after the package in a hidden folder
 * on external storage, and custom app names in SharedPreferences keyed by package name. AppModel
 * reads both back through getBitmap and getAppName.
 */
package com.milelix.mylauncher.utilties;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Utilities {
	/**
	 * Any existing file is deleted before writing; returns null if compressing or writing fails,
	 * after removing the partial file.
	 */
	public static File saveBitmap(String packageName,Bitmap bitmap){
		
		String path = Environment.getExternalStorageDirectory().toString()+"/.customlauncher";
		OutputStream fOut = null;
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir,packageName+ ".png");
		if(file.exists()){
			file.delete();
			file = new File(dir,packageName+ ".png");
			Log.e("file exist", file + ",Bitmap= "+packageName);
		}
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush(); 
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			file = null;
		} finally {
			try {
				if (fOut != null) fOut.close();
			} catch (Exception e) {
			}
		}
		Log.e("file", "" + file);
		return file;
	}
	public static void deleteImage(String packageName){
		String path = Environment.getExternalStorageDirectory().toString()+"/.customlauncher";
		File file = new File(path,packageName+ ".png");
		if(file.exists()){
			file.delete();
			
		}
	}
	/**
	 * Returns null when no custom icon exists or it cannot be decoded.
	 */
	public static Bitmap getBitmap(String packageName){
		Bitmap bm=null;
		String photoPath = Environment.getExternalStorageDirectory().toString()+"/.customlauncher/"+packageName+".png" ;
		File photoFile=new File(photoPath);
		if(photoFile.exists()){
		try{
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
         bm = BitmapFactory.decodeFile(photoPath, options);
	}catch (Exception e) {
	}
		}
		return bm;
	}
	/**
	 * Falls back to the platform default icon when the package is not installed.
	 */
	public static Drawable getAppIcon(Context context,String packageName) {
		PackageManager pm = context.getPackageManager();
		Drawable icon;
		try {
		
			icon= pm
					.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			icon=context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
			
		}
	return icon;
	
	}

	/**
	 * A saved custom name wins over the system label.
	 */
	public static String getAppName(Context context,String packageName) {
		PackageManager pm = context.getPackageManager();
		String appName;
		SharedPreferences pref = context.getSharedPreferences("com.milelix.facelauncher", Context.MODE_PRIVATE);
		try {
			// The system label is looked up before the preference is read, so an uninstalled
			// package returns null even if a custom name was saved.
			appName=pref.getString(packageName, pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
			appName=null;
		}
	return appName;

	}

	public static void saveAppName(Context context,String packageName,String newName) {
		SharedPreferences pref = context.getSharedPreferences("com.milelix.facelauncher", Context.MODE_PRIVATE);
		
		// commit writes synchronously before returning.
		pref.edit().putString(packageName, newName).commit();
		

	}
	public static void resetAppName(Context context,String packageName) {
		SharedPreferences pref = context.getSharedPreferences("com.milelix.facelauncher", Context.MODE_PRIVATE);
		
		// Storing null removes the key, so getAppName falls back to the system label.
		pref.edit().putString(packageName, null).commit();
		

	}
}
