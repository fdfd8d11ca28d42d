/*
 * Supplies list rows for tutorial entries, each showing a title and a thumbnail loaded through
 * Picasso into a view holder reused with the row. Items are read by position from the list passed
 * to the constructor.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ViewHelpers;
import com.torrezo.client.Models.TutorialsModel;
import com.torrezo.client.R;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class TutorialsAdapter extends BaseAdapter {

    /**
     * Holds the same list object passed in, so changes the caller makes to it show up after the
     * list refreshes.
     */
    public ArrayList<TutorialsModel> tutorials;


    @Override
    public final int getCount() {
        return tutorials.size();
    }

    @Override
    public final Object getItem(int position) {
        return tutorials.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        TutorialViewHolder viewHolder;
        if (convertView == null) {
            convertView=ViewHelpers.inflateView(parent, R.layout.text_item_tutorials,parent,false);
            viewHolder=new TutorialViewHolder();
            viewHolder.titleText = (TextView)convertView.findViewById(R.id.video_title);
            viewHolder.thumbnailImage = (ImageView)convertView.findViewById(R.id.thumb_nail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(TutorialViewHolder)convertView.getTag();

        }
        viewHolder.titleText.setText(tutorials.get(position).getTitle());

        // Shows the placeholder while loading and again on error. Each bind starts a new request
        // on the reused ImageView, and Picasso replaces any earlier request for that same target.
        RequestCreator r=Picasso.get().load(tutorials.get(position).getThumbnail());
        r.placeholder(R.drawable.pseries_placeholder);
        r.error(R.drawable.pseries_placeholder);
        r.into(viewHolder.thumbnailImage, null);



        return convertView;
    }

    public final class TutorialViewHolder {

        public TextView titleText;
        public ImageView thumbnailImage;
    }

    public TutorialsAdapter(Context context, ArrayList<TutorialsModel> tutorialsModelArrayList) {
        tutorials=tutorialsModelArrayList;
        Activity activity = (Activity) context;

    }
}
