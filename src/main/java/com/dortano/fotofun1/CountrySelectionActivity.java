package com.dortano.fotofun1;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Displays the list of countries provided by {@link CountryList}.
 * The exit button closes the screen with result -1.
 */
public class CountrySelectionActivity extends Activity implements
		View.OnTouchListener {

	private CountryList countryList;

	/**
	 * Closes this screen with the given result.
	 *
	 * @param resultCode result code to pass back
	 */
	public final void finishWithResult(int resultCode) {
	    // The result must be set before finish for the caller's onActivityResult to receive it.
	    setResult(resultCode);
		super.finish();
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_list);
		countryList = new CountryList();
		countryList.initCountries();
		String[] countryLabels = countryList.getCountryLabels();
	    
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countryLabels);
	    ListView listView = (ListView) findViewById(R.id.ListView01);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new CountryItemClickListener(this));
	    ((ImageView) findViewById(R.id.exitCountry)).setOnTouchListener(this);
	}

    @Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			int id = view.getId();
			if (id == R.id.exitCountry) {
				// Result -1 tells the caller the screen was left without picking a country.
				finishWithResult(-1);
			}
		}
		// Consumes every touch on the exit button, including moves and releases, so no click
		// handling follows.
		return true;
	}
}
