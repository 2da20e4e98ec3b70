package com.cytania.ldcard.net;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one installed app's details.
 */
public class AppInfo {
    public String name;
    public String packageName;
    public String versionName;
    public int versionCode = 0;
    public Drawable icon;

    public boolean isRom;
    public boolean isUser;

    public AppInfo() {
        super();
    }

    @Override
    public String toString() {
        // versionName and versionCode are left out of this text.
        return "AppInfo{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", icon=" + icon +
                ", isRom=" + isRom +
                ", isUser=" + isUser +
                '}';
    }
}
