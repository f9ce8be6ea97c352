/*
 * Connects the quote detail screen's layout to the fields and click handlers of
 * QuoteDetailMainActivity, and later disconnects them. The binding constructor looks up each
 * required view by id, casts it to the type its field expects, and stores it on the activity. For
 * clickable views, it also keeps its own reference and installs a debouncing listener that
 * forwards the click to a named activity method. It then reads four colours and one warning string
 * from resources into activity fields. unbind() reverses the view work: it nulls the activity's
 * view fields and removes every listener it installed, and it may run only once per binding.
 */
package com.teltavan.futuresapp.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;
import com.teltavan.futuresapp.view.quotedetail.news.QuoteNewsView;
import com.teltavan.futuresapp.view.quotedetail.position.QuotePositionView;
import com.teltavan.futuresapp.view.quotedetail.timeline.QuoteTimelineView;
import com.teltavan.futuresapp.view.quotedetail.trade.QuoteTradeView;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object and call unbind() to
 * drop its view references when the views are no longer needed.
 */
public class QuoteDetailMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It stays non-null from construction until the first unbind(), which uses
   * null as the "already cleared" marker.
   */
  private QuoteDetailMainActivity target;

  /**
   * Each ...Clickable field holds the exact view that received a click listener, so unbind() can
   * remove that listener without looking the view up again. There are seventeen of them, one for
   * each setOnClickListener call in the constructor.
   */
  private View returnBackClickable;

  private View graphTypeClickable;

  private View instrumentNameClickable;

  private View accountIdClickable;

  private View investorIdClickable;

  private View periodSelectClickable;

  private View fastOrderClickable;

  private View instrumentSelectClickable;

  private View systemSettingClickable;

  private View refreshAccountClickable;

  private View conditionOrderClickable;

  private View settlementInfoClickable;

  private View accountExitClickable;

  private View newsTabClickable;

  private View positionTabClickable;

  private View timelineTabClickable;

  private View klineTabClickable;

  private View tradeTabClickable;

  private View indicationCloseClickable;

  /**
   * Convenience form for an activity: it binds against the window's decor view, so every id below
   * is searched in the whole window hierarchy. The content view must already be set before this
   * runs, or the required-view lookups throw.
   */
  public QuoteDetailMainActivity_ViewBinding(QuoteDetailMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all the binding against source, which may be any ancestor of the listed ids. Steps run in
   * order: find, cast, store, and for clickable views, remember and attach a listener. Any missing
   * id or wrong view type throws IllegalStateException at that point, and later fields stay unset.
   * The anonymous listeners capture the final target parameter rather than this.target, so they
   * keep the activity reachable until unbind() clears them.
   */
  public QuoteDetailMainActivity_ViewBinding(final QuoteDetailMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast. The quoted description appears only
    // in the exception message, so it names the field a failing id was meant for.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    // Clickable views are fetched uncast first, because the same View instance serves three
    // purposes: the typed field, the remembered reference for unbind(), and the listener owner.
    // The description names both the field and the handler to make a failure message more helpful.
    view = Utils.findRequiredView(source, R.id.return_back, "field 'returnBackImage' and method 'returnBackImageClicked'");
    target.returnBackImage = Utils.castView(view, R.id.return_back, "field 'returnBackImage'", ImageView.class);
    returnBackClickable = view;
    // A DebouncingOnClickListener drops a click that arrives before its posted re-enable runnable
    // has run on the main thread. In ButterKnife, that gate is shared by every debouncing
    // listener, so a quick second tap on this or any other bound view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type; the numbers only
        // describe the argument positions in an error message. Since p0 is the view this listener
        // was set on, the cast matches the castView above.
        target.returnBackImageClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "returnBackImageClicked", 0, ImageView.class));
      }
    });
    // Layout-only views with no handler are bound with a single typed lookup and get no remembered
    // reference.
    target.graphTitleLayout = Utils.findRequiredViewAsType(source, R.id.graph_title_layout, "field 'graphTitleLayout'", LinearLayout.class);
    target.accountInfoLayout = Utils.findRequiredViewAsType(source, R.id.account_info_layout, "field 'accountInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.graph_type, "field 'graphType' and method 'graphTypeClicked'");
    target.graphType = Utils.castView(view, R.id.graph_type, "field 'graphType'", TextView.class);
    graphTypeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.graphTypeClicked(Utils.<TextView>castParam(p0, "doClick", 0, "graphTypeClicked", 0, TextView.class));
      }
    });
    // The instrument name, account id and investor id texts follow the same pattern as graphType.
    // Each is a TextView that is both stored and wired to its own activity handler.
    view = Utils.findRequiredView(source, R.id.instrument_name, "field 'instrumentName' and method 'instrumentNameClicked'");
    target.instrumentName = Utils.castView(view, R.id.instrument_name, "field 'instrumentName'", TextView.class);
    instrumentNameClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instrumentNameClicked(Utils.<TextView>castParam(p0, "doClick", 0, "instrumentNameClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.account_id, "field 'accountID' and method 'accountIDClicked'");
    target.accountID = Utils.castView(view, R.id.account_id, "field 'accountID'", TextView.class);
    accountIdClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountIDClicked(Utils.<TextView>castParam(p0, "doClick", 0, "accountIDClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.investor_id, "field 'investorID' and method 'investorIDClicked'");
    target.investorID = Utils.castView(view, R.id.investor_id, "field 'investorID'", TextView.class);
    investorIdClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.investorIDClicked(Utils.<TextView>castParam(p0, "doClick", 0, "investorIDClicked", 0, TextView.class));
      }
    });
    // The field and handler names differ here: the view stored as periodSelectImage calls
    // periodItemClicked. Any rename must keep the handler name in this call and in the description
    // string in step.
    view = Utils.findRequiredView(source, R.id.period_select, "field 'periodSelectImage' and method 'periodItemClicked'");
    target.periodSelectImage = Utils.castView(view, R.id.period_select, "field 'periodSelectImage'", ImageView.class);
    periodSelectClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.periodItemClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "periodItemClicked", 0, ImageView.class));
      }
    });
    // From here to the account exit icon, every clickable view is an ImageView. Changing one of
    // them to a different view type in the layout would make castView throw during binding.
    view = Utils.findRequiredView(source, R.id.fast_order, "field 'fastOrderImage' and method 'fastOrderImageClicked'");
    target.fastOrderImage = Utils.castView(view, R.id.fast_order, "field 'fastOrderImage'", ImageView.class);
    fastOrderClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fastOrderImageClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "fastOrderImageClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.instrument_select, "field 'instrumentSelectImage' and method 'instrumentSelectClicked'");
    target.instrumentSelectImage = Utils.castView(view, R.id.instrument_select, "field 'instrumentSelectImage'", ImageView.class);
    instrumentSelectClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instrumentSelectClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "instrumentSelectClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.system_setting, "field 'systemSettingImage' and method 'systemSettingClicked'");
    target.systemSettingImage = Utils.castView(view, R.id.system_setting, "field 'systemSettingImage'", ImageView.class);
    systemSettingClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.systemSettingClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "systemSettingClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_account, "field 'refreshAccount' and method 'refreshAccountClicked'");
    target.refreshAccount = Utils.castView(view, R.id.refresh_account, "field 'refreshAccount'", ImageView.class);
    refreshAccountClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshAccountClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "refreshAccountClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.condition_order, "field 'conditionOrderImage' and method 'conditionOrderImageClicked'");
    target.conditionOrderImage = Utils.castView(view, R.id.condition_order, "field 'conditionOrderImage'", ImageView.class);
    conditionOrderClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conditionOrderImageClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "conditionOrderImageClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.settlement_info, "field 'settlementInfoImage' and method 'settlementInfoClicked'");
    target.settlementInfoImage = Utils.castView(view, R.id.settlement_info, "field 'settlementInfoImage'", ImageView.class);
    settlementInfoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settlementInfoClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "settlementInfoClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.account_exit, "field 'accountExitImage' and method 'accountExitClicked'");
    target.accountExitImage = Utils.castView(view, R.id.account_exit, "field 'accountExitImage'", ImageView.class);
    accountExitClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountExitClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "accountExitClicked", 0, ImageView.class));
      }
    });
    // barLayout holds the five tab texts below. Each tab is a TextView that calls its own bar-item
    // handler, and the names pair tv_news, tv_position, tv_timeline, tv_kline and tv_trade with
    // the matching activity methods.
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_news, "field 'barItemNews' and method 'barItemNewsClicked'");
    target.barItemNews = Utils.castView(view, R.id.tv_news, "field 'barItemNews'", TextView.class);
    newsTabClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barItemNewsClicked(Utils.<TextView>castParam(p0, "doClick", 0, "barItemNewsClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'barItemPosition' and method 'barItemPositionClicked'");
    target.barItemPosition = Utils.castView(view, R.id.tv_position, "field 'barItemPosition'", TextView.class);
    positionTabClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barItemPositionClicked(Utils.<TextView>castParam(p0, "doClick", 0, "barItemPositionClicked", 0, TextView.class));
      }
    });
    // The field is spelled barItemTimeLine, while the handler is barItemTimelineClicked. Both
    // spellings must match the activity exactly.
    view = Utils.findRequiredView(source, R.id.tv_timeline, "field 'barItemTimeLine' and method 'barItemTimelineClicked'");
    target.barItemTimeLine = Utils.castView(view, R.id.tv_timeline, "field 'barItemTimeLine'", TextView.class);
    timelineTabClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barItemTimelineClicked(Utils.<TextView>castParam(p0, "doClick", 0, "barItemTimelineClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kline, "field 'barItemKLine' and method 'barItemKLineClicked'");
    target.barItemKLine = Utils.castView(view, R.id.tv_kline, "field 'barItemKLine'", TextView.class);
    klineTabClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barItemKLineClicked(Utils.<TextView>castParam(p0, "doClick", 0, "barItemKLineClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trade, "field 'barItemTrade' and method 'barItemTradeClicked'");
    target.barItemTrade = Utils.castView(view, R.id.tv_trade, "field 'barItemTrade'", TextView.class);
    tradeTabClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barItemTradeClicked(Utils.<TextView>castParam(p0, "doClick", 0, "barItemTradeClicked", 0, TextView.class));
      }
    });
    // These five custom views are bound only as fields and get no click handler here. The dayline
    // id is stored in a field of type QuoteTimelineView.
    target.quotePositionView = Utils.findRequiredViewAsType(source, R.id.detail_position_1, "field 'quotePositionView'", QuotePositionView.class);
    target.quoteDaylineView = Utils.findRequiredViewAsType(source, R.id.detail_dayline_1, "field 'quoteDaylineView'", QuoteTimelineView.class);
    target.quoteKLineView = Utils.findRequiredViewAsType(source, R.id.detail_kline_1, "field 'quoteKLineView'", QuoteKLineView.class);
    target.tradeView = Utils.findRequiredViewAsType(source, R.id.detail_trade_1, "field 'tradeView'", QuoteTradeView.class);
    target.newsView = Utils.findRequiredViewAsType(source, R.id.detail_news_1, "field 'newsView'", QuoteNewsView.class);
    // Both frame-layout fields are typed LinearLayout, so the views behind these ids must be
    // LinearLayout instances or subclasses of it.
    target.fastOrderFrameLayout = Utils.findRequiredViewAsType(source, R.id.fast_order_frame_layout, "field 'fastOrderFrameLayout'", LinearLayout.class);
    target.klineTimeFrameLayout = Utils.findRequiredViewAsType(source, R.id.kline_time_frame_layout, "field 'klineTimeFrameLayout'", LinearLayout.class);
    target.indicationBar = Utils.findRequiredViewAsType(source, R.id.top_indication_bar, "field 'indicationBar'", LinearLayout.class);
    target.indicationText = Utils.findRequiredViewAsType(source, R.id.indication_text, "field 'indicationText'", TextView.class);
    // The separator is bound with findRequiredView and no cast, so its field receives a plain View
    // and any view type is accepted for that id.
    target.indicationCloseSeparator = Utils.findRequiredView(source, R.id.indication_close_separtor, "field 'indicationCloseSeparator'");
    // The close button is the seventeenth and last clickable view, and it is the last one released
    // in unbind().
    view = Utils.findRequiredView(source, R.id.indication_close, "field 'indicationCloseButton' and method 'indicationCloseClicked'");
    target.indicationCloseButton = Utils.castView(view, R.id.indication_close, "field 'indicationCloseButton'", ImageView.class);
    indicationCloseClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.indicationCloseClicked(Utils.<ImageView>castParam(p0, "doClick", 0, "indicationCloseClicked", 0, ImageView.class));
      }
    });

    // Resources are taken from the source view's context, which for the one-argument constructor
    // is the activity window's context.
    Context context = source.getContext();
    Resources resources = context.getResources();
    // The four colour values are resolved once here as int colours, through
    // ContextCompat.getColor, so that the tab-bar selection styling can read them from fields
    // without further lookups.
    target.barItemSelectedBackground = ContextCompat.getColor(context, R.color.quote_detail_baritem_selected);
    target.barItemUnselectedBackground = ContextCompat.getColor(context, R.color.quote_detail_baritem_unselected);
    target.barItemSelectedTextColor = ContextCompat.getColor(context, R.color.quote_detail_activity_selected_baritem_color);
    target.barItemUnselectedTextColor = ContextCompat.getColor(context, R.color.quote_detail_activity_unselected_baritem_color);
    // The offline warning text is copied into the activity once at binding time. unbind() does not
    // clear it or the colours, because these fields hold values rather than views.
    target.TRADE_CONNECTION_OFFLINE_WARNING = resources.getString(R.string.fqt_trade_connection_offline_warning);
  }

  /**
   * Releases everything the constructor bound. Afterwards the activity's view fields are null and
   * no bound view keeps a listener that points back to the activity.
   */
  @Override
  public void unbind() {
    QuoteDetailMainActivity target = this.target;
    // A second call finds target null and throws, so callers must call unbind() at most once per
    // binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so the binding counts as unbound even if a later
    // step fails partway.
    this.target = null;

    // Nulls the thirty-four view fields in the same set the constructor assigned. Any code in the
    // activity that runs after unbind() must expect these fields to be null.
    target.mainView = null;
    target.titleLayout = null;
    target.returnBackImage = null;
    target.graphTitleLayout = null;
    target.accountInfoLayout = null;
    target.graphType = null;
    target.instrumentName = null;
    target.accountID = null;
    target.investorID = null;
    target.periodSelectImage = null;
    target.fastOrderImage = null;
    target.instrumentSelectImage = null;
    target.systemSettingImage = null;
    target.refreshAccount = null;
    target.conditionOrderImage = null;
    target.settlementInfoImage = null;
    target.accountExitImage = null;
    target.barLayout = null;
    target.barItemNews = null;
    target.barItemPosition = null;
    target.barItemTimeLine = null;
    target.barItemKLine = null;
    target.barItemTrade = null;
    target.quotePositionView = null;
    target.quoteDaylineView = null;
    target.quoteKLineView = null;
    target.tradeView = null;
    target.newsView = null;
    target.fastOrderFrameLayout = null;
    target.klineTimeFrameLayout = null;
    target.indicationBar = null;
    target.indicationText = null;
    target.indicationCloseSeparator = null;
    target.indicationCloseButton = null;

    // Each listener is removed before its reference is dropped. Removing it matters because the
    // anonymous listener captured the activity, and a view that outlives the activity would
    // otherwise keep it reachable.
    returnBackClickable.setOnClickListener(null);
    returnBackClickable = null;
    graphTypeClickable.setOnClickListener(null);
    graphTypeClickable = null;
    instrumentNameClickable.setOnClickListener(null);
    instrumentNameClickable = null;
    accountIdClickable.setOnClickListener(null);
    accountIdClickable = null;
    investorIdClickable.setOnClickListener(null);
    investorIdClickable = null;
    periodSelectClickable.setOnClickListener(null);
    periodSelectClickable = null;
    fastOrderClickable.setOnClickListener(null);
    fastOrderClickable = null;
    instrumentSelectClickable.setOnClickListener(null);
    instrumentSelectClickable = null;
    systemSettingClickable.setOnClickListener(null);
    systemSettingClickable = null;
    refreshAccountClickable.setOnClickListener(null);
    refreshAccountClickable = null;
    conditionOrderClickable.setOnClickListener(null);
    conditionOrderClickable = null;
    settlementInfoClickable.setOnClickListener(null);
    settlementInfoClickable = null;
    accountExitClickable.setOnClickListener(null);
    accountExitClickable = null;
    newsTabClickable.setOnClickListener(null);
    newsTabClickable = null;
    positionTabClickable.setOnClickListener(null);
    positionTabClickable = null;
    timelineTabClickable.setOnClickListener(null);
    timelineTabClickable = null;
    klineTabClickable.setOnClickListener(null);
    klineTabClickable = null;
    tradeTabClickable.setOnClickListener(null);
    tradeTabClickable = null;
    // Clearing the last remembered view leaves this binding with no references, so it can be
    // discarded once unbind() returns.
    indicationCloseClickable.setOnClickListener(null);
    indicationCloseClickable = null;
  }
}
