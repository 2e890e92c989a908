package com.dortano.fotofun1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;

public final class PackageIconLoader {
  /**
   * Holds package manager object instance for the transaction 
   */
  private static PackageManager packageManager;
  /**
   * Resources of the package currently being inspected
   */
  private static Resources resources;
  /**
   * Holds context passed to class
   */
  private static Context context;
  /**
   * Own package name and log tag
   */
  private static String packageName, logTag = "FOTO FUN - PackageIncons";
  /**
   * Icons found in packages signed like this one
   */
  private static ArrayList<PackInfo> icons = new ArrayList<PackInfo>();
  /**
   * Loaded icons as an array
   */
  private static Object[] iconArray = null;
 
  /**
   * Valid only after loadIcons has run; before that the array is null.
   */
  public static int getIconCount() {
    return iconArray.length;
  }
  
  /**
   * Collects the selected and unselected icons of every installed package
   * that shares this application's signature.
   * @param ctxt - context used to reach the package manager
   * @throws PackageManager.NameNotFoundException
   */
  public static int loadIcons(Context ctxt) throws PackageManager.NameNotFoundException {
  
    icons.clear();
    context = ctxt;
    packageManager = context.getPackageManager();
    packageName = context.getPackageName();
    
    for (int i = 1; i <= 500; i++) {
      String targetPackageName = "com.dortano.fotofun" + String.valueOf(i);
      int result = packageManager.checkSignatures(packageName, targetPackageName);
      // Matching codes are zero or positive and failures are negative, so this test accepts only a
      // match.
      if (result >= PackageManager.SIGNATURE_MATCH) {
        resources = packageManager.getResourcesForApplication(targetPackageName);
        int resourceIdSelected = resources.getIdentifier("icon_selected", "drawable", targetPackageName);
        int resourceIdUnselected = resources.getIdentifier("icon_unselected", "drawable", targetPackageName);
        if (resourceIdSelected != 0 && resourceIdUnselected != 0) {
          PackInfo packInfo = new PackInfo(i, resources, resourceIdSelected, resourceIdUnselected);
          icons.add(packInfo);
        }
      }
    }
    iconArray = icons.toArray();
    return 1;
  }
  
  public static Object getIcon(int index) {
    return iconArray[index];
  }
  
}
