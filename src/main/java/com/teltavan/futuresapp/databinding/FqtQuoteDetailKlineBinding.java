/*
 * Wraps an already-inflated view as the binding for the K-line layout. getRoot hands back that
 * same view, typed as QuoteKLineView.
 */
package com.teltavan.futuresapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;

/**
 * View binding for R.layout.fqt_quote_detail_kline, whose root is the QuoteKLineView itself.
 */
public final class FqtQuoteDetailKlineBinding implements ViewBinding {
  @NonNull
  private final QuoteKLineView rootView;

  private FqtQuoteDetailKlineBinding(@NonNull QuoteKLineView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QuoteKLineView getRoot() {
    return rootView;
  }

  @NonNull
  public static FqtQuoteDetailKlineBinding bind(@NonNull View rootView) {
    // Throws explicitly on null, because the parameter annotation alone does not stop a null at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the given view is not a QuoteKLineView, for example
    // when the layout root changes.
    return new FqtQuoteDetailKlineBinding((QuoteKLineView) rootView);
  }
}
