/*
 * Wraps an already-inflated view as the binding for the timeline layout. getRoot returns that view
 * typed as QuoteTimelineView.
 */
package com.teltavan.futuresapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.view.quotedetail.timeline.QuoteTimelineView;

/**
 * View binding for R.layout.fqt_quote_detail_timeline, whose root is the QuoteTimelineView itself.
 */
public final class FqtQuoteDetailTimelineBinding implements ViewBinding {
  @NonNull
  private final QuoteTimelineView rootView;

  private FqtQuoteDetailTimelineBinding(@NonNull QuoteTimelineView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QuoteTimelineView getRoot() {
    return rootView;
  }

  @NonNull
  public static FqtQuoteDetailTimelineBinding bind(@NonNull View rootView) {
    // Throws explicitly on null, because the parameter annotation alone does not stop a null at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view passed in is not a QuoteTimelineView, for
    // example when the layout's root element is changed to another type.
    return new FqtQuoteDetailTimelineBinding((QuoteTimelineView) rootView);
  }
}
