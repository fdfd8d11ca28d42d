/*
 * Handles D-pad keys on a category row so a genre can be held and moved through the list. A long
 * centre press toggles hold. At most one genre stays held: holding records the adapter's
 * focusedGenre and locks out the smart grouping layout, and releasing starts a series sync task
 * and unlocks it. While a genre is held, up and down swap it with its neighbour and carry the hold
 * along, throttled to one move per 200 ms by a timestamp kept on the adapter. Left and right send
 * focus out to the settings and grouping controls.
 */
package app.category;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Collections;

import app.ui.SeriesGroupFragment;

public final class CategoryKeyListener2 implements View.OnKeyListener
{
    public final CategoryAdapter2 adapter;
    public final int position;
    public final CategoryAdapter2.CategoryViewHolder holder;

    public CategoryKeyListener2(CategoryAdapter2 adapter, int position, CategoryAdapter2.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }



    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {


        // While the adapter's busy flag is set, every key on the row is consumed by the final
        // return true, so nothing moves or toggles during a category task.
        if(!adapter.busy){//no category task is running
                try
                {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                       try
                       {


                           // Left jumps focus to the series group button of the settings screen,
                           // and returning true stops the default focus search from also moving
                           // focus. If the request throws, control falls through and the key ends
                           // up returned as false.
                           SettingXIIActivity.seriesGroupButton1.requestFocus();
                           return true;
                       } catch (Exception e) {
                           e.getMessage();
                       }

                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        try
                        {
                        // Unlike the left case, success here does not return early, so the key
                        // still reaches the closing return false.
                        SeriesGroupFragment.smartGroupingCatLayout.requestFocus();
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    }
                }

                //Long  press  - START

                if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER)
                {
                    // isLongPress is true on the repeated down event sent while the key is held,
                    // so this block runs once the press passes the long-press timeout, not on
                    // release.
                    if(event.isLongPress())
                    {
                      
                        if(position!=-1)
                        {
                            // The flag is raised on every long press, whether it holds or
                            // releases, before the hold state changes.
                            adapter.suppressClick=true;
                            if(!adapter.genres.get(position).isOnHold())
                            {
                                // Clearing every other hold first keeps at most one genre on hold
                                // at a time.
                                for(int i=0; i<adapter.genres.size();i++)
                                {
                                    if(adapter.genres.get(i).isOnHold())
                                    {
                                        adapter.genres.get(i).setOnHold(false);
                                    }
                                }
                                adapter.focusedGenre= adapter.genres.get(position);
                                adapter.genres.get(position).setOnHold(true);

                                Toast.makeText(adapter.context, adapter.genres.get(position).getTitle() + " is on hold", Toast.LENGTH_LONG).show();
                                // The grouping layout stays unfocusable while a genre is held, so
                                // right presses cannot pull focus to it; the release branch
                                // restores it.
                                SeriesGroupFragment.smartGroupingCatLayout.setFocusable(false);

                                CategoryAdapter2.setControlsFocusable(adapter,true);
                                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_in);

                                holder.mainLayout.startAnimation(animation);
                            }
                            else
                            {
                                adapter.genres.get(position).setOnHold(false);
                                Toast.makeText(adapter.context, adapter.genres.get(position).getTitle() + " hold Released ", Toast.LENGTH_LONG).show();
                                // The sync task gets this row's switch image, toggle switch and
                                // progress view so it can work on the row that was just released.
                                adapter.new SyncSeriesTask(holder.switchImage, holder.toggleSwitch, holder.progressView).execute();
                                SeriesGroupFragment.smartGroupingCatLayout.setFocusable(true);
                                adapter.focusedGenre=null;
                                CategoryAdapter2.setControlsFocusable(adapter,false);

                                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_out);

                                holder.mainLayout.startAnimation(animation);
                            }
                        }
                    }

                }
                //Long  press  - END

                //Up  navigation starts
                if(keyCode==KeyEvent.KEYCODE_DPAD_UP)
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        final long now = SystemClock.elapsedRealtime();
                        // firstVisiblePosition holds the elapsed-realtime of the last accepted up
                        // or down press. Example: a press at 1000 ms is accepted and stored, one
                        // at 1150 ms gives 150 < 200 and is swallowed, and one at 1210 ms passes.
                        if (now - adapter.firstVisiblePosition < 200)
                        {
                            return true; // Ignore the event if it's too soon after the last one
                        }
                        adapter.firstVisiblePosition = SystemClock.elapsedRealtime();
                        if (position !=-1 && adapter.genres.get(position).isOnHold())
                        {
                            // Row 0 has nothing above it, so a held genre there stays put and the
                            // key falls through to return false.
                            if (position != 0 && position != -1)
                            {
                                adapter.selectedPosition = position - 1;
                                // Example: with the held genre at 3, selectedPosition becomes 2,
                                // the genres at 2 and 3 swap, and the RecyclerView is told of the
                                // move and of both changes before a full refresh.
                                Collections.swap(adapter.genres, position, adapter.selectedPosition);
                                adapter.notifyItemMoved(position, adapter.selectedPosition);
                                adapter.notifyItemChanged(position);
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                adapter.notifyDataSetChanged();

                                // After the swap, the genre at position is the neighbour that
                                // moved the other way, so it is set not held, while the held
                                // genre, now at selectedPosition, is set held. This listener keeps
                                // the position it was built with.
                                adapter.genres.get(position).setOnHold(false);
                                adapter.genres.get(adapter.selectedPosition).setOnHold(true);
                            }
                        }


                    }
                }
                //Up  navigation ends

                //Down  navigation starts
                if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    if(event.getAction() == KeyEvent.ACTION_DOWN)
                    {

                        final long now = SystemClock.elapsedRealtime();
                        if (now - adapter.firstVisiblePosition < 200)
                        {
                            return true; // Ignore the event if it's too soon after the last one
                        }
                        adapter.firstVisiblePosition = SystemClock.elapsedRealtime();
                        if (position !=-1 && adapter.genres.get(position).isOnHold())
                        {
                            // The last row cannot move down. The target index comes from the
                            // holder's current adapter position plus one, while the swap source is
                            // the listener's stored position.
                            if (position < adapter.genres.size() - 1 && position !=-1)
                            {
                                adapter.selectedPosition = holder.getAdapterPosition() + 1;
                                Collections.swap(adapter.genres, position, adapter.selectedPosition);
                                adapter.notifyItemMoved(position, adapter.selectedPosition);
                                adapter.notifyItemChanged(position);
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                adapter.notifyDataSetChanged();

                                adapter.genres.get(position).setOnHold(false);
                                adapter.genres.get(adapter.selectedPosition).setOnHold(true);
                            }
                        }
                    }
                }
                //Down  navigation ends


            } catch (Exception e) { e.printStackTrace(); }

            // Keys not consumed above return false so the view's default handling, such as focus
            // moves, still runs.
            return  false;

        }

        return true;
    }


}
