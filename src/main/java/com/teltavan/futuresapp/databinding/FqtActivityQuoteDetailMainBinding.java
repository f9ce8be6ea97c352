/*
 * Gives typed access to the views of the R.layout.fqt_activity_quote_detail_main tree, so callers
 * can use them without repeated lookups. An instance comes from one of the inflate methods, which
 * inflate the layout and pass its root to bind, or from bind called on a tree that is already
 * inflated. bind looks up each view by ID in a fixed order, then either passes them all to the
 * private constructor or throws on the first one that is absent. Five of the fields are bindings
 * for included sub-layouts rather than raw views. After construction the object only holds
 * references and does no further lookups.
 */
package com.teltavan.futuresapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.view.common.AutoBackgroundImageView;

/**
 * Every field is final and is set once by the private constructor, so bind, called directly or
 * through inflate, is the only way to get an instance. The binding sets no listener, text or
 * adapter on any view.
 */
public final class FqtActivityQuoteDetailMainBinding implements ViewBinding {
  /**
   * The same RelativeLayout object as mainView, since bind passes its cast root for both. It is
   * private and exposed only through getRoot, which ViewBinding requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoBackgroundImageView accountExit;

  @NonNull
  public final TextView accountId;

  @NonNull
  public final LinearLayout accountInfoLayout;

  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final AutoBackgroundImageView conditionOrder;

  @NonNull
  public final FrameLayout detailContainer;

  /**
   * Holds the wrapper that FqtQuoteDetailTimelineBinding.bind built from the view under
   * R.id.detail_dayline_1, not that view itself. Trace it by that ID rather than by the field or
   * type name.
   */
  @NonNull
  public final FqtQuoteDetailTimelineBinding detailDayline1;

  @NonNull
  public final FqtQuoteDetailKlineBinding detailKline1;

  @NonNull
  public final FqtQuoteDetailNewsBinding detailNews1;

  @NonNull
  public final FqtQuoteDetailPositionBinding detailPosition1;

  @NonNull
  public final FqtQuoteDetailTradeBinding detailTrade1;

  @NonNull
  public final AutoBackgroundImageView fastOrder;

  @NonNull
  public final LinearLayout fastOrderFrameLayout;

  @NonNull
  public final LinearLayout graphTitleLayout;

  @NonNull
  public final TextView graphType;

  @NonNull
  public final ImageView indicationClose;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View indicationCloseSepartor;

  @NonNull
  public final TextView indicationText;

  @NonNull
  public final TextView instrumentName;

  @NonNull
  public final AutoBackgroundImageView instrumentSelect;

  @NonNull
  public final TextView investorId;

  @NonNull
  public final LinearLayout klineTimeFrameLayout;

