/*
 * Shows the trading account figures that TradeAccountManager holds. The views are filled once in
 * onCreate and again on each TradeAccountChangeEvent, which arrives through the EventBusWrapper
 * registration made in BaseActivity. The refresh button only starts a new query, and the screen is
 * redrawn when a change event arrives.
 */
package com.teltavan.futuresapp.activity.trade;

import android.os.Bundle;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.databinding.FqtActivityAccountDetailBinding;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.event.trade.TradeAccountChangeEvent;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.model.trade.TradingAccountModel;
import com.teltavan.futuresapp.type.DisplayStyle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 资金详情：显示TradeAccountManager中的资金，刷新按钮重新查询
 */
public class AccountDetailActivity extends BaseActivity {
    private FqtActivityAccountDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflates the layout here, so binding exists before onDisplayChanged and
        // showTradingAccount use it below.
        binding = FqtActivityAccountDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.returnBack.setOnClickListener(v -> finish());
        // Only asks for a new query; the displayed numbers are not touched until a change event
        // comes in.
        binding.refreshAccount.setOnClickListener(v -> TradeAccountManager.getInstance().queryAll());
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());
        showTradingAccount();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeAccountChangeEvent(TradeAccountChangeEvent event) {
        showTradingAccount();
    }

    private void showTradingAccount() {
        TradingAccountModel account = TradeAccountManager.getInstance().getTradingAccount();
        // With no account yet, the fields keep their layout defaults until a later change event
        // fills them.
        if (account == null) {
            return;
        }
        binding.prebalanceContent.setText(money(account.getPreBalance()));
        binding.balanceContent.setText(money(account.getBalance()));
        binding.availableContent.setText(money(account.getAvailable()));
        binding.marginContent.setText(money(account.getCurrMargin()));
        binding.frozenMarginContent.setText(money(account.getFrozenMargin()));
        binding.frozenCashContent.setText(money(account.getFrozenCash()));
        binding.frozenCommissionContent.setText(money(account.getFrozenCommission()));
        binding.commissionContent.setText(money(account.getCommission()));
        binding.closeProfitContent.setText(money(account.getCloseProfit()));
        // The open profit field shows the account's position profit.
        binding.openProfitContent.setText(money(account.getPositionProfit()));
        binding.depositContent.setText(money(account.getDeposit()));
        binding.withdrawContent.setText(money(account.getWithdraw()));
        binding.cashinContent.setText(money(account.getCashIn()));
        // Currency and trading day are shown as the text the account model returns, without
        // formatting.
        binding.currencyContent.setText(account.getCurrencyID());
        binding.dateContent.setText(account.getTradingDay());
    }

    /**
     * Always two decimals with Locale.CHINA, so the separator is a dot whatever the device locale;
     * for example, 1234.5 becomes 1234.50.
     */
    private static String money(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
        boolean dark = displayStyle == DisplayStyle.DisplayStyle_Dark;
        // Every resource is chosen from the light or dark pair, and any style other than dark gets
        // the light resources.
        setStatusBarStyle(displayStyle, true);
        binding.totalLayout.setBackgroundColor(getResourceColor(dark ? R.color.trade_common_background_dark : R.color.trade_common_background_light));
        binding.titleLayout.setBackgroundColor(getResourceColor(dark ? R.color.trade_common_title_background_dark : R.color.trade_common_title_background_light));
        binding.titleText.setTextColor(getResourceColor(dark ? R.color.trade_common_title_textcolor_dark : R.color.trade_common_title_textcolor_light));
        binding.returnBack.setImageResource(dark ? R.drawable.fqt_ic_back_dark : R.drawable.fqt_ic_back_light);
    }
}
