/*
 * Binds a trade-panel view's children to its fields, attaches click handlers and loads the colors
 * and a warning string it needs. The constructor looks up every child by resource id inside a
 * source view. It writes each child into a field of the target, and for eleven of them it attaches
 * a debouncing click listener that forwards to a method on the target. Unbind must be called at
 * most once after construction. It nulls the view fields on the target, detaches those eleven
 * listeners and drops the binding's own references, so the view tree no longer holds the target
 * through a listener.
 */
package com.teltavan.futuresapp.view.quotedetail.trade;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltavan.futuresapp.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release everything bound here with a single
 * call. One instance covers exactly one bind/unbind cycle: the constructor binds and unbind
 * clears. No method in this class binds again.
 */
public class QuoteTradeView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. Unbind uses the null value to detect that the
   * bindings were already cleared.
   */
  private QuoteTradeView target;

  /**
   * This field and the ten like it hold each view that received a click listener. They exist so
   * unbind can reach those views and set their listeners to null even after the matching target
   * fields have been cleared.
   */
  private View brokerLayoutView;

  private View volumnLayoutView;

  private View priceLayoutView;

  private View setBuyLayoutView;

  private View setSellLayoutView;

  private View closeLayoutView;

  /**
   * The four subtitle views are TextViews on the target, but they are kept here as plain View,
   * because setOnClickListener is all unbind needs from them.
   */
  private View subtitlePositionView;

  private View subtitleOrderView;

  private View subtitleTradeView;

  private View subtitleNodealView;

  /**
   * The target has no field for the general-info layout; it only gets a click handler. This
   * reference is therefore the only way unbind can find the view again to detach its listener.
   */
  private View generalInfoLayoutView;

  /**
   * Uses the target as its own lookup root. The target is passed where a View is expected, so
   * every id below must be found in the target's own subtree.
   */
  public QuoteTradeView_ViewBinding(QuoteTradeView target) {
    this(target, target);
  }

  /**
   * Looks up each child in source and stores it on target. Each required lookup throws
   * IllegalStateException, with the quoted description, when the id is absent. The typed lookups
   * also throw when the found view is not of the stated class. Binding stops at the first failure,
   * so fields bound earlier stay set and no later listener is attached.
   */
  public QuoteTradeView_ViewBinding(final QuoteTradeView target, View source) {
    this.target = target;

    // Reused for every child that gets both a field and a listener. It is reassigned before each
    // such block, so each listener and each stored reference refer to the view just found.
    View view;
    // Typed lookup: finds the view by id and casts it to LinearLayout in one call. Declaring a
    // different widget type for this id in the layout makes binding fail here, not later at first
    // use.
    target.totalView = Utils.findRequiredViewAsType(source, R.id.total_view, "field 'totalView'", LinearLayout.class);
    // Separator views are bound as plain View, with no cast. Any widget type in the layout is
    // therefore accepted for these ids.
    target.titleSeparator1 = Utils.findRequiredView(source, R.id.title_separator_1, "field 'titleSeparator1'");
    target.equity = Utils.findRequiredViewAsType(source, R.id.equity, "field 'equity'", TextView.class);
    target.titleSubSeparator1 = Utils.findRequiredView(source, R.id.title_sub_separator1, "field 'titleSubSeparator1'");
    target.available = Utils.findRequiredViewAsType(source, R.id.available, "field 'available'", TextView.class);
    target.titleSubSeparator2 = Utils.findRequiredView(source, R.id.title_sub_separator2, "field 'titleSubSeparator2'");
    target.usagePercentage = Utils.findRequiredViewAsType(source, R.id.usage_percentage, "field 'usagePercentage'", TextView.class);
    target.optionValue = Utils.findRequiredViewAsType(source, R.id.option_value, "field 'optionValue'", TextView.class);
    target.titleSubSeparator5 = Utils.findRequiredView(source, R.id.title_sub_separator5, "field 'titleSubSeparator5'");
    target.titleSeparator2 = Utils.findRequiredView(source, R.id.title_separator_2, "field 'titleSeparator2'");
    // The description names both the field and the click method, so the error message for a
    // missing broker layout identifies everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.broker_layout, "field 'brokerLayout' and method 'selfInstrumentInputSearchIconClicked'");
    // The untyped lookup and the cast are split so the same View instance can receive the listener
    // below as well as go into the typed field.
    target.brokerLayout = Utils.castView(view, R.id.broker_layout, "field 'brokerLayout'", LinearLayout.class);
    // Stored so unbind can clear this view's listener. The target's brokerLayout field is nulled
    // earlier in unbind and could not be used for that.
    brokerLayoutView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances. A
    // second click on any debounced view is ignored until the first click's frame has been
    // processed, so rapid taps on two of these controls produce only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type, LinearLayout here. On
        // a mismatch it throws IllegalStateException naming the method and the argument index. The
        // anonymous class captures target, which is why unbind must remove this listener.
        target.selfInstrumentInputSearchIconClicked(Utils.castParam(p0, "doClick", 0, "selfInstrumentInputSearchIconClicked", 0, LinearLayout.class));
      }
    });
    target.brokerLabel = Utils.findRequiredViewAsType(source, R.id.broker_label, "field 'brokerLabel'", TextView.class);
    target.instrumentSearchIcon = Utils.findRequiredViewAsType(source, R.id.instrument_input_search_icon, "field 'instrumentSearchIcon'", ImageView.class);
    // Same pattern as the broker layout: lookup, typed field, stored reference, debounced listener
    // forwarding to volumnInputClicked with the view cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.volumn_layout, "field 'volumnLayout' and method 'volumnInputClicked'");
    target.volumnLayout = Utils.castView(view, R.id.volumn_layout, "field 'volumnLayout'", LinearLayout.class);
    volumnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.volumnInputClicked(Utils.castParam(p0, "doClick", 0, "volumnInputClicked", 0, LinearLayout.class));
      }
    });
    target.volumnLabel = Utils.findRequiredViewAsType(source, R.id.volumn_label, "field 'volumnLabel'", TextView.class);
    target.volumnInputText = Utils.findRequiredViewAsType(source, R.id.volumn_input_text, "field 'volumnInputText'", TextView.class);
    // Same pattern again, for priceInputClicked. Changing the layout type of price_layout means
    // changing both the castView class and the castParam class, because both must match the
    // method's parameter.
    view = Utils.findRequiredView(source, R.id.price_layout, "field 'priceLayout' and method 'priceInputClicked'");
    target.priceLayout = Utils.castView(view, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    priceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceInputClicked(Utils.castParam(p0, "doClick", 0, "priceInputClicked", 0, LinearLayout.class));
      }
    });
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.price_label, "field 'priceLabel'", TextView.class);
    target.priceInputText = Utils.findRequiredViewAsType(source, R.id.price_input_text, "field 'priceInputText'", TextView.class);
    // Container for the last, buy and sell price rows bound next. Each row contributes a label, a
    // price and a volume TextView.
    target.quoteDetailLayout = Utils.findRequiredViewAsType(source, R.id.quote_detail_layout, "field 'quoteDetailLayout'", LinearLayout.class);
    target.lastPriceLabel = Utils.findRequiredViewAsType(source, R.id.last_price_label, "field 'lastPriceLabel'", TextView.class);
    target.lastPrice = Utils.findRequiredViewAsType(source, R.id.last_price, "field 'lastPrice'", TextView.class);
    target.lastPriceVolumn = Utils.findRequiredViewAsType(source, R.id.last_price_volumn, "field 'lastPriceVolumn'", TextView.class);
    target.buyPriceLabel = Utils.findRequiredViewAsType(source, R.id.buy_price_label, "field 'buyPriceLabel'", TextView.class);
    target.buyPrice = Utils.findRequiredViewAsType(source, R.id.buy_price, "field 'buyPrice'", TextView.class);
    target.buyPriceVolumn = Utils.findRequiredViewAsType(source, R.id.buy_price_volumn, "field 'buyPriceVolumn'", TextView.class);
    target.sellPriceLabel = Utils.findRequiredViewAsType(source, R.id.sell_price_label, "field 'sellPriceLabel'", TextView.class);
    target.sellPrice = Utils.findRequiredViewAsType(source, R.id.sell_price, "field 'sellPrice'", TextView.class);
    target.sellPriceVolumn = Utils.findRequiredViewAsType(source, R.id.sell_price_volumn, "field 'sellPriceVolumn'", TextView.class);
    // Both order-type options are bound as CheckBox. The layout must declare CheckBox or a
    // subclass for combo_fak and combo_fok, or the typed lookup throws.
    target.comboBoxFAK = Utils.findRequiredViewAsType(source, R.id.combo_fak, "field 'comboBoxFAK'", CheckBox.class);
    target.comboBoxFOK = Utils.findRequiredViewAsType(source, R.id.combo_fok, "field 'comboBoxFOK'", CheckBox.class);
    // The buy layout is clickable as a whole and forwards to setBuyLayoutClicked. The price
    // TextView inside it is bound separately on the next line, so it can be updated without going
    // through the layout.
    view = Utils.findRequiredView(source, R.id.set_buy_layout, "field 'setBuyLayout' and method 'setBuyLayoutClicked'");
    target.setBuyLayout = Utils.castView(view, R.id.set_buy_layout, "field 'setBuyLayout'", LinearLayout.class);
    setBuyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBuyLayoutClicked(Utils.castParam(p0, "doClick", 0, "setBuyLayoutClicked", 0, LinearLayout.class));
      }
    });
    // Bound without a listener, so a tap on the price text reaches the handler only through the
    // enclosing layout, if the view tree delivers it there.
    target.setBuyPrice = Utils.findRequiredViewAsType(source, R.id.set_buy_price, "field 'setBuyPrice'", TextView.class);
    // The sell counterpart of the buy block above, with the same lookup, cast, stored reference
    // and debounced forwarding, to setSellLayoutClicked.
    view = Utils.findRequiredView(source, R.id.set_sell_layout, "field 'setSellLayout' and method 'setSellLayoutClicked'");
    target.setSellLayout = Utils.castView(view, R.id.set_sell_layout, "field 'setSellLayout'", LinearLayout.class);
    setSellLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSellLayoutClicked(Utils.castParam(p0, "doClick", 0, "setSellLayoutClicked", 0, LinearLayout.class));
      }
    });
    target.setSellPrice = Utils.findRequiredViewAsType(source, R.id.set_sell_price, "field 'setSellPrice'", TextView.class);
    // The close layout follows the same pattern and forwards to closeLayoutClicked. Its price text
    // is bound separately on the next line.
    view = Utils.findRequiredView(source, R.id.close_layout, "field 'closeLayout' and method 'closeLayoutClicked'");
    target.closeLayout = Utils.castView(view, R.id.close_layout, "field 'closeLayout'", LinearLayout.class);
    closeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeLayoutClicked(Utils.castParam(p0, "doClick", 0, "closeLayoutClicked", 0, LinearLayout.class));
      }
    });
    target.setClosePrice = Utils.findRequiredViewAsType(source, R.id.set_close_price, "field 'setClosePrice'", TextView.class);
    // Account detail container, bound without a listener. The four subtitle tabs that follow are
    // TextViews, each with its own click handler.
    target.accountDetailLayout = Utils.findRequiredViewAsType(source, R.id.account_detail_layout, "field 'accountDetailLayout'", LinearLayout.class);
    // The subtitle tabs are cast to TextView for both the field and the handler parameter.
    // Replacing one with a layout in the XML would fail at both casts.
    view = Utils.findRequiredView(source, R.id.subtitle_position, "field 'subtitlePosition' and method 'subtitlePositionClicked'");
    target.subtitlePosition = Utils.castView(view, R.id.subtitle_position, "field 'subtitlePosition'", TextView.class);
    subtitlePositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtitlePositionClicked(Utils.castParam(p0, "doClick", 0, "subtitlePositionClicked", 0, TextView.class));
      }
    });
    // The id subtitle_delegate feeds the field subtitleOrder and the handler subtitleOrderClicked.
    // The id and field names differ, so a search for this tab by field name will not find it in
    // the layout.
    view = Utils.findRequiredView(source, R.id.subtitle_delegate, "field 'subtitleOrder' and method 'subtitleOrderClicked'");
    target.subtitleOrder = Utils.castView(view, R.id.subtitle_delegate, "field 'subtitleOrder'", TextView.class);
    subtitleOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtitleOrderClicked(Utils.castParam(p0, "doClick", 0, "subtitleOrderClicked", 0, TextView.class));
      }
    });
    // The id subtitle_deal feeds subtitleTrade and subtitleTradeClicked. It is distinct from
    // subtitle_nodeal below, which drives the nodeal tab.
    view = Utils.findRequiredView(source, R.id.subtitle_deal, "field 'subtitleTrade' and method 'subtitleTradeClicked'");
    target.subtitleTrade = Utils.castView(view, R.id.subtitle_deal, "field 'subtitleTrade'", TextView.class);
    subtitleTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtitleTradeClicked(Utils.castParam(p0, "doClick", 0, "subtitleTradeClicked", 0, TextView.class));
      }
    });
    // The last of the four tab handlers. After this block every tab view has a stored reference
    // and a listener that unbind will clear.
    view = Utils.findRequiredView(source, R.id.subtitle_nodeal, "field 'subtitleNodeal' and method 'subtitleNodealClicked'");
    target.subtitleNodeal = Utils.castView(view, R.id.subtitle_nodeal, "field 'subtitleNodeal'", TextView.class);
    subtitleNodealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtitleNodealClicked(Utils.castParam(p0, "doClick", 0, "subtitleNodealClicked", 0, TextView.class));
      }
    });
    target.titleSubSeparator3 = Utils.findRequiredView(source, R.id.title_sub_separator3, "field 'titleSubSeparator3'");
    target.titleSubSeparator4 = Utils.findRequiredView(source, R.id.title_sub_separator4, "field 'titleSubSeparator4'");
    // The position section is bound as a ScrollView, a HorizontalScrollView, layouts, header
    // cells, separators and a content ScrollView with an inner LinearLayout. The order, trade and
    // nodeal sections below repeat this shape with their own ids and column sets.
    target.positionScrollView = Utils.findRequiredViewAsType(source, R.id.position_scrollview, "field 'positionScrollView'", ScrollView.class);
    target.positionLayoutScroll = Utils.findRequiredViewAsType(source, R.id.position_layout_scrollview, "field 'positionLayoutScroll'", HorizontalScrollView.class);
    // The resource id is spelled positon_layout and the field positionLayout. The layout XML must
    // keep that spelling, or this required lookup throws.
    target.positionLayout = Utils.findRequiredViewAsType(source, R.id.positon_layout, "field 'positionLayout'", LinearLayout.class);
    target.positionTitleLayout = Utils.findRequiredViewAsType(source, R.id.position_title_layout, "field 'positionTitleLayout'", LinearLayout.class);
    target.positionInstrumentName = Utils.findRequiredViewAsType(source, R.id.position_instrument_name, "field 'positionInstrumentName'", TextView.class);
    target.positionDirection = Utils.findRequiredViewAsType(source, R.id.position_direction, "field 'positionDirection'", TextView.class);
    target.positionPosition = Utils.findRequiredViewAsType(source, R.id.position_position, "field 'positionPosition'", TextView.class);
    target.positionHedge = Utils.findRequiredViewAsType(source, R.id.position_hedge, "field 'positionHedge'", TextView.class);
    target.positionCostPrice = Utils.findRequiredViewAsType(source, R.id.position_cost_price, "field 'positionCostPrice'", TextView.class);
    target.positionPositionProfit = Utils.findRequiredViewAsType(source, R.id.position_position_profit, "field 'positionPositionProfit'", TextView.class);
    target.positionPositionAccumProfit = Utils.findRequiredViewAsType(source, R.id.position_position_accum_profit, "field 'positionPositionAccumProfit'", TextView.class);
    target.positionMargin = Utils.findRequiredViewAsType(source, R.id.position_margin, "field 'positionMargin'", TextView.class);
    // Seven separators for the position header, against twelve for the order and nodeal headers
    // and eight for the trade header. Adding a column means adding an id here, a field on the
    // target and a null assignment in unbind.
    target.positionSubSep1 = Utils.findRequiredView(source, R.id.position_sub_sep1, "field 'positionSubSep1'");
    target.positionSubSep2 = Utils.findRequiredView(source, R.id.position_sub_sep2, "field 'positionSubSep2'");
    target.positionSubSep3 = Utils.findRequiredView(source, R.id.position_sub_sep3, "field 'positionSubSep3'");
    target.positionSubSep4 = Utils.findRequiredView(source, R.id.position_sub_sep4, "field 'positionSubSep4'");
    target.positionSubSep5 = Utils.findRequiredView(source, R.id.position_sub_sep5, "field 'positionSubSep5'");
    target.positionSubSep6 = Utils.findRequiredView(source, R.id.position_sub_sep6, "field 'positionSubSep6'");
    target.positionSubSep7 = Utils.findRequiredView(source, R.id.position_sub_sep7, "field 'positionSubSep7'");
    // Holds the position rows. positionRealContent is the LinearLayout inside it, where the row
    // views are expected to live.
    target.positionContent = Utils.findRequiredViewAsType(source, R.id.position_content, "field 'positionContent'", ScrollView.class);
    target.positionRealContent = Utils.findRequiredViewAsType(source, R.id.position_real_content, "field 'positionRealContent'", LinearLayout.class);
    // The order section uses the same structure as the position section. Its header has more
    // columns, including the conditional flag and condition text.
    target.orderScrollView = Utils.findRequiredViewAsType(source, R.id.order_scrollview, "field 'orderScrollView'", ScrollView.class);
    target.orderLayoutScroll = Utils.findRequiredViewAsType(source, R.id.order_layout_scrollview, "field 'orderLayoutScroll'", HorizontalScrollView.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
    target.orderTitleLayout = Utils.findRequiredViewAsType(source, R.id.order_title_layout, "field 'orderTitleLayout'", LinearLayout.class);
    target.orderInstrumentCode = Utils.findRequiredViewAsType(source, R.id.order_instrument_code, "field 'orderInstrumentCode'", TextView.class);
    target.orderInstrumentName = Utils.findRequiredViewAsType(source, R.id.order_instrument_name, "field 'orderInstrumentName'", TextView.class);
    // These two ids carry no order_ prefix, unlike the rest of this section. The nodeal section
    // uses nodeal_-prefixed ids for the same two columns, so the names do not clash.
    target.orderIsConditional = Utils.findRequiredViewAsType(source, R.id.is_conditional, "field 'orderIsConditional'", TextView.class);
    target.orderConditionContent = Utils.findRequiredViewAsType(source, R.id.condition_content, "field 'orderConditionContent'", TextView.class);
    target.orderDirection = Utils.findRequiredViewAsType(source, R.id.order_direction, "field 'orderDirection'", TextView.class);
    target.orderOffset = Utils.findRequiredViewAsType(source, R.id.order_offset, "field 'orderOffset'", TextView.class);
    target.orderTotalVolumn = Utils.findRequiredViewAsType(source, R.id.order_total_volumn, "field 'orderTotalVolumn'", TextView.class);
    target.orderRemainVolumn = Utils.findRequiredViewAsType(source, R.id.order_remain_volumn, "field 'orderRemainVolumn'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.orderAveragePrice = Utils.findRequiredViewAsType(source, R.id.order_average_price, "field 'orderAveragePrice'", TextView.class);
    target.orderInsertTime = Utils.findRequiredViewAsType(source, R.id.order_insert_time, "field 'orderInsertTime'", TextView.class);
    target.orderDetailMessage = Utils.findRequiredViewAsType(source, R.id.order_detail_message, "field 'orderDetailMessage'", TextView.class);
    // Twelve separators for the order header, numbered 1 to 12. Each one must exist in the layout
    // because all are required lookups.
    target.orderSubSep1 = Utils.findRequiredView(source, R.id.order_sub_sep1, "field 'orderSubSep1'");
    target.orderSubSep2 = Utils.findRequiredView(source, R.id.order_sub_sep2, "field 'orderSubSep2'");
    target.orderSubSep3 = Utils.findRequiredView(source, R.id.order_sub_sep3, "field 'orderSubSep3'");
    target.orderSubSep4 = Utils.findRequiredView(source, R.id.order_sub_sep4, "field 'orderSubSep4'");
    target.orderSubSep5 = Utils.findRequiredView(source, R.id.order_sub_sep5, "field 'orderSubSep5'");
    target.orderSubSep6 = Utils.findRequiredView(source, R.id.order_sub_sep6, "field 'orderSubSep6'");
    target.orderSubSep7 = Utils.findRequiredView(source, R.id.order_sub_sep7, "field 'orderSubSep7'");
    target.orderSubSep8 = Utils.findRequiredView(source, R.id.order_sub_sep8, "field 'orderSubSep8'");
    target.orderSubSep9 = Utils.findRequiredView(source, R.id.order_sub_sep9, "field 'orderSubSep9'");
    target.orderSubSep10 = Utils.findRequiredView(source, R.id.order_sub_sep10, "field 'orderSubSep10'");
    target.orderSubSep11 = Utils.findRequiredView(source, R.id.order_sub_sep11, "field 'orderSubSep11'");
    target.orderSubSep12 = Utils.findRequiredView(source, R.id.order_sub_sep12, "field 'orderSubSep12'");
    // Scrolling container and inner LinearLayout for the order rows. They mirror positionContent
    // and positionRealContent.
    target.orderContent = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContent'", ScrollView.class);
    target.orderRealContent = Utils.findRequiredViewAsType(source, R.id.order_real_content, "field 'orderRealContent'", LinearLayout.class);
    // The trade section: nine header cells, from trade number to system id, with eight separators
    // between them.
    target.tradeScrollView = Utils.findRequiredViewAsType(source, R.id.trade_scrollview, "field 'tradeScrollView'", ScrollView.class);
    target.tradeLayoutScroll = Utils.findRequiredViewAsType(source, R.id.trade_layout_scrollview, "field 'tradeLayoutScroll'", HorizontalScrollView.class);
    target.tradeLayout = Utils.findRequiredViewAsType(source, R.id.trade_layout, "field 'tradeLayout'", LinearLayout.class);
    target.tradeTitleLayout = Utils.findRequiredViewAsType(source, R.id.trade_title_layout, "field 'tradeTitleLayout'", LinearLayout.class);
    target.tradeNo = Utils.findRequiredViewAsType(source, R.id.trade_no, "field 'tradeNo'", TextView.class);
    target.tradeInstrumentCode = Utils.findRequiredViewAsType(source, R.id.trade_instrument_code, "field 'tradeInstrumentCode'", TextView.class);
    target.tradeInstrumentName = Utils.findRequiredViewAsType(source, R.id.trade_instrument_name, "field 'tradeInstrumentName'", TextView.class);
    target.tradeDirection = Utils.findRequiredViewAsType(source, R.id.trade_direction, "field 'tradeDirection'", TextView.class);
    target.tradeOffset = Utils.findRequiredViewAsType(source, R.id.trade_offset, "field 'tradeOffset'", TextView.class);
    target.tradeVolumn = Utils.findRequiredViewAsType(source, R.id.trade_volumn, "field 'tradeVolumn'", TextView.class);
    target.tradePrice = Utils.findRequiredViewAsType(source, R.id.trade_price, "field 'tradePrice'", TextView.class);
    target.tradeTime = Utils.findRequiredViewAsType(source, R.id.trade_time, "field 'tradeTime'", TextView.class);
    target.tradeSysID = Utils.findRequiredViewAsType(source, R.id.trade_sys_id, "field 'tradeSysID'", TextView.class);
    target.tradeSubSep1 = Utils.findRequiredView(source, R.id.trade_sub_sep1, "field 'tradeSubSep1'");
    target.tradeSubSep2 = Utils.findRequiredView(source, R.id.trade_sub_sep2, "field 'tradeSubSep2'");
    target.tradeSubSep3 = Utils.findRequiredView(source, R.id.trade_sub_sep3, "field 'tradeSubSep3'");
    target.tradeSubSep4 = Utils.findRequiredView(source, R.id.trade_sub_sep4, "field 'tradeSubSep4'");
    target.tradeSubSep5 = Utils.findRequiredView(source, R.id.trade_sub_sep5, "field 'tradeSubSep5'");
    target.tradeSubSep6 = Utils.findRequiredView(source, R.id.trade_sub_sep6, "field 'tradeSubSep6'");
    target.tradeSubSep7 = Utils.findRequiredView(source, R.id.trade_sub_sep7, "field 'tradeSubSep7'");
    target.tradeSubSep8 = Utils.findRequiredView(source, R.id.trade_sub_sep8, "field 'tradeSubSep8'");
    // Scrolling container and inner LinearLayout for the trade rows.
    target.tradeContent = Utils.findRequiredViewAsType(source, R.id.trade_content, "field 'tradeContent'", ScrollView.class);
    target.tradeRealContent = Utils.findRequiredViewAsType(source, R.id.trade_real_content, "field 'tradeRealContent'", LinearLayout.class);
    // The nodeal section has the same column set as the order section, bound under order_nodeal_
    // and nodeal_ ids, so both tables can be laid out the same way.
    target.orderNodealScrollView = Utils.findRequiredViewAsType(source, R.id.order_nodeal_scrollview, "field 'orderNodealScrollView'", ScrollView.class);
    target.orderNodealLayoutScroll = Utils.findRequiredViewAsType(source, R.id.order_nodeal_layout_scrollview, "field 'orderNodealLayoutScroll'", HorizontalScrollView.class);
    target.orderNodealLayout = Utils.findRequiredViewAsType(source, R.id.order_nodeal_layout, "field 'orderNodealLayout'", LinearLayout.class);
    target.orderNodealTitleLayout = Utils.findRequiredViewAsType(source, R.id.order_nodeal_title_layout, "field 'orderNodealTitleLayout'", LinearLayout.class);
    target.orderNodealInstrumentCode = Utils.findRequiredViewAsType(source, R.id.order_nodeal_instrument_code, "field 'orderNodealInstrumentCode'", TextView.class);
    target.orderNodealInstrumentName = Utils.findRequiredViewAsType(source, R.id.order_nodeal_instrument_name, "field 'orderNodealInstrumentName'", TextView.class);
    // Prefixed nodeal_ rather than order_nodeal_, matching the order section's unprefixed
    // is_conditional and condition_content ids.
    target.orderNodealIsConditional = Utils.findRequiredViewAsType(source, R.id.nodeal_is_conditional, "field 'orderNodealIsConditional'", TextView.class);
    target.orderNodealConditionContent = Utils.findRequiredViewAsType(source, R.id.nodeal_condition_content, "field 'orderNodealConditionContent'", TextView.class);
    target.orderNodealDirection = Utils.findRequiredViewAsType(source, R.id.order_nodeal_direction, "field 'orderNodealDirection'", TextView.class);
    target.orderNodealOffset = Utils.findRequiredViewAsType(source, R.id.order_nodeal_offset, "field 'orderNodealOffset'", TextView.class);
    target.orderNodealTotalVolumn = Utils.findRequiredViewAsType(source, R.id.order_nodeal_total_volumn, "field 'orderNodealTotalVolumn'", TextView.class);
    target.orderNodealRemainVolumn = Utils.findRequiredViewAsType(source, R.id.order_nodeal_remain_volumn, "field 'orderNodealRemainVolumn'", TextView.class);
    target.orderNodealPrice = Utils.findRequiredViewAsType(source, R.id.order_nodeal_price, "field 'orderNodealPrice'", TextView.class);
    target.orderNodealStatus = Utils.findRequiredViewAsType(source, R.id.order_nodeal_status, "field 'orderNodealStatus'", TextView.class);
    target.orderNodealAveragePrice = Utils.findRequiredViewAsType(source, R.id.order_nodeal_average_price, "field 'orderNodealAveragePrice'", TextView.class);
    target.orderNodealInsertTime = Utils.findRequiredViewAsType(source, R.id.order_nodeal_insert_time, "field 'orderNodealInsertTime'", TextView.class);
    target.orderNodealDetailMessage = Utils.findRequiredViewAsType(source, R.id.order_nodeal_detail_message, "field 'orderNodealDetailMessage'", TextView.class);
    // Twelve separators, the same count as the order header, keeping the two tables' column
    // dividers in step.
    target.orderNodealSubSep1 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep1, "field 'orderNodealSubSep1'");
    target.orderNodealSubSep2 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep2, "field 'orderNodealSubSep2'");
    target.orderNodealSubSep3 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep3, "field 'orderNodealSubSep3'");
    target.orderNodealSubSep4 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep4, "field 'orderNodealSubSep4'");
    target.orderNodealSubSep5 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep5, "field 'orderNodealSubSep5'");
    target.orderNodealSubSep6 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep6, "field 'orderNodealSubSep6'");
    target.orderNodealSubSep7 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep7, "field 'orderNodealSubSep7'");
    target.orderNodealSubSep8 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep8, "field 'orderNodealSubSep8'");
    target.orderNodealSubSep9 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep9, "field 'orderNodealSubSep9'");
    target.orderNodealSubSep10 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep10, "field 'orderNodealSubSep10'");
    target.orderNodealSubSep11 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep11, "field 'orderNodealSubSep11'");
    target.orderNodealSubSep12 = Utils.findRequiredView(source, R.id.order_nodeal_sub_sep12, "field 'orderNodealSubSep12'");
    // Scrolling container and inner LinearLayout for the nodeal rows.
    target.orderNodealContent = Utils.findRequiredViewAsType(source, R.id.order_nodeal_content, "field 'orderNodealContent'", ScrollView.class);
    target.orderNodealRealContent = Utils.findRequiredViewAsType(source, R.id.order_nodeal_real_content, "field 'orderNodealRealContent'", LinearLayout.class);
    // Lot-count text views for the buy, sell and the two close directions. They are bound without
    // listeners and sit apart from the price text views bound earlier.
    target.setBuyLots = Utils.findRequiredViewAsType(source, R.id.set_buy_lots, "field 'setBuyLots'", TextView.class);
    target.setSellLots = Utils.findRequiredViewAsType(source, R.id.set_sell_lots, "field 'setSellLots'", TextView.class);
    target.setCloseBuyLots = Utils.findRequiredViewAsType(source, R.id.set_close_buy_lots, "field 'setCloseBuyLots'", TextView.class);
    target.setCloseSellLots = Utils.findRequiredViewAsType(source, R.id.set_close_sell_lots, "field 'setCloseSellLots'", TextView.class);
    // Binds a listener only. The description names just the method, and no target field is
    // written, so the target cannot reach this view through a field.
    view = Utils.findRequiredView(source, R.id.general_info_layout, "method 'generalInfoLayoutClicked'");
    generalInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the view cast to LinearLayout. That cast is the only type check on
        // this id, since no typed field lookup is made for it.
        target.generalInfoLayoutClicked(Utils.castParam(p0, "doClick", 0, "generalInfoLayoutClicked", 0, LinearLayout.class));
      }
    });

    // Colors and strings are read from the source view's context, so they follow that context's
    // configuration and theme at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The colors are resolved once into int ARGB values on the target. A later configuration
    // change does not update them unless the view is bound again.
    target.commonPlusColor = ContextCompat.getColor(context, R.color.fqt_common_plus);
    target.commonMinusColor = ContextCompat.getColor(context, R.color.fqt_common_minus);
    target.commonPressDownColorLight = ContextCompat.getColor(context, R.color.trade_common_pressdown_color_light);
    target.commonPressDownColorDark = ContextCompat.getColor(context, R.color.trade_common_pressdown_color_dark);
    // The warning text is copied once into a target field. Unbind leaves this field and the four
    // colors in place, because it clears only view references.
    target.TRADE_CONNECTION_OFFLINE_WARNING = res.getString(R.string.fqt_trade_connection_offline_warning);
  }

  @Override
  public void unbind() {
    // Takes a local copy before clearing the field, so the field assignments below still have a
    // target to write to.
    QuoteTradeView target = this.target;
    // A second call finds target already null and throws. Callers must therefore call unbind
    // exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so an exception partway through still marks this
    // binding as spent.
    this.target = null;

    // Nulls every view field the constructor set, in the same order. The target then holds no
    // references into the view tree.
    target.totalView = null;
    target.titleSeparator1 = null;
    target.equity = null;
    target.titleSubSeparator1 = null;
    target.available = null;
    target.titleSubSeparator2 = null;
    target.usagePercentage = null;
    target.optionValue = null;
    target.titleSubSeparator5 = null;
    target.titleSeparator2 = null;
    target.brokerLayout = null;
    target.brokerLabel = null;
    target.instrumentSearchIcon = null;
    target.volumnLayout = null;
    target.volumnLabel = null;
    target.volumnInputText = null;
    target.priceLayout = null;
    target.priceLabel = null;
    target.priceInputText = null;
    target.quoteDetailLayout = null;
    target.lastPriceLabel = null;
    target.lastPrice = null;
    target.lastPriceVolumn = null;
    target.buyPriceLabel = null;
    target.buyPrice = null;
    target.buyPriceVolumn = null;
    target.sellPriceLabel = null;
    target.sellPrice = null;
    target.sellPriceVolumn = null;
    target.comboBoxFAK = null;
    target.comboBoxFOK = null;
    target.setBuyLayout = null;
    target.setBuyPrice = null;
    target.setSellLayout = null;
    target.setSellPrice = null;
    target.closeLayout = null;
    target.setClosePrice = null;
    target.accountDetailLayout = null;
    target.subtitlePosition = null;
    target.subtitleOrder = null;
    target.subtitleTrade = null;
    target.subtitleNodeal = null;
    target.titleSubSeparator3 = null;
    target.titleSubSeparator4 = null;
    target.positionScrollView = null;
    target.positionLayoutScroll = null;
    target.positionLayout = null;
    target.positionTitleLayout = null;
    target.positionInstrumentName = null;
    target.positionDirection = null;
    target.positionPosition = null;
    target.positionHedge = null;
    target.positionCostPrice = null;
    target.positionPositionProfit = null;
    target.positionPositionAccumProfit = null;
    target.positionMargin = null;
    target.positionSubSep1 = null;
    target.positionSubSep2 = null;
    target.positionSubSep3 = null;
    target.positionSubSep4 = null;
    target.positionSubSep5 = null;
    target.positionSubSep6 = null;
    target.positionSubSep7 = null;
    target.positionContent = null;
    target.positionRealContent = null;
    target.orderScrollView = null;
    target.orderLayoutScroll = null;
    target.orderLayout = null;
    target.orderTitleLayout = null;
    target.orderInstrumentCode = null;
    target.orderInstrumentName = null;
    target.orderIsConditional = null;
    target.orderConditionContent = null;
    target.orderDirection = null;
    target.orderOffset = null;
    target.orderTotalVolumn = null;
    target.orderRemainVolumn = null;
    target.orderPrice = null;
    target.orderStatus = null;
    target.orderAveragePrice = null;
    target.orderInsertTime = null;
    target.orderDetailMessage = null;
    target.orderSubSep1 = null;
    target.orderSubSep2 = null;
    target.orderSubSep3 = null;
    target.orderSubSep4 = null;
    target.orderSubSep5 = null;
    target.orderSubSep6 = null;
    target.orderSubSep7 = null;
    target.orderSubSep8 = null;
    target.orderSubSep9 = null;
    target.orderSubSep10 = null;
    target.orderSubSep11 = null;
    target.orderSubSep12 = null;
    target.orderContent = null;
    target.orderRealContent = null;
    target.tradeScrollView = null;
    target.tradeLayoutScroll = null;
    target.tradeLayout = null;
    target.tradeTitleLayout = null;
    target.tradeNo = null;
    target.tradeInstrumentCode = null;
    target.tradeInstrumentName = null;
    target.tradeDirection = null;
    target.tradeOffset = null;
    target.tradeVolumn = null;
    target.tradePrice = null;
    target.tradeTime = null;
    target.tradeSysID = null;
    target.tradeSubSep1 = null;
    target.tradeSubSep2 = null;
    target.tradeSubSep3 = null;
    target.tradeSubSep4 = null;
    target.tradeSubSep5 = null;
    target.tradeSubSep6 = null;
    target.tradeSubSep7 = null;
    target.tradeSubSep8 = null;
    target.tradeContent = null;
    target.tradeRealContent = null;
    target.orderNodealScrollView = null;
    target.orderNodealLayoutScroll = null;
    target.orderNodealLayout = null;
    target.orderNodealTitleLayout = null;
    target.orderNodealInstrumentCode = null;
    target.orderNodealInstrumentName = null;
    target.orderNodealIsConditional = null;
    target.orderNodealConditionContent = null;
    target.orderNodealDirection = null;
    target.orderNodealOffset = null;
    target.orderNodealTotalVolumn = null;
    target.orderNodealRemainVolumn = null;
    target.orderNodealPrice = null;
    target.orderNodealStatus = null;
    target.orderNodealAveragePrice = null;
    target.orderNodealInsertTime = null;
    target.orderNodealDetailMessage = null;
    target.orderNodealSubSep1 = null;
    target.orderNodealSubSep2 = null;
    target.orderNodealSubSep3 = null;
    target.orderNodealSubSep4 = null;
    target.orderNodealSubSep5 = null;
    target.orderNodealSubSep6 = null;
    target.orderNodealSubSep7 = null;
    target.orderNodealSubSep8 = null;
    target.orderNodealSubSep9 = null;
    target.orderNodealSubSep10 = null;
    target.orderNodealSubSep11 = null;
    target.orderNodealSubSep12 = null;
    target.orderNodealContent = null;
    target.orderNodealRealContent = null;
    // The four lot text views are the last typed fields. The general-info layout has no field to
    // clear.
    target.setBuyLots = null;
    target.setSellLots = null;
    target.setCloseBuyLots = null;
    target.setCloseSellLots = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners capture
    // target, so a view that outlives this binding would otherwise keep the target reachable and
    // could still call its handlers.
    brokerLayoutView.setOnClickListener(null);
    brokerLayoutView = null;
    volumnLayoutView.setOnClickListener(null);
    volumnLayoutView = null;
    priceLayoutView.setOnClickListener(null);
    priceLayoutView = null;
    setBuyLayoutView.setOnClickListener(null);
    setBuyLayoutView = null;
    setSellLayoutView.setOnClickListener(null);
    setSellLayoutView = null;
    closeLayoutView.setOnClickListener(null);
    closeLayoutView = null;
    subtitlePositionView.setOnClickListener(null);
    subtitlePositionView = null;
    subtitleOrderView.setOnClickListener(null);
    subtitleOrderView = null;
    subtitleTradeView.setOnClickListener(null);
    subtitleTradeView = null;
    subtitleNodealView.setOnClickListener(null);
    subtitleNodealView = null;
    // The general-info view is reachable only through this reference, so its listener must be
    // cleared here before the reference is dropped.
    generalInfoLayoutView.setOnClickListener(null);
    generalInfoLayoutView = null;
  }
}
