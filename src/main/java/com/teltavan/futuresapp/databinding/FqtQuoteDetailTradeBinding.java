/*
 * Holds typed references to the child views of the fqt_quote_detail_trade layout, so callers reach
 * each view through a final field instead of their own findViewById calls. The two static inflate
 * methods inflate that layout and pass its root to bind. bind looks up every required id under the
 * root in one fixed order and throws a NullPointerException naming the first id it cannot find.
 * When every lookup succeeds, bind passes all the views to the private constructor. The layout
 * root must be a QuoteTradeView, which getRoot returns and which is also stored as totalView;
 * apart from these references the binding keeps no state.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.view.quotedetail.trade.QuoteTradeView;

/**
 * Meets the ViewBinding contract through getRoot. Every public field is final and set once in the
 * constructor, so an instance describes exactly one inflated tree. Inflating the layout again
 * needs a new binding, because the old fields keep pointing at the old views.
 */
public final class FqtQuoteDetailTradeBinding implements ViewBinding {
  /**
   * Private root of the bound tree, returned by getRoot. bind passes the same cast root for this
   * field and for totalView, so the two always refer to the same object.
   */
  @NonNull
  private final QuoteTradeView rootView;

  /**
   * Fields are declared in alphabetical order of their names. That is the order of the constructor
   * parameters and of the lookups in bind. None of them can be null, because bind throws instead
   * of building a binding with an absent view. This one is found under id account_detail_layout.
   */
  @NonNull
  public final LinearLayout accountDetailLayout;

  /**
   * Found under id available. Like every TextView field here, it accepts any TextView subclass the
   * layout declares, since bind only checks the assignment type.
   */
  @NonNull
  public final TextView available;

  @NonNull
  public final TextView brokerLabel;

  @NonNull
  public final LinearLayout brokerLayout;

  /**
   * First of three related fields found under ids buy_price, buy_price_label and buy_price_volumn.
   * The sell_price and last_price ids follow the same three-part pattern further down.
   */
  @NonNull
  public final TextView buyPrice;

  @NonNull
  public final TextView buyPriceLabel;

  @NonNull
  public final TextView buyPriceVolumn;

  /**
   * Found under id close_layout. A LinearLayout field needs the layout element to be LinearLayout
   * or a subclass; any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final LinearLayout closeLotsLayout;

  /**
   * The element under id combo_fak must be a CheckBox or a subclass, or bind fails with
   * ClassCastException. The binding only hands out the widget, so callers read or change its
   * checked state themselves.
   */
  @NonNull
  public final CheckBox comboFak;

  /**
   * Same type rule as comboFak, for id combo_fok.
   */
  @NonNull
  public final CheckBox comboFok;

  /**
   * conditionContent and isConditional have the counterparts nodealConditionContent and
   * nodealIsConditional, which share their types and sit under ids with a nodeal_ prefix.
   */
  @NonNull
  public final TextView conditionContent;

  @NonNull
  public final TextView equity;

  @NonNull
  public final LinearLayout generalInfoLayout;

  @NonNull
  public final LinearLayout instrumentGeneralLayout;

  /**
   * Found under id instrument_input_search_icon. It is the only ImageView field, so that element
   * must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView instrumentInputSearchIcon;

  @NonNull
  public final TextView isConditional;

  @NonNull
  public final TextView lastPrice;

  @NonNull
  public final TextView lastPriceLabel;

  @NonNull
  public final TextView lastPriceVolumn;

  @NonNull
  public final TextView nodealConditionContent;

  @NonNull
  public final TextView nodealIsConditional;

  @NonNull
  public final TextView optionValue;

  @NonNull
  public final TextView orderAveragePrice;

  /**
   * Found under id order_content. ScrollView and HorizontalScrollView both extend FrameLayout and
   * neither extends the other, so the element must match the declared class exactly or subclass
   * it.
   */
  @NonNull
  public final ScrollView orderContent;

  @NonNull
  public final TextView orderDetailMessage;

  @NonNull
  public final TextView orderDirection;

  @NonNull
  public final TextView orderInsertTime;

  @NonNull
  public final TextView orderInstrumentCode;

  @NonNull
  public final TextView orderInstrumentName;

  @NonNull
  public final LinearLayout orderLayout;

  /**
   * Found under id order_layout_scrollview. It is a HorizontalScrollView, unlike orderScrollview
   * and orderContent, which are vertical ScrollViews.
   */
  @NonNull
  public final HorizontalScrollView orderLayoutScrollview;

  /**
   * Each order field from here through orderNodealTotalVolumn has an order field of the same type
   * and suffix. Examples are orderNodealPrice with orderPrice and orderNodealSubSep12 with
   * orderSubSep12. A change to one group's ids or types usually needs the matching change in the
   * other.
   */
  @NonNull
  public final TextView orderNodealAveragePrice;

  @NonNull
  public final ScrollView orderNodealContent;

  @NonNull
  public final TextView orderNodealDetailMessage;

  @NonNull
  public final TextView orderNodealDirection;

  @NonNull
  public final TextView orderNodealInsertTime;

  @NonNull
  public final TextView orderNodealInstrumentCode;

  @NonNull
  public final TextView orderNodealInstrumentName;

  @NonNull
  public final LinearLayout orderNodealLayout;

  @NonNull
  public final HorizontalScrollView orderNodealLayoutScrollview;

  @NonNull
  public final TextView orderNodealOffset;

  @NonNull
  public final TextView orderNodealPrice;

  @NonNull
  public final LinearLayout orderNodealRealContent;

  @NonNull
  public final TextView orderNodealRemainVolumn;

  @NonNull
  public final ScrollView orderNodealScrollview;

  @NonNull
  public final TextView orderNodealStatus;

  /**
   * Typed only as View, so any view class under order_nodeal_sub_sep1 is accepted. The twelve
   * separators are declared as 1, 10, 11, 12, 2 and so on up to 9, because names are sorted as
   * strings.
   */
  @NonNull
  public final View orderNodealSubSep1;

  @NonNull
  public final View orderNodealSubSep10;

  @NonNull
  public final View orderNodealSubSep11;

  @NonNull
  public final View orderNodealSubSep12;

  @NonNull
  public final View orderNodealSubSep2;

  @NonNull
  public final View orderNodealSubSep3;

  @NonNull
  public final View orderNodealSubSep4;

  @NonNull
  public final View orderNodealSubSep5;

  @NonNull
  public final View orderNodealSubSep6;

  @NonNull
  public final View orderNodealSubSep7;

  @NonNull
  public final View orderNodealSubSep8;

  @NonNull
  public final View orderNodealSubSep9;

  @NonNull
  public final LinearLayout orderNodealTitleLayout;

  @NonNull
  public final TextView orderNodealTotalVolumn;

  @NonNull
  public final TextView orderOffset;

  @NonNull
  public final TextView orderPrice;

  @NonNull
  public final LinearLayout orderRealContent;

  @NonNull
  public final TextView orderRemainVolumn;

  @NonNull
  public final ScrollView orderScrollview;

  @NonNull
  public final TextView orderStatus;

  /**
   * The twelve order_sub_sep separators follow the same string order as the nodeal group: 1, 10,
   * 11, 12, then 2 through 9.
   */
  @NonNull
  public final View orderSubSep1;

  @NonNull
  public final View orderSubSep10;

  @NonNull
  public final View orderSubSep11;

  @NonNull
  public final View orderSubSep12;

  @NonNull
  public final View orderSubSep2;

  @NonNull
  public final View orderSubSep3;

  @NonNull
  public final View orderSubSep4;

  @NonNull
  public final View orderSubSep5;

  @NonNull
  public final View orderSubSep6;

  @NonNull
  public final View orderSubSep7;

  @NonNull
  public final View orderSubSep8;

