/*
 * Shows a numeric keypad dialog with ten digit tiles, a delete tile and an enter tile, and reports
 * presses to a KeyPressListener. onCreate looks up each tile and its label. It then gives every
 * tile a focus handler that scales it to 125% while focused, and a click handler: digits send
 * their label text, delete sends the fixed token "delete_text", and enter only cancels the dialog.
 * Focus starts on key 1 and returns there whenever the dialog is cancelled or dismissed, so each
 * reopening starts from the same tile. onStart makes the window transparent and undimmed, wrapped
 * to its content, and anchored at the bottom centre.
 */
package app.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrezo.client.R;

public final class NumericKeyboardDialog
  extends Dialog
{
  /**
   * Public and never set in this class; while it is null, digit and delete clicks are silently
   * ignored.
   */
  public KeyPressListener listener;
  /**
   * Each keyNLayout is the focusable, clickable tile for digit N, and the matching keyNText holds
   * the label that a click on that tile sends.
   */
  public RelativeLayout key0Layout;
  public RelativeLayout key1Layout;
  public RelativeLayout key2Layout;
  public RelativeLayout key3Layout;
  public RelativeLayout key4Layout;
  public RelativeLayout key5Layout;
  public RelativeLayout key6Layout;
  public RelativeLayout key7Layout;
  public RelativeLayout key8Layout;
  public RelativeLayout key9Layout;
  public RelativeLayout deleteLayout;
  public RelativeLayout enterLayout;
  /**
   * Only the digits have label fields, because delete and enter never send their label text.
   */
  public TextView key0Text;
  public TextView key1Text;
  public TextView key2Text;
  public TextView key3Text;
  public TextView key4Text;
  public TextView key5Text;
  public TextView key6Text;
  public TextView key7Text;
  public TextView key8Text;
  public TextView key9Text;
  
  public NumericKeyboardDialog(Context paramContext)
  {
    super(paramContext);
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Every findViewById below searches this layout, so it must be set first or the lookups return
    // null.
    setContentView(R.layout.numeric_keyboard_layout);
    this.key1Layout = ((RelativeLayout)findViewById(R.id.key_1_rl));
    this.key2Layout = ((RelativeLayout)findViewById(R.id.key_2_rl));
    this.key3Layout = ((RelativeLayout)findViewById(R.id.key_3_rl));
    this.key4Layout = ((RelativeLayout)findViewById(R.id.key_4_rl));
    this.key5Layout = ((RelativeLayout)findViewById(R.id.key_5_rl));
    this.key6Layout = ((RelativeLayout)findViewById(R.id.key_6_rl));
    this.key7Layout = ((RelativeLayout)findViewById(R.id.key_7_rl));
    this.key8Layout = ((RelativeLayout)findViewById(R.id.key_8_rl));
    this.key9Layout = ((RelativeLayout)findViewById(R.id.key_9_rl));
    this.key0Layout = ((RelativeLayout)findViewById(R.id.key_0_rl));
    this.deleteLayout = ((RelativeLayout)findViewById(R.id.key_delete_rl));
    this.enterLayout = ((RelativeLayout)findViewById(R.id.key_enter_rl));
    this.key1Text = ((TextView)findViewById(R.id.key_1));
    this.key2Text = ((TextView)findViewById(R.id.key_2));
    this.key3Text = ((TextView)findViewById(R.id.key_3));
    this.key4Text = ((TextView)findViewById(R.id.key_4));
    this.key5Text = ((TextView)findViewById(R.id.key_5));
    this.key6Text = ((TextView)findViewById(R.id.key_6));
    this.key7Text = ((TextView)findViewById(R.id.key_7));
    this.key8Text = ((TextView)findViewById(R.id.key_8));
    this.key9Text = ((TextView)findViewById(R.id.key_9));
    this.key0Text = ((TextView)findViewById(R.id.key_0));
    // Each focus handler sets the scale to 1.25 on gain and 1.0 on loss. The tile grows around its
    // pivot, which defaults to the view centre.
    this.deleteLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.deleteLayout.setScaleX(f);
        NumericKeyboardDialog.this.deleteLayout.setScaleY(f);
      }
    });
    // Enter uses the same enlarge-on-focus rule as the other tiles.
    this.enterLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.enterLayout.setScaleX(f);
        NumericKeyboardDialog.this.enterLayout.setScaleY(f);
      }
    });
    // The digit handlers repeat the same pattern, and each one changes its own field rather than
    // the view argument. A new key therefore needs its own lookup, focus handler and click handler
    // wired to its own field.
    this.key1Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key1Layout.setScaleX(f);
        NumericKeyboardDialog.this.key1Layout.setScaleY(f);
      }
    });
    this.key2Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key2Layout.setScaleX(f);
        NumericKeyboardDialog.this.key2Layout.setScaleY(f);
      }
    });
    this.key3Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key3Layout.setScaleX(f);
        NumericKeyboardDialog.this.key3Layout.setScaleY(f);
      }
    });
    this.key4Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key4Layout.setScaleX(f);
        NumericKeyboardDialog.this.key4Layout.setScaleY(f);
      }
    });
    this.key5Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key5Layout.setScaleX(f);
        NumericKeyboardDialog.this.key5Layout.setScaleY(f);
      }
    });
    this.key6Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key6Layout.setScaleX(f);
        NumericKeyboardDialog.this.key6Layout.setScaleY(f);
      }
    });
    this.key7Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key7Layout.setScaleX(f);
        NumericKeyboardDialog.this.key7Layout.setScaleY(f);
      }
    });
    this.key8Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key8Layout.setScaleX(f);
        NumericKeyboardDialog.this.key8Layout.setScaleY(f);
      }
    });
    this.key9Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key9Layout.setScaleX(f);
        NumericKeyboardDialog.this.key9Layout.setScaleY(f);
      }
    });
    this.key0Layout.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        float f = 1.0F;
        if (paramAnonymousBoolean) {
          f = 1.25F;
        }
        NumericKeyboardDialog.this.key0Layout.setScaleX(f);
        NumericKeyboardDialog.this.key0Layout.setScaleY(f);
      }
    });
    // Delete sends a fixed token instead of a character, so the listener must tell "delete_text"
    // apart from digit strings.
    this.deleteLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress("delete_text");
        }
      }
    });
    // Enter sends nothing to the listener. cancel() runs the cancel listener and then dismisses
    // the dialog, which also fires the dismiss listener.
    this.enterLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        NumericKeyboardDialog.this.cancel();
      }
    });
    // The sent string is whatever the label shows: a tile whose label reads "7" sends "7".
    // Changing a label in the layout therefore changes what the listener receives.
    this.key0Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key0Text.getText().toString());
        }
      }
    });
    this.key1Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key1Text.getText().toString());
        }
      }
    });
    this.key2Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key2Text.getText().toString());
        }
      }
    });
    this.key3Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key3Text.getText().toString());
        }
      }
    });
    this.key4Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key4Text.getText().toString());
        }
      }
    });
    this.key5Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key5Text.getText().toString());
        }
      }
    });
    this.key6Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key6Text.getText().toString());
        }
      }
    });
    this.key7Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key7Text.getText().toString());
        }
      }
    });
    this.key8Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key8Text.getText().toString());
        }
      }
    });
    this.key9Layout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (NumericKeyboardDialog.this.listener != null) {
          NumericKeyboardDialog.this.listener.onKeyPress(NumericKeyboardDialog.this.key9Text.getText().toString());
        }
      }
    });
    // Focus handlers are already attached, but the scale is also set directly. If key 1 already
    // holds focus, requestFocus raises no focus change, and the tile would otherwise stay at
    // normal size.
    this.key1Layout.requestFocus();
    this.key1Layout.setScaleX(1.25F);
    this.key1Layout.setScaleY(1.25F);
    // Resets focus and enlargement to key 1, so the next showing of this dialog starts there.
    setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface paramAnonymousDialogInterface)
      {
        NumericKeyboardDialog.this.key1Layout.requestFocus();
        NumericKeyboardDialog.this.key1Layout.setScaleX(1.25F);
        NumericKeyboardDialog.this.key1Layout.setScaleY(1.25F);
      }
    });
    // Same reset on cancel. When enter cancels, this runs and then the dismiss reset runs too,
    // which only repeats the same settings.
    setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface paramAnonymousDialogInterface)
      {
        NumericKeyboardDialog.this.key1Layout.requestFocus();
        NumericKeyboardDialog.this.key1Layout.setScaleX(1.25F);
        NumericKeyboardDialog.this.key1Layout.setScaleY(1.25F);
      }
    });
  }
  
  /**
   * Window settings are applied here, after onCreate, each time the dialog starts.
   */
  public final void onStart()
  {
    super.onStart();
    // A null background removes the default dialog frame, and a dim amount of 0 leaves the screen
    // behind at full brightness.
    getWindow().setBackgroundDrawable(null);
    getWindow().setDimAmount(0.0F);
    getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    // The keypad is wrapped to its own size and anchored at the bottom centre of the screen.
    getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }
  
  /**
   * Receives either a digit label from a key tile or the token "delete_text"; enter never calls
   * it.
   */
  public static abstract interface KeyPressListener
  {
    public abstract void onKeyPress(String paramString);
  }
}
