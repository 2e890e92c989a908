/*
 * Sends a score request to the global scoreboard server off the UI thread and reports the outcome
 * on it. doInBackground hands its first argument, "save" or anything else for a retrieve, to
 * sendScoreRequest. That method has the activity post to one of two scripts and returns the
 * argument unchanged. onPostExecute uses the argument to pick which status field to read, shows a
 * centred toast for any status other than 1, and then redraws the ranked scores in every case.
 */
package com.dortano.fotofun1;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

final class ScoreSyncTask extends AsyncTask<String, String, String> {
	
	private AHighScoreActivity activity;
	
	ScoreSyncTask(final AHighScoreActivity activity){
		this.activity = activity;
	}
	
	/**
	 * On a protocol or I/O exception, a save hides the name entry and a retrieve shows the scores
	 * for the current mode.
	 */
	private String sendScoreRequest(final String... params){
		try {
			if(params[0].equals("save")){
				activity.postRequest( "http://www.game-server.example/db_scripts/save_retrieve_score.php", 0 );
			}else{
				activity.postRequest( "http://www.game-server.example/db_scripts/retrieve_score.php", 1 );
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if(params[0].equals("save")){
				activity.hideNameEntry();
			}else{
				activity.showScoresForMode(activity.mode);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			if(params[0].equals("save")){
				activity.hideNameEntry();
			}else{
				activity.showScoresForMode(activity.mode);
			}
		}
		return params[0];
	}
	
	@Override
	protected String doInBackground(final String... params) {
		return sendScoreRequest( params );
	}
	
	@Override
	protected void onPostExecute(final String result){
		//display status of server query
		Context context = activity.getApplicationContext();
		Toast toast = null;
		
		// Status -3, or any code not named here, falls to the last message; for example saveStatus
		// 0 gives the too-low text. An argument other than "save" or "retrieve" shows no toast.
		if(result.equals("save")){
			if(activity.saveStatus != 1){
				String toastText = "";
				if(activity.saveStatus == -1){
					toastText = "Unable to connect to Internet to save score on Global Scoreboard.";
				}else if(activity.saveStatus == -2){
					toastText = "Database error: Unable to save to Global Scoreboard database.";
				}else if(activity.saveStatus == -4){
					toastText = "Previous score from the saved game higher. Global score not saved.";
				}else{
					toastText = "Score too low for Global Scoreboard.";
				}
				toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		if(result.equals("retrieve")){
			if(activity.loadStatus != 1){
				String toastText = "";
				if(activity.loadStatus == -1){
					toastText = "Internet error: Displaying previous downloaded scores.";
				}else{
					toastText = "Database error: " +
							"Unable to obtain scores from Global Scoreboard.";
				}
				toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
			}
		}
		//display scores
		activity.showRankedScores(activity.mode);
	}

}
