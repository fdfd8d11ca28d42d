package com.torrezo.client;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Xtream movie groups of the settings with smart grouping on, where the rows read the list the page keeps. */
@RunWith(RobolectricTestRunner.class)
public class MovieGroupsJobsTest {

    @Before
    public void servers() {
        Host.startServers();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** The grouping flag is the process's (static): the next test is a new app. */
    @org.junit.After
    public void newApp() {
        app.settings.PortalUtils.isProcessing = false;
    }

    // Job 42: with smart grouping on, hiding a row hides the movie groups that it stands for
    @Test
    public void aGroupHiddenWithSmartGroupingOn() throws Exception {
        SeriesJobsTest.loginXtream();
        RuntimeEnvironment.getApplication().getSharedPreferences("ONAIR3Preferences", 0).edit()
                .putBoolean("is_registered", true).putBoolean("is_movie_smart_grouping", true).commit();
        SettingXIIActivity a = (SettingXIIActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class)
                .putExtra("portal", RuntimeEnvironment.getApplication().getString(R.string.edit_groups_menu_item)));
        assertTrue(SettingXIIActivity.movieGroupsButton.requestFocus());
        Host.settle(2000);
        app.ui.MovieCategoriesFragment f = a.movieGroupsFragment;
        assertTrue(Host.visibleTexts(f.getView()).toString(), Host.visibleTexts(f.getView()).contains("Action |"));
        f.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle(1000);
        assertTrue(new app.db.CategoryDatabase(a).getCategories("movieptable").toString(),
                new app.db.CategoryDatabase(a).getCategories("movieptable").contains("demoAction"));
    }
}
