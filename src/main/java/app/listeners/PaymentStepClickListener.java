package app.listeners;

import android.view.View;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.R;

/**
 * Moves the payment page from the QR step to entering the activation code.
 */
public final class PaymentStepClickListener implements View.OnClickListener {
  public final PaymentPage paymentPage;

  @Override
  public final void onClick(View view) {
    // Setting the TextViews text to strings from resources
    paymentPage.step1View.setText(paymentPage.getString(R.string.step_2));
    paymentPage.chooseLoginMethodView.setText(paymentPage.getString(R.string.enter_activation_code));
    // Hiding the top QR code layout and showing the activation code views
    paymentPage.qrCodesTopLayout.setVisibility(View.GONE);
    paymentPage.activationCodeLayout.setVisibility(View.VISIBLE);
    paymentPage.sampleImageView.setVisibility(View.VISIBLE);
    // Requesting focus for the first activation code input
    paymentPage.code1Input.requestFocus();
    // Displaying bottom layout and activation button
    paymentPage.qrCodesBottomLayout.setVisibility(View.VISIBLE);
    paymentPage.activationButton.setVisibility(View.VISIBLE);
    // The activation button takes the place of next; focus starts at code1Input.
    paymentPage.nextButton.setVisibility(View.GONE);
  }

  public PaymentStepClickListener(PaymentPage page) {
    paymentPage = page;
  }
}
