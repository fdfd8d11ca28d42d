/*
 * Shows a list of key strings as tappable, focusable tiles inside a RecyclerView.
 * onCreateViewHolder builds each tile and wires its click and focus handlers once, and
 * onBindViewHolder fills in the label. A click looks up the tile's current position in keys,
 * passes that string to the owning dialog's listener through onKey2, and then cancels the dialog.
 * Focus changes swap the tile's drawable and enlarge it.
 */
package app.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ErrorLogger;

import com.torrezo.client.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * The adapter is declared without a type argument, so the framework hands it plain ViewHolders,
 * which onBindViewHolder casts back to KeyViewHolder.
 */
public final class KeyAdapter
  extends RecyclerView.Adapter
{
  public Context context;
  public ArrayList<String> keys;
  /**
   * Declared as the empty marker interface, but the click handler casts it to
   * MoreKeysDialog.MoreKeysHandler, so any other implementation fails with ClassCastException on
   * the first click.
   */
  public KeySelectionListener listener;
  
  public KeyAdapter(ArrayList<String> paramArrayList, Context paramContext, MoreKeysDialog.MoreKeysHandler paramKeySelectionListener)
  {
    this.context = paramContext;
    this.keys = paramArrayList;
    this.listener = paramKeySelectionListener;
  }
  
  public final int getItemCount()
  {
    // One tile per string; an empty list shows no tiles.
    return this.keys.size();
  }
  
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    ((KeyViewHolder)paramViewHolder).keyText.setText(this.keys.get(paramInt));
  }
  
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // attachToRoot is false because RecyclerView attaches the row view itself; passing the parent
    // still lets the layout params resolve.
    return new KeyViewHolder(ErrorLogger.inflate(paramViewGroup, R.layout.keyboard_key_layout, paramViewGroup, false));
  }
  
  public static abstract interface KeySelectionListener {}
  
  public final class KeyViewHolder
    extends RecyclerView.ViewHolder
  {
    public RelativeLayout keyLayout;
    public TextView keyText;
    
    public KeyViewHolder(View paramView)
    {
      super(paramView);
      this.keyLayout = ((RelativeLayout)paramView.findViewById(R.id.key_rl));
      this.keyText = ((TextView)paramView.findViewById(R.id.key));
      paramView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          KeyAdapter.KeySelectionListener localKeySelectionListener = KeyAdapter.this.listener;
          // The position is read when the click happens, not when the view is bound, so a recycled
          // holder still maps to the string it currently shows.
          String str = (String)KeyAdapter.this.keys.get(KeyAdapter.KeyViewHolder.this.getAdapterPosition());
          ((MoreKeysDialog.MoreKeysHandler)localKeySelectionListener).dialog.listener.onKey2(str);
          ((MoreKeysDialog.MoreKeysHandler)localKeySelectionListener).dialog.cancel();
        }
      });
      paramView.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
        {
          // A focused tile gets the focused drawable at 125% scale, and losing focus restores the
          // unfocused drawable at 100%.
          if (paramAnonymousBoolean)
          {
            KeyAdapter.KeyViewHolder.this.keyLayout.setBackground(ContextCompat.getDrawable(KeyAdapter.this.context, R.drawable.keyboard_button_focused));
            KeyAdapter.KeyViewHolder.this.keyLayout.setScaleX(1.25F);
            KeyAdapter.KeyViewHolder.this.keyLayout.setScaleY(1.25F);
            return;
          }
          KeyAdapter.KeyViewHolder.this.keyLayout.setBackground(ContextCompat.getDrawable(KeyAdapter.this.context, R.drawable.keyboard_button_unfocused));
          KeyAdapter.KeyViewHolder.this.keyLayout.setScaleX(1.0F);
          KeyAdapter.KeyViewHolder.this.keyLayout.setScaleY(1.0F);
        }
      });
    }
  }
}
