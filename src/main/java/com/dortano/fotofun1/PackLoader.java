/*
 * Finds add-on packages whose signatures match this app, reads up to 150 numbered picture sets
 * from each one's resources, and keeps them as one flat array indexed by set. All state is static:
 * each load clears the list, refills it through loadPackResources, then replaces packArray.
 * getPackCount and getPack need a finished load first, since packArray starts null.
 */
package com.dortano.fotofun1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Loads picture sets from this app and from extra packs named com.dortano.fotofun2 to
 * com.dortano.fotofun100.
 */
public final class PackLoader
{
	private static Resources resources;
	private static PackageManager packageManager;
	private static String packageName;
	private static Context context;
	private static ArrayList packs = new ArrayList();
	private static Object[] packArray = null;
	private static int count;
	
	private static String pictureDirName = "FOTO FUN - PictureDirectory";
	
	/**
	 * Colon-separated numbers of the packs loaded last, for example "1:3:7".
	 */
	private static String packList;
	/**
	 * Its meaning differs by call: the scan in loadPacks counts add-ons only, the single-pack
	 * paths set 1, and findInstalledPackIds counts the base pack too.
	 */
	private static int packCount;
	
	public static int getPackCount()
	{
		// Counts picture sets, not packs: two packs of 40 valid sets each give 80.
		return packArray.length;
	}
	
	public static int loadPacks(Context ctx, int packNo, int requestCount) throws PackageManager.NameNotFoundException
	{
		int result = 1;
		String sigPackageName;
		
		packs.clear();
		context = ctx;
		
		// time to load the pack files
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        packCount = 0;
        
        if (packNo == 0)
        {
        	// 0 means scan for the installed packs
        	loadPackResources(packageName, 1);
        	packList = "1";
        	for (int l = 2; l <= 100; l++)
        	{
        		sigPackageName = "com.dortano.fotofun" + String.valueOf(l);
        		// checkSignatures returns 0 or more for matching or both-unsigned packages and a
        		// negative value otherwise, including when the package is not installed.
        		if (packageManager.checkSignatures(packageName, sigPackageName) >= 0)
            	{
        			loadPackResources(sigPackageName, l);
        			// Example: a requestCount of 3 loads the base pack plus two add-ons; because
        			// the check runs only after an add-on loads, a requestCount of 1 or 2 still
        			// loads one add-on when any exists.
        			packCount += 1;
        			packList += ":" + Integer.toString(l);
        			
        			// stop once requestCount packs (including the base pack) are loaded
        			if ((packCount + 1) >= requestCount)
        				break;        			
            	}
        	}
        	// convert the loaded packs stored in array list to an array for runtime stuff
        	packArray = packs.toArray();       	
        }
        else if (packNo == 1)
        {
        	loadPackResources(packageName, 1);
        	packCount = 1;
        	packList = "1";
        	// convert the loaded pack loaded in array list to an array for runtime stuff
        	packArray = packs.toArray();
        }
       	else
       	{
       		sigPackageName = "com.dortano.fotofun" + String.valueOf(packNo);
       		if (packageManager.checkSignatures(packageName, sigPackageName) >= 0)
       		{
       			loadPackResources(sigPackageName, packNo);
       			packCount = 1;
       			packList = Integer.toString(packNo);
                // convert the loaded pack loaded in array list to an array for runtime stuff
                packArray = packs.toArray();       			
       		}
       		else
       		{
       			// Here the list is already cleared, but packArray keeps the previous load, and 99
       			// is returned instead of 1.
       			result = 99;
       		}
       	}

		return result;
	}
	
	public static PictureSet getPack(int packNo)
	{
		// packNo is an index into the flat set array, not a pack number; an index at or past
		// getPackCount throws.
		return (PictureSet) packArray[packNo];
	}
	
