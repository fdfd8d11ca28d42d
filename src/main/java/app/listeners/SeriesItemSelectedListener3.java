/*
 * Reacts to the selection moving through the series list. It records the selected series and
 * index, updates the position counter, stops any trailer and shows the series details. It posts
 * stalker.detailLoadTask 300 ms later only when contentSampleImage is not yet visible, and updates
 * lastDetailTime in both cases.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.NormalSeriesStalker;

// Item selection listener
public final class SeriesItemSelectedListener3 implements AdapterView.OnItemSelectedListener {
    public final NormalSeriesStalker stalker;

    public SeriesItemSelectedListener3(NormalSeriesStalker stalkerp) {
        this.stalker = stalkerp;
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            stalker.searchEdit.setEnabled(true);
            stalker.selectedDatum = stalker.seriesList.get(position);
            // From categoryIndex 4 up, except for search results, the total shown is the
            // category's getTotalItems rather than the size of the loaded list. Example: selecting
            // the third of 40 loaded items in a category of 250 shows "( 3/250 )", while other
            // categories would show "( 3/40 )".
            if(stalker.categoryIndex>=4&&!stalker.categoryLabel.getText().toString().equalsIgnoreCase("Search Results")){
                stalker.channelsCount.setText("( " + String.valueOf(position + 1) + "/"+ StalkerChannelManager.getNamedSeriesCategory(stalker.categoryNames.get(stalker.categoryIndex)).getTotalItems()+" )");
            }else{
                stalker.channelsCount.setText("( " + String.valueOf(position + 1) + "/"+ stalker.seriesList.size()+" )");
            }
            NormalSeriesStalker.stopTrailer(stalker);
            stalker.selectedIndex = position;
            stalker.durationText.setText("");
            NormalSeriesStalker.showDetails(stalker, stalker.selectedDatum);

            // If the sample image is already visible, no new load is posted and only
            // lastDetailTime is refreshed. This means rapid selection changes post the task at
            // most once until something hides the image again.
            if (stalker.contentSampleImage.getVisibility() == View.VISIBLE) {
                stalker.lastDetailTime = SystemClock.uptimeMillis();
            } else {
                // Set flag to indicate that the detail has not yet been loaded or processed.
                stalker.detailLoaded = false;

// Schedule the detail load with a delay of 300ms.

                new Handler().postDelayed(stalker.detailLoadTask, 300);

// Update the timestamp to mark this detail-handling action.
                stalker.lastDetailTime = SystemClock.uptimeMillis();

// Ensure the contentSampleImage is visible.
                stalker.contentSampleImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors such as a position outside seriesList are printed and otherwise ignored,
            // leaving the fields set before the failure as they are.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
