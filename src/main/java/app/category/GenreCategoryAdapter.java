/*
 * Backs the RecyclerView list of genre categories, where each row's switch marks the genre as
 * shown or hidden. Hidden genres are kept as PortalUtils.cachedVersion plus the title in the
 * "cattable" table of a CategoryDatabase. That table is reread on every bind to set the switch and
 * written on click, either directly or, when PortalUtils.isProcessing is set, through
 * CategoryToggleTask, which applies the change to every live genre sharing the row's title prefix.
 * BulkUpdateTask rewrites the CategoryStore2 entries in the list's current order and clears recent
 * channels. Both tasks raise isBusy while they run, and row clicks are ignored until it drops.
 */
package app.category;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore2;
import app.storage2.RecentChannelStore;
import app.ui.CategoriesFragment;
import app.util.ErrorLogger;

public final class GenreCategoryAdapter extends RecyclerView.Adapter
{
    public Context context;
    public Vector<GenresJ> genres;
    public LinearLayoutManager layoutManager;
    public SelectionHost selectionHost;
    public ItemStateHost stateHost;
    public CategoryHost holdHost;
    public CategoryDatabase favoriteStore;
    /**
     * When true, the next row click is swallowed and the flag is reset, so exactly one click is
     * dropped.
     */
    public boolean skipClick;
    /**
     * Holds the stored hidden-category keys and is replaced with a fresh read from favoriteStore
     * on each bind.
     */
    public Vector<String> enabledCategories;
    public Parcelable savedLayoutState;
    public long savedScrollPosition = 0;
    public CategoryStore2 categoryDb;
    /**
     * Genre to keep focused: when it is set and its row is attached, each bind scrolls to it and
     * requests focus.
     */
    public GenresJ focusedGenre;
    /**
     * Read by each row's focus listener, where -1 turns the zoom animation off and an out-of-range
     * index is caught.
     */
    public int focusedPosition;
    /**
     * Set by both tasks for their whole run; row clicks do nothing while it is true.
     */
    public boolean isBusy = false;
    public GenreCategoryAdapter(androidx.fragment.app.FragmentActivity context, Vector<GenresJ> data, CategoriesFragment selectionListener, LinearLayoutManager layoutManager, CategoriesFragment changeListener, CategoriesFragment holdListener, RecyclerView recyclerView)
    {
        this.context=context;
        this.favoriteStore = new CategoryDatabase(context);
        this.enabledCategories = new Vector<>();
        this.genres = data;
        this.layoutManager = layoutManager;
        categoryDb=new CategoryStore2(context);
        this.selectionHost = selectionListener;
        this.stateHost = changeListener;

        this.holdHost = holdListener;
        // The scroll listener is registered once per adapter, with this adapter and the
        // RecyclerView passed in.
        recyclerView.addOnScrollListener(new CategoryScrollListener(this, recyclerView));
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorLogger.inflateLayout(parent, R.layout.text_item224, parent, false);
        return new CategoryViewHolder(view);
    }
    @Override
           public long getItemId(int position) {
        // Ids equal positions, so after a reorder an id follows a slot, not a genre.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position)
    {
        GenreCategoryAdapter.CategoryViewHolder holder = (GenreCategoryAdapter.CategoryViewHolder) itemHolder;
        IconSwitch.Checked LEFT=IconSwitch.Checked.LEFT;
        IconSwitch.Checked RIGHT=IconSwitch.Checked.RIGHT;

        //when scrolling add Focus to last focus item
        int focusedIndex;
        // indexOf gives -1 when the genre has left the list, and findViewByPosition then returns
        // null, so that case is skipped. The view must also be attached before focus is requested.
        if((focusedGenre!=null)&&(layoutManager.findViewByPosition(genres.indexOf(focusedGenre))!=null))
        {
            if(layoutManager.findViewByPosition(genres.indexOf(focusedGenre)).isAttachedToWindow()){
                focusedIndex= genres.indexOf(focusedGenre);
                layoutManager.scrollToPosition(focusedIndex);
                layoutManager.findViewByPosition(focusedIndex).requestFocus();
                
            }

        }

        enabledCategories.clear();
        // The hidden set is reread on every bind so a change from a click or a toggle task shows
        // once rows rebind.
        enabledCategories=favoriteStore.getCategories("cattable");

        holder.categoryName.setText(genres.get(position).getTitle());
        // Stored keys are the title with PortalUtils.cachedVersion in front, so each prefix has its
        // own hidden set.
        String catName = PortalUtils.cachedVersion + genres.get(position).getTitle();

        if (!PortalUtils.isProcessing)
        {
            // Absent from the hidden set means shown, with the switch RIGHT and the group_on
            // image; present means hidden, with LEFT and group_off.
            if (!enabledCategories.contains(catName)) {
                holder.switchButton.setChecked(RIGHT);
                holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
            } else {
                holder.switchButton.setChecked(LEFT);
                holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
            }

        }
        else
        {
            boolean isConnected = false;
            // In processing mode rows match by prefix. Example: the title "| Sports |" becomes
            // "Sports", and a stored key of cachedVersion plus "Sports HD", with the prefix text
            // removed, starts with it, so the row shows as hidden.
            String text=genres.get(position).getTitle().replace("|","").trim();


            for (String cat : enabledCategories)
            {
                String concatStr = cat.replace(PortalUtils.cachedVersion, "").trim();
                if (concatStr.startsWith(text))
                {
                    isConnected = true;
                    break;
                }
            }
            if (!isConnected)
            {
                holder.switchButton.setChecked(RIGHT);
                holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
            }

            else
            {
                holder.switchButton.setChecked(LEFT);
                holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
            }
        }





        // New listeners are built on every bind so they carry this bind's position and holder.
        holder.mainLayout.setOnFocusChangeListener(new CategoryFocusListener(this,position,holder));
        holder.mainLayout.setOnKeyListener(new CategoryKeyListener(this,position,holder));
    }

    @Override
    public final int getItemCount()
    {
        return genres.size();
    }
    public static void setSettingsFocusable(GenreCategoryAdapter adapter, boolean shouldDisable)
    {
        // The flag is inverted: passing true makes all eleven settings buttons unfocusable, and
        // false makes them focusable again.
        boolean settingsFocusable = !shouldDisable;

        SettingXIIActivity.editGroupsTopButton.setFocusable(settingsFocusable);
        SettingXIIActivity.defaultsTabButton.setFocusable(settingsFocusable);
        SettingXIIActivity.portalsConnectionButton.setFocusable(settingsFocusable);
        SettingXIIActivity.privacyTopButton.setFocusable(settingsFocusable);
        SettingXIIActivity.internetTopButton.setFocusable(settingsFocusable);
        SettingXIIActivity.infoTopButton.setFocusable(settingsFocusable);

        SettingXIIActivity.liveGroupButton1.setFocusable(settingsFocusable);
        SettingXIIActivity.moviesGroupButton1.setFocusable(settingsFocusable);
        SettingXIIActivity.seriesGroupButton1.setFocusable(settingsFocusable);
        SettingXIIActivity.moviesTabOnairButton.setFocusable(settingsFocusable);
        SettingXIIActivity.resetAllGroupButton.setFocusable(settingsFocusable);
    }
    /**
     * Inner class, so its listeners reach the adapter's genres, stores and isBusy flag directly.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView categoryName;
        public IconSwitch switchButton;
        public ImageView switchImage;
        public RelativeLayout mainLayout;
        public LottieAnimationView progressView;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            progressView=  itemView.findViewById(R.id.progress_circular);
            mainLayout=itemView.findViewById(R.id.main_layout);
            switchButton = itemView.findViewById(R.id.switch_button);
            switchImage=itemView.findViewById(R.id.switch_image);
            categoryName=itemView.findViewById(R.id.cat_name);
            ImageView arrow_imv =  itemView.findViewById(R.id.up_down_arrow);


            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {

                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    try {

                        // The zoom depends on the genre at the adapter-wide focusedPosition, not
                        // on this row, and any index error is caught below.
                        if (focusedPosition != -1)
                        {
                            if (genres.get(focusedPosition).isOnHold())
                            {
                                if (hasFocus)
                                {
                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.category_zoom_in);
                                    itemView.startAnimation(animation);
                                }
                                else
                                {
                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.category_zoom_out);

                                    itemView.startAnimation(animation);
                                }

                            }


                        }
                    }catch (Exception e){e.printStackTrace();}

                }
            });


            itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    GenreCategoryAdapter adapter = getAdapter();

                        // Clicks arriving while a toggle or bulk task runs are dropped without
                        // touching the switch.
                        if (!adapter.isBusy)
                        {
                            try {
                                if (adapter.skipClick) {
                                    adapter.skipClick = false;
                                    return;
                                }

                                // -1 is RecyclerView.NO_POSITION, returned when the holder is not
                                // bound to a row.
                                if (getAdapterPosition() != -1) {
                                    // RIGHT means shown, so a click hides the genre. The switch
                                    // and image flip before the store is written.
                                    if (switchButton.getChecked() == IconSwitch.Checked.RIGHT) {
                                        switchButton.setChecked(IconSwitch.Checked.LEFT);
                                        switchImage.setImageDrawable(getAdapter().context.getDrawable(R.drawable.group_off));
                                        // Outside processing mode only this exact title is stored;
                                        // in processing mode the task hides every live genre whose
                                        // title starts with the cleaned row title.
                                        if(!PortalUtils.isProcessing)
                                        favoriteStore.addCategory(PortalUtils.cachedVersion + categoryName.getText().toString(), "cattable");
                                        else
                                        new CategoryToggleTask("hide",categoryName.getText().toString(),switchButton,switchImage,progressView).execute();
                                    } else {
                                        // LEFT means hidden, so a click shows the genre again,
                                        // either by removing the key or through a "show" task in
                                        // processing mode.
                                        switchButton.setChecked(IconSwitch.Checked.RIGHT);
                                        switchImage.setImageDrawable(getAdapter().context.getDrawable(R.drawable.group_on));
                                        if(!PortalUtils.isProcessing)
                                        favoriteStore.deleteCategory(PortalUtils.cachedVersion + categoryName.getText().toString(), "cattable");
                                        else
                                        new CategoryToggleTask("show",categoryName.getText().toString(),switchButton,switchImage,progressView).execute();
                                    }
                                }
                            } catch (Exception e) {
                            e.printStackTrace(); }
                    }
                }
            });

        }
        GenreCategoryAdapter getAdapter() {
            return GenreCategoryAdapter.this;
        }
    }
    /**
     * Runs the prefix-wide hide or show for one row on a background thread, with the row's switch
     * and image swapped for the progress view until it ends.
     */
    public final class CategoryToggleTask extends AsyncTask
    {
        public String mode;
        public String title;
        public IconSwitch switchButton;
        public LottieAnimationView progressView;
        public ImageView image;
        // Constructor to pass any required data
        public CategoryToggleTask(String mode, String title, IconSwitch switchButton,ImageView image, LottieAnimationView progressView ) {
            this.mode=mode;
            this.title=title;
            this.switchButton=switchButton;
            this.progressView=progressView;
            this.image=image;
        }



        /**
         * Any mode other than "hide", compared ignoring case, is treated as show.
         */
        @Override
        public Object doInBackground(Object[] params)
        {
            // Perform the database operation in a background thread

            if(this.mode.equalsIgnoreCase("hide"))
            {
                // Example: the title "| Kids" gives "Kids", so live genres "Kids" and "Kids Plus"
                // are both stored as hidden, each with cachedVersion in front.
                String text=title.replace("|","").trim();
                for (GenresJ genre : PortalUtils.liveGenres)
                {
                    if (genre.getTitle().startsWith(text))
                    {
                        favoriteStore.addCategory(PortalUtils.cachedVersion +genre.getTitle(), "cattable");

                    }
                }
            }
            else
            {//show
                String text=title.replace("|","").trim();
                for (GenresJ genre : PortalUtils.liveGenres)
                {
                    if (genre.getTitle().startsWith(text))
                    {
                        favoriteStore.deleteCategory(PortalUtils.cachedVersion +genre.getTitle(), "cattable");

                    }
                }
            }

            return null;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so isBusy is up before
            // the work starts; onPostExecute, also on the main thread, lowers it and restores the
            // row.
            isBusy = true;
            switchButton.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPostExecute(Object result)
        {

            super.onPostExecute(result);
            isBusy = false;
            switchButton.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }

    }
    /**
     * Rewrites the CategoryStore2 entries for the current prefix from the list in its present
     * order, and clears recent channels.
     */
    public final class BulkUpdateTask extends AsyncTask
    {

        public ImageView arrow_imv;
        public LottieAnimationView progressView;
        public IconSwitch switchButton;

        // Constructor to pass any required data
        public BulkUpdateTask( IconSwitch switchButton,ImageView arrow_imv, LottieAnimationView progressView) {
            this.switchButton=switchButton;
            this.progressView = progressView;
            this.arrow_imv=arrow_imv;

        }

        @Override
        public Object doInBackground(Object[] params)
        {
            // Perform the database operation in a background thread

            if(!PortalUtils.isProcessing)
            {

                if(!(categoryDb==null))
                {
                    // Outside processing mode the stored titles are replaced by the adapter's
                    // genres in list order, and recent channels are cleared only when categoryDb
                    // exists.
                    categoryDb.clearCategories(PortalUtils.cachedVersion);
                    RecentChannelStore recentDb = new RecentChannelStore(context);
                    recentDb.clearRecent();
                    for(GenresJ genre:genres)
                    {
                        categoryDb.addCategory(genre.getTitle(),PortalUtils.cachedVersion);
                    }
                }
            }
            else
            {
                if(categoryDb!=null)
                {
                    categoryDb.clearCategories(PortalUtils.cachedVersion);

                    // liveGenres is copied before it is cleared because the rebuild reads from the
                    // copy. Example: a list [B, A] with live genres [A1, B1, A2] matched by prefix
                    // becomes [B1, A1, A2]. A live genre matching two list prefixes is added once
                    // per match.
                    Vector<GenresJ> tmpGenres = new Vector<>();
                    tmpGenres.addAll(PortalUtils.liveGenres);
                    PortalUtils.liveGenres.clear();

                    for (GenresJ s : genres) {
                        String text = s.getTitle().replace("|", "").trim();
                        for (GenresJ j : tmpGenres){
                            if (j.getTitle().startsWith(text)){
                                PortalUtils.liveGenres.add(j);
                            }
                        }
                    }

                    for(GenresJ genre:PortalUtils.liveGenres)
                    {
                        categoryDb.addCategory(genre.getTitle(),PortalUtils.cachedVersion);
                    }
                }


                // In processing mode recent channels are cleared even when categoryDb is null.
                RecentChannelStore recentDb = new RecentChannelStore(context);
                recentDb.clearRecent();
            }
            return null;
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // Hides the switch and arrow and raises isBusy for the run; onPostExecute reverses
            // both on the main thread.
            isBusy = true;
            switchButton.setVisibility(View.GONE);
            arrow_imv.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

        }

        @Override
public void onPostExecute(Object result) { super.onPostExecute(result);

            isBusy = false;

            switchButton.setVisibility(View.VISIBLE);
            arrow_imv.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);

        }
    }

    /**
     * These three interfaces declare no methods. CategoriesFragment is assigned to a field of each
     * type, so it implements all three.
     */
    public interface CategoryHost {
    }

    public interface ItemStateHost {
    }

    public interface SelectionHost {
    }
}
