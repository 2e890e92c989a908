package com.dortano.fotofun1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Help screen that displays an instruction image for the requested game
 * mode. Modes 1-3 show the static instructions for that mode only, with no
 * navigation arrows. Any other mode lets the user move between three pages
 * (menu help, game help, scoring help) using the left and right arrow
 * buttons.
 */
public class AHelpActivity extends Activity {

	private ImageView helpImage;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView titleText;

	/** 1-3 = single-mode instructions, anything else = all help pages */
	private int mode;
	/** Current page (1-3) when in navigation mode */
	private int page = 1;

	/** Closes this activity. */
	public final void finishActivity() {
		super.finish();
		System.gc();
	}
	
	/**
	 * Navigates between help pages in the all-help view.
	 *
	 * @param direction 0 for previous page, 1 for next page
	 */
	public final void navigatePage(int direction) {
		// Only 0 and 1 are acted on; any other direction leaves the page unchanged. Taps at the
		// ends (left on page 1, right on page 3) are ignored, so page stays within 1-3.
		if (direction == 0) {
			// Left arrow tapped
			if (page == 2) {
				page = 1;
				// On page 1 the left arrow is drawn unfocused to show there is no previous page;
				// page 3 does the same for the right arrow.
				leftButton.setImageResource(R.drawable.left_arrow_unfocus);
				helpImage.setImageResource(R.drawable.help_menu);
				rightButton.setImageResource(R.drawable.right_arrow_focus);
				titleText.setText(R.string.helpMenu);
			} else if (page == 3) {
				page = 2;
				helpImage.setImageResource(R.drawable.help_game);
				leftButton.setImageResource(R.drawable.left_arrow_focus);
				rightButton.setImageResource(R.drawable.right_arrow_focus);
				titleText.setText(R.string.helpGame);
			}
		} else if (direction == 1) {
			// Right arrow tapped
			if (page == 1) {
				page = 2;
				helpImage.setImageResource(R.drawable.help_game);
				leftButton.setImageResource(R.drawable.left_arrow_focus);
				rightButton.setImageResource(R.drawable.right_arrow_focus);
				titleText.setText(R.string.helpGame);
			} else if (page == 2) {
				page = 3;
				leftButton.setImageResource(R.drawable.left_arrow_focus);
				rightButton.setImageResource(R.drawable.right_arrow_unfocus);
				helpImage.setImageResource(R.drawable.help_score);
				titleText.setText(R.string.helpScore);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_instructions);

		// Throws if the launching intent carries no extras at all; a missing "mode" key reads as
		// 0, which falls through to the navigable all-pages view.
		mode = getIntent().getExtras().getInt("mode");
		leftButton = (ImageView) findViewById(R.id.helpLeftButton);
		rightButton = (ImageView) findViewById(R.id.helpRightButton);
		helpImage = (ImageView) findViewById(R.id.helpHelpImage);
		titleText = (TextView) findViewById(R.id.helpTitleHeader);

		if (mode == 1) {
			// Beach mode: show beach instructions only
			helpImage.setImageResource(R.drawable.help_beach);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			titleText.setText(R.string.helpBeach);
		} else if (mode == 2) {
			// Challenge mode: show challenge instructions only
			helpImage.setImageResource(R.drawable.help_challenge);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			titleText.setText(R.string.helpChallenge);
		} else if (mode == 3) {
			// Explosive mode: show explosive instructions only
			helpImage.setImageResource(R.drawable.help_explosive);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			titleText.setText(R.string.helpExplosive);
		} else {
			// Any other mode: show all navigable help pages
			helpImage.setImageResource(R.drawable.help_menu);
			leftButton.setImageResource(R.drawable.left_arrow_unfocus);
			rightButton.setImageResource(R.drawable.right_arrow_focus);
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			titleText.setText(R.string.helpMenu);
			// Arrow listeners are attached only in the navigable view; in modes 1-3 the arrows are
			// hidden and never get a listener.
			leftButton.setOnTouchListener(new HelpPageZeroListener(this));
			rightButton.setOnTouchListener(new HelpPageOneListener(this));
		}

		ImageView homeButton = (ImageView) findViewById(R.id.helpHomeButton);
		homeButton.setOnTouchListener(new HelpCloseListener(this));
	}

	@Override
	protected void onPause() {
		System.gc();
		super.onPause();
	}
	
}
