/*
 * Click handler on PaymentPage that opens LocalMediaActivity through an explicit intent, using the
 * page as context.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.LocalMedia.LocalMediaActivity;
import com.torrezo.client.PaymentPage;

import java.util.Objects;

public final class OpenLocalMediaClickListener implements View.OnClickListener {
    public final PaymentPage page;

    public OpenLocalMediaClickListener(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;

            // The target class is named directly, so no intent filter resolution is involved.
            intent = new Intent(page, LocalMediaActivity.class);


        page.startActivity(intent);
        Objects.requireNonNull(page);
        throw null;
    }
}
