/*
 * Fetches the released package list from a web script on a background thread, then shows or hides
 * the new photos button. The response reader is handed to the menu activity's
 * parsePackageResponse. onPostExecute then compares the activity's packageCount and
 * remotePackageCount on the UI thread.
 */
package com.dortano.fotofun1;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class PackageListFetchTask extends AsyncTask<Object, Object, String> {
  /**
   * Holds main menu activity reference
   */
  private AMainMenuActivity activity;
  
  PackageListFetchTask(AMainMenuActivity parentActivity) {
    super();
    activity = parentActivity;
  }
  
  private String fetchPackageList() {
        
    try {
      HttpClient client = new DefaultHttpClient();  
      String getURL = "http://www.games.example/db_scripts/packages_released.php";
      HttpPost post = new HttpPost(getURL);
      HttpResponse responseGet = client.execute(post);
      HttpEntity resEntityGet = responseGet.getEntity();  
      InputStream instream = resEntityGet.getContent();
      
      // The body is decoded as ISO-8859-1 and read through a buffer of 8 characters.
      BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "iso-8859-1"), 8);
      // Parsing runs on the background thread, inside the try block.
      activity.parsePackageResponse(reader);
      instream.close();
      client.getConnectionManager().shutdown();
    }
    catch (Exception exception) {
      // Any failure while requesting or parsing is recorded as loadStatus -2, and the task still
      // returns an empty string.
      activity.loadStatus = -2;
    }
    
    return "";
  }    

  @Override
  protected final String doInBackground(Object... params) {
    return fetchPackageList();
  }
  
  @Override
  protected final void onPostExecute(String result) {
    
    // The button is shown only when more than one remote package exists and there are more remote
    // packages than local ones. For example, 3 local and 5 remote shows it, while 0 local and 1
    // remote hides it.
    if ((activity.packageCount < activity.remotePackageCount) && (activity.remotePackageCount > 1)) {
      ((ImageView)activity.findViewById(R.id.newFotosButton)).setVisibility(View.VISIBLE);
      activity.newFotosShown = true;
    }
    else {   
      ((ImageView)activity.findViewById(R.id.newFotosButton)).setVisibility(View.INVISIBLE);
      activity.newFotosShown = false;
    }
  }
}
