/*
 * Each time it runs, it empties the held search input's text in place, keeping the same Editable
 * attached to the field.
 */
package com.torrezo.client;

public final class ClearSearchRunnable5 implements Runnable
{
    public final ModernLiveTvActivity.SearchHolder searchHolder;

    public ClearSearchRunnable5(ModernLiveTvActivity.SearchHolder searchHolder)
    {
        this.searchHolder = searchHolder;
    }

    @Override
    public void run()
    {
        searchHolder.searchInput.getText().clear();
    }
}
