package com.milelix.mylauncher.utilties;

public class AppInfoManager {

	public void setCustomIcon(String packageName,boolean reset) {
	}
}
