package app.ui;

public final class LeanbackItemSelectedListener implements androidx.leanback.widget.j_2 {
    @Override
    public final void a(androidx.leanback.widget.v0_2.a_2 viewHolder,
                           Object item,
                           androidx.leanback.widget.b1_2.b_2 rowViewHolder,
                           Object row) {
        // A null row is ignored; otherwise focus is requested on the row holder's a.
        if (row == null) {
            return;
        }
        rowViewHolder.a.requestFocus();
    }
}
