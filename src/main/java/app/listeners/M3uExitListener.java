/*
 * Result callback that ends the app on success by killing its own process, finishing the page's
 * task affinity and calling System.exit; a failure result is ignored.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.M3uMovieDetailsPage;

public final class M3uExitListener implements ResultCallback {
public final M3uMovieDetailsPage classhead_page;
public M3uExitListener(M3uMovieDetailsPage classhead_page) {
this.classhead_page = classhead_page;
}
@Override
public final void onSuccess() {
// kill process, finish affinity and exit
android.os.Process.killProcess(android.os.Process.myPid());
classhead_page.finishAffinity();
System.exit(0);
}
@Override
public final void onFailure() {
}
}
