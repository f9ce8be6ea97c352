/*
 * Trade panel on the quote detail screen with three parts: an account summary, order entry for one
 * instrument, and four switchable tables (positions, orders, trades and queueing orders).
 * setInstrumentID picks the instrument, requests its snapshot to fill the quote and the default
 * price, and refreshes account data. refreshAccountData rebuilds the summary, the close lot counts
 * and all four tables from TradeAccountManager on attach, on every TradeAccountChangeEvent and on
 * instrument change. Order actions pass through checkLogined, which opens the login screen when
 * not logged in. placeOrder then sends the order to TradeAccountManager with a time condition
 * taken from the FAK/FOK boxes.
 */
package com.teltavan.futuresapp.view.quotedetail.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltavan.futuresapp.activity.trade.AccountDetailActivity;
import com.teltavan.futuresapp.activity.trade.TradeLoginActivity;
import com.teltavan.futuresapp.communicate.trade.message.TradeOrderInsertMessage;
import com.teltavan.futuresapp.databinding.FqtQuoteDetailTradePositionItemBinding;
import com.teltavan.futuresapp.event.trade.TradeAccountChangeEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.manager.InstrumentManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.quote.InstrumentQuoteModel;
import com.teltavan.futuresapp.model.trade.InvestorPositionModel;
import com.teltavan.futuresapp.model.trade.OrderModel;
import com.teltavan.futuresapp.model.trade.TradeModel;
import com.teltavan.futuresapp.model.trade.TradingAccountModel;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;
import com.teltavan.futuresapp.util.HintUtil;
import com.teltavan.futuresapp.view.quotedetail.position.QuotePositionView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * 行情详情中的交易面板：资金概要、下单（合约、手数、价格、FAK/FOK、买入/卖出/平仓），
 * 以及持仓、委托、成交、挂单四张表
 */
public class QuoteTradeView extends LinearLayout {
    /**
     * Layout views that the methods below use without null checks, so they must be assigned before
     * listeners are set, the view is attached or setInstrumentID is called.
     */
    LinearLayout totalView, brokerLayout, volumnLayout, priceLayout, quoteDetailLayout, setBuyLayout,
            setSellLayout, closeLayout, accountDetailLayout, positionLayout, positionTitleLayout,
            positionRealContent, orderLayout, orderTitleLayout, orderRealContent, tradeLayout,
            tradeTitleLayout, tradeRealContent, orderNodealLayout, orderNodealTitleLayout,
            orderNodealRealContent;
    /**
     * Separator views between titles and table columns.
     */
    View titleSeparator1, titleSubSeparator1, titleSubSeparator2, titleSubSeparator5, titleSeparator2,
            titleSubSeparator3, titleSubSeparator4, positionSubSep1, positionSubSep2, positionSubSep3,
            positionSubSep4, positionSubSep5, positionSubSep6, positionSubSep7, orderSubSep1, orderSubSep2,
            orderSubSep3, orderSubSep4, orderSubSep5, orderSubSep6, orderSubSep7, orderSubSep8, orderSubSep9,
            orderSubSep10, orderSubSep11, orderSubSep12, tradeSubSep1, tradeSubSep2, tradeSubSep3,
            tradeSubSep4, tradeSubSep5, tradeSubSep6, tradeSubSep7, tradeSubSep8, orderNodealSubSep1,
            orderNodealSubSep2, orderNodealSubSep3, orderNodealSubSep4, orderNodealSubSep5,
            orderNodealSubSep6, orderNodealSubSep7, orderNodealSubSep8, orderNodealSubSep9,
            orderNodealSubSep10, orderNodealSubSep11, orderNodealSubSep12;
    /**
     * Text views for the summary, the quote, the order inputs, the action buttons, the table
     * titles, the table headers and the close lot counts.
     */
    TextView equity, available, usagePercentage, optionValue, brokerLabel, volumnLabel, volumnInputText,
            priceLabel, priceInputText, lastPriceLabel, lastPrice, lastPriceVolumn, buyPriceLabel, buyPrice,
            buyPriceVolumn, sellPriceLabel, sellPrice, sellPriceVolumn, setBuyPrice, setSellPrice,
            setClosePrice, subtitlePosition, subtitleOrder, subtitleTrade, subtitleNodeal,
            positionInstrumentName, positionDirection, positionPosition, positionHedge, positionCostPrice,
            positionPositionProfit, positionPositionAccumProfit, positionMargin, orderInstrumentCode,
            orderInstrumentName, orderIsConditional, orderConditionContent, orderDirection, orderOffset,
            orderTotalVolumn, orderRemainVolumn, orderPrice, orderStatus, orderAveragePrice, orderInsertTime,
            orderDetailMessage, tradeNo, tradeInstrumentCode, tradeInstrumentName, tradeDirection,
            tradeOffset, tradeVolumn, tradePrice, tradeTime, tradeSysID, orderNodealInstrumentCode,
            orderNodealInstrumentName, orderNodealIsConditional, orderNodealConditionContent,
            orderNodealDirection, orderNodealOffset, orderNodealTotalVolumn, orderNodealRemainVolumn,
            orderNodealPrice, orderNodealStatus, orderNodealAveragePrice, orderNodealInsertTime,
            orderNodealDetailMessage, setBuyLots, setSellLots, setCloseBuyLots, setCloseSellLots;
    ImageView instrumentSearchIcon;
    /**
     * Mutually exclusive time-condition boxes; placeOrder reads them.
     */
    CheckBox comboBoxFAK, comboBoxFOK;
    /**
     * Each table has a ScrollView that showTable toggles and a content container that
     * refreshAccountData refills.
     */
    ScrollView positionScrollView, positionContent, orderScrollView, orderContent, tradeScrollView,
            tradeContent, orderNodealScrollView, orderNodealContent;
    HorizontalScrollView positionLayoutScroll, orderLayoutScroll, tradeLayoutScroll, orderNodealLayoutScroll;

