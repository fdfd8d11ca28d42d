/*
 * Handles the reply to a request that returns a search name for the on-air screen. A 200 reply
 * with a body is parsed as JSON and read for "search_name". Depending on its value, a search may
 * start through OnAirPlayActivity.search. On every path where the key is present,
 * OnAirPlayRunnable is scheduled on activity.handler after PortalUtils.connectTimeoutMs. A network
 * failure or parse error clears every pending callback on activity.handler.
 */
package app.listeners;

import android.os.Handler;

import app.settings.PortalUtils;
import com.torrezo.client.OnAirPlayActivity;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchNameCallback implements Callback<String> {
    public final OnAirPlayActivity activity;

    public SearchNameCallback(OnAirPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Non-200 replies and empty bodies do nothing, so no follow-up runnable is scheduled.
            if (response.raw().code() == 200){
                if (response.body() != null && !response.body().isEmpty()) {
                    JSONObject res = new JSONObject(response.body());
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch.
                    String searchName = res.getString("search_name");
                    if (!searchName.isEmpty()) {
                        activity.searchView.setText(searchName);
                        // The literal "null", in any case, is put in the search view but starts no
                        // search. It only takes the cancel-and-reschedule path below.
                        if (!searchName.equalsIgnoreCase("") && !searchName.isEmpty() && !searchName.equalsIgnoreCase("null")) {
                            // These 1-second delays use a new Handler, not activity.handler, so
                            // removeCallbacksAndMessages(null) in onFailure or the catch does not
                            // cancel them.
                            new Handler().postDelayed((new Runnable() {
                                public final void run() {
                                    // Any running apiClient call is cancelled first. The search
                                    // runs only when hasActiveNetwork reports a connection.
                                    if (activity.apiClient != null) {
                                        activity.apiClient.cancel();
                                    }
                                    if (!searchName.isEmpty() && activity.hasActiveNetwork()) {
                                        OnAirPlayActivity.search(activity, searchName);
                                        activity.handler.postDelayed(new OnAirPlayRunnable(activity), PortalUtils.connectTimeoutMs);
                                    }
                                }
                            }), 1000);
                            return;
                        }
                        new Handler().postDelayed((new Runnable() {
                            public final void run() {
                                if (activity.apiClient != null) {
                                    activity.apiClient.cancel();
                                }
                                activity.handler.postDelayed(new OnAirPlayRunnable(activity), PortalUtils.connectTimeoutMs);
                            }
                        }), 1000);
                        return;
                    }
                    // An empty name schedules OnAirPlayRunnable at once, without the 1-second wait
                    // or cancelling apiClient.
                    activity.handler.postDelayed(new OnAirPlayRunnable(activity), PortalUtils.connectTimeoutMs);
                }
            }
        } catch (Exception exception) {
            activity.handler.removeCallbacksAndMessages(null);
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        activity.handler.removeCallbacksAndMessages(null);
    }
}