  @NonNull
  public final View orderSubSep9;

  @NonNull
  public final LinearLayout orderTitleLayout;

  @NonNull
  public final TextView orderTotalVolumn;

  /**
   * First of the position fields: a content ScrollView, a HorizontalScrollView, a real-content
   * LinearLayout, a title LinearLayout, seven separators and eight TextViews, all under ids
   * starting with position_.
   */
  @NonNull
  public final ScrollView positionContent;

  @NonNull
  public final TextView positionCostPrice;

  @NonNull
  public final TextView positionDirection;

  @NonNull
  public final TextView positionHedge;

  @NonNull
  public final TextView positionInstrumentName;

  @NonNull
  public final HorizontalScrollView positionLayoutScrollview;

  @NonNull
  public final TextView positionMargin;

  @NonNull
  public final TextView positionPosition;

  @NonNull
  public final TextView positionPositionAccumProfit;

  @NonNull
  public final TextView positionPositionProfit;

  @NonNull
  public final LinearLayout positionRealContent;

  @NonNull
  public final ScrollView positionScrollview;

  /**
   * Seven separators, position_sub_sep1 to position_sub_sep7. These are single digits, so their
   * string order and numeric order agree.
   */
  @NonNull
  public final View positionSubSep1;

  @NonNull
  public final View positionSubSep2;

  @NonNull
  public final View positionSubSep3;

  @NonNull
  public final View positionSubSep4;

  @NonNull
  public final View positionSubSep5;

  @NonNull
  public final View positionSubSep6;

  @NonNull
  public final View positionSubSep7;

  @NonNull
  public final LinearLayout positionTitleLayout;

  /**
   * Found under id positon_layout, spelled exactly so in the resources. The field name follows
   * that id, so renaming the id renames this field and every caller that uses it.
   */
  @NonNull
  public final LinearLayout positonLayout;

  /**
   * Typed TextView, so an input widget that subclasses TextView under price_input_text is accepted
   * without a cast. Callers that need a narrower type must cast it themselves.
   */
  @NonNull
  public final TextView priceInputText;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout quoteDetailLayout;

  @NonNull
  public final TextView sellPrice;

  @NonNull
  public final TextView sellPriceLabel;

  @NonNull
  public final TextView sellPriceVolumn;

  /**
   * The set_ fields split into a buy group (setBuyLayout, setBuyLots, setBuyLotsLayout,
   * setBuyPrice), a sell group with the same shape, and four close TextViews.
   */
  @NonNull
  public final LinearLayout setBuyLayout;

  @NonNull
  public final TextView setBuyLots;

  @NonNull
  public final LinearLayout setBuyLotsLayout;

  @NonNull
  public final TextView setBuyPrice;

  @NonNull
  public final TextView setCloseBuyLots;

  @NonNull
  public final TextView setClosePrice;

  @NonNull
  public final TextView setCloseSellLots;

  @NonNull
  public final TextView setCloseTitle;

  @NonNull
  public final LinearLayout setSellLayout;

  @NonNull
  public final TextView setSellLots;

  @NonNull
  public final LinearLayout setSellLotsLayout;

  @NonNull
  public final TextView setSellPrice;

  /**
   * Four subtitle TextViews under ids subtitle_deal, subtitle_delegate, subtitle_nodeal and
   * subtitle_position.
   */
  @NonNull
  public final TextView subtitleDeal;

  @NonNull
  public final TextView subtitleDelegate;

  @NonNull
  public final TextView subtitleNodeal;

  @NonNull
  public final TextView subtitlePosition;

  /**
   * Found under id title_separator_1, which has an underscore before the digit, while
   * title_sub_separator1 has none. Both forms lose their underscores in the field names, so the
   * field name alone does not show which spelling the id uses.
   */
  @NonNull
  public final View titleSeparator1;

  @NonNull
  public final View titleSeparator2;

  @NonNull
  public final View titleSubSeparator1;

  @NonNull
  public final View titleSubSeparator2;

  @NonNull
  public final View titleSubSeparator3;

  @NonNull
  public final View titleSubSeparator4;

  @NonNull
  public final View titleSubSeparator5;

  /**
   * Not found by id lookup. bind casts the layout root itself to QuoteTradeView, so this field and
   * getRoot return the same instance.
   */
  @NonNull
  public final QuoteTradeView totalView;

  /**
   * First of the trade fields. They follow the order pattern with a content ScrollView, a scroll
   * view, a layout HorizontalScrollView, real-content and title LinearLayouts, and eight
   * separators, trade_sub_sep1 to trade_sub_sep8.
   */
  @NonNull
  public final ScrollView tradeContent;

  @NonNull
  public final TextView tradeDirection;

  @NonNull
  public final TextView tradeInstrumentCode;

  @NonNull
  public final TextView tradeInstrumentName;

  @NonNull
  public final LinearLayout tradeLayout;

  @NonNull
  public final HorizontalScrollView tradeLayoutScrollview;

  @NonNull
  public final TextView tradeNo;

  @NonNull
  public final TextView tradeOffset;

  @NonNull
  public final TextView tradePrice;

  @NonNull
  public final LinearLayout tradeRealContent;

  @NonNull
  public final ScrollView tradeScrollview;

  @NonNull
  public final View tradeSubSep1;

  @NonNull
  public final View tradeSubSep2;

  @NonNull
  public final View tradeSubSep3;

  @NonNull
  public final View tradeSubSep4;

  @NonNull
  public final View tradeSubSep5;

  @NonNull
  public final View tradeSubSep6;

  @NonNull
  public final View tradeSubSep7;

  @NonNull
  public final View tradeSubSep8;

  @NonNull
  public final TextView tradeSysId;

  @NonNull
  public final TextView tradeTime;

  @NonNull
  public final LinearLayout tradeTitleLayout;

  @NonNull
  public final TextView tradeVolumn;

  /**
   * Found under id usage_percentage. Together with available, equity and optionValue, it is one of
   * the standalone TextViews outside the grouped prefixes.
   */
  @NonNull
  public final TextView usagePercentage;

  @NonNull
  public final TextView volumnInputText;

  @NonNull
  public final TextView volumnLabel;

  /**
   * Last field in alphabetical order. It is also the final lookup in bind, so it is the last id
   * that can appear in the missing-view message.
   */
  @NonNull
  public final LinearLayout volumnLayout;

