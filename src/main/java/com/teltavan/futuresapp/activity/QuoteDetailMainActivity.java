/*
 * Detail screen for one instrument, received as a Serializable intent extra. A bottom tab bar
 * switches which of five detail views is visible and what the title row shows. changeInstrument
 * pushes the instrument's code, price tick and trading times into the timeline, K-line and trade
 * views. Trading actions check the trade login first and, when not logged in, open
 * TradeLoginActivity for a result; onActivityResult then resumes the action its request code
 * names. While the screen is in the foreground, a main-thread handler checks the trade connection
 * once a second and shows or hides an offline warning bar.
 */
package com.teltavan.futuresapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.trade.AccountDetailActivity;
import com.teltavan.futuresapp.activity.trade.ConditionOrderActivity;
import com.teltavan.futuresapp.activity.trade.TradeLoginActivity;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.manager.InstrumentManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.common.ProductModel;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.type.KLineType;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;
import com.teltavan.futuresapp.view.quotedetail.news.QuoteNewsView;
import com.teltavan.futuresapp.view.quotedetail.position.QuotePositionView;
import com.teltavan.futuresapp.view.quotedetail.timeline.QuoteTimelineView;
import com.teltavan.futuresapp.view.quotedetail.trade.QuoteTradeView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 行情详情：分时、K线、持仓、资讯和交易面板，由底部的标签切换
 */
public class QuoteDetailMainActivity extends BaseActivity {
    public static final String QUOTE_DETAIL_PARAMS_INSTRUMENT = "QUOTE_DETAIL_PARAMS_INSTRUMENT";
    // 交易连接状态的检查间隔
    private static final long TRADE_CONNECTION_CHECK_INTERVAL = 1000;
    // 条件单前需要先登录交易
    private static final int REQUEST_CODE_FROM_CONDITIONORDER = 300;

    RelativeLayout mainView;
    LinearLayout titleLayout;
    ImageView returnBackImage;
    LinearLayout graphTitleLayout;
    LinearLayout accountInfoLayout;
    TextView graphType;
    TextView instrumentName;
    TextView accountID;
    TextView investorID;
    ImageView periodSelectImage;
    ImageView fastOrderImage;
    ImageView instrumentSelectImage;
    ImageView systemSettingImage;
    ImageView refreshAccount;
    ImageView conditionOrderImage;
    ImageView settlementInfoImage;
    ImageView accountExitImage;
    LinearLayout barLayout;
    TextView barItemNews;
    TextView barItemPosition;
    TextView barItemTimeLine;
    TextView barItemKLine;
    TextView barItemTrade;
    QuotePositionView quotePositionView;
    QuoteTimelineView quoteDaylineView;
    QuoteKLineView quoteKLineView;
    QuoteTradeView tradeView;
    QuoteNewsView newsView;
    LinearLayout fastOrderFrameLayout;
    LinearLayout klineTimeFrameLayout;
    LinearLayout indicationBar;
    TextView indicationText;
    View indicationCloseSeparator;
    ImageView indicationCloseButton;

    /**
     * Colours that selectBarItem applies to the selected tab and to the unselected tabs.
     */
    int barItemSelectedBackground;
    int barItemUnselectedBackground;
    int barItemSelectedTextColor;
    int barItemUnselectedTextColor;
    /**
     * Warning text that checkTradeConnection places in the indication bar.
     */
    String TRADE_CONNECTION_OFFLINE_WARNING;

    /**
     * Instrument currently displayed. It stays null until changeInstrument receives a non-null
     * instrument; instrumentNameClicked and openConditionOrder both handle the null case.
     */
    private InstrumentModel currentInstrument;
    // 用户关闭提示后，直到交易连接恢复前不再提示
    private boolean indicationClosed = false;

