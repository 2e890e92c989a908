/*
 * Hides the wrong-touch marker 400 ms after the task starts, sleeping on a background thread so
 * the UI stays responsive.
 */
package com.dortano.fotofun1;

import android.os.AsyncTask;
import android.view.View;

final class DelayTask extends AsyncTask
{
	private ASpotTheDifferenceActivity activity;
	
	DelayTask(ASpotTheDifferenceActivity a)
	{
		this.activity = a;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		try
		{
			Thread.sleep(400);
		}
		catch (InterruptedException e)
		{
			// If the sleep is interrupted, the marker is still hidden, just sooner.
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Object o)
	{
		ASpotTheDifferenceActivity.wrongTouchX.setVisibility(View.INVISIBLE);
	}
}
