/*
 * Shows settlement text passed in the intent and, on confirm, sends a settlement-confirm message
 * for the current session over the trade long connection. The result defaults to
 * TradeLoginActivity.RESULT_CODE_NOT_CONFIRM from onCreate. Only a reply whose confirm result is 0
 * stores the confirm date, replaces the result with RESULT_CODE_CONFIRMED and closes the screen.
 */
package com.teltavan.futuresapp.activity.trade;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.communicate.trade.TradeLongConnectionManager;
import com.teltavan.futuresapp.communicate.trade.message.TradeSettlementConfirmMessage;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.util.HintUtil;

/**
 * 显示结算单，确认后在交易会话上发送结算单确认。确认成功返回0，其他方式离开返回未确认。
 */
public class SettlementConfirmActivity extends BaseActivity {

    public static final String SETTLEMENT_CONTENT_KEY = "SETTLEMENT_CONTENT_KEY";
    /**
     * Returned to the caller only after a successful confirm.
     */
    public static final int RESULT_CODE_CONFIRMED = 0;

    @BindView(R.id.settlement_content) TextView settlementContent;
    @BindView(R.id.settlement_confirm) Button confirmButton;

    @OnClick(R.id.settlement_cancel) void cancelClicked(Button b) {
        finish();
    }

    @OnClick(R.id.settlement_confirm) void confirmClicked(Button b) {
        // Disabled to stop a second message while the first is pending; the callback re-enables it
        // whatever the outcome.
        confirmButton.setEnabled(false);
        TradeSettlementConfirmMessage message = new TradeSettlementConfirmMessage(TradeSettingManager.getInstance().getSessionID());
        TradeLongConnectionManager.getInstance().sendTradeMessage(message, m -> {
            confirmButton.setEnabled(true);
            // A null reply or any nonzero confirm result counts as failure: the not-confirmed
            // result stays and the screen remains open so the user can retry.
            if (m != null && ((TradeSettlementConfirmMessage) m).getConfirmResult() == 0) {
                // The confirm date from the reply is saved in TradeSettingManager before the
                // result is set and the screen finishes.
                TradeSettingManager.getInstance().setLastSettlementDate(((TradeSettlementConfirmMessage) m).getConfirmDate());
                setResult(RESULT_CODE_CONFIRMED);
                finish();
            } else {
                HintUtil.displayToast("结算单确认失败，请重试");
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_settlement_confirm);
        ButterKnife.bind(this);
        settlementContent.setText(getIntent().getStringExtra(SETTLEMENT_CONTENT_KEY));
        // 返回键或取消都视为未确认
        setResult(TradeLoginActivity.RESULT_CODE_NOT_CONFIRM);
    }

    /**
     * The display-style callback leaves this screen's views as inflated.
     */
    @Override protected void onDisplayChanged(DisplayStyle displayStyle) {
    }
}
