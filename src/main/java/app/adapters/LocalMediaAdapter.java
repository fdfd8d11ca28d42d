/*
 * Shows thumbnails for local media files, with the mediaType string given at construction deciding
 * how each one is drawn. Videos and images are loaded from their file path with Glide, falling
 * back to a placeholder drawable on error, while audio items show a fixed placeholder. Rows are
 * inflated through ViewHelpers.inflateView only when no recycled view is given, and their
 * ImageView is cached in a holder on the view's tag.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.VideoClass;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.List;

public final class LocalMediaAdapter extends BaseAdapter {

    public List<VideoClass> mediaItems;
    public String mediaType;

    public LocalMediaAdapter(String type, ArrayList<VideoClass> mediaItems) {
        this.mediaItems =mediaItems;
        this.mediaType = type;
    }

    @Override
    public final int getCount() {
        return mediaItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return mediaItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, not tied to a particular file.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {

        LocalMediaViewHolder holder = null;
        if (view == null) {
            view = ViewHelpers.inflateView(parent, R.layout.local_media_listitem, parent, false);
            holder = new LocalMediaViewHolder();
            holder.thumbnail = view.findViewById(R.id.placeholder);
            view.setTag(holder);
        } else {
            holder = (LocalMediaViewHolder) view.getTag();
        }
        // Matching ignores case, so "video" also selects this branch. A type matching none of
        // "Video", "images" or "Audios" leaves the thumbnail as it was, and videos are
        // centre-cropped while images are not.
        if(mediaType.equalsIgnoreCase("Video")){
            ((RequestBuilder) Glide.with(parent.getContext()).load(mediaItems.get(position).getFilePath()).centerCrop().error(R.drawable.videos_placeholder)).into(holder.thumbnail);
        }else if(mediaType.equalsIgnoreCase("images")){
            ((RequestBuilder) Glide.with(parent.getContext()).load(mediaItems.get(position).getFilePath()).error(R.drawable.photos_placeholder)).into(holder.thumbnail);
        }else if(mediaType.equalsIgnoreCase("Audios")){
            // Audio files get no per-file image, only the shared placeholder.
            holder.thumbnail.setImageResource(R.drawable.audio_placeholder);
        }


        return view;
    }

    public final class LocalMediaViewHolder{
        public ImageView thumbnail;
    }



}
