/*
 * Closes the payment page's network dialog on click, but only if it is showing; any exception,
 * such as a null dialog, is printed.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.PaymentPage;

public final class DismissDialogClickListener11 implements View.OnClickListener {
    public final PaymentPage page;

    public DismissDialogClickListener11(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (page.networkDialog.isShowing()) {
                page.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