    /**
     * The handler is bound to the main looper, so the checker runs on the UI thread and may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable reposts itself after each run, which gives a one-second polling loop that lasts
     * until onPause removes it.
     */
    private final Runnable tradeConnectionChecker = new Runnable() {
        @Override
        public void run() {
            checkTradeConnection();
            handler.postDelayed(this, TRADE_CONNECTION_CHECK_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_quote_detail_main);
        ButterKnife.bind(this);

        // If the extra is missing, currentInstrument stays null and the detail views receive no
        // instrument.
        changeInstrument((InstrumentModel) getIntent().getSerializableExtra(QUOTE_DETAIL_PARAMS_INSTRUMENT));
        // The timeline tab is selected by default.
        selectBarItem(barItemTimeLine, quoteDaylineView);
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling starts immediately on each resume. onPause removes the pending callback, so only
        // one loop runs at a time.
        handler.post(tradeConnectionChecker);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(tradeConnectionChecker);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code resumes the action that required the login: the trade tab, the fast
        // order panel (only if the login is really in place), or the condition order screen. Any
        // other result is ignored.
        if (requestCode == TradeLoginActivity.REQUEST_CODE_FROM_TABBARITEM && resultCode == TradeLoginActivity.RESULT_CODE_OK) {
            showTradeView();
        } else if (requestCode == TradeLoginActivity.REQUEST_CODE_FROM_FASTORDER && resultCode == TradeLoginActivity.RESULT_CODE_OK
                && TradeSettingManager.getInstance().isCurrentLogined()) {
            showFastOrder(true);
        } else if (requestCode == REQUEST_CODE_FROM_CONDITIONORDER && resultCode == TradeLoginActivity.RESULT_CODE_OK) {
            openConditionOrder();
        }
    }

    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
        boolean dark = displayStyle == DisplayStyle.DisplayStyle_Dark;
        setStatusBarStyle(displayStyle, true);
        mainView.setBackgroundColor(getResourceColor(dark ? R.color.quote_detail_background_dark : R.color.quote_detail_background_light));
        titleLayout.setBackgroundColor(getResourceColor(dark ? R.color.quote_detail_title_background_dark : R.color.quote_detail_title_background_light));
        returnBackImage.setImageResource(dark ? R.drawable.fqt_ic_back_dark : R.drawable.fqt_ic_back_light);
        int textColor = getResourceColor(dark ? R.color.quote_detail_text_color_dark : R.color.quote_detail_text_color_light);
        graphType.setTextColor(textColor);
        instrumentName.setTextColor(textColor);
        accountID.setTextColor(textColor);
        investorID.setTextColor(textColor);
    }

    private void changeInstrument(InstrumentModel instrument) {
        // Null input is ignored, so the current instrument and the views stay as they were.
        if (instrument == null) {
            return;
        }
        currentInstrument = instrument;
        instrumentName.setText(instrument.getInstrumentName());
        ProductModel product = InstrumentManager.getInstance().getProductByID(instrument.getProductID());
        // Trading times come from the instrument's product. When InstrumentManager knows no such
        // product, the timeline receives null for them.
        quoteDaylineView.setInstrument(instrument.getInstrumentCode(), (float) instrument.getPriceTick(),
                product == null ? null : product.getTradeTimeList());
        quoteKLineView.setInstrument(instrument.getInstrumentCode(), (float) instrument.getPriceTick());
        tradeView.setInstrumentID(instrument.getInstrumentCode());
    }

    /**
     * 显示一个标签对应的视图，并按选中与否给底部标签着色
     */
    private void selectBarItem(TextView barItem, View detailView) {
        // Exactly one of the five views is made visible, and all others are set to GONE.
        View[] detailViews = {newsView, quotePositionView, quoteDaylineView, quoteKLineView, tradeView};
        for (View view : detailViews) {
            view.setVisibility(view == detailView ? View.VISIBLE : View.GONE);
        }
        TextView[] barItems = {barItemNews, barItemPosition, barItemTimeLine, barItemKLine, barItemTrade};
        for (TextView item : barItems) {
            boolean selected = item == barItem;
            item.setBackgroundColor(selected ? barItemSelectedBackground : barItemUnselectedBackground);
            item.setTextColor(selected ? barItemSelectedTextColor : barItemUnselectedTextColor);
        }
        // The title reads K-line only for the K-line view. Every other tab, including news and
        // position, shows the timeline label.
        graphType.setText(detailView == quoteKLineView ? "K线" : "分时");
        // The trade tab swaps the graph title row for the account row.
        boolean trade = barItem == barItemTrade;
        graphTitleLayout.setVisibility(trade ? View.GONE : View.VISIBLE);
        accountInfoLayout.setVisibility(trade ? View.VISIBLE : View.GONE);
    }

    private void showTradeView() {
        // The trade view may be inside the fast order frame, so it is moved back into the detail
        // container before the trade tab shows it.
        showFastOrder(false);
        accountID.setText(TradeSettingManager.getInstance().getUserID());
        investorID.setText(TradeSettingManager.getInstance().getUserID());
        selectBarItem(barItemTrade, tradeView);
    }

