/*
 * Click listener that closes the dialog passed to its constructor, but only if that dialog is
 * currently showing.
 */
package com.torrezo.client.Players;

import android.app.Dialog;
import android.view.View;

public class M3uDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    public M3uDismissListener(Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if(this.dialog.isShowing()){
            this.dialog.dismiss();
        }
    }
}