  /**
   * Private, so instances are built only through bind in this class. The 161 parameters must
   * appear in the order bind passes them. Many neighbours share the type TextView or View, so two
   * swapped arguments would still compile and silently attach the wrong view to a field. The
   * constructor does no checks of its own and relies on bind's null tests.
   */
  private FqtQuoteDetailTradeBinding(@NonNull QuoteTradeView rootView,
      @NonNull LinearLayout accountDetailLayout, @NonNull TextView available,
      @NonNull TextView brokerLabel, @NonNull LinearLayout brokerLayout,
      @NonNull TextView buyPrice, @NonNull TextView buyPriceLabel,
      @NonNull TextView buyPriceVolumn, @NonNull LinearLayout closeLayout,
      @NonNull LinearLayout closeLotsLayout, @NonNull CheckBox comboFak,
      @NonNull CheckBox comboFok, @NonNull TextView conditionContent, @NonNull TextView equity,
      @NonNull LinearLayout generalInfoLayout, @NonNull LinearLayout instrumentGeneralLayout,
      @NonNull ImageView instrumentInputSearchIcon, @NonNull TextView isConditional,
      @NonNull TextView lastPrice, @NonNull TextView lastPriceLabel,
      @NonNull TextView lastPriceVolumn, @NonNull TextView nodealConditionContent,
      @NonNull TextView nodealIsConditional, @NonNull TextView optionValue,
      @NonNull TextView orderAveragePrice, @NonNull ScrollView orderContent,
      @NonNull TextView orderDetailMessage, @NonNull TextView orderDirection,
      @NonNull TextView orderInsertTime, @NonNull TextView orderInstrumentCode,
      @NonNull TextView orderInstrumentName, @NonNull LinearLayout orderLayout,
      @NonNull HorizontalScrollView orderLayoutScrollview,
      @NonNull TextView orderNodealAveragePrice, @NonNull ScrollView orderNodealContent,
      @NonNull TextView orderNodealDetailMessage, @NonNull TextView orderNodealDirection,
      @NonNull TextView orderNodealInsertTime, @NonNull TextView orderNodealInstrumentCode,
      @NonNull TextView orderNodealInstrumentName, @NonNull LinearLayout orderNodealLayout,
      @NonNull HorizontalScrollView orderNodealLayoutScrollview,
      @NonNull TextView orderNodealOffset, @NonNull TextView orderNodealPrice,
      @NonNull LinearLayout orderNodealRealContent, @NonNull TextView orderNodealRemainVolumn,
      @NonNull ScrollView orderNodealScrollview, @NonNull TextView orderNodealStatus,
      @NonNull View orderNodealSubSep1, @NonNull View orderNodealSubSep10,
      @NonNull View orderNodealSubSep11, @NonNull View orderNodealSubSep12,
      @NonNull View orderNodealSubSep2, @NonNull View orderNodealSubSep3,
      @NonNull View orderNodealSubSep4, @NonNull View orderNodealSubSep5,
      @NonNull View orderNodealSubSep6, @NonNull View orderNodealSubSep7,
      @NonNull View orderNodealSubSep8, @NonNull View orderNodealSubSep9,
      @NonNull LinearLayout orderNodealTitleLayout, @NonNull TextView orderNodealTotalVolumn,
      @NonNull TextView orderOffset, @NonNull TextView orderPrice,
      @NonNull LinearLayout orderRealContent, @NonNull TextView orderRemainVolumn,
      @NonNull ScrollView orderScrollview, @NonNull TextView orderStatus,
      @NonNull View orderSubSep1, @NonNull View orderSubSep10, @NonNull View orderSubSep11,
      @NonNull View orderSubSep12, @NonNull View orderSubSep2, @NonNull View orderSubSep3,
      @NonNull View orderSubSep4, @NonNull View orderSubSep5, @NonNull View orderSubSep6,
      @NonNull View orderSubSep7, @NonNull View orderSubSep8, @NonNull View orderSubSep9,
      @NonNull LinearLayout orderTitleLayout, @NonNull TextView orderTotalVolumn,
      @NonNull ScrollView positionContent, @NonNull TextView positionCostPrice,
      @NonNull TextView positionDirection, @NonNull TextView positionHedge,
      @NonNull TextView positionInstrumentName,
      @NonNull HorizontalScrollView positionLayoutScrollview, @NonNull TextView positionMargin,
      @NonNull TextView positionPosition, @NonNull TextView positionPositionAccumProfit,
      @NonNull TextView positionPositionProfit, @NonNull LinearLayout positionRealContent,
      @NonNull ScrollView positionScrollview, @NonNull View positionSubSep1,
      @NonNull View positionSubSep2, @NonNull View positionSubSep3,
      @NonNull View positionSubSep4, @NonNull View positionSubSep5,
      @NonNull View positionSubSep6, @NonNull View positionSubSep7,
      @NonNull LinearLayout positionTitleLayout, @NonNull LinearLayout positonLayout,
      @NonNull TextView priceInputText, @NonNull TextView priceLabel,
      @NonNull LinearLayout priceLayout, @NonNull LinearLayout quoteDetailLayout,
      @NonNull TextView sellPrice, @NonNull TextView sellPriceLabel,
      @NonNull TextView sellPriceVolumn, @NonNull LinearLayout setBuyLayout,
      @NonNull TextView setBuyLots, @NonNull LinearLayout setBuyLotsLayout,
      @NonNull TextView setBuyPrice, @NonNull TextView setCloseBuyLots,
      @NonNull TextView setClosePrice, @NonNull TextView setCloseSellLots,
      @NonNull TextView setCloseTitle, @NonNull LinearLayout setSellLayout,
      @NonNull TextView setSellLots, @NonNull LinearLayout setSellLotsLayout,
      @NonNull TextView setSellPrice, @NonNull TextView subtitleDeal,
      @NonNull TextView subtitleDelegate, @NonNull TextView subtitleNodeal,
      @NonNull TextView subtitlePosition, @NonNull View titleSeparator1,
      @NonNull View titleSeparator2, @NonNull View titleSubSeparator1,
      @NonNull View titleSubSeparator2, @NonNull View titleSubSeparator3,
      @NonNull View titleSubSeparator4, @NonNull View titleSubSeparator5,
      @NonNull QuoteTradeView totalView, @NonNull ScrollView tradeContent,
      @NonNull TextView tradeDirection, @NonNull TextView tradeInstrumentCode,
      @NonNull TextView tradeInstrumentName, @NonNull LinearLayout tradeLayout,
      @NonNull HorizontalScrollView tradeLayoutScrollview, @NonNull TextView tradeNo,
      @NonNull TextView tradeOffset, @NonNull TextView tradePrice,
      @NonNull LinearLayout tradeRealContent, @NonNull ScrollView tradeScrollview,
      @NonNull View tradeSubSep1, @NonNull View tradeSubSep2, @NonNull View tradeSubSep3,
      @NonNull View tradeSubSep4, @NonNull View tradeSubSep5, @NonNull View tradeSubSep6,
      @NonNull View tradeSubSep7, @NonNull View tradeSubSep8, @NonNull TextView tradeSysId,
      @NonNull TextView tradeTime, @NonNull LinearLayout tradeTitleLayout,
      @NonNull TextView tradeVolumn, @NonNull TextView usagePercentage,
      @NonNull TextView volumnInputText, @NonNull TextView volumnLabel,
      @NonNull LinearLayout volumnLayout) {
    // Stores the root before the children. The order of these assignments has no effect, since
    // each one only copies a reference into its own final field.
    this.rootView = rootView;
    this.accountDetailLayout = accountDetailLayout;
    this.available = available;
    this.brokerLabel = brokerLabel;
    this.brokerLayout = brokerLayout;
    this.buyPrice = buyPrice;
    this.buyPriceLabel = buyPriceLabel;
    this.buyPriceVolumn = buyPriceVolumn;
    this.closeLayout = closeLayout;
    this.closeLotsLayout = closeLotsLayout;
    this.comboFak = comboFak;
    this.comboFok = comboFok;
    this.conditionContent = conditionContent;
    this.equity = equity;
    this.generalInfoLayout = generalInfoLayout;
    this.instrumentGeneralLayout = instrumentGeneralLayout;
    this.instrumentInputSearchIcon = instrumentInputSearchIcon;
    this.isConditional = isConditional;
    this.lastPrice = lastPrice;
    this.lastPriceLabel = lastPriceLabel;
    this.lastPriceVolumn = lastPriceVolumn;
    this.nodealConditionContent = nodealConditionContent;
    this.nodealIsConditional = nodealIsConditional;
    this.optionValue = optionValue;
    this.orderAveragePrice = orderAveragePrice;
    this.orderContent = orderContent;
    this.orderDetailMessage = orderDetailMessage;
    this.orderDirection = orderDirection;
    this.orderInsertTime = orderInsertTime;
    this.orderInstrumentCode = orderInstrumentCode;
    this.orderInstrumentName = orderInstrumentName;
    this.orderLayout = orderLayout;
    this.orderLayoutScrollview = orderLayoutScrollview;
    this.orderNodealAveragePrice = orderNodealAveragePrice;
    this.orderNodealContent = orderNodealContent;
    this.orderNodealDetailMessage = orderNodealDetailMessage;
    this.orderNodealDirection = orderNodealDirection;
    this.orderNodealInsertTime = orderNodealInsertTime;
    this.orderNodealInstrumentCode = orderNodealInstrumentCode;
    this.orderNodealInstrumentName = orderNodealInstrumentName;
    this.orderNodealLayout = orderNodealLayout;
    this.orderNodealLayoutScrollview = orderNodealLayoutScrollview;
    this.orderNodealOffset = orderNodealOffset;
    this.orderNodealPrice = orderNodealPrice;
    this.orderNodealRealContent = orderNodealRealContent;
    this.orderNodealRemainVolumn = orderNodealRemainVolumn;
    this.orderNodealScrollview = orderNodealScrollview;
    this.orderNodealStatus = orderNodealStatus;
    // Separator assignments keep the same string order, 1, 10, 11, 12, 2 and onward, as the
    // parameter list.
    this.orderNodealSubSep1 = orderNodealSubSep1;
    this.orderNodealSubSep10 = orderNodealSubSep10;
    this.orderNodealSubSep11 = orderNodealSubSep11;
    this.orderNodealSubSep12 = orderNodealSubSep12;
    this.orderNodealSubSep2 = orderNodealSubSep2;
    this.orderNodealSubSep3 = orderNodealSubSep3;
    this.orderNodealSubSep4 = orderNodealSubSep4;
    this.orderNodealSubSep5 = orderNodealSubSep5;
    this.orderNodealSubSep6 = orderNodealSubSep6;
    this.orderNodealSubSep7 = orderNodealSubSep7;
    this.orderNodealSubSep8 = orderNodealSubSep8;
    this.orderNodealSubSep9 = orderNodealSubSep9;
    this.orderNodealTitleLayout = orderNodealTitleLayout;
    this.orderNodealTotalVolumn = orderNodealTotalVolumn;
    this.orderOffset = orderOffset;
    this.orderPrice = orderPrice;
    this.orderRealContent = orderRealContent;
    this.orderRemainVolumn = orderRemainVolumn;
    this.orderScrollview = orderScrollview;
    this.orderStatus = orderStatus;
    this.orderSubSep1 = orderSubSep1;
    this.orderSubSep10 = orderSubSep10;
    this.orderSubSep11 = orderSubSep11;
    this.orderSubSep12 = orderSubSep12;
    this.orderSubSep2 = orderSubSep2;
    this.orderSubSep3 = orderSubSep3;
    this.orderSubSep4 = orderSubSep4;
    this.orderSubSep5 = orderSubSep5;
    this.orderSubSep6 = orderSubSep6;
    this.orderSubSep7 = orderSubSep7;
    this.orderSubSep8 = orderSubSep8;
    this.orderSubSep9 = orderSubSep9;
    this.orderTitleLayout = orderTitleLayout;
    this.orderTotalVolumn = orderTotalVolumn;
    this.positionContent = positionContent;
    this.positionCostPrice = positionCostPrice;
    this.positionDirection = positionDirection;
    this.positionHedge = positionHedge;
    this.positionInstrumentName = positionInstrumentName;
    this.positionLayoutScrollview = positionLayoutScrollview;
    this.positionMargin = positionMargin;
    this.positionPosition = positionPosition;
    this.positionPositionAccumProfit = positionPositionAccumProfit;
    this.positionPositionProfit = positionPositionProfit;
    this.positionRealContent = positionRealContent;
    this.positionScrollview = positionScrollview;
    this.positionSubSep1 = positionSubSep1;
    this.positionSubSep2 = positionSubSep2;
    this.positionSubSep3 = positionSubSep3;
    this.positionSubSep4 = positionSubSep4;
    this.positionSubSep5 = positionSubSep5;
    this.positionSubSep6 = positionSubSep6;
    this.positionSubSep7 = positionSubSep7;
    this.positionTitleLayout = positionTitleLayout;
    this.positonLayout = positonLayout;
    this.priceInputText = priceInputText;
    this.priceLabel = priceLabel;
    this.priceLayout = priceLayout;
    this.quoteDetailLayout = quoteDetailLayout;
    this.sellPrice = sellPrice;
    this.sellPriceLabel = sellPriceLabel;
    this.sellPriceVolumn = sellPriceVolumn;
    this.setBuyLayout = setBuyLayout;
    this.setBuyLots = setBuyLots;
    this.setBuyLotsLayout = setBuyLotsLayout;
    this.setBuyPrice = setBuyPrice;
    this.setCloseBuyLots = setCloseBuyLots;
    this.setClosePrice = setClosePrice;
    this.setCloseSellLots = setCloseSellLots;
    this.setCloseTitle = setCloseTitle;
    this.setSellLayout = setSellLayout;
    this.setSellLots = setSellLots;
    this.setSellLotsLayout = setSellLotsLayout;
    this.setSellPrice = setSellPrice;
    this.subtitleDeal = subtitleDeal;
    this.subtitleDelegate = subtitleDelegate;
    this.subtitleNodeal = subtitleNodeal;
    this.subtitlePosition = subtitlePosition;
    this.titleSeparator1 = titleSeparator1;
    this.titleSeparator2 = titleSeparator2;
    this.titleSubSeparator1 = titleSubSeparator1;
    this.titleSubSeparator2 = titleSubSeparator2;
    this.titleSubSeparator3 = titleSubSeparator3;
    this.titleSubSeparator4 = titleSubSeparator4;
    this.titleSubSeparator5 = titleSubSeparator5;
    // totalView receives the same object that was stored in rootView.
    this.totalView = totalView;
    this.tradeContent = tradeContent;
    this.tradeDirection = tradeDirection;
    this.tradeInstrumentCode = tradeInstrumentCode;
    this.tradeInstrumentName = tradeInstrumentName;
    this.tradeLayout = tradeLayout;
    this.tradeLayoutScrollview = tradeLayoutScrollview;
    this.tradeNo = tradeNo;
    this.tradeOffset = tradeOffset;
    this.tradePrice = tradePrice;
    this.tradeRealContent = tradeRealContent;
    this.tradeScrollview = tradeScrollview;
    this.tradeSubSep1 = tradeSubSep1;
    this.tradeSubSep2 = tradeSubSep2;
    this.tradeSubSep3 = tradeSubSep3;
    this.tradeSubSep4 = tradeSubSep4;
    this.tradeSubSep5 = tradeSubSep5;
    this.tradeSubSep6 = tradeSubSep6;
    this.tradeSubSep7 = tradeSubSep7;
    this.tradeSubSep8 = tradeSubSep8;
    this.tradeSysId = tradeSysId;
    this.tradeTime = tradeTime;
    this.tradeTitleLayout = tradeTitleLayout;
    this.tradeVolumn = tradeVolumn;
    this.usagePercentage = usagePercentage;
    this.volumnInputText = volumnInputText;
    this.volumnLabel = volumnLabel;
    this.volumnLayout = volumnLayout;
  }

