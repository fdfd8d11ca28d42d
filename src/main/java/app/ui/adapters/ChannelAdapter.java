/*
 * Binds live TV channel rows for a list widget from a Vector of LiveChannels. Each row shows
 * number, name and current programme, a logo loaded through Glide, programme progress as a bar and
 * a percentage, and lock and favourite markers. Lock state comes from LockedChannelsStore, keyed
 * by portal user id plus channel name. Favourite state comes from the static name list in
 * M3uChannelManager. Views are cached in a holder on the row's tag, and any exception during
 * binding is printed and the row is returned as it stands.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

import java.util.Vector;

import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;

public final class ChannelAdapter extends BaseAdapter {
  public Context context;
  public Vector<LiveChannels> channels;
  /**
   * One store per adapter, built from the activity passed to the constructor.
   */
  public LockedChannelsStore lockManager;

  public ChannelAdapter(ModernLiveTvActivity modernLiveTvActivity, Vector vector) {
    this.channels = vector;
    this.context = modernLiveTvActivity;
    this.lockManager = new LockedChannelsStore(modernLiveTvActivity);
  }

  @Override
  public final int getCount() {
    return this.channels.size();
  }

  @Override
  public final Object getItem(int i) {
    return this.channels.get(i);
  }

  @Override
  public final long getItemId(int i) {
    return (long) i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    TextView textView;
    String currentProgram;
    try {
      ViewHolder viewHolder;
      if (view == null) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_item_pro_modern, viewGroup, false);
        viewHolder = new ViewHolder();
        viewHolder.name = view.findViewById(R.id.chan_name);
        viewHolder.logo = view.findViewById(R.id.chan_logo);
        viewHolder.favIcon = view.findViewById(R.id.fav_icon);
        viewHolder.lockIcon = view.findViewById(R.id.lock_icon);
        viewHolder.number = view.findViewById(R.id.chan_number);
        viewHolder.epg = view.findViewById(R.id.chan_epg);
        viewHolder.progress = view.findViewById(R.id.progressBar);
        viewHolder.percent = view.findViewById(R.id.current_prog_percentage);
        view.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) view.getTag();
      }
      viewHolder.number.setText(this.channels.get(i).getNum() + ".");
      viewHolder.name.setText(this.channels.get(i).getName());
      String currentProgram2 = this.channels.get(i).getCurrentProgram();
      Log.d("ChanEPG", "getView: " + currentProgram2);
      // A null or empty programme shows the epg_not_available string resource instead.
      if (currentProgram2 == null || currentProgram2.isEmpty() || currentProgram2.equals("")) {
        textView = viewHolder.epg;
        currentProgram2 = this.context.getString(R.string.epg_not_available);
      } else {
        textView = viewHolder.epg;
        currentProgram2 = this.channels.get(i).getCurrentProgram();
      }
      textView.setText(currentProgram2);
      // The key is the user id joined directly to the channel name with no separator: user "7" and
      // channel "News" give "7News". The locked set is fetched again for every row bound.
      if (this.lockManager.getLockedChannels().contains(PortalUtils.portalUserId + this.channels.get(i).getName())) {
        viewHolder.lockIcon.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE, unlike GONE, keeps the icon's space so rows stay aligned.
        viewHolder.lockIcon.setVisibility(View.INVISIBLE);
      }
      ((RequestBuilder) ((RequestBuilder) Glide.with(this.context)
          .load(this.channels.get(i).getStreamIcon()).placeholder(R.drawable.placefinal2)).error(R.drawable.placefinal2)).into(viewHolder.logo);
      // Negative progress is shown as an empty bar and "0%"; a value of 45 sets the bar to 45 and
      // the text to "45%".
      if (this.channels.get(i).getCurProgramProgress() < 0) {
        viewHolder.progress.setProgress(0);
        currentProgram = "0%";
      } else {
        viewHolder.progress.setProgress(this.channels.get(i).getCurProgramProgress());
        currentProgram = this.channels.get(i).getCurProgramProgress() + "%";
      }
      viewHolder.percent.setText(currentProgram);
      // Favourites match on the bare channel name, without the user prefix used for locks; a null
      // or empty list hides the icon.
      if (M3uChannelManager.favChannelsNamesList != null && !M3uChannelManager.favChannelsNamesList.isEmpty() && M3uChannelManager.favChannelsNamesList.contains(this.channels.get(i).getName())) {
        viewHolder.favIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.favIcon.setVisibility(View.GONE);
      }
      return view;
    } catch (Exception e1) {
      e1.printStackTrace();
      return view;
    }
  }

  public final class ViewHolder {
    public TextView name;
    public TextView number;
    public TextView epg;
    public ImageView logo;
    public SeekBar progress;
    public TextView percent;
    public ImageView favIcon;
    public ImageView lockIcon;
  }
}
