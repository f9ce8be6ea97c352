/*
 * Wraps the inflated outline layout, whose RelativeLayout root holds twelve buttons and one title
 * text view, and exposes each as a final field. Both inflate variants funnel into bind, which
 * resolves the thirteen children in a fixed order. It hands them to the private constructor only
 * when every one is found. A missing child stops the lookups at that point and surfaces as an
 * exception naming its resource id, so callers never receive a partly filled binding.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.R;

public final class FqtViewQuoteOutlineBehindBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as the RelativeLayout that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button comboExchange1;

  @NonNull
  public final Button comboExchange2;

  @NonNull
  public final Button comboQiquan;

  @NonNull
  public final Button exchange1;

  @NonNull
  public final Button exchange2;

  @NonNull
  public final Button exchange3;

  @NonNull
  public final Button exchange4;

  @NonNull
  public final Button exchange5;

  @NonNull
  public final Button exchange6;

  @NonNull
  public final Button mainInstrument;

  @NonNull
  public final Button nightInstrument;

  @NonNull
  public final Button selfInstrument;

  @NonNull
  public final TextView totalTitle;

  private FqtViewQuoteOutlineBehindBinding(@NonNull RelativeLayout rootView,
      @NonNull Button comboExchange1, @NonNull Button comboExchange2, @NonNull Button comboQiquan,
      @NonNull Button exchange1, @NonNull Button exchange2, @NonNull Button exchange3,
      @NonNull Button exchange4, @NonNull Button exchange5, @NonNull Button exchange6,
      @NonNull Button mainInstrument, @NonNull Button nightInstrument,
      @NonNull Button selfInstrument, @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.comboExchange1 = comboExchange1;
    this.comboExchange2 = comboExchange2;
    this.comboQiquan = comboQiquan;
    this.exchange1 = exchange1;
    this.exchange2 = exchange2;
    this.exchange3 = exchange3;
    this.exchange4 = exchange4;
    this.exchange5 = exchange5;
    this.exchange6 = exchange6;
    this.mainInstrument = mainInstrument;
    this.nightInstrument = nightInstrument;
    this.selfInstrument = selfInstrument;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FqtViewQuoteOutlineBehindBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent and no attachment; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FqtViewQuoteOutlineBehindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so inflate returns the layout root itself. Adding it to
    // parent is done by hand afterwards, so attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.fqt_view_quote_outline_behind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException when the given view is not a RelativeLayout, and that check
   * happens only after all thirteen children have been found.
   */
  @NonNull
  public static FqtViewQuoteOutlineBehindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order listed, so when several ids are missing only the first one in this
    // order is reported. For example, with exchange_3 and total_title both absent, id ends as
    // exchange_3.
    missingId: {
      id = R.id.combo_exchange_1;
      Button comboExchange1 = rootView.findViewById(id);
      if (comboExchange1 == null) {
        break missingId;
      }

      id = R.id.combo_exchange_2;
      Button comboExchange2 = rootView.findViewById(id);
      if (comboExchange2 == null) {
        break missingId;
      }

      id = R.id.combo_qiquan;
      Button comboQiquan = rootView.findViewById(id);
      if (comboQiquan == null) {
        break missingId;
      }

      id = R.id.exchange_1;
      Button exchange1 = rootView.findViewById(id);
      if (exchange1 == null) {
        break missingId;
      }

      id = R.id.exchange_2;
      Button exchange2 = rootView.findViewById(id);
      if (exchange2 == null) {
        break missingId;
      }

      id = R.id.exchange_3;
      Button exchange3 = rootView.findViewById(id);
      if (exchange3 == null) {
        break missingId;
      }

      id = R.id.exchange_4;
      Button exchange4 = rootView.findViewById(id);
      if (exchange4 == null) {
        break missingId;
      }

      id = R.id.exchange_5;
      Button exchange5 = rootView.findViewById(id);
      if (exchange5 == null) {
        break missingId;
      }

      id = R.id.exchange_6;
      Button exchange6 = rootView.findViewById(id);
      if (exchange6 == null) {
        break missingId;
      }

      id = R.id.main_instrument;
      Button mainInstrument = rootView.findViewById(id);
      if (mainInstrument == null) {
        break missingId;
      }

      id = R.id.night_instrument;
      Button nightInstrument = rootView.findViewById(id);
      if (nightInstrument == null) {
        break missingId;
      }

      id = R.id.self_instrument;
      Button selfInstrument = rootView.findViewById(id);
      if (selfInstrument == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = rootView.findViewById(id);
      if (totalTitle == null) {
        break missingId;
      }

      return new FqtViewQuoteOutlineBehindBinding((RelativeLayout) rootView, comboExchange1,
          comboExchange2, comboQiquan, exchange1, exchange2, exchange3, exchange4, exchange5,
          exchange6, mainInstrument, nightInstrument, selfInstrument, totalTitle);
    }
    // Resolves the last assigned id to its resource name for the message; this point is reached
    // only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