    /**
     * The plus color marks buy or long rows, the minus color marks sell or short rows, and the
     * light press-down color marks the selected table title.
     */
    int commonPlusColor;
    int commonMinusColor;
    int commonPressDownColorLight;
    int commonPressDownColorDark;
    /**
     * Toast text shown when a login is expected but the current account is not logged in.
     */
    String TRADE_CONNECTION_OFFLINE_WARNING;

    /**
     * The selected instrument, null until setInstrumentID. Close lots and placeOrder check it.
     */
    private String instrumentID;

    public QuoteTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // include的id替换根视图的total_view之前绑定
        ButterKnife.bind(this);
        // FAK与FOK只能选其一
        comboBoxFAK.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                comboBoxFOK.setChecked(false);
            }
        });
        comboBoxFOK.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                comboBoxFAK.setChecked(false);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusWrapper.register(this);
        // Refreshing on attach picks up changes made while the view was detached and receiving no
        // events.
        refreshAccountData();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusWrapper.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeAccountChangeEvent(TradeAccountChangeEvent event) {
        refreshAccountData();
    }

    /**
     * 设置下单的合约，价格默认取该合约快照的最新价
     */
    public void setInstrumentID(String instrumentID) {
        this.instrumentID = instrumentID;
        // brokerLabel shows the instrument code.
        brokerLabel.setText(instrumentID);
        // "--" cannot be parsed as a price, so placeOrder refuses to send until the snapshot or a
        // typed price replaces it.
        priceInputText.setText("--");
        // Close lot counts depend on instrumentID, which is why account data is refreshed here.
        refreshAccountData();
        try {
            FutureQuoteHttpConnect.getInstrumentSnapShot(getContext(), Collections.singletonList(instrumentID), message -> {
                for (InstrumentQuoteModel quote : message.getSnapshotList()) {
                    // Entries for other codes, including late replies for an earlier instrument,
                    // are skipped by comparing with the current instrumentID.
                    if (quote.getInstrumentCode().equals(this.instrumentID)) {
                        showQuote(quote);
                    }
                }
            });
        } catch (JSONException e) {
            // Only a failure to build the request is reported; the quote fields keep their
            // previous values.
            HintUtil.displayToast("获取行情快照失败");
        }
    }

    private void showQuote(InstrumentQuoteModel quote) {
        lastPrice.setText(formatPrice(quote.getLastPrice()));
        lastPriceVolumn.setText(String.valueOf(quote.getAcceptVolumn()));
        buyPrice.setText(formatPrice(quote.getBuy1Price()));
        buyPriceVolumn.setText(String.valueOf(quote.getBuy1Volume()));
        sellPrice.setText(formatPrice(quote.getSell1Price()));
        sellPriceVolumn.setText(String.valueOf(quote.getSell1Volume()));
        // The last price becomes the default order price in the input and on all three action
        // buttons.
        setOrderPrice(formatPrice(quote.getLastPrice()));
    }

    /**
     * Keeps the price input and the buy, sell and close button labels showing the same price.
     */
    private void setOrderPrice(String price) {
        priceInputText.setText(price);
        setBuyPrice.setText(price);
        setSellPrice.setText(price);
        setClosePrice.setText(price);
    }

    private static String formatPrice(double price) {
        // Narrowing to float and going through its string form removes double noise, and
        // stripTrailingZeros trims zeros. For example, 3512.50 becomes "3512.5", and 3500.0
        // becomes "3500" because toPlainString avoids "3.5E+3".
        return new BigDecimal(String.valueOf((float) price)).stripTrailingZeros().toPlainString();
    }

    /**
     * Lists every instrument code from InstrumentManager in a dialog, and picking one calls
     * setInstrumentID with that code.
     */
    void selfInstrumentInputSearchIconClicked(LinearLayout view) {
        List<String> codes = new ArrayList<>();
        for (InstrumentModel instrument : InstrumentManager.getInstance().getInstrumentList()) {
            codes.add(instrument.getInstrumentCode());
        }
        String[] items = codes.toArray(new String[0]);
        new AlertDialog.Builder(getContext())
                .setTitle("选择合约")
                .setItems(items, (dialog, which) -> setInstrumentID(items[which]))
                .show();
    }

    void volumnInputClicked(LinearLayout view) {
        showNumberInput("请输入手数", volumnInputText.getText().toString(), InputType.TYPE_CLASS_NUMBER, text -> {
            try {
                // Only positive integers are accepted, and "05" is stored as "5". Zero, negatives,
                // decimals and values that overflow int fall through to the toast.
                if (Integer.parseInt(text) > 0) {
                    volumnInputText.setText(String.valueOf(Integer.parseInt(text)));
                    return;
                }
            } catch (NumberFormatException ignored) {
            }
            HintUtil.displayToast("请输入正确的手数");
        });
    }

    void priceInputClicked(LinearLayout view) {
        showNumberInput("请输入价格", priceInputText.getText().toString(),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, text -> {
                    try {
                        // Positive numbers are reformatted and copied to all price fields, so
                        // "3512.50" becomes "3512.5".
                        if (Double.parseDouble(text) > 0) {
                            setOrderPrice(formatPrice(Double.parseDouble(text)));
                            return;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    HintUtil.displayToast("请输入正确的价格");
                });
    }

    /**
     * Receives the trimmed dialog text when OK is pressed.
     */
    private interface InputCallback {
        void onInput(String text);
    }

    /**
     * Shows a dialog with one EditText prefilled with the current value. The callback runs only on
     * OK, and cancel discards the input.
     */
    private void showNumberInput(String title, String current, int inputType, InputCallback callback) {
        EditText input = new EditText(getContext());
        input.setInputType(inputType);
        input.setText(current);
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> callback.onInput(input.getText().toString().trim()))
                .setNegativeButton("取消", null)
                .show();
    }

    void setBuyLayoutClicked(LinearLayout view) {
        // Volume -1 makes placeOrder take the lot count from the volume input.
        placeOrder(TradeOrderInsertMessage.DIRECTION_BUY, TradeOrderInsertMessage.OFFSET_OPEN, -1);
    }

    void setSellLayoutClicked(LinearLayout view) {
        placeOrder(TradeOrderInsertMessage.DIRECTION_SELL, TradeOrderInsertMessage.OFFSET_OPEN, -1);
    }

    /**
     * 平仓：平掉该合约所持方向的全部手数
     */
    void closeLayoutClicked(LinearLayout view) {
        // Login is checked here and again inside each placeOrder call.
        if (!checkLogined()) {
            return;
        }
        // Direction byte 0 is queried as long and 1 as short, matching the labels set in
        // refreshAccountData.
        int longVolume = instrumentID == null ? 0 : TradeAccountManager.getInstance().getPositionVolume(instrumentID, (byte) 0);
        int shortVolume = instrumentID == null ? 0 : TradeAccountManager.getInstance().getPositionVolume(instrumentID, (byte) 1);
        if (longVolume == 0 && shortVolume == 0) {
            HintUtil.displayToast("没有可平的持仓");
            return;
        }
        // Long holdings close with a sell and short holdings with a buy. Holding both sends two
        // orders, each for the full volume and at the same input price.
        if (longVolume > 0) {
            placeOrder(TradeOrderInsertMessage.DIRECTION_SELL, TradeOrderInsertMessage.OFFSET_CLOSE, longVolume);
        }
        if (shortVolume > 0) {
            placeOrder(TradeOrderInsertMessage.DIRECTION_BUY, TradeOrderInsertMessage.OFFSET_CLOSE, shortVolume);
        }
    }

    private boolean checkLogined() {
        if (TradeSettingManager.getInstance().isCurrentLogined()) {
            return true;
        }
        // The offline warning is shown only when the account should be logged in. In both cases
        // the login screen opens, which requires getContext to be an Activity for the cast.
        if (TradeSettingManager.getInstance().isCurrentShouldLogined()) {
            HintUtil.displayToast(TRADE_CONNECTION_OFFLINE_WARNING);
        }
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), TradeLoginActivity.class),
                TradeLoginActivity.REQUEST_CODE_FROM_FASTORDER);
        return false;
    }

    /**
     * volume为-1时取手数输入
     */
    private void placeOrder(byte direction, byte offsetFlag, int volume) {
        if (!checkLogined()) {
            return;
        }
        if (instrumentID == null) {
            HintUtil.displayToast("请选择合约");
            return;
        }
        double price;
        try {
            // Fails on "--" or on empty text, before any quote or typed price has been set.
            price = Double.parseDouble(priceInputText.getText().toString());
        } catch (NumberFormatException e) {
            HintUtil.displayToast("请输入价格");
            return;
        }
        if (volume < 0) {
            // The volume input is parsed without a catch, so its text must already be a valid
            // integer.
            volume = Integer.parseInt(volumnInputText.getText().toString());
        }
        // FAK takes precedence if both boxes are checked. With neither checked, the order is good
        // for the day.
        byte timeCondition = comboBoxFAK.isChecked() ? TradeOrderInsertMessage.TIME_CONDITION_FAK
                : comboBoxFOK.isChecked() ? TradeOrderInsertMessage.TIME_CONDITION_FOK
                : TradeOrderInsertMessage.TIME_CONDITION_GFD;
        TradeAccountManager.getInstance().insertOrder(instrumentID, direction, offsetFlag, price, volume, timeCondition);
    }

    void subtitlePositionClicked(TextView view) {
        showTable(0);
    }

    void subtitleOrderClicked(TextView view) {
        showTable(1);
    }

    void subtitleTradeClicked(TextView view) {
        showTable(2);
    }

    void subtitleNodealClicked(TextView view) {
        showTable(3);
    }

    /**
     * Index 0 to 3 selects positions, orders, trades or queueing orders. The chosen table is shown
     * and the others are gone. Its title uses the light press-down color, while the other titles
     * copy volumnLabel's current color.
     */
    private void showTable(int index) {
        TextView[] titles = {subtitlePosition, subtitleOrder, subtitleTrade, subtitleNodeal};
        ScrollView[] tables = {positionScrollView, orderScrollView, tradeScrollView, orderNodealScrollView};
        for (int i = 0; i < tables.length; i++) {
            tables[i].setVisibility(i == index ? VISIBLE : GONE);
            titles[i].setTextColor(i == index ? commonPressDownColorLight : volumnLabel.getCurrentTextColor());
        }
    }

    void generalInfoLayoutClicked(LinearLayout view) {
        // Opens account details only when logged in; otherwise checkLogined opens the login
        // screen.
        if (checkLogined()) {
            getContext().startActivity(new Intent(getContext(), AccountDetailActivity.class));
        }
    }

    /**
     * 按TradeAccountManager中的数据刷新资金概要、可平手数和四张表
     */
    private void refreshAccountData() {
        TradeAccountManager manager = TradeAccountManager.getInstance();
        TradingAccountModel account = manager.getTradingAccount();
        // Without account data, every summary field shows "--".
        if (account == null) {
            equity.setText("权益 --");
            available.setText("可用 --");
            usagePercentage.setText("使用率 --");
            optionValue.setText("期权市值 --");
        } else {
            equity.setText(String.format(Locale.CHINA, "权益 %.2f", account.getBalance()));
            available.setText(String.format(Locale.CHINA, "可用 %.2f", account.getAvailable()));
            // Usage is current margin over balance as a percentage, and 0 when balance is 0. A
            // margin of 25000 on a balance of 100000 shows 25.00%.
            double usage = account.getBalance() == 0 ? 0 : account.getCurrMargin() / account.getBalance() * 100;
            usagePercentage.setText(String.format(Locale.CHINA, "使用率 %.2f%%", usage));
            optionValue.setText(String.format(Locale.CHINA, "期权市值 %.2f", account.getOptionValue()));
        }
        // Close lot counts show 0 when no instrument is selected.
        int longVolume = instrumentID == null ? 0 : manager.getPositionVolume(instrumentID, (byte) 0);
        int shortVolume = instrumentID == null ? 0 : manager.getPositionVolume(instrumentID, (byte) 1);
        setCloseBuyLots.setText("多 " + longVolume);
        setCloseSellLots.setText("空 " + shortVolume);

        // Each table is cleared and rebuilt in full on every refresh.
        positionRealContent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (InvestorPositionModel position : manager.getPositionList()) {
            // Position rows use the same binding and filler as QuotePositionView.
            FqtQuoteDetailTradePositionItemBinding item = FqtQuoteDetailTradePositionItemBinding.inflate(inflater, positionRealContent, true);
            QuotePositionView.fillPositionItem(item, position, commonPlusColor, commonMinusColor);
        }
        orderRealContent.removeAllViews();
        for (OrderModel order : manager.getOrderList()) {
            addOrderRow(orderRealContent, order);
        }
        orderNodealRealContent.removeAllViews();
        // Queueing rows use the order row layout, and each row's listener cancels by that order's
        // system ID.
        for (OrderModel order : manager.getQueueingOrderList()) {
            // 点击挂单即撤单
            addOrderRow(orderNodealRealContent, order).setOnClickListener(v ->
                    TradeAccountManager.getInstance().cancelOrder(order.getOrderSysID()));
        }
        tradeRealContent.removeAllViews();
        for (TradeModel trade : manager.getTradeList()) {
            // Trade cells are trade ID, code, name, buy/sell, open/close, volume, price, time and
            // order system ID. Any offset other than open shows as close.
            addRow(tradeRealContent, trade.getDirection(), trade.getTradeID(), trade.getInstrumentID(), trade.getInstrumentName(),
                    trade.getDirection() == TradeOrderInsertMessage.DIRECTION_BUY ? "买" : "卖", trade.getOffsetFlag() == TradeOrderInsertMessage.OFFSET_OPEN ? "开仓" : "平仓",
                    String.valueOf(trade.getVolume()), formatPrice(trade.getPrice()), trade.getTradeTime(), trade.getOrderSysID());
        }
    }

    private View addOrderRow(LinearLayout content, OrderModel order) {
        // Thirteen cells in order-table order. The conditional column is always "否" with empty
        // condition content, volume is given as total then remaining, and the status message fills
        // both the status and the detail columns.
        return addRow(content, order.getDirection(), order.getInstrumentID(), order.getInstrumentName(), "否", "",
                order.getDirection() == TradeOrderInsertMessage.DIRECTION_BUY ? "买" : "卖", order.getOffsetFlag() == TradeOrderInsertMessage.OFFSET_OPEN ? "开仓" : "平仓",
                String.valueOf(order.getVolumeTotalOriginal()), String.valueOf(order.getVolumeTotal()),
                formatPrice(order.getLimitPrice()), order.getStatusMsg(), formatPrice(order.getAveragePrice()),
                order.getInsertTime(), order.getStatusMsg());
    }

    /**
     * 加一行，列宽与表头相同，买方向用红色、卖方向用绿色
     */
    private View addRow(LinearLayout content, byte direction, String... cells) {
        // Each row is a horizontal LinearLayout with one TextView per cell, added to content in
        // call order.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(getContext());
            // Each cell is 76x28 dp converted with density. Every cell after the first gets a 1 dp
            // left gap.
            LayoutParams params = new LayoutParams((int) (76 * density), (int) (28 * density));
            params.leftMargin = i == 0 ? 0 : (int) density;
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setTextSize(12);
            // Any direction other than buy gets the minus color.
            cell.setTextColor(direction == TradeOrderInsertMessage.DIRECTION_BUY ? commonPlusColor : commonMinusColor);
            cell.setText(cells[i]);
            row.addView(cell);
        }
        content.addView(row);
        // Returns the row so callers can attach a click listener.
        return row;
    }
}
