/*
 * Forwards a tap on a country list row to the selection activity, which finishes with that row's
 * position as its result.
 */
package com.dortano.fotofun1;

import android.view.View;
import android.widget.AdapterView;

final class CountryItemClickListener implements AdapterView.OnItemClickListener  {
  /**
   * Local reference of property from calling activity
   */
  private CountrySelectionActivity activity;
  
  CountryItemClickListener(CountrySelectionActivity parentActivity) {
    activity = parentActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The row id is ignored, and only the zero-based position is passed on.
    activity.finishWithResult(position);
  }
}
