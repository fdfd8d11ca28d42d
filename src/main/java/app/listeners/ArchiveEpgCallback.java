/*
 * Pages through archive EPG results by adding each page to stalker.epgEntries and requesting the
 * next page through NormalLiveTvStalker.loadArchiveEpg until the reported total is reached. Once
 * all entries are in, it dismisses the loading dialog and shows a TimeShiftProgramDialog with
 * them. An empty page, a network failure or an exception also dismisses the dialog.
 */
package app.listeners;

import android.widget.Toast;

import app.settings.PortalUtils;
import app.settings.TimeShiftProgramDialog;
import com.torrezo.client.Models.Stalker.epg.EpgTable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.NormalLiveTvStalker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public final class ArchiveEpgCallback implements Callback<EpgTable> {
    public final NormalLiveTvStalker stalker;
    public final int pageIndex;
    public final List items;
    /**
     * Passed unchanged to each next-page request and to the dialog.
     */
    public final EpgWeekJsData data;


  public ArchiveEpgCallback(
      int pageIndex, EpgWeekJsData data, NormalLiveTvStalker stalker, List items) {
    this.stalker = stalker;
    this.pageIndex = pageIndex;
    this.items = items;
    this.data = data;
  }

  @Override
  public void onResponse(Call<EpgTable> call, Response<EpgTable> response) {
    try {
      // A null body throws here, and the catch below still dismisses the loading dialog.
      if (response.body().js.data != null && response.body().js.data.size() > 0) {
        stalker.epgEntries.addAll(response.body().js.data);
        // keep paging until every archive entry has been loaded
        if (response.body().js.totalItems > stalker.epgEntries.size()) {
          NormalLiveTvStalker.loadArchiveEpg(pageIndex + 1, data, stalker, items);
        } else {
            PortalUtils.dismissLoadingDialog();
          TimeShiftProgramDialog dialog =
              new TimeShiftProgramDialog(
                  stalker, items, stalker.epgEntries, data, stalker.playingChannel);
          dialog.show();
        }
      } else {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(stalker, "No Archive Available....", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception exception) {
        PortalUtils.dismissLoadingDialog();
      exception.printStackTrace();
    }
  }

  @Override
  public void onFailure(Call<EpgTable> call, Throwable t) {
      PortalUtils.dismissLoadingDialog();
    Toast.makeText(stalker, t.getMessage(), Toast.LENGTH_SHORT).show();
  }
}
