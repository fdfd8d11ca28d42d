/*
 * Closes a dialog, then calls FormalMoviesStalker.arrowUp with the activity and the list position
 * captured at construction. Exceptions from either step are swallowed, and because the getMessage
 * result is discarded, nothing is logged.
 */
package app.listeners;

public final class DialogDismissClickListener15 implements android.view.View.OnClickListener {
    public final android.app.Dialog dialog;
    public final int position;
    public final com.torrezo.client.FormalMoviesStalker formalMoviesStalker;

    public DialogDismissClickListener15(com.torrezo.client.FormalMoviesStalker formalMoviesStalker, android.app.Dialog dialog, int i) {
        this.formalMoviesStalker = formalMoviesStalker;
        this.dialog = dialog;
        this.position = i;
    }

    @Override
    public final void onClick(android.view.View view) {
        try {
            // Dismissal comes before arrowUp, so arrowUp runs with the dialog closed; if dismiss
            // throws, arrowUp is skipped.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            com.torrezo.client.FormalMoviesStalker.arrowUp(formalMoviesStalker, position);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
