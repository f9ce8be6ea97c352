/*
 * Wraps an already-inflated view as the binding for the news layout. getRoot returns that view
 * typed as QuoteNewsView.
 */
package com.teltavan.futuresapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.view.quotedetail.news.QuoteNewsView;

/**
 * View binding for R.layout.fqt_quote_detail_news, whose root is the QuoteNewsView itself.
 */
public final class FqtQuoteDetailNewsBinding implements ViewBinding {
  @NonNull
  private final QuoteNewsView rootView;

  private FqtQuoteDetailNewsBinding(@NonNull QuoteNewsView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QuoteNewsView getRoot() {
    return rootView;
  }

  @NonNull
  public static FqtQuoteDetailNewsBinding bind(@NonNull View rootView) {
    // Throws explicitly on null, because the parameter annotation alone does not stop a null at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the view passed in is not a QuoteNewsView, for example
    // when the layout's root element changes.
    return new FqtQuoteDetailNewsBinding((QuoteNewsView) rootView);
  }
}
