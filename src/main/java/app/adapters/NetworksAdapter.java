/*
 * Displays network logos in a RecyclerView grid, with each cell loading one image with Picasso.
 * The list holds URL suffixes, and each one is appended to the image base URL in PortalUtils when
 * its cell is bound.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.torrezo.client.R;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class NetworksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * Held by reference, so getItemCount and binding read its current contents.
    */
   public ArrayList<String>logoUrls;

   public NetworksAdapter(ArrayList<String>logoUrls) {
      this.logoUrls=logoUrls;
   }

   public final class NetworkViewHolder extends RecyclerView.ViewHolder {

      public ImageView logo;

      public NetworkViewHolder(View itemView) {
         super(itemView);

         logo=itemView.findViewById(R.id.network_logo);
      }
   }

   @NonNull
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view= ErrorLogger.inflate(parent, R.layout.networks_grid_layout,
              parent, false);
      return new NetworkViewHolder(view);
   }

   @Override
   public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

      NetworkViewHolder networkViewHolder=(NetworkViewHolder)holder;
      // The suffix is joined with no separator added, for example base "B/" and entry "x.png" give
      // "B/x.png".
      RequestCreator request=Picasso.get().load(PortalUtils.tmdbImageBaseUrl+logoUrls.get(position));
      // noFade draws the image at once instead of fading it in.
      request.noFade();
      // Passing null gives no success or error callback.
      request.into(networkViewHolder.logo, null);
   }

   @Override
   public final int getItemCount() {
      return logoUrls.size();
   }
}