	public static void loadPackIds(Context ctx, int[] packIds) throws PackageManager.NameNotFoundException
	{
		// Starts at 1 because slot 0 holds the base pack, which is loaded directly, matching the
		// array that findInstalledPackIds builds.
		int i = 1;
		String sigPackageName;
		
		packs.clear();
		// time to load the pack files
        packageManager = ctx.getPackageManager();
        packageName = ctx.getPackageName(); 
        
    	packList = "1";
    	loadPackResources(packageName, 1);
        // The first entry of 0 or less ends the list, so the zero tail of a findInstalledPackIds
        // array is skipped: {1, 3, 7, 0, ...} loads packs 1, 3 and 7 with packList "1:3:7".
        while ((i < packIds.length) && (packIds[i] > 0))
        {
            sigPackageName = "com.dortano.fotofun" + packIds[i];
            
            // An id whose package fails the check is skipped and left out of packList.
            if (packageManager.checkSignatures(packageName, sigPackageName) >= 0)
            {
    			loadPackResources(sigPackageName, packIds[i]);
    			packList += ":" + Integer.toString(packIds[i]);
            }
            i++;           
        }
        packArray = packs.toArray();
	}
	
	private static void loadPackResources(String sigPackageName, int packNo) throws PackageManager.NameNotFoundException
	{
		String pictureAName;
		String pictureBName;

		resources = packageManager.getResourcesForApplication(sigPackageName);
		
		String packName = "pack" + String.valueOf(packNo);
		for (int j = 1; j <= 150; j++)
		{
		    pictureAName = "p" + String.valueOf(j) + "_a";
		    pictureBName = "p" + String.valueOf(j) + "_b";
		    String sensorName = "p" + String.valueOf(j) + "_circles";
		    String circle1Name = "p" + String.valueOf(j) + "_c1";
		    String circle2Name = "p" + String.valueOf(j) + "_c2";
		    String circle3Name = "p" + String.valueOf(j) + "_c3";
		    String circle4Name = "p" + String.valueOf(j) + "_c4";
		    String circle5Name = "p" + String.valueOf(j) + "_c5";
		    int pictureAId = resources.getIdentifier(pictureAName, "drawable", sigPackageName);
		    int pictureBId = resources.getIdentifier(pictureBName, "drawable", sigPackageName);
		    int sensorId = resources.getIdentifier(sensorName,"drawable",sigPackageName);
		    int circle1Id = resources.getIdentifier(circle1Name,"drawable", sigPackageName);
		    int circle2Id = resources.getIdentifier(circle2Name,"drawable", sigPackageName);
		    int circle3Id = resources.getIdentifier(circle3Name,"drawable", sigPackageName);
		    int circle4Id = resources.getIdentifier(circle4Name,"drawable", sigPackageName);
		    int circle5Id = resources.getIdentifier(circle5Name,"drawable", sigPackageName);
		    // getIdentifier gives 0 for a missing name, so a set is kept only when all eight
		    // drawables exist; gaps in the numbering are skipped.
		    if (pictureAId != 0 && pictureBId != 0 && sensorId != 0 && circle1Id != 0 && circle2Id != 0 && circle3Id != 0 && circle4Id != 0 && circle5Id != 0)
		    {
		    	PictureSet aSet = new PictureSet(packName, resources, pictureAId, pictureBId, sensorId, circle1Id, circle2Id, circle3Id, circle4Id, circle5Id);
				packs.add(aSet);
				count++;	
	        }
		 }
	}
	
	public static int[] findInstalledPackIds(Context context)
	{
		// Room for the base pack plus all 99 add-on numbers; unused slots stay 0, which
		// loadPackIds treats as the end.
		int[] installedPackIds = new int[100];
		
		packCount = 0;
		
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
			
		// we always have the base pack #1
		installedPackIds[packCount++] = 1;
			
		for (int l = 2; l <= 100; l++)
		{
	        String confirmPackName = "com.dortano.fotofun" + String.valueOf(l);		        		       
	        
			if (packageManager.checkSignatures(packageName, confirmPackName) >= 0)
	        {
				// store the id of each installed pack
				installedPackIds[packCount++] = l;
	        }
		}

		return installedPackIds;
	}
	
	public static int getLoadedCount()
	{
		return packCount;
	}
	
	public static String getPackList()
	{
		return packList;
	}
}
