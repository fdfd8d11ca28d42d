/*
 * Click handler that closes the dialog given at construction; the isShowing check makes a click
 * after it has closed do nothing.
 */
package recording.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener
{

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
