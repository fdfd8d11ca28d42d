/*
 * Retrofit callback for an account-profile request that, on success or failure, goes on to load
 * Stalker categories through the owning CategoriesFragment; only the failure path also hides that
 * fragment's loading bar.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback implements Callback<AccontProfile> {
    public final CategoriesFragment owner;

    public AccountProfileCallback(CategoriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        // Neither the body nor the HTTP status is examined, so even an error status leads straight
        // to the category fetch.
        CategoriesFragment.fetchStalkerCategories(owner);
    }

    @Override
    public void onFailure(Call<AccontProfile> call, Throwable t) {
        CategoriesFragment.fetchStalkerCategories(owner);
        owner.loadingBar.setVisibility(View.GONE);
    }
}
