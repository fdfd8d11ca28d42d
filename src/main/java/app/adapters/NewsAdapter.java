/*
 * Shows news articles as cards in a RecyclerView, one per ModelClass entry. Each card gets a
 * headline, description, author, publish time and an image loaded by Glide. Key handling is split
 * between two listeners. The holder's root view gets a FirstItemKeyListener once, at creation,
 * while the card view gets a new MenuNavKeyListener and a do-nothing click listener on every bind.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.ModelClass;
import com.torrezo.client.R;

import java.util.ArrayList;

import app.log.AppHelpers;
import app.ui.LeftMenuFragment;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ModelClass> newsItems;
    public LeftMenuFragment menuManager;
    public Context context;
    public NewsAdapter(Context context, ArrayList<ModelClass> arrayList) {
        this.context = context;
        newsItems = arrayList;
        menuManager = new LeftMenuFragment();
    }


    @Override
    public int getItemCount() {
        return newsItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;

        // Setting a click listener that does nothing makes the card clickable without any click
        // action.
        viewHolder.cardView.setOnClickListener(new NoOpClickListener());
        // The key listener is replaced on each bind. It reads the holder's adapter position when a
        // key arrives, not the position bound here.
        viewHolder.cardView.setOnKeyListener(new MenuNavKeyListener(viewHolder,this));

        // The time line is the text "Published At:-" directly followed by the raw publishedAt
        // value, with no reformatting.
        viewHolder.time.setText(AppHelpers.newBuilder("Published At:-").append(newsItems.get(position).getPublishedAt()).toString());
        viewHolder.author.setText(newsItems.get(position).getAuthor());
        viewHolder.heading.setText(newsItems.get(position).getTitle());
        viewHolder.content.setText(newsItems.get(position).getDescription());
        // Glide ties the load to the ImageView, so binding the holder again replaces any earlier
        // request for it.
        Glide.with(context).load(newsItems.get(position).getUrlToImage()).into(viewHolder.imageView);
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView heading, content, author, time;
        public CardView cardView;
        public ImageView imageView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.main_heading);
            content = itemView.findViewById(R.id.content);
            author = itemView.findViewById(R.id.author);
            time = itemView.findViewById(R.id.time);
            cardView = itemView.findViewById(R.id.card_view);
            imageView = itemView.findViewById(R.id.image_view);

            // The root view's listener sends Up from position 0 to the first menu entry regardless
            // of selectedMenuIndex, unlike the card's listener.
            itemView.setOnKeyListener(new FirstItemKeyListener(this));


        }


    }


}
