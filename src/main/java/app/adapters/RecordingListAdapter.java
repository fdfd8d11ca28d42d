/*
 * Lists recorded video files, showing each one's name, date, start and end time, duration, size in
 * megabytes and a Glide thumbnail. Most of the text comes from splitting the decoded file name on
 * underscores. The duration is read from the file's metadata by one MediaMetadataRetriever shared
 * by all rows. Any failure while reading a row, such as a name with too few parts, is printed, and
 * the row keeps whatever was already set.
 */
package app.adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ViewHelpers;
import com.bumptech.glide.Glide;
import com.torrezo.client.R;

import java.io.File;
import java.util.ArrayList;

public final class RecordingListAdapter extends BaseAdapter {

    public ArrayList<File> recordings;
    public Context context;
    /**
     * One retriever is reused for every bind; setDataSource points it at each row's file in turn.
     */
    public MediaMetadataRetriever retriever;

    public RecordingListAdapter(ArrayList<File> recordings, Context context) {
        this.recordings = recordings;
        this.context = context;
        retriever = new MediaMetadataRetriever();
    }

    @Override
    public int getCount() {
        return recordings.size();
    }

    @Override
    public Object getItem(int position) {
        return recordings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RecordingViewHolder recordingViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recording_list_layout, viewGroup, false);

            recordingViewHolder = new RecordingViewHolder();

            recordingViewHolder.startTime = view.findViewById(R.id.start_time);
            recordingViewHolder.date = view.findViewById(R.id.date);
            recordingViewHolder.duration = view.findViewById(R.id.file_duration);
            recordingViewHolder.fileName = view.findViewById(R.id.filename);
            recordingViewHolder.fileSize = view.findViewById(R.id.file_size);
            recordingViewHolder.thumbnail = view.findViewById(R.id.thumbnail);

            view.setTag(recordingViewHolder);

        } else {
            recordingViewHolder = (RecordingViewHolder)view.getTag();
        }

        try {
            // The duration metadata is in milliseconds, which is what formatDuration expects. A
            // missing value makes parseInt throw, which skips the rest of the row.
            retriever.setDataSource(recordings.get(position).getPath());
            final String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            recordingViewHolder.duration.setText("Duration: " + formatDuration(Integer.parseInt(time)));
            // file name parts split by "_": name, three date parts, start hour and minute, end hour and minute
            recordingViewHolder.date.setText(
                    Uri.decode(recordings.get(position).getName()).split("_")[1]
                    + " "
                    + recordings.get(position).getName().split("_")[2]
                    + " "
                    + recordings.get(position).getName().split("_")[3]
            );
            recordingViewHolder.fileName.setText(Uri.decode(recordings.get(position).getName()).split("_")[0]);
            Glide.with(context).load(recordings.get(position).getPath())
                    .centerCrop()
                    .error(R.drawable.placefinal)
                    .into(recordingViewHolder.thumbnail);

            // Integer division truncates, so a 5,767,168-byte file (5.5 MB) shows "5 MB".
            recordingViewHolder.fileSize.setText(String.valueOf(recordings.get(position).length() / (1024 * 1024)) + " MB");
            // Parts 4 and 5 give the start time and parts 6 and 7 the end time, with ".mp4"
            // stripped from the last part. A name like n_a_b_c_20_05_21_35.mp4 shows "20:05 -
            // 21:35".
            recordingViewHolder.startTime.setText(
                    Uri.decode(recordings.get(position).getName()).split("_")[4]
                    + ":"
                    + Uri.decode(recordings.get(position).getName()).split("_")[5].replaceAll(
                            ".mp4", "")
                    + " - "
                    + Uri.decode(recordings.get(position).getName()).split("_")[6]
                    + ":"
                    + Uri.decode(recordings.get(position).getName()).split("_")[7].replaceAll(
                            ".mp4", "")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Hours are omitted when zero, minutes
     * are not padded, and a "0" prefix is passed for seconds below 10. For example, 3,725,000 ms
     * is 1 h, 2 min and 5 s, so the hours part prints and the seconds get the prefix.
     */
    public static String formatDuration(int duration) {
        int hrs = duration / (1000 * 60 * 60);
        int min = (duration % (1000 * 60 * 60) / (1000 * 60));
        int sec = (duration % (1000 * 60 * 60) % (1000 * 60) / 1000);

        return  (
                (hrs > 0 ? hrs + ":" : "")
                        + min + ":"
                        + ViewHelpers.concatInt((sec < 10 ? "0" : ""), sec)
        );
    }

    /**
     * Caches the row's text and image views in the view tag so that recycled rows skip the
     * lookups.
     */
    public final class RecordingViewHolder {

        public TextView fileName, date, duration, fileSize, startTime;
        public ImageView thumbnail;

    }
}
