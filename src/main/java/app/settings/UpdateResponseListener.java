/*
 * Handles the update check's reply. A body of [] means there is nothing to download and is only
 * logged. Any other body is parsed as JSON, and its file_url is handed to a new
 * PortalUtils.ApkDownloadTask, which is also stored in PortalUtils.apkTask. The download starts
 * only when WRITE_EXTERNAL_STORAGE is granted. Otherwise the activity is asked for it with request
 * code 4123, and this listener does not start the download itself.
 */
package app.settings;

import com.android.volley.Response;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

public final class UpdateResponseListener implements Response.Listener {
    public final Activity activity;

    public UpdateResponseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object responseObj) {
        // The response is cast to String outside the try, so a response of any other type throws
        // here.
        String responseStr = (String) responseObj;
        if (responseStr.trim().equals("[]")) {
            Log.d("Constants", "onResponse: " + responseStr);
        } else {
            try {
                Log.d("Constants", "updateUrlresponse " + responseStr);
                final JSONObject updateUrl = new JSONObject(responseStr);
                // getString throws when file_url is missing, and the catch below only prints the
                // error.
                final String downloadableUrl = updateUrl.getString("file_url");
                Log.d("Constants", "updateUrl " + downloadableUrl);
                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                Context context = activity;
                boolean valid = true;
                for (String permission : permissions) {
                    // valid stays true only if every permission in the array is granted.
                    valid = valid && context.checkCallingOrSelfPermission(permission) ==
                            PackageManager.PERMISSION_GRANTED;
                }
                // Start the download only once storage access is granted, otherwise ask for it.
                if (valid) {
                    final PortalUtils.ApkDownloadTask apkDownloadTask = new PortalUtils.ApkDownloadTask(activity);
                    PortalUtils.apkTask = apkDownloadTask;
                    PortalUtils.apkTask.execute(downloadableUrl);
                } else {
                    activity.requestPermissions(permissions, 4123);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
