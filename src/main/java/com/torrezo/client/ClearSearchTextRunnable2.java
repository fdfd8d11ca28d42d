/*
 * Empties the search field of the supplied listener when run, clearing its existing Editable in
 * place instead of setting a new text.
 */
package com.torrezo.client;

public final class ClearSearchTextRunnable2 implements Runnable {
   public final ModernLiveTvActivity.SearchListener listener;

   public ClearSearchTextRunnable2(ModernLiveTvActivity.SearchListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.searchField.getText().clear();
   }
}
