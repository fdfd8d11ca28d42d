/*
 * Shows a list of aspect-ratio choices. Each row gives the choice's size name and a marker icon
 * that is visible only on the entry flagged as selected. getView inflates a row only when no
 * recycled row is supplied, caches its two child views in an AspectRatioViewHolder stored as the
 * row's tag, and reuses that holder when the list hands the row back.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.VlcAspectRatio;
import com.torrezo.client.R;

import java.util.Vector;

public final class AspectRatioAdapter2 extends ArrayAdapter<VlcAspectRatio> {
   /**
    * The raw Vector becomes the adapter's backing data, and getItem returns its elements as
    * VlcAspectRatio when getView binds a row.
    */
   public AspectRatioAdapter2(Context context, Vector aspectRatios) {
      super(context, R.layout.aspect_ratio_vlc_layout, aspectRatios);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Get the data item for this position
      VlcAspectRatio aspectRatio = getItem(position);

      // Check if an existing view is being reused, otherwise inflate the view
      AspectRatioViewHolder viewHolder; // view lookup cache stored in tag

      if (convertView == null) {

         viewHolder = new AspectRatioViewHolder();
         LayoutInflater inflater = LayoutInflater.from(getContext());
         convertView = inflater.inflate(R.layout.aspect_ratio_vlc_layout, parent, false);
         viewHolder.title = (TextView) convertView.findViewById(R.id.txtTitle);
         viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.sel_track_iv);

         convertView.setTag(viewHolder);
      } else {
         // A row reaching this branch was inflated by the branch above, which set the holder as
         // its tag, so the cast matches.
         viewHolder = (AspectRatioViewHolder) convertView.getTag();
      }

      viewHolder.title.setText(aspectRatio.getSizeName());

      if(aspectRatio.getItemSelected()) {
         viewHolder.selectedIcon.setVisibility(View.VISIBLE);
      } else {
         // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
         // not their row is selected.
         viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
      }

      // Return the completed view to render on screen
      return convertView;
   }



   /**
    * Static because it only holds a row's views and needs no link to the adapter.
    */
   public static final class AspectRatioViewHolder {
      public TextView title;
      public ImageView selectedIcon;
   }
}
