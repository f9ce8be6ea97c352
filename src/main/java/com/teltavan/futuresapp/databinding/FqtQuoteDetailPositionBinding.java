/*
 * Wraps an already-inflated view as the binding for the position layout. getRoot returns that view
 * typed as QuotePositionView.
 */
package com.teltavan.futuresapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.view.quotedetail.position.QuotePositionView;

/**
 * View binding for R.layout.fqt_quote_detail_position, whose root is the QuotePositionView itself.
 */
public final class FqtQuoteDetailPositionBinding implements ViewBinding {
  @NonNull
  private final QuotePositionView rootView;

  private FqtQuoteDetailPositionBinding(@NonNull QuotePositionView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QuotePositionView getRoot() {
    return rootView;
  }

  @NonNull
  public static FqtQuoteDetailPositionBinding bind(@NonNull View rootView) {
    // Throws explicitly on null, because the parameter annotation alone does not stop a null at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view passed in is not a QuotePositionView, for
    // example when the layout's root element is changed to another type.
    return new FqtQuoteDetailPositionBinding((QuotePositionView) rootView);
  }
}
