/*
 * Builds the series browse screen from the category list the server returns. Saved custom series
 * categories go first into the shared M3uChannelManager list, server categories are appended after
 * them, and the owner then rebuilds its category data. When there is more than one category, a
 * queue is filled with Favorite, History and Watch Later, then up to three named categories; any
 * further names go to a second queue. The first three queue entries are then polled in order to
 * build rows from local databases, and the next entry is loaded as a real category row.
 */
package app.ui;

import android.util.Log;

import app.cast.SeriesCardPresenter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesCategoryCallback implements Callback<String> {

    public final SeriesBrowseFragment owner;

    public SeriesCategoryCallback(SeriesBrowseFragment f) { this.owner = f; }

    @Override
    public void onResponse(Call<String> call, Response<String> pos) {
        try {
            // The list is cleared first so that a repeated call does not pile duplicates into the
            // shared static list.
            M3uChannelManager.seriesCategories.clear();
            // Custom categories are filtered by the current portal type and user id.
            List<CustomCategories> categories_s = owner.customCategoryDb.getCategories("Series", PortalUtils.portalType,  PortalUtils.portalUserId);
            int i = 0;
            for (CustomCategories cat : categories_s) {
                SeriesCategory categorie = new SeriesCategory(cat.getCat_name());
                // Inserting by a running index keeps the custom categories at the front, in
                // database order.
                M3uChannelManager.seriesCategories.add(i,categorie);
                i = i+1;
            }

            // The body must be a JSON array of category objects. Anything else throws, and the
            // catch only prints the error, so the shared list then holds just the custom
            // categories.
            JSONArray array = new JSONArray(pos.body());
            for (int j = 0; j < array.length(); j++) {
                JSONObject js = array.getJSONObject(j);
                SeriesCategory categorie = SeriesCategory.FROMJson(js);
                M3uChannelManager.seriesCategories.add(categorie);
            }
            // The owner rebuilds its category data from the now-complete shared list. The rows
            // adapter is attached before any rows are added to it.
            SeriesBrowseFragment.loadCategories(owner);
            owner.setAdapter(owner.rowsAdapter);
            // With one category or none, nothing is queued and no rows are built here.
            if (owner.categoryList.size() > 1) {
                owner.categoryNames.addAll(owner.categoryList);
                // These three entries go in ahead of the named categories, so the first three
                // polls below return Favorite, History and Watch Later, in that order.
                SeriesCategory categorie = new SeriesCategory();
                categorie.setCatName("FAVORITE");
                owner.categoryQueue.add(categorie);
                SeriesCategory categorie2 = new SeriesCategory();
                categorie2.setCatName("History");
                owner.categoryQueue.add(categorie2);
                SeriesCategory categorie3 = new SeriesCategory();
                categorie3.setCatName("Watch Later");
                owner.categoryQueue.add(categorie3);
                // More than 5 names queues indexes 3 to 5, exactly 5 queues indexes 3 and 4,
                // exactly 4 queues index 3.
                if (owner.categoryNames.size() > 5) {
                    owner.categoryQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(3)));
                    owner.categoryQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(4)));
                    owner.categoryQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(5)));
                } else if (owner.categoryNames.size() > 4) {
                    owner.categoryQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(3)));
                    owner.categoryQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(4)));
                } else if (owner.categoryNames.size() == 4) {
                    owner.categoryQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(3)));
                }

                // Names from index 6 onward go to seriesQueue. For example, with 8 names, indexes
                // 6 and 7 go there; with exactly 6 names, the loop adds nothing.
                if (owner.categoryNames.size() >= 6) {
                    Log.e("categories_str", owner.categoryNames.toString());
                    for (int k = 6; k < owner.categoryNames.size(); k++) {
                        owner.seriesQueue.add(M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(k)));
                    }
                }

                // The first poll returns the FAVORITE entry. The name check ignores case, so
                // FAVORITE matches "Favorite".
                SeriesCategory hr = owner.categoryQueue.poll();
                if (hr.getCatName().equalsIgnoreCase("Favorite")) {
                    // Each built-in row gets its own presenter, which sends long presses and key
                    // events back to the owner.
                    SeriesCardPresenter cp = new SeriesCardPresenter(false);
                    cp.longPressHandler = owner;
                    cp.keyHandler = owner;
                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cp);
                    for (SeriesChannels ch : owner.favSeriesDb.getSeries(PortalUtils.portalUserId)) {
                        listRowAdapter.add(ch);
                    }

                    // All three built-in rows use header id 0.
                    HeaderItem header = new HeaderItem(0, "Favorite");
                    ListRow newRow = new ListRow(header, listRowAdapter);
                    owner.rowsAdapter.add(newRow);

                    SeriesCategory hr2 = owner.categoryQueue.poll();
                    if (hr2 != null) {
                        if (hr2.getCatName().equalsIgnoreCase("History")) {
                            SeriesCardPresenter cp2 = new SeriesCardPresenter(false);
                            cp2.longPressHandler = owner;
                            cp2.keyHandler = owner;
                            ArrayObjectAdapter listRowAdapter2 = new ArrayObjectAdapter(cp2);
                            for (SeriesChannels ch : owner.historyDb.getHistory(PortalUtils.portalUserId)) {
                                listRowAdapter2.add(ch);
                            }
                            HeaderItem header2 = new HeaderItem(0, "History");
                            ListRow newRow2 = new ListRow(header2, listRowAdapter2);
                            owner.rowsAdapter.add(newRow2);

                            // Because the checks are nested, a mismatch at any step stops every
                            // later row from being built.
                            SeriesCategory hr3 = owner.categoryQueue.poll();
                            if (hr3.getCatName().equalsIgnoreCase("Watch Later")) {
                                SeriesCardPresenter cp3 = new SeriesCardPresenter(false);
                                cp3.longPressHandler = owner;
                                cp3.keyHandler = owner;
                                ArrayObjectAdapter listRowAdapter3 = new ArrayObjectAdapter(cp3);
                                for (SeriesChannels ch : owner.watchLaterDb.getSeriesList(PortalUtils.portalUserId)) {
                                    listRowAdapter3.add(ch);
                                }
                                HeaderItem header3 = new HeaderItem(0, "Watch Later");
                                ListRow newRow3 = new ListRow(header3, listRowAdapter3);
                                owner.rowsAdapter.add(newRow3);

                                // The fourth poll returns the first named category, taken from
                                // index 3 of the names.
                                SeriesCategory h4r = owner.categoryQueue.poll();
                                // Categories the owner flags as adult load through
                                // SeriesCategoryTask. Other categories first cancel the pending
                                // series call and all portal requests, set retryFlag, and then
                                // load the row directly.
                                if (owner.isAdultCategory(h4r.getCatName())) {
                                    owner.new SeriesCategoryTask(h4r).execute();
                                } else {
                                    if ( owner.seriesCall != null) {
                                         owner.seriesCall.cancel();
                                    }

                                    PortalUtils.cancelAllRequests();
                                    owner.retryFlag = true;
                                    owner.loadCategoryRow(h4r);
                                }
                            }

                        }
                    }
                }

            }

        } catch (Exception e) {
            // An error anywhere above is only printed. Any rows added before the error stay on
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * A network failure is ignored, so this call adds no rows.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}
