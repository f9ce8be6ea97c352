/*
 * Wraps one inflated position-row layout and exposes its eight text views, plus the table and row
 * that hold them, as final fields. Callers either inflate the layout through one of the two
 * inflate methods or pass an existing view to bind, and every route ends in bind. bind looks up
 * each child by id before the private constructor stores it. A binding is only returned when all
 * ten children are found, so none of its view fields is ever null.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.R;

public final class FqtQuoteDetailTradePositionItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView positionAccumProfit;

  @NonNull
  public final TextView positionAveragePrice;

  @NonNull
  public final TextView positionDirection;

  @NonNull
  public final TextView positionHedge;

  @NonNull
  public final TextView positionHold;

  @NonNull
  public final TextView positionInstrumentName;

  @NonNull
  public final TextView positionMargin;

  @NonNull
  public final TextView positionProfit;

  @NonNull
  public final TableLayout rowTable;

  @NonNull
  public final TableRow tableRow01;

  private FqtQuoteDetailTradePositionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView positionAccumProfit, @NonNull TextView positionAveragePrice,
      @NonNull TextView positionDirection, @NonNull TextView positionHedge,
      @NonNull TextView positionHold, @NonNull TextView positionInstrumentName,
      @NonNull TextView positionMargin, @NonNull TextView positionProfit,
      @NonNull TableLayout rowTable, @NonNull TableRow tableRow01) {
    this.rootView = rootView;
    this.positionAccumProfit = positionAccumProfit;
    this.positionAveragePrice = positionAveragePrice;
    this.positionDirection = positionDirection;
    this.positionHedge = positionHedge;
    this.positionHold = positionHold;
    this.positionInstrumentName = positionInstrumentName;
    this.positionMargin = positionMargin;
    this.positionProfit = positionProfit;
    this.rowTable = rowTable;
    this.tableRow01 = tableRow01;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the root element have no parent to
   * build layout params from until the view is added to a container.
   */
  @NonNull
  public static FqtQuoteDetailTradePositionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FqtQuoteDetailTradePositionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root rather than the
    // parent. When attachToParent is true the root is added afterwards, which requires parent to
    // be non-null. Passing parent still gives the root layout params built for that parent.
    View root = inflater.inflate(R.layout.fqt_quote_detail_trade_position_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view whose root is a LinearLayout containing all ten ids; a root
   * of another type fails with ClassCastException at the cast below.
   */
  @NonNull
  public static FqtQuoteDetailTradePositionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so id still holds the
    // missing id. For example, if position_hedge is absent, the three views found before it are
    // discarded and the error names position_hedge.
    missingId: {
      id = R.id.position_accum_profit;
      TextView positionAccumProfit = rootView.findViewById(id);
      if (positionAccumProfit == null) {
        break missingId;
      }

      id = R.id.position_average_price;
      TextView positionAveragePrice = rootView.findViewById(id);
      if (positionAveragePrice == null) {
        break missingId;
      }

      id = R.id.position_direction;
      TextView positionDirection = rootView.findViewById(id);
      if (positionDirection == null) {
        break missingId;
      }

      id = R.id.position_hedge;
      TextView positionHedge = rootView.findViewById(id);
      if (positionHedge == null) {
        break missingId;
      }

      id = R.id.position_hold;
      TextView positionHold = rootView.findViewById(id);
      if (positionHold == null) {
        break missingId;
      }

      id = R.id.position_instrument_name;
      TextView positionInstrumentName = rootView.findViewById(id);
      if (positionInstrumentName == null) {
        break missingId;
      }

      id = R.id.position_margin;
      TextView positionMargin = rootView.findViewById(id);
      if (positionMargin == null) {
        break missingId;
      }

      id = R.id.position_profit;
      TextView positionProfit = rootView.findViewById(id);
      if (positionProfit == null) {
        break missingId;
      }

      id = R.id.row_table;
      TableLayout rowTable = rootView.findViewById(id);
      if (rowTable == null) {
        break missingId;
      }

      id = R.id.tableRow01;
      TableRow tableRow01 = rootView.findViewById(id);
      if (tableRow01 == null) {
        break missingId;
      }

      return new FqtQuoteDetailTradePositionItemBinding((LinearLayout) rootView,
          positionAccumProfit, positionAveragePrice, positionDirection, positionHedge, positionHold,
          positionInstrumentName, positionMargin, positionProfit, rowTable, tableRow01);
    }
    // getResourceName turns the numeric id back into a package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
