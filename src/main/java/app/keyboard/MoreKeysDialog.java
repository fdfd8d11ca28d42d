/*
 * Pops up a borderless, undimmed dialog holding a single-row HorizontalGridView of extra key
 * strings, backed by KeyAdapter. The caller passes the keys, a panel width in dp and the keyboard
 * listener. onCreate sizes the key panel and attaches the adapter. onStart then places the window
 * either across the full width or as a compact panel near the left edge, depending on the hosting
 * context. A picked key reaches listener through MoreKeysHandler, which also lets the adapter
 * cancel this dialog.
 */
package app.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.leanback.widget.HorizontalGridView;

import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class MoreKeysDialog
  extends Dialog
{
  public Context context;
  public ArrayList<String> keys;
  public KeyboardDialog.KeyboardListener listener;
  /**
   * Width of the key panel in dp; onCreate converts it to pixels.
   */
  public int keyWidth;
  public DisplayMetrics metrics;
  public HorizontalGridView moreKeysGrid;
  public RelativeLayout keysLayout;
  
  public MoreKeysDialog(Context paramContext, ArrayList<String> paramArrayList, int paramInt, KeyboardDialog.KeyboardListener paramKeyboardListener)
  {
    super(paramContext);
    this.context = paramContext;
    this.keys = paramArrayList;
    this.listener = paramKeyboardListener;
    this.keyWidth = paramInt;
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The content view must be set before the findViewById calls below, which would otherwise
    // return null.
    setContentView(R.layout.keyboard_sublayout);
    this.metrics = this.context.getResources().getDisplayMetrics();
    this.moreKeysGrid = ((HorizontalGridView)findViewById(R.id.morekeys));
    this.keysLayout = ((RelativeLayout)findViewById(R.id.rl_keys));
    ViewGroup.LayoutParams layoutParams = this.keysLayout.getLayoutParams();
    // dp are converted to pixels and truncated, so 60 dp at density 2.0 gives 120 px and at
    // density 1.5 gives 90 px.
    layoutParams.width = ((int)(this.keyWidth * this.metrics.density));
    this.keysLayout.setLayoutParams(layoutParams);
    // One row turns the grid into a horizontal strip of keys.
    this.moreKeysGrid.setNumRows(1);
    this.moreKeysGrid.setAdapter(new KeyAdapter(this.keys, this.context, new MoreKeysHandler()));
  }
  
  public final void onStart()
  {
    super.onStart();
    getWindow().setDimAmount(0.0F);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // In the four movie and series screens the window wraps its content and sits at the left,
    // vertically centred. In any other context it spans the full width.
    if (!((this.context instanceof NormalMoviesM3u)) && 
      (!(this.context instanceof NormalSeriesM3u)) && 
      (!(this.context instanceof NormalMoviesStalker)) && 
      (!(this.context instanceof NormalSeriesStalker))) {
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    } else {
      getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      getWindow().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
      // With START gravity these offsets are pixels from the left edge and from the vertical
      // centre, so the panel sits 110 px in and 10 px above the centre.
      localLayoutParams.x = 110;
      localLayoutParams.y = -10;
      getWindow().setAttributes(localLayoutParams);
    }
  }
  
  // Handed to the adapter so a picked key reaches this dialog's listener and closes it
  public final class MoreKeysHandler
    implements KeyAdapter.KeySelectionListener
  {
    /**
     * The adapter reads this field to reach listener and cancel(); it always refers to the
     * enclosing dialog.
     */
    final MoreKeysDialog dialog = MoreKeysDialog.this;
  }
}