  /**
   * Narrows the ViewBinding return type from View to QuoteTradeView, so callers reach
   * QuoteTradeView members without a cast. It returns the same instance as totalView.
   */
  @Override
  @NonNull
  public QuoteTradeView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout params of the root element are not generated from a
   * ViewGroup and its layout_ attributes are not applied. The caller must attach the returned root
   * to a container itself.
   */
  @NonNull
  public static FqtQuoteDetailTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the only combination in which a null
    // parent is allowed.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds the root to parent, and then binds it. When
   * attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static FqtQuoteDetailTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater would otherwise return the parent, not the
    // inflated root, and bind needs the root. Passing parent still lets LayoutInflater build
    // layout params for the root from parent.
    View root = inflater.inflate(R.layout.fqt_quote_detail_trade, parent, false);
    // Attaching here, rather than inside inflate, keeps the root in hand for bind while still
    // honouring the caller's choice.
    if (attachToParent) {
      // addView runs before bind. If bind then throws for an absent view, the root stays attached
      // to parent even though no binding is returned.
      parent.addView(root);
    }
    // bind does the lookups and may throw NullPointerException or ClassCastException, as described
    // there.
    return bind(root);
  }

  /**
   * Looks up 159 child views under rootView and casts rootView to QuoteTradeView for the remaining
   * reference. It either returns a complete binding or throws; it never returns a partial binding
   * or null. It can also bind a tree inflated elsewhere, as long as every required id is present
   * with a compatible class.
   */
  @NonNull
  public static FqtQuoteDetailTradeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it stays in scope after a break. At that point it
    // holds the id whose lookup just failed, which the message after the block reports.
    int id;
    // A break from inside this block skips the return and jumps to the throw below. The block
    // therefore only ends normally by returning the binding.
    missingId: {
      // Each step assigns id before calling findViewById, so a break always leaves id on the
      // absent view. If a lookup ran before its id assignment, the message would name the
      // previous, present view.
      id = R.id.account_detail_layout;
      // findViewById checks rootView itself and then its descendants and returns the first match.
      // The generic result is cast at this assignment, so a view of the wrong class throws
      // ClassCastException here instead of taking the missing-view path.
      LinearLayout accountDetailLayout = rootView.findViewById(id);
      if (accountDetailLayout == null) {
        break missingId;
      }

      id = R.id.available;
      TextView available = rootView.findViewById(id);
      if (available == null) {
        break missingId;
      }

      id = R.id.broker_label;
      TextView brokerLabel = rootView.findViewById(id);
      if (brokerLabel == null) {
        break missingId;
      }

      id = R.id.broker_layout;
      LinearLayout brokerLayout = rootView.findViewById(id);
      if (brokerLayout == null) {
        break missingId;
      }

      id = R.id.buy_price;
      TextView buyPrice = rootView.findViewById(id);
      if (buyPrice == null) {
        break missingId;
      }

      id = R.id.buy_price_label;
      TextView buyPriceLabel = rootView.findViewById(id);
      if (buyPriceLabel == null) {
        break missingId;
      }

      id = R.id.buy_price_volumn;
      TextView buyPriceVolumn = rootView.findViewById(id);
      if (buyPriceVolumn == null) {
        break missingId;
      }

      id = R.id.close_layout;
      LinearLayout closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.close_lots_layout;
      LinearLayout closeLotsLayout = rootView.findViewById(id);
      if (closeLotsLayout == null) {
        break missingId;
      }

      // The element under combo_fak is cast to CheckBox at this assignment.
      id = R.id.combo_fak;
      CheckBox comboFak = rootView.findViewById(id);
      if (comboFak == null) {
        break missingId;
      }

      id = R.id.combo_fok;
      CheckBox comboFok = rootView.findViewById(id);
      if (comboFok == null) {
        break missingId;
      }

      id = R.id.condition_content;
      TextView conditionContent = rootView.findViewById(id);
      if (conditionContent == null) {
        break missingId;
      }

      id = R.id.equity;
      TextView equity = rootView.findViewById(id);
      if (equity == null) {
        break missingId;
      }

      id = R.id.general_info_layout;
      LinearLayout generalInfoLayout = rootView.findViewById(id);
      if (generalInfoLayout == null) {
        break missingId;
      }

      id = R.id.instrument_general_layout;
      LinearLayout instrumentGeneralLayout = rootView.findViewById(id);
      if (instrumentGeneralLayout == null) {
        break missingId;
      }

      // The element under instrument_input_search_icon is cast to ImageView.
      id = R.id.instrument_input_search_icon;
      ImageView instrumentInputSearchIcon = rootView.findViewById(id);
      if (instrumentInputSearchIcon == null) {
        break missingId;
      }

      id = R.id.is_conditional;
      TextView isConditional = rootView.findViewById(id);
      if (isConditional == null) {
        break missingId;
      }

      id = R.id.last_price;
      TextView lastPrice = rootView.findViewById(id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.id.last_price_label;
      TextView lastPriceLabel = rootView.findViewById(id);
      if (lastPriceLabel == null) {
        break missingId;
      }

      id = R.id.last_price_volumn;
      TextView lastPriceVolumn = rootView.findViewById(id);
      if (lastPriceVolumn == null) {
        break missingId;
      }

      id = R.id.nodeal_condition_content;
      TextView nodealConditionContent = rootView.findViewById(id);
      if (nodealConditionContent == null) {
        break missingId;
      }

      id = R.id.nodeal_is_conditional;
      TextView nodealIsConditional = rootView.findViewById(id);
      if (nodealIsConditional == null) {
        break missingId;
      }

      id = R.id.option_value;
      TextView optionValue = rootView.findViewById(id);
      if (optionValue == null) {
        break missingId;
      }

      id = R.id.order_average_price;
      TextView orderAveragePrice = rootView.findViewById(id);
      if (orderAveragePrice == null) {
        break missingId;
      }

      // The element under order_content is cast to ScrollView. A HorizontalScrollView would throw
      // ClassCastException here.
      id = R.id.order_content;
      ScrollView orderContent = rootView.findViewById(id);
      if (orderContent == null) {
        break missingId;
      }

      id = R.id.order_detail_message;
      TextView orderDetailMessage = rootView.findViewById(id);
      if (orderDetailMessage == null) {
        break missingId;
      }

      id = R.id.order_direction;
      TextView orderDirection = rootView.findViewById(id);
      if (orderDirection == null) {
        break missingId;
      }

      id = R.id.order_insert_time;
      TextView orderInsertTime = rootView.findViewById(id);
      if (orderInsertTime == null) {
        break missingId;
      }

      id = R.id.order_instrument_code;
      TextView orderInstrumentCode = rootView.findViewById(id);
      if (orderInstrumentCode == null) {
        break missingId;
      }

      id = R.id.order_instrument_name;
      TextView orderInstrumentName = rootView.findViewById(id);
      if (orderInstrumentName == null) {
        break missingId;
      }

      id = R.id.order_layout;
      LinearLayout orderLayout = rootView.findViewById(id);
      if (orderLayout == null) {
        break missingId;
      }

      // Vertical and horizontal scroll containers are looked up under separate ids with separate
      // types.
      id = R.id.order_layout_scrollview;
      HorizontalScrollView orderLayoutScrollview = rootView.findViewById(id);
      if (orderLayoutScrollview == null) {
        break missingId;
      }

      id = R.id.order_nodeal_average_price;
      TextView orderNodealAveragePrice = rootView.findViewById(id);
      if (orderNodealAveragePrice == null) {
        break missingId;
      }

      id = R.id.order_nodeal_content;
      ScrollView orderNodealContent = rootView.findViewById(id);
      if (orderNodealContent == null) {
        break missingId;
      }

      id = R.id.order_nodeal_detail_message;
      TextView orderNodealDetailMessage = rootView.findViewById(id);
      if (orderNodealDetailMessage == null) {
        break missingId;
      }

      id = R.id.order_nodeal_direction;
      TextView orderNodealDirection = rootView.findViewById(id);
      if (orderNodealDirection == null) {
        break missingId;
      }

      id = R.id.order_nodeal_insert_time;
      TextView orderNodealInsertTime = rootView.findViewById(id);
      if (orderNodealInsertTime == null) {
        break missingId;
      }

      id = R.id.order_nodeal_instrument_code;
      TextView orderNodealInstrumentCode = rootView.findViewById(id);
      if (orderNodealInstrumentCode == null) {
        break missingId;
      }

      id = R.id.order_nodeal_instrument_name;
      TextView orderNodealInstrumentName = rootView.findViewById(id);
      if (orderNodealInstrumentName == null) {
        break missingId;
      }

      id = R.id.order_nodeal_layout;
      LinearLayout orderNodealLayout = rootView.findViewById(id);
      if (orderNodealLayout == null) {
        break missingId;
      }

      id = R.id.order_nodeal_layout_scrollview;
      HorizontalScrollView orderNodealLayoutScrollview = rootView.findViewById(id);
      if (orderNodealLayoutScrollview == null) {
        break missingId;
      }

      id = R.id.order_nodeal_offset;
      TextView orderNodealOffset = rootView.findViewById(id);
      if (orderNodealOffset == null) {
        break missingId;
      }

      id = R.id.order_nodeal_price;
      TextView orderNodealPrice = rootView.findViewById(id);
      if (orderNodealPrice == null) {
        break missingId;
      }

      id = R.id.order_nodeal_real_content;
      LinearLayout orderNodealRealContent = rootView.findViewById(id);
      if (orderNodealRealContent == null) {
        break missingId;
      }

      id = R.id.order_nodeal_remain_volumn;
      TextView orderNodealRemainVolumn = rootView.findViewById(id);
      if (orderNodealRemainVolumn == null) {
        break missingId;
      }

      id = R.id.order_nodeal_scrollview;
      ScrollView orderNodealScrollview = rootView.findViewById(id);
      if (orderNodealScrollview == null) {
        break missingId;
      }

      id = R.id.order_nodeal_status;
      TextView orderNodealStatus = rootView.findViewById(id);
      if (orderNodealStatus == null) {
        break missingId;
      }

      // Lookups run in string order: sep1, sep10, sep11, sep12, sep2 and onward. For example, if
      // both order_nodeal_sub_sep2 and order_nodeal_sub_sep10 are absent, the exception names
      // order_nodeal_sub_sep10, because that lookup runs first.
      id = R.id.order_nodeal_sub_sep1;
      View orderNodealSubSep1 = rootView.findViewById(id);
      if (orderNodealSubSep1 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep10;
      View orderNodealSubSep10 = rootView.findViewById(id);
      if (orderNodealSubSep10 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep11;
      View orderNodealSubSep11 = rootView.findViewById(id);
      if (orderNodealSubSep11 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep12;
      View orderNodealSubSep12 = rootView.findViewById(id);
      if (orderNodealSubSep12 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep2;
      View orderNodealSubSep2 = rootView.findViewById(id);
      if (orderNodealSubSep2 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep3;
      View orderNodealSubSep3 = rootView.findViewById(id);
      if (orderNodealSubSep3 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep4;
      View orderNodealSubSep4 = rootView.findViewById(id);
      if (orderNodealSubSep4 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep5;
      View orderNodealSubSep5 = rootView.findViewById(id);
      if (orderNodealSubSep5 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep6;
      View orderNodealSubSep6 = rootView.findViewById(id);
      if (orderNodealSubSep6 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep7;
      View orderNodealSubSep7 = rootView.findViewById(id);
      if (orderNodealSubSep7 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep8;
      View orderNodealSubSep8 = rootView.findViewById(id);
      if (orderNodealSubSep8 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_sub_sep9;
      View orderNodealSubSep9 = rootView.findViewById(id);
      if (orderNodealSubSep9 == null) {
        break missingId;
      }

      id = R.id.order_nodeal_title_layout;
      LinearLayout orderNodealTitleLayout = rootView.findViewById(id);
      if (orderNodealTitleLayout == null) {
        break missingId;
      }

      id = R.id.order_nodeal_total_volumn;
      TextView orderNodealTotalVolumn = rootView.findViewById(id);
      if (orderNodealTotalVolumn == null) {
        break missingId;
      }

      id = R.id.order_offset;
      TextView orderOffset = rootView.findViewById(id);
      if (orderOffset == null) {
        break missingId;
      }

      id = R.id.order_price;
      TextView orderPrice = rootView.findViewById(id);
      if (orderPrice == null) {
        break missingId;
      }

      id = R.id.order_real_content;
      LinearLayout orderRealContent = rootView.findViewById(id);
      if (orderRealContent == null) {
        break missingId;
      }

      id = R.id.order_remain_volumn;
      TextView orderRemainVolumn = rootView.findViewById(id);
      if (orderRemainVolumn == null) {
        break missingId;
      }

      id = R.id.order_scrollview;
      ScrollView orderScrollview = rootView.findViewById(id);
      if (orderScrollview == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = rootView.findViewById(id);
      if (orderStatus == null) {
        break missingId;
      }

      // The order separators repeat the nodeal string order. Each is assigned to a plain View, so
      // any view class passes under these ids.
      id = R.id.order_sub_sep1;
      View orderSubSep1 = rootView.findViewById(id);
      if (orderSubSep1 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep10;
      View orderSubSep10 = rootView.findViewById(id);
      if (orderSubSep10 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep11;
      View orderSubSep11 = rootView.findViewById(id);
      if (orderSubSep11 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep12;
      View orderSubSep12 = rootView.findViewById(id);
      if (orderSubSep12 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep2;
      View orderSubSep2 = rootView.findViewById(id);
      if (orderSubSep2 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep3;
      View orderSubSep3 = rootView.findViewById(id);
      if (orderSubSep3 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep4;
      View orderSubSep4 = rootView.findViewById(id);
      if (orderSubSep4 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep5;
      View orderSubSep5 = rootView.findViewById(id);
      if (orderSubSep5 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep6;
      View orderSubSep6 = rootView.findViewById(id);
      if (orderSubSep6 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep7;
      View orderSubSep7 = rootView.findViewById(id);
      if (orderSubSep7 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep8;
      View orderSubSep8 = rootView.findViewById(id);
      if (orderSubSep8 == null) {
        break missingId;
      }

      id = R.id.order_sub_sep9;
      View orderSubSep9 = rootView.findViewById(id);
      if (orderSubSep9 == null) {
        break missingId;
      }

      id = R.id.order_title_layout;
      LinearLayout orderTitleLayout = rootView.findViewById(id);
      if (orderTitleLayout == null) {
        break missingId;
      }

      id = R.id.order_total_volumn;
      TextView orderTotalVolumn = rootView.findViewById(id);
      if (orderTotalVolumn == null) {
        break missingId;
      }

      // The position lookups start here. Their order, the position_ ids, then positon_layout, then
      // price_, matches the field order.
      id = R.id.position_content;
      ScrollView positionContent = rootView.findViewById(id);
      if (positionContent == null) {
        break missingId;
      }

      id = R.id.position_cost_price;
      TextView positionCostPrice = rootView.findViewById(id);
      if (positionCostPrice == null) {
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

      id = R.id.position_instrument_name;
      TextView positionInstrumentName = rootView.findViewById(id);
      if (positionInstrumentName == null) {
        break missingId;
      }

      id = R.id.position_layout_scrollview;
      HorizontalScrollView positionLayoutScrollview = rootView.findViewById(id);
      if (positionLayoutScrollview == null) {
        break missingId;
      }

      id = R.id.position_margin;
      TextView positionMargin = rootView.findViewById(id);
      if (positionMargin == null) {
        break missingId;
      }

      id = R.id.position_position;
      TextView positionPosition = rootView.findViewById(id);
      if (positionPosition == null) {
        break missingId;
      }

      id = R.id.position_position_accum_profit;
      TextView positionPositionAccumProfit = rootView.findViewById(id);
      if (positionPositionAccumProfit == null) {
        break missingId;
      }

      id = R.id.position_position_profit;
      TextView positionPositionProfit = rootView.findViewById(id);
      if (positionPositionProfit == null) {
        break missingId;
      }

      id = R.id.position_real_content;
      LinearLayout positionRealContent = rootView.findViewById(id);
      if (positionRealContent == null) {
        break missingId;
      }

      id = R.id.position_scrollview;
      ScrollView positionScrollview = rootView.findViewById(id);
      if (positionScrollview == null) {
        break missingId;
      }

      // The single-digit separators position_sub_sep1 to position_sub_sep7 run in numeric order,
      // because with one digit the string order and numeric order agree.
      id = R.id.position_sub_sep1;
      View positionSubSep1 = rootView.findViewById(id);
      if (positionSubSep1 == null) {
        break missingId;
      }

      id = R.id.position_sub_sep2;
      View positionSubSep2 = rootView.findViewById(id);
      if (positionSubSep2 == null) {
        break missingId;
      }

      id = R.id.position_sub_sep3;
      View positionSubSep3 = rootView.findViewById(id);
      if (positionSubSep3 == null) {
        break missingId;
      }

      id = R.id.position_sub_sep4;
      View positionSubSep4 = rootView.findViewById(id);
      if (positionSubSep4 == null) {
        break missingId;
      }

      id = R.id.position_sub_sep5;
      View positionSubSep5 = rootView.findViewById(id);
      if (positionSubSep5 == null) {
        break missingId;
      }

      id = R.id.position_sub_sep6;
      View positionSubSep6 = rootView.findViewById(id);
      if (positionSubSep6 == null) {
        break missingId;
      }

      id = R.id.position_sub_sep7;
      View positionSubSep7 = rootView.findViewById(id);
      if (positionSubSep7 == null) {
        break missingId;
      }

      id = R.id.position_title_layout;
      LinearLayout positionTitleLayout = rootView.findViewById(id);
      if (positionTitleLayout == null) {
        break missingId;
      }

      // Uses the id positon_layout exactly as it is spelled in R.id. A layout that names the view
      // position_layout would fail here with the missing-view message.
      id = R.id.positon_layout;
      LinearLayout positonLayout = rootView.findViewById(id);
      if (positonLayout == null) {
        break missingId;
      }

      // Cast to TextView only, so any TextView subclass declared under price_input_text passes.
      id = R.id.price_input_text;
      TextView priceInputText = rootView.findViewById(id);
      if (priceInputText == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.quote_detail_layout;
      LinearLayout quoteDetailLayout = rootView.findViewById(id);
      if (quoteDetailLayout == null) {
        break missingId;
      }

      id = R.id.sell_price;
      TextView sellPrice = rootView.findViewById(id);
      if (sellPrice == null) {
        break missingId;
      }

      id = R.id.sell_price_label;
      TextView sellPriceLabel = rootView.findViewById(id);
      if (sellPriceLabel == null) {
        break missingId;
      }

      id = R.id.sell_price_volumn;
      TextView sellPriceVolumn = rootView.findViewById(id);
      if (sellPriceVolumn == null) {
        break missingId;
      }

      id = R.id.set_buy_layout;
      LinearLayout setBuyLayout = rootView.findViewById(id);
      if (setBuyLayout == null) {
        break missingId;
      }

      id = R.id.set_buy_lots;
      TextView setBuyLots = rootView.findViewById(id);
      if (setBuyLots == null) {
        break missingId;
      }

      id = R.id.set_buy_lots_layout;
      LinearLayout setBuyLotsLayout = rootView.findViewById(id);
      if (setBuyLotsLayout == null) {
        break missingId;
      }

      id = R.id.set_buy_price;
      TextView setBuyPrice = rootView.findViewById(id);
      if (setBuyPrice == null) {
        break missingId;
      }

      id = R.id.set_close_buy_lots;
      TextView setCloseBuyLots = rootView.findViewById(id);
      if (setCloseBuyLots == null) {
        break missingId;
      }

      id = R.id.set_close_price;
      TextView setClosePrice = rootView.findViewById(id);
      if (setClosePrice == null) {
        break missingId;
      }

      id = R.id.set_close_sell_lots;
      TextView setCloseSellLots = rootView.findViewById(id);
      if (setCloseSellLots == null) {
        break missingId;
      }

      id = R.id.set_close_title;
      TextView setCloseTitle = rootView.findViewById(id);
      if (setCloseTitle == null) {
        break missingId;
      }

      id = R.id.set_sell_layout;
      LinearLayout setSellLayout = rootView.findViewById(id);
      if (setSellLayout == null) {
        break missingId;
      }

      id = R.id.set_sell_lots;
      TextView setSellLots = rootView.findViewById(id);
      if (setSellLots == null) {
        break missingId;
      }

      id = R.id.set_sell_lots_layout;
      LinearLayout setSellLotsLayout = rootView.findViewById(id);
      if (setSellLotsLayout == null) {
        break missingId;
      }

      id = R.id.set_sell_price;
      TextView setSellPrice = rootView.findViewById(id);
      if (setSellPrice == null) {
        break missingId;
      }

      // The four subtitle lookups run in the alphabetical order deal, delegate, nodeal, position.
      id = R.id.subtitle_deal;
      TextView subtitleDeal = rootView.findViewById(id);
      if (subtitleDeal == null) {
        break missingId;
      }

      id = R.id.subtitle_delegate;
      TextView subtitleDelegate = rootView.findViewById(id);
      if (subtitleDelegate == null) {
        break missingId;
      }

      id = R.id.subtitle_nodeal;
      TextView subtitleNodeal = rootView.findViewById(id);
      if (subtitleNodeal == null) {
        break missingId;
      }

      id = R.id.subtitle_position;
      TextView subtitlePosition = rootView.findViewById(id);
      if (subtitlePosition == null) {
        break missingId;
      }

      // Ids with an underscore before the digit (title_separator_1, title_separator_2) come before
      // the title_sub_separator ids, which have none.
      id = R.id.title_separator_1;
      View titleSeparator1 = rootView.findViewById(id);
      if (titleSeparator1 == null) {
        break missingId;
      }

      id = R.id.title_separator_2;
      View titleSeparator2 = rootView.findViewById(id);
      if (titleSeparator2 == null) {
        break missingId;
      }

      id = R.id.title_sub_separator1;
      View titleSubSeparator1 = rootView.findViewById(id);
      if (titleSubSeparator1 == null) {
        break missingId;
      }

      id = R.id.title_sub_separator2;
      View titleSubSeparator2 = rootView.findViewById(id);
      if (titleSubSeparator2 == null) {
        break missingId;
      }

      id = R.id.title_sub_separator3;
      View titleSubSeparator3 = rootView.findViewById(id);
      if (titleSubSeparator3 == null) {
        break missingId;
      }

      id = R.id.title_sub_separator4;
      View titleSubSeparator4 = rootView.findViewById(id);
      if (titleSubSeparator4 == null) {
        break missingId;
      }

      id = R.id.title_sub_separator5;
      View titleSubSeparator5 = rootView.findViewById(id);
      if (titleSubSeparator5 == null) {
        break missingId;
      }

      // The root is cast, not looked up, so there is no null check. If the layout root is not a
      // QuoteTradeView, ClassCastException is thrown here. The cast runs only after the first 132
      // lookups succeed, so an absent view among those is reported before a wrong root type.
      QuoteTradeView totalView = (QuoteTradeView) rootView;

      // The remaining 27 lookups follow the same pattern, from trade_content to volumn_layout.
      id = R.id.trade_content;
      ScrollView tradeContent = rootView.findViewById(id);
      if (tradeContent == null) {
        break missingId;
      }

      id = R.id.trade_direction;
      TextView tradeDirection = rootView.findViewById(id);
      if (tradeDirection == null) {
        break missingId;
      }

      id = R.id.trade_instrument_code;
      TextView tradeInstrumentCode = rootView.findViewById(id);
      if (tradeInstrumentCode == null) {
        break missingId;
      }

      id = R.id.trade_instrument_name;
      TextView tradeInstrumentName = rootView.findViewById(id);
      if (tradeInstrumentName == null) {
        break missingId;
      }

      id = R.id.trade_layout;
      LinearLayout tradeLayout = rootView.findViewById(id);
      if (tradeLayout == null) {
        break missingId;
      }

      id = R.id.trade_layout_scrollview;
      HorizontalScrollView tradeLayoutScrollview = rootView.findViewById(id);
      if (tradeLayoutScrollview == null) {
        break missingId;
      }

      id = R.id.trade_no;
      TextView tradeNo = rootView.findViewById(id);
      if (tradeNo == null) {
        break missingId;
      }

      id = R.id.trade_offset;
      TextView tradeOffset = rootView.findViewById(id);
      if (tradeOffset == null) {
        break missingId;
      }

      id = R.id.trade_price;
      TextView tradePrice = rootView.findViewById(id);
      if (tradePrice == null) {
        break missingId;
      }

      id = R.id.trade_real_content;
      LinearLayout tradeRealContent = rootView.findViewById(id);
      if (tradeRealContent == null) {
        break missingId;
      }

      id = R.id.trade_scrollview;
      ScrollView tradeScrollview = rootView.findViewById(id);
      if (tradeScrollview == null) {
        break missingId;
      }

      // The eight trade separators run 1 to 8 in numeric order, because each number is a single
      // digit.
      id = R.id.trade_sub_sep1;
      View tradeSubSep1 = rootView.findViewById(id);
      if (tradeSubSep1 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep2;
      View tradeSubSep2 = rootView.findViewById(id);
      if (tradeSubSep2 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep3;
      View tradeSubSep3 = rootView.findViewById(id);
      if (tradeSubSep3 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep4;
      View tradeSubSep4 = rootView.findViewById(id);
      if (tradeSubSep4 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep5;
      View tradeSubSep5 = rootView.findViewById(id);
      if (tradeSubSep5 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep6;
      View tradeSubSep6 = rootView.findViewById(id);
      if (tradeSubSep6 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep7;
      View tradeSubSep7 = rootView.findViewById(id);
      if (tradeSubSep7 == null) {
        break missingId;
      }

      id = R.id.trade_sub_sep8;
      View tradeSubSep8 = rootView.findViewById(id);
      if (tradeSubSep8 == null) {
        break missingId;
      }

      id = R.id.trade_sys_id;
      TextView tradeSysId = rootView.findViewById(id);
      if (tradeSysId == null) {
        break missingId;
      }

      id = R.id.trade_time;
      TextView tradeTime = rootView.findViewById(id);
      if (tradeTime == null) {
        break missingId;
      }

      id = R.id.trade_title_layout;
      LinearLayout tradeTitleLayout = rootView.findViewById(id);
      if (tradeTitleLayout == null) {
        break missingId;
      }

      id = R.id.trade_volumn;
      TextView tradeVolumn = rootView.findViewById(id);
      if (tradeVolumn == null) {
        break missingId;
      }

      // Found under usage_percentage. It comes after the trade_ ids because the lookups run in
      // alphabetical order.
      id = R.id.usage_percentage;
      TextView usagePercentage = rootView.findViewById(id);
      if (usagePercentage == null) {
        break missingId;
      }

      id = R.id.volumn_input_text;
      TextView volumnInputText = rootView.findViewById(id);
      if (volumnInputText == null) {
        break missingId;
      }

      id = R.id.volumn_label;
      TextView volumnLabel = rootView.findViewById(id);
      if (volumnLabel == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 159 views were found with compatible
      // types.
      id = R.id.volumn_layout;
      LinearLayout volumnLayout = rootView.findViewById(id);
      if (volumnLayout == null) {
        break missingId;
      }

      // The root is cast again for the first parameter. The argument order must match the
      // constructor's parameter list exactly, because the compiler cannot catch swaps between
      // parameters of the same type.
      return new FqtQuoteDetailTradeBinding((QuoteTradeView) rootView, accountDetailLayout,
          available, brokerLabel, brokerLayout, buyPrice, buyPriceLabel, buyPriceVolumn,
          closeLayout, closeLotsLayout, comboFak, comboFok, conditionContent, equity,
          generalInfoLayout, instrumentGeneralLayout, instrumentInputSearchIcon, isConditional,
          lastPrice, lastPriceLabel, lastPriceVolumn, nodealConditionContent, nodealIsConditional,
          optionValue, orderAveragePrice, orderContent, orderDetailMessage, orderDirection,
          orderInsertTime, orderInstrumentCode, orderInstrumentName, orderLayout,
          orderLayoutScrollview, orderNodealAveragePrice, orderNodealContent,
          orderNodealDetailMessage, orderNodealDirection, orderNodealInsertTime,
          orderNodealInstrumentCode, orderNodealInstrumentName, orderNodealLayout,
          orderNodealLayoutScrollview, orderNodealOffset, orderNodealPrice,
          orderNodealRealContent, orderNodealRemainVolumn, orderNodealScrollview,
          orderNodealStatus, orderNodealSubSep1, orderNodealSubSep10, orderNodealSubSep11,
          orderNodealSubSep12, orderNodealSubSep2, orderNodealSubSep3, orderNodealSubSep4,
          orderNodealSubSep5, orderNodealSubSep6, orderNodealSubSep7, orderNodealSubSep8,
          orderNodealSubSep9, orderNodealTitleLayout, orderNodealTotalVolumn, orderOffset,
          orderPrice, orderRealContent, orderRemainVolumn, orderScrollview, orderStatus,
          orderSubSep1, orderSubSep10, orderSubSep11, orderSubSep12, orderSubSep2, orderSubSep3,
          orderSubSep4, orderSubSep5, orderSubSep6, orderSubSep7, orderSubSep8, orderSubSep9,
          orderTitleLayout, orderTotalVolumn, positionContent, positionCostPrice,
          positionDirection, positionHedge, positionInstrumentName, positionLayoutScrollview,
          positionMargin, positionPosition, positionPositionAccumProfit, positionPositionProfit,
          positionRealContent, positionScrollview, positionSubSep1, positionSubSep2,
          positionSubSep3, positionSubSep4, positionSubSep5, positionSubSep6, positionSubSep7,
          positionTitleLayout, positonLayout, priceInputText, priceLabel, priceLayout,
          quoteDetailLayout, sellPrice, sellPriceLabel, sellPriceVolumn, setBuyLayout, setBuyLots,
          setBuyLotsLayout, setBuyPrice, setCloseBuyLots, setClosePrice, setCloseSellLots,
          setCloseTitle, setSellLayout, setSellLots, setSellLotsLayout, setSellPrice, subtitleDeal,
          subtitleDelegate, subtitleNodeal, subtitlePosition, titleSeparator1, titleSeparator2,
          titleSubSeparator1, titleSubSeparator2, titleSubSeparator3, titleSubSeparator4,
          titleSubSeparator5, totalView, tradeContent, tradeDirection, tradeInstrumentCode,
          tradeInstrumentName, tradeLayout, tradeLayoutScrollview, tradeNo, tradeOffset,
          tradePrice, tradeRealContent, tradeScrollview, tradeSubSep1, tradeSubSep2, tradeSubSep3,
          tradeSubSep4, tradeSubSep5, tradeSubSep6, tradeSubSep7, tradeSubSep8, tradeSysId,
          tradeTime, tradeTitleLayout, tradeVolumn, usagePercentage, volumnInputText, volumnLabel,
          volumnLayout);
    }
    // Reached only through a break, never after the return above. getResourceName yields the full
    // "package:type/entry" form, for example "com.teltavan.futuresapp:id/available" when the available
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This is the only exit for an absent view, and the caller receives no binding. The exception
    // type is NullPointerException, so code that wants to handle a layout without the required ids
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
