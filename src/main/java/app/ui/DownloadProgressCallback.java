package app.ui;

import com.torrezo.client.R;

public final class DownloadProgressCallback implements f3.f_2 {
    public final MovieDetailsFragment3 host;
    @Override
    public final void a() {
        this.host.downloadProgressBar.setIndeterminate(false);
        this.host.okButton.setEnabled(true);
        this.host.okButton.setText(this.host.y(R.string.dialog_pause));
        this.host.cancelButton.setEnabled(true);
    }
    public DownloadProgressCallback(MovieDetailsFragment3 host) {
        this.host = host;
    }
}
