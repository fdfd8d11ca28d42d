/*
 * Click handler for the payment page that shows the exit dialog through PortalUtils, whatever view
 * was clicked.
 */
package app.listeners;

import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.PaymentPage;

public class PaymentClickListener2 implements View.OnClickListener {
  public final PaymentPage page;
    public PaymentClickListener2(PaymentPage payment) {
         page = payment;
    }
    @Override
    public void onClick(View view) {
        PortalUtils.showExitDialog(page);
    }
}