  /**
   * Not looked up by ID: bind casts the root it was given, so this is the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final AutoBackgroundImageView periodSelect;

  @NonNull
  public final AutoBackgroundImageView refreshAccount;

  @NonNull
  public final ImageView returnBack;

  @NonNull
  public final AutoBackgroundImageView settlementInfo;

  @NonNull
  public final AutoBackgroundImageView systemSetting;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final FrameLayout titleTotalLayout;

  @NonNull
  public final LinearLayout topIndicationBar;

  @NonNull
  public final TextView tvKline;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvTimeline;

  @NonNull
  public final TextView tvTrade;

  /**
   * Stores each argument unchanged. Its only caller shown is bind, which reaches it only after
   * every lookup has succeeded, so none of these references is null.
   */
  private FqtActivityQuoteDetailMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoBackgroundImageView accountExit, @NonNull TextView accountId,
      @NonNull LinearLayout accountInfoLayout, @NonNull LinearLayout barLayout,
      @NonNull AutoBackgroundImageView conditionOrder, @NonNull FrameLayout detailContainer,
      @NonNull FqtQuoteDetailTimelineBinding detailDayline1,
      @NonNull FqtQuoteDetailKlineBinding detailKline1,
      @NonNull FqtQuoteDetailNewsBinding detailNews1,
      @NonNull FqtQuoteDetailPositionBinding detailPosition1,
      @NonNull FqtQuoteDetailTradeBinding detailTrade1,
      @NonNull AutoBackgroundImageView fastOrder, @NonNull LinearLayout fastOrderFrameLayout,
      @NonNull LinearLayout graphTitleLayout, @NonNull TextView graphType,
      @NonNull ImageView indicationClose, @NonNull View indicationCloseSepartor,
      @NonNull TextView indicationText, @NonNull TextView instrumentName,
      @NonNull AutoBackgroundImageView instrumentSelect, @NonNull TextView investorId,
      @NonNull LinearLayout klineTimeFrameLayout, @NonNull RelativeLayout mainView,
      @NonNull AutoBackgroundImageView periodSelect,
      @NonNull AutoBackgroundImageView refreshAccount, @NonNull ImageView returnBack,
      @NonNull AutoBackgroundImageView settlementInfo,
      @NonNull AutoBackgroundImageView systemSetting, @NonNull LinearLayout titleLayout,
      @NonNull FrameLayout titleTotalLayout, @NonNull LinearLayout topIndicationBar,
      @NonNull TextView tvKline, @NonNull TextView tvNews, @NonNull TextView tvPosition,
      @NonNull TextView tvTimeline, @NonNull TextView tvTrade) {
    this.rootView = rootView;
    this.accountExit = accountExit;
    this.accountId = accountId;
    this.accountInfoLayout = accountInfoLayout;
    this.barLayout = barLayout;
    this.conditionOrder = conditionOrder;
    this.detailContainer = detailContainer;
    this.detailDayline1 = detailDayline1;
    this.detailKline1 = detailKline1;
    this.detailNews1 = detailNews1;
    this.detailPosition1 = detailPosition1;
    this.detailTrade1 = detailTrade1;
    this.fastOrder = fastOrder;
    this.fastOrderFrameLayout = fastOrderFrameLayout;
    this.graphTitleLayout = graphTitleLayout;
    this.graphType = graphType;
    this.indicationClose = indicationClose;
    this.indicationCloseSepartor = indicationCloseSepartor;
    this.indicationText = indicationText;
    this.instrumentName = instrumentName;
    this.instrumentSelect = instrumentSelect;
    this.investorId = investorId;
    this.klineTimeFrameLayout = klineTimeFrameLayout;
    this.mainView = mainView;
    this.periodSelect = periodSelect;
    this.refreshAccount = refreshAccount;
    this.returnBack = returnBack;
    this.settlementInfo = settlementInfo;
    this.systemSetting = systemSetting;
    this.titleLayout = titleLayout;
    this.titleTotalLayout = titleTotalLayout;
    this.topIndicationBar = topIndicationBar;
    this.tvKline = tvKline;
    this.tvNews = tvNews;
    this.tvPosition = tvPosition;
    this.tvTimeline = tvTimeline;
    this.tvTrade = tvTrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree gets no layout params from a container and is not
   * attached to one. Placing getRoot() into a hierarchy is then up to the caller.
   */
  @NonNull
  public static FqtActivityQuoteDetailMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FqtActivityQuoteDetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is wanted, because inflate would
    // otherwise return parent rather than the layout root, and bind needs the root. Passing parent
    // still lets the inflater build layout params from it. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fqt_activity_quote_detail_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up views in the order they appear below, and the first null ends the search. Later IDs
   * are not checked. For example, if both graph_type and tv_news are missing, the message names
   * only graph_type. Fixing one missing ID can therefore expose the next one on the following run.
   */
  @NonNull
  public static FqtActivityQuoteDetailMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.account_exit;
      AutoBackgroundImageView accountExit = rootView.findViewById(id);
      if (accountExit == null) {
        break missingId;
      }

      id = R.id.account_id;
      TextView accountId = rootView.findViewById(id);
      if (accountId == null) {
        break missingId;
      }

      id = R.id.account_info_layout;
      LinearLayout accountInfoLayout = rootView.findViewById(id);
      if (accountInfoLayout == null) {
        break missingId;
      }

      id = R.id.bar_layout;
      LinearLayout barLayout = rootView.findViewById(id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.condition_order;
      AutoBackgroundImageView conditionOrder = rootView.findViewById(id);
      if (conditionOrder == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = rootView.findViewById(id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_dayline_1;
      View detailDayline1 = rootView.findViewById(id);
      if (detailDayline1 == null) {
        break missingId;
      }
      // The nested binding is built as soon as its include root is found, before any later ID is
      // looked up. The constructor receives this wrapper, not the raw view.
      FqtQuoteDetailTimelineBinding binddetailDayline1 = FqtQuoteDetailTimelineBinding.bind(detailDayline1);

      id = R.id.detail_kline_1;
      View detailKline1 = rootView.findViewById(id);
      if (detailKline1 == null) {
        break missingId;
      }
      FqtQuoteDetailKlineBinding binddetailKline1 = FqtQuoteDetailKlineBinding.bind(detailKline1);

      id = R.id.detail_news_1;
      View detailNews1 = rootView.findViewById(id);
      if (detailNews1 == null) {
        break missingId;
      }
      FqtQuoteDetailNewsBinding binddetailNews1 = FqtQuoteDetailNewsBinding.bind(detailNews1);

      id = R.id.detail_position_1;
      View detailPosition1 = rootView.findViewById(id);
      if (detailPosition1 == null) {
        break missingId;
      }
      FqtQuoteDetailPositionBinding binddetailPosition1 = FqtQuoteDetailPositionBinding.bind(detailPosition1);

      id = R.id.detail_trade_1;
      View detailTrade1 = rootView.findViewById(id);
      if (detailTrade1 == null) {
        break missingId;
      }
      // All five include roots are found as plain View and converted by their own binding class's
      // bind, which gives the typed access that the binding fields expose.
      FqtQuoteDetailTradeBinding binddetailTrade1 = FqtQuoteDetailTradeBinding.bind(detailTrade1);

      id = R.id.fast_order;
      AutoBackgroundImageView fastOrder = rootView.findViewById(id);
      if (fastOrder == null) {
        break missingId;
      }

      id = R.id.fast_order_frame_layout;
      LinearLayout fastOrderFrameLayout = rootView.findViewById(id);
      if (fastOrderFrameLayout == null) {
        break missingId;
      }

      id = R.id.graph_title_layout;
      LinearLayout graphTitleLayout = rootView.findViewById(id);
      if (graphTitleLayout == null) {
        break missingId;
      }

      id = R.id.graph_type;
      TextView graphType = rootView.findViewById(id);
      if (graphType == null) {
        break missingId;
      }

      id = R.id.indication_close;
      ImageView indicationClose = rootView.findViewById(id);
      if (indicationClose == null) {
        break missingId;
      }

      id = R.id.indication_close_separtor;
      View indicationCloseSepartor = rootView.findViewById(id);
      if (indicationCloseSepartor == null) {
        break missingId;
      }

      id = R.id.indication_text;
      TextView indicationText = rootView.findViewById(id);
      if (indicationText == null) {
        break missingId;
      }

      id = R.id.instrument_name;
      TextView instrumentName = rootView.findViewById(id);
      if (instrumentName == null) {
        break missingId;
      }

      id = R.id.instrument_select;
      AutoBackgroundImageView instrumentSelect = rootView.findViewById(id);
      if (instrumentSelect == null) {
        break missingId;
      }

      id = R.id.investor_id;
      TextView investorId = rootView.findViewById(id);
      if (investorId == null) {
        break missingId;
      }

      id = R.id.kline_time_frame_layout;
      LinearLayout klineTimeFrameLayout = rootView.findViewById(id);
      if (klineTimeFrameLayout == null) {
        break missingId;
      }

      // The cast is done here, after the first block of lookups. If the root is not a
      // RelativeLayout, a ClassCastException is thrown at this point instead of the missing-view
      // exception, and the lookups below never run.
      RelativeLayout mainView = (RelativeLayout) rootView;

      id = R.id.period_select;
      AutoBackgroundImageView periodSelect = rootView.findViewById(id);
      if (periodSelect == null) {
        break missingId;
      }

      id = R.id.refresh_account;
      AutoBackgroundImageView refreshAccount = rootView.findViewById(id);
      if (refreshAccount == null) {
        break missingId;
      }

      id = R.id.return_back;
      ImageView returnBack = rootView.findViewById(id);
      if (returnBack == null) {
        break missingId;
      }

      id = R.id.settlement_info;
      AutoBackgroundImageView settlementInfo = rootView.findViewById(id);
      if (settlementInfo == null) {
        break missingId;
      }

      id = R.id.system_setting;
      AutoBackgroundImageView systemSetting = rootView.findViewById(id);
      if (systemSetting == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_total_layout;
      FrameLayout titleTotalLayout = rootView.findViewById(id);
      if (titleTotalLayout == null) {
        break missingId;
      }

      id = R.id.top_indication_bar;
      LinearLayout topIndicationBar = rootView.findViewById(id);
      if (topIndicationBar == null) {
        break missingId;
      }

      id = R.id.tv_kline;
      TextView tvKline = rootView.findViewById(id);
      if (tvKline == null) {
        break missingId;
      }

      id = R.id.tv_news;
      TextView tvNews = rootView.findViewById(id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_timeline;
      TextView tvTimeline = rootView.findViewById(id);
      if (tvTimeline == null) {
        break missingId;
      }

      id = R.id.tv_trade;
      TextView tvTrade = rootView.findViewById(id);
      if (tvTrade == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast again for the
      // private rootView field, so getRoot and mainView return the same object.
      return new FqtActivityQuoteDetailMainBinding((RelativeLayout) rootView, accountExit,
          accountId, accountInfoLayout, barLayout, conditionOrder, detailContainer, binddetailDayline1,
          binddetailKline1, binddetailNews1, binddetailPosition1, binddetailTrade1, fastOrder,
          fastOrderFrameLayout, graphTitleLayout, graphType, indicationClose, indicationCloseSepartor,
          indicationText, instrumentName, instrumentSelect, investorId, klineTimeFrameLayout,
          mainView, periodSelect, refreshAccount, returnBack, settlementInfo, systemSetting,
          titleLayout, titleTotalLayout, topIndicationBar, tvKline, tvNews, tvPosition, tvTimeline,
          tvTrade);
    }
    // getResourceName gives the "package:type/entry" form. For example, a missing
    // R.id.account_exit is reported as "com.teltavan.futuresapp:id/account_exit".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing partial is returned: the views already found are dropped when this throws. Callers
    // that want to handle a missing view must catch NullPointerException, because that is the type
    // thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
