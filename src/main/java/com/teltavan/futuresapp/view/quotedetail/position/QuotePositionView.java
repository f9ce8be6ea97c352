/*
 * Builds the quote detail position table from the trading account's position list. It rebuilds the
 * table on attach and on every TradeAccountChangeEvent delivered on the main thread. The view is
 * registered with the event bus only between attach and detach, so refreshes happen only while it
 * is attached. Each rebuild discards all children and inflates a fresh header row plus one row per
 * position into a vertical table inside a horizontal scroll view. The static row filler is also
 * used by the trade panel, which fills the same row binding for its own position table.
 */
package com.teltavan.futuresapp.view.quotedetail.position;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.databinding.FqtQuoteDetailTradePositionItemBinding;
import com.teltavan.futuresapp.event.trade.TradeAccountChangeEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.model.trade.InvestorPositionModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 行情详情中的持仓：表头一行，账户的每条持仓一行
 */
public class QuotePositionView extends LinearLayout {

    public QuotePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering first and then refreshing shows current data on attach, and any later
        // account change is still caught.
        EventBusWrapper.register(this);
        refreshPositions();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detach stops events from rebuilding a detached view,
        // and it keeps register and unregister paired one to one.
        EventBusWrapper.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeAccountChangeEvent(TradeAccountChangeEvent event) {
        refreshPositions();
    }

    private void refreshPositions() {
        // 各列较宽，放在可以横向滚动的表中
        removeAllViews();
        // A new table and scroll view are built on each refresh, so no old rows survive a rebuild.
        LinearLayout table = new LinearLayout(getContext());
        table.setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(table);
        addView(scroll);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The header is a row inflated from the same layout as the data rows. The eight titles are
        // written by index into the first eight children of tableRow01, and each child is cast to
        // TextView.
        FqtQuoteDetailTradePositionItemBinding title = FqtQuoteDetailTradePositionItemBinding.inflate(inflater, table, true);
        String[] titles = {"合约", "方向", "持仓", "投保", "持仓均价", "持仓盈亏", "平仓盈亏", "占用保证金"};
        for (int i = 0; i < titles.length; i++) {
            ((TextView) title.tableRow01.getChildAt(i)).setText(titles[i]);
        }
        // Colors are resolved once per rebuild and passed to every row.
        int plusColor = ContextCompat.getColor(getContext(), R.color.fqt_common_plus);
        int minusColor = ContextCompat.getColor(getContext(), R.color.fqt_common_minus);
        // An empty position list leaves only the header row.
        for (InvestorPositionModel position : TradeAccountManager.getInstance().getPositionList()) {
            fillPositionItem(FqtQuoteDetailTradePositionItemBinding.inflate(inflater, table, true), position, plusColor, minusColor);
        }
    }

    /**
     * 填写一行持仓，多头用plusColor、空头用minusColor
     */
    public static void fillPositionItem(FqtQuoteDetailTradePositionItemBinding item, InvestorPositionModel position,
                                        int plusColor, int minusColor) {
        item.positionInstrumentName.setText(position.getInstrumentName());
        // Direction 0 shows as long (多) in plusColor; any other value shows as short (空) in
        // minusColor.
        item.positionDirection.setText(position.getDirection() == 0 ? "多" : "空");
        item.positionDirection.setTextColor(position.getDirection() == 0 ? plusColor : minusColor);
        item.positionHold.setText(String.valueOf(position.getPosition()));
        // Hedge flag 0 shows as speculation; every other value shows as hedging.
        item.positionHedge.setText(position.getHedgeFlag() == 0 ? "投机" : "套保");
        // Prices and money columns use two decimals with Locale.CHINA, so 3512.5 shows as 3512.50
        // on any device locale.
        item.positionAveragePrice.setText(String.format(Locale.CHINA, "%.2f", position.getAveragePrice()));
        item.positionProfit.setText(String.format(Locale.CHINA, "%.2f", position.getPositionProfit() + 0.0)); // +0.0: 负零显示为0.00
        // Zero profit counts as non-negative and gets plusColor. A -0.0 profit also compares >= 0.
        item.positionProfit.setTextColor(position.getPositionProfit() >= 0 ? plusColor : minusColor);
        item.positionAccumProfit.setText(String.format(Locale.CHINA, "%.2f", position.getCloseProfit()));
        item.positionMargin.setText(String.format(Locale.CHINA, "%.2f", position.getMargin()));
    }
}