    /**
     * 快速下单：交易面板移到图表下方的快速下单框中，关闭时移回
     */
    private void showFastOrder(boolean show) {
        // Returns when the frame is already in the requested state, so tradeView is never removed
        // from or added to a parent twice.
        if (show == (fastOrderFrameLayout.getVisibility() == View.VISIBLE)) {
            return;
        }
        ViewGroup detailContainer = findViewById(R.id.detail_container);
        if (show) {
            // If the trade tab is open, the timeline is selected first, so the detail container
            // still shows a graph once the trade view leaves it.
            if (tradeView.getVisibility() == View.VISIBLE) {
                selectBarItem(barItemTimeLine, quoteDaylineView);
            }
            detailContainer.removeView(tradeView);
            // The panel takes the full width and half the screen height in pixels; for example, a
            // display 2400 pixels tall gives 1200.
            fastOrderFrameLayout.addView(tradeView, ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().heightPixels / 2);
            // Visibility is set explicitly because selectBarItem may have hidden the trade view
            // while it sat in the detail container.
            tradeView.setVisibility(View.VISIBLE);
        } else {
            fastOrderFrameLayout.removeView(tradeView);
            tradeView.setVisibility(View.GONE);
            // The trade view goes back to the end of the detail container hidden, and
            // selectBarItem shows it later as the trade tab.
            detailContainer.addView(tradeView);
        }
        fastOrderFrameLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void openAccountDetail() {
        if (TradeSettingManager.getInstance().isCurrentLogined()) {
            startActivity(new Intent(this, AccountDetailActivity.class));
        }
    }

    /**
     * 用户要求保持登录而交易连接已断开时显示提示条
     */
    private void checkTradeConnection() {
        TradeSettingManager setting = TradeSettingManager.getInstance();
        // The connection counts as lost when the user asked to stay logged in but the session is
        // not logged in.
        boolean lost = setting.isCurrentShouldLogined() && !setting.isCurrentLogined();
        if (!lost) {
            // Clearing the flag once the connection is back means the next loss shows the bar
            // again, even if the user had closed it before.
            indicationClosed = false;
        }
        if (lost && !indicationClosed) {
            indicationText.setText(TRADE_CONNECTION_OFFLINE_WARNING);
            indicationBar.setVisibility(View.VISIBLE);
        } else {
            indicationBar.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出合约列表，选中的合约成为当前合约
     */
    private void selectInstrumentFrom(String title, List<InstrumentModel> instruments) {
        // The list is copied so the click handler indexes the same list that built the names, even
        // if the source list changes while the dialog is open.
        final List<InstrumentModel> list = new ArrayList<>(instruments);
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getInstrumentName();
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(names, (dialog, which) -> changeInstrument(list.get(which)))
                .show();
    }

    void returnBackImageClicked(ImageView view) {
        finish();
    }

    /**
     * 在分时图与K线图之间切换
     */
    void graphTypeClicked(TextView view) {
        // Toggles based on which view is visible, so from any tab other than K-line the click
        // opens the K-line.
        if (quoteKLineView.getVisibility() == View.VISIBLE) {
            barItemTimelineClicked(barItemTimeLine);
        } else {
            barItemKLineClicked(barItemKLine);
        }
    }

    /**
     * 在同一品种的合约中切换
     */
    void instrumentNameClicked(TextView view) {
        List<InstrumentModel> sameProduct = new ArrayList<>();
        for (InstrumentModel instrument : InstrumentManager.getInstance().getInstrumentList()) {
            // With no current instrument, every instrument is offered; otherwise only those with
            // the same product ID as the current one.
            if (currentInstrument == null || instrument.getProductID().equals(currentInstrument.getProductID())) {
                sameProduct.add(instrument);
            }
        }
        selectInstrumentFrom("选择合约", sameProduct);
    }

    void accountIDClicked(TextView view) {
        openAccountDetail();
    }

    void investorIDClicked(TextView view) {
        openAccountDetail();
    }

    /**
     * 选择K线周期，保存选择并按新周期显示K线
     */
    void periodItemClicked(ImageView view) {
        final KLineType[] types = KLineType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // Day and week have their own names. Every other type shows its value followed by the
            // minutes label, so a value of 15 reads as 15 minutes.
            names[i] = types[i] == KLineType.KLineType_Day ? "日线"
                    : types[i] == KLineType.KLineType_Week ? "周线" : types[i].getValue() + "分钟";
        }
        new AlertDialog.Builder(this)
                .setTitle("K线周期")
                .setItems(names, (dialog, which) -> {
                    // The chosen type's value is saved under the private operation preferences
                    // with apply, which writes asynchronously. The view is then switched to that
                    // type, and the K-line tab is opened so the change is visible.
                    getSharedPreferences(FQTConst.PRIVATE_OPERATION_PREFERENCE_SPNAME, Context.MODE_PRIVATE).edit()
                            .putInt(FQTConst.PRIVATE_OPERATION_PREFERENCE_SELECTED_KLINE_PERIOD, types[which].getValue()).apply();
                    quoteKLineView.setKLineType(types[which]);
                    barItemKLineClicked(barItemKLine);
                })
                .show();
    }

    /**
     * 未登录时先打开交易登录界面，登录成功后显示快速下单框；已登录时显示或隐藏快速下单框
     */
    void fastOrderImageClicked(ImageView view) {
        if (!TradeSettingManager.getInstance().isCurrentLogined()) {
            startActivityForResult(new Intent(this, TradeLoginActivity.class), TradeLoginActivity.REQUEST_CODE_FROM_FASTORDER);
            return;
        }
        // When already logged in, the same button toggles the fast order panel.
        showFastOrder(fastOrderFrameLayout.getVisibility() != View.VISIBLE);
    }

    /**
     * 在主力合约中切换
     */
    void instrumentSelectClicked(ImageView view) {
        selectInstrumentFrom("主力合约", InstrumentManager.getInstance().getMainInstrumentList());
    }

    /**
     * 切换浅色/深色显示风格，所有界面随之重绘
     */
    void systemSettingClicked(ImageView view) {
        DisplayStyleManager manager = DisplayStyleManager.getInstance();
        manager.setDisplayStyle(manager.getDisplayStyle() == DisplayStyle.DisplayStyle_Dark
                ? DisplayStyle.DisplayStyle_Light : DisplayStyle.DisplayStyle_Dark);
    }

    void refreshAccountClicked(ImageView view) {
        TradeAccountManager.getInstance().queryAll();
    }

    void conditionOrderImageClicked(ImageView view) {
        if (!TradeSettingManager.getInstance().isCurrentLogined()) {
            startActivityForResult(new Intent(this, TradeLoginActivity.class), REQUEST_CODE_FROM_CONDITIONORDER);
            return;
        }
        openConditionOrder();
    }

    private void openConditionOrder() {
        Intent intent = new Intent(this, ConditionOrderActivity.class);
        // Without a current instrument, the condition order screen opens with no instrument code
        // extra.
        if (currentInstrument != null) {
            intent.putExtra(ConditionOrderActivity.CONDITION_ORDER_PARAMS_INSTRUMENT_CODE, currentInstrument.getInstrumentCode());
        }
        startActivity(intent);
    }

    void settlementInfoClicked(ImageView view) {
        new AlertDialog.Builder(this)
                .setTitle("结算信息")
                .setMessage(TradeSettingManager.getInstance().getSettlementInfo())
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 退出交易登录，回到分时
     */
    void accountExitClicked(ImageView view) {
        TradeAccountManager.getInstance().logout();
        // After logout, the trade view is moved out of the fast order frame and the timeline tab
        // is selected, so no trading panel stays visible.
        showFastOrder(false);
        accountID.setText("");
        investorID.setText("");
        selectBarItem(barItemTimeLine, quoteDaylineView);
    }

    void barItemNewsClicked(TextView view) {
        selectBarItem(barItemNews, newsView);
    }

    void barItemPositionClicked(TextView view) {
        selectBarItem(barItemPosition, quotePositionView);
    }

    void barItemTimelineClicked(TextView view) {
        selectBarItem(barItemTimeLine, quoteDaylineView);
    }

    void barItemKLineClicked(TextView view) {
        selectBarItem(barItemKLine, quoteKLineView);
    }

    /**
     * 未登录时先打开交易登录界面，登录成功后显示交易面板
     */
    void barItemTradeClicked(TextView view) {
        if (!TradeSettingManager.getInstance().isCurrentLogined()) {
            startActivityForResult(new Intent(this, TradeLoginActivity.class), TradeLoginActivity.REQUEST_CODE_FROM_TABBARITEM);
            return;
        }
        showTradeView();
    }

    void indicationCloseClicked(ImageView view) {
        // Hides the bar until the connection returns; checkTradeConnection keeps it hidden while
        // this flag is set.
        indicationClosed = true;
        indicationBar.setVisibility(View.GONE);
    }
}
