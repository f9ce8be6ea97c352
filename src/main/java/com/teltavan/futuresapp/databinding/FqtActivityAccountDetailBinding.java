/*
 * Holds direct references to the views of the fqt_activity_account_detail layout, so callers can
 * reach each child without repeated lookups. inflate creates the view tree from that layout and
 * hands it to bind. bind looks up every required child by ID in a fixed order and passes them to
 * the private constructor. If a lookup comes back null, bind stops at that ID and throws a
 * NullPointerException carrying its resource name. The root RelativeLayout is stored twice, as
 * rootView and as totalLayout.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.view.common.AutoBackgroundImageView;

public final class FqtActivityAccountDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as totalLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Figures come in pairs of ...Content and ...Text TextViews, looked up in bind from IDs such as
   * available_content and available_text.
   */
  @NonNull
  public final TextView availableContent;

  @NonNull
  public final TextView availableText;

  @NonNull
  public final TextView balanceContent;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView cashinContent;

  @NonNull
  public final TextView cashinText;

  @NonNull
  public final TextView closeProfitContent;

  @NonNull
  public final TextView closeProfitText;

  @NonNull
  public final TextView commissionContent;

  @NonNull
  public final TextView commissionText;

  @NonNull
  public final TextView currencyContent;

  @NonNull
  public final TextView currencyText;

  @NonNull
  public final TextView dateContent;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView depositContent;

  @NonNull
  public final TextView depositText;

  @NonNull
  public final TextView frozenCashContent;

  @NonNull
  public final TextView frozenCashText;

  @NonNull
  public final TextView frozenCommissionContent;

  @NonNull
  public final TextView frozenCommissionText;

  @NonNull
  public final TextView frozenMarginContent;

  @NonNull
  public final TextView frozenMarginText;

  @NonNull
  public final TextView marginContent;

  @NonNull
  public final TextView marginText;

  @NonNull
  public final TextView openProfitContent;

  @NonNull
  public final TextView openProfitText;

  @NonNull
  public final TextView prebalanceContent;

  @NonNull
  public final TextView prebalanceText;

  /**
   * refreshAccount and returnBack are the two AutoBackgroundImageView children, and bind requires
   * both, so a layout lacking either fails to bind.
   */
  @NonNull
  public final AutoBackgroundImageView refreshAccount;

  @NonNull
  public final AutoBackgroundImageView returnBack;

  /**
   * Fourteen separators, numbered 1 to 14; each one is required by bind, so removing any of them
   * from the layout breaks binding.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator10;

  @NonNull
  public final View separator11;

  @NonNull
  public final View separator12;

  @NonNull
  public final View separator13;

  @NonNull
  public final View separator14;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final View separator4;

  @NonNull
  public final View separator5;

  @NonNull
  public final View separator6;

  @NonNull
  public final View separator7;

  @NonNull
  public final View separator8;

  @NonNull
  public final View separator9;

  /**
   * titleLayout is cast to LinearLayout on assignment in bind, so changing that container's type
   * in XML requires changing this field too.
   */
  @NonNull
  public final LinearLayout titleLayout;

  /**
   * title_text is looked up on its own rather than through title_layout, so it only has to be
   * somewhere in the root's tree.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Not found by ID: bind casts the root view itself to RelativeLayout and stores it here, so
   * totalLayout and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout totalLayout;

  @NonNull
  public final TextView withdrawContent;

  @NonNull
  public final TextView withdrawText;

  /**
   * Parameters are positional and many share a type, so the argument list in bind must keep this
   * exact order. Separators follow string order: 1, then 10 to 14, then 2 to 9. A shifted argument
   * would still compile and silently swap two views.
   */
  private FqtActivityAccountDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView availableContent, @NonNull TextView availableText,
      @NonNull TextView balanceContent, @NonNull TextView balanceText,
      @NonNull TextView cashinContent, @NonNull TextView cashinText,
      @NonNull TextView closeProfitContent, @NonNull TextView closeProfitText,
      @NonNull TextView commissionContent, @NonNull TextView commissionText,
      @NonNull TextView currencyContent, @NonNull TextView currencyText,
      @NonNull TextView dateContent, @NonNull TextView dateText,
      @NonNull TextView depositContent, @NonNull TextView depositText,
      @NonNull TextView frozenCashContent, @NonNull TextView frozenCashText,
      @NonNull TextView frozenCommissionContent, @NonNull TextView frozenCommissionText,
      @NonNull TextView frozenMarginContent, @NonNull TextView frozenMarginText,
      @NonNull TextView marginContent, @NonNull TextView marginText,
      @NonNull TextView openProfitContent, @NonNull TextView openProfitText,
      @NonNull TextView prebalanceContent, @NonNull TextView prebalanceText,
      @NonNull AutoBackgroundImageView refreshAccount, @NonNull AutoBackgroundImageView returnBack,
      @NonNull View separator1, @NonNull View separator10, @NonNull View separator11,
      @NonNull View separator12, @NonNull View separator13, @NonNull View separator14,
      @NonNull View separator2, @NonNull View separator3, @NonNull View separator4,
      @NonNull View separator5, @NonNull View separator6, @NonNull View separator7,
      @NonNull View separator8, @NonNull View separator9, @NonNull LinearLayout titleLayout,
      @NonNull TextView titleText, @NonNull RelativeLayout totalLayout,
      @NonNull TextView withdrawContent, @NonNull TextView withdrawText) {
    // Plain field copies with no null checks; the @NonNull annotations hold because bind rejects
    // missing views before it calls this constructor.
    this.rootView = rootView;
    this.availableContent = availableContent;
    this.availableText = availableText;
    this.balanceContent = balanceContent;
    this.balanceText = balanceText;
    this.cashinContent = cashinContent;
    this.cashinText = cashinText;
    this.closeProfitContent = closeProfitContent;
    this.closeProfitText = closeProfitText;
    this.commissionContent = commissionContent;
    this.commissionText = commissionText;
    this.currencyContent = currencyContent;
    this.currencyText = currencyText;
    this.dateContent = dateContent;
    this.dateText = dateText;
    this.depositContent = depositContent;
    this.depositText = depositText;
    this.frozenCashContent = frozenCashContent;
    this.frozenCashText = frozenCashText;
    this.frozenCommissionContent = frozenCommissionContent;
    this.frozenCommissionText = frozenCommissionText;
    this.frozenMarginContent = frozenMarginContent;
    this.frozenMarginText = frozenMarginText;
    this.marginContent = marginContent;
    this.marginText = marginText;
    this.openProfitContent = openProfitContent;
    this.openProfitText = openProfitText;
    this.prebalanceContent = prebalanceContent;
    this.prebalanceText = prebalanceText;
    this.refreshAccount = refreshAccount;
    this.returnBack = returnBack;
    this.separator1 = separator1;
    this.separator10 = separator10;
    this.separator11 = separator11;
    this.separator12 = separator12;
    this.separator13 = separator13;
    this.separator14 = separator14;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.separator4 = separator4;
    this.separator5 = separator5;
    this.separator6 = separator6;
    this.separator7 = separator7;
    this.separator8 = separator8;
    this.separator9 = separator9;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.totalLayout = totalLayout;
    this.withdrawContent = withdrawContent;
    this.withdrawText = withdrawText;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the type of the layout's root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view that was passed to bind.
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater builds no layout parameters for the root from its
   * XML attributes.
   */
  @NonNull
  public static FqtActivityAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets LayoutInflater create layout parameters for the root that suit the
   * parent's type, even when the root is not attached.
   */
  @NonNull
  public static FqtActivityAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below. That way the returned
    // View is the layout root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fqt_activity_account_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    // Every layout inflated here passes through bind, so a layout missing a required ID fails at
    // inflate time rather than on first use of a field.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a RelativeLayout. findViewById searches the
   * root and all its descendants, so each ID should be unique in that tree; with duplicates, the
   * first match found is the one bound.
   */
  @NonNull
  public static FqtActivityAccountDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId leaves this block with id still holding the ID that failed, skipping the
    // return and falling through to the throw after it. The block completes normally only by
    // returning.
    missingId: {
      // Lookups run in the order listed, so only the first missing view is reported. If both
      // title_text and withdraw_text were absent, the error would name title_text and the later ID
      // would never be checked.
      id = R.id.available_content;
      TextView availableContent = rootView.findViewById(id);
      if (availableContent == null) {
        break missingId;
      }

      id = R.id.available_text;
      TextView availableText = rootView.findViewById(id);
      if (availableText == null) {
        break missingId;
      }

      id = R.id.balance_content;
      TextView balanceContent = rootView.findViewById(id);
      if (balanceContent == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.cashin_content;
      TextView cashinContent = rootView.findViewById(id);
      if (cashinContent == null) {
        break missingId;
      }

      id = R.id.cashin_text;
      TextView cashinText = rootView.findViewById(id);
      if (cashinText == null) {
        break missingId;
      }

      id = R.id.close_profit_content;
      TextView closeProfitContent = rootView.findViewById(id);
      if (closeProfitContent == null) {
        break missingId;
      }

      id = R.id.close_profit_text;
      TextView closeProfitText = rootView.findViewById(id);
      if (closeProfitText == null) {
        break missingId;
      }

      id = R.id.commission_content;
      TextView commissionContent = rootView.findViewById(id);
      if (commissionContent == null) {
        break missingId;
      }

      id = R.id.commission_text;
      TextView commissionText = rootView.findViewById(id);
      if (commissionText == null) {
        break missingId;
      }

      id = R.id.currency_content;
      TextView currencyContent = rootView.findViewById(id);
      if (currencyContent == null) {
        break missingId;
      }

      id = R.id.currency_text;
      TextView currencyText = rootView.findViewById(id);
      if (currencyText == null) {
        break missingId;
      }

      id = R.id.date_content;
      TextView dateContent = rootView.findViewById(id);
      if (dateContent == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.deposit_content;
      TextView depositContent = rootView.findViewById(id);
      if (depositContent == null) {
        break missingId;
      }

      id = R.id.deposit_text;
      TextView depositText = rootView.findViewById(id);
      if (depositText == null) {
        break missingId;
      }

      id = R.id.frozen_cash_content;
      TextView frozenCashContent = rootView.findViewById(id);
      if (frozenCashContent == null) {
        break missingId;
      }

      id = R.id.frozen_cash_text;
      TextView frozenCashText = rootView.findViewById(id);
      if (frozenCashText == null) {
        break missingId;
      }

      id = R.id.frozen_commission_content;
      TextView frozenCommissionContent = rootView.findViewById(id);
      if (frozenCommissionContent == null) {
        break missingId;
      }

      id = R.id.frozen_commission_text;
      TextView frozenCommissionText = rootView.findViewById(id);
      if (frozenCommissionText == null) {
        break missingId;
      }

      id = R.id.frozen_margin_content;
      TextView frozenMarginContent = rootView.findViewById(id);
      if (frozenMarginContent == null) {
        break missingId;
      }

      id = R.id.frozen_margin_text;
      TextView frozenMarginText = rootView.findViewById(id);
      if (frozenMarginText == null) {
        break missingId;
      }

      id = R.id.margin_content;
      TextView marginContent = rootView.findViewById(id);
      if (marginContent == null) {
        break missingId;
      }

      id = R.id.margin_text;
      TextView marginText = rootView.findViewById(id);
      if (marginText == null) {
        break missingId;
      }

      id = R.id.open_profit_content;
      TextView openProfitContent = rootView.findViewById(id);
      if (openProfitContent == null) {
        break missingId;
      }

      id = R.id.open_profit_text;
      TextView openProfitText = rootView.findViewById(id);
      if (openProfitText == null) {
        break missingId;
      }

      id = R.id.prebalance_content;
      TextView prebalanceContent = rootView.findViewById(id);
      if (prebalanceContent == null) {
        break missingId;
      }

      id = R.id.prebalance_text;
      TextView prebalanceText = rootView.findViewById(id);
      if (prebalanceText == null) {
        break missingId;
      }

      id = R.id.refresh_account;
      // findViewById is generic, so the assignment casts to AutoBackgroundImageView; a view of
      // another class under this ID throws ClassCastException instead of reaching the missing-ID
      // branch.
      AutoBackgroundImageView refreshAccount = rootView.findViewById(id);
      if (refreshAccount == null) {
        break missingId;
      }

      id = R.id.return_back;
      AutoBackgroundImageView returnBack = rootView.findViewById(id);
      if (returnBack == null) {
        break missingId;
      }

      id = R.id.separator_1;
      // Separators are assigned to plain View, so any view class is accepted for these IDs and no
      // cast can fail.
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_10;
      View separator10 = rootView.findViewById(id);
      if (separator10 == null) {
        break missingId;
      }

      id = R.id.separator_11;
      View separator11 = rootView.findViewById(id);
      if (separator11 == null) {
        break missingId;
      }

      id = R.id.separator_12;
      View separator12 = rootView.findViewById(id);
      if (separator12 == null) {
        break missingId;
      }

      id = R.id.separator_13;
      View separator13 = rootView.findViewById(id);
      if (separator13 == null) {
        break missingId;
      }

      id = R.id.separator_14;
      View separator14 = rootView.findViewById(id);
      if (separator14 == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator_3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.separator_4;
      View separator4 = rootView.findViewById(id);
      if (separator4 == null) {
        break missingId;
      }

      id = R.id.separator_5;
      View separator5 = rootView.findViewById(id);
      if (separator5 == null) {
        break missingId;
      }

      id = R.id.separator_6;
      View separator6 = rootView.findViewById(id);
      if (separator6 == null) {
        break missingId;
      }

      id = R.id.separator_7;
      View separator7 = rootView.findViewById(id);
      if (separator7 == null) {
        break missingId;
      }

      id = R.id.separator_8;
      View separator8 = rootView.findViewById(id);
      if (separator8 == null) {
        break missingId;
      }

      id = R.id.separator_9;
      View separator9 = rootView.findViewById(id);
      if (separator9 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // The cast to LinearLayout happens on assignment; a different container type under
      // title_layout throws ClassCastException here.
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // No lookup and no update of id: the root is cast directly, and a root of another type
      // throws ClassCastException here.
      RelativeLayout totalLayout = (RelativeLayout) rootView;

      // These two lookups run after the root cast, so a missing withdraw_content is reported only
      // if the root is a RelativeLayout.
      id = R.id.withdraw_content;
      TextView withdrawContent = rootView.findViewById(id);
      if (withdrawContent == null) {
        break missingId;
      }

      id = R.id.withdraw_text;
      // The last required lookup. A new required view needs a lookup like this one, a field, a
      // constructor parameter and an argument in the matching position.
      TextView withdrawText = rootView.findViewById(id);
      if (withdrawText == null) {
        break missingId;
      }

      // All lookups succeeded. The root is cast a second time for rootView, so rootView and
      // totalLayout hold the same RelativeLayout.
      return new FqtActivityAccountDetailBinding((RelativeLayout) rootView, availableContent,
          availableText, balanceContent, balanceText, cashinContent, cashinText,
          closeProfitContent, closeProfitText, commissionContent, commissionText, currencyContent,
          currencyText, dateContent, dateText, depositContent, depositText, frozenCashContent,
          frozenCashText, frozenCommissionContent, frozenCommissionText, frozenMarginContent,
          frozenMarginText, marginContent, marginText, openProfitContent, openProfitText,
          prebalanceContent, prebalanceText, refreshAccount, returnBack, separator1, separator10,
          separator11, separator12, separator13, separator14, separator2, separator3, separator4,
          separator5, separator6, separator7, separator8, separator9, titleLayout, titleText,
          totalLayout, withdrawContent, withdrawText);
    }
    // Reached only through a break; getResourceName turns the stored integer ID into a readable
    // name in package:type/entry form, such as one ending in id/withdraw_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned, so bind never returns null and the @NonNull on
    // its return type holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
