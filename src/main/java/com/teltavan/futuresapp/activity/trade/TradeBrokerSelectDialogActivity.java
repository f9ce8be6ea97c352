/*
 * Lists saved trade login records as tappable rows. Tapping a row returns its broker id, broker
 * name and user id to the caller as a serializable BrokerAndUserSelectReturnInfo with
 * RESULT_CODE_SELECTION. Each row's delete control removes that record and rebuilds the list. When
 * no records remain, including after the last one is deleted, the screen closes without setting a
 * result.
 */
package com.teltavan.futuresapp.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.business.TradeLoginBusiness;
import com.teltavan.futuresapp.model.entity.TradeLoginRecordEntity;
import com.teltavan.futuresapp.type.DisplayStyle;

import java.io.Serializable;
import java.util.List;

/**
 * 从保存的登录记录中快速选择期货公司和账号，也可删除记录
 */
public class TradeBrokerSelectDialogActivity extends BaseActivity {

    /**
     * Extra key under which the selection is stored in the result intent.
     */
    public static final String RETURN_BROKER_AND_USER_VALUE = "RETURN_BROKER_AND_USER_VALUE";
    /**
     * Result code that marks a row as chosen; it is set only from a row tap.
     */
    public static final int RESULT_CODE_SELECTION = 200;

    @BindView(R.id.login_record_container) LinearLayout recordContainer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_trade_broker_select_dialog);
        ButterKnife.bind(this);
        showRecords();
    }

    @Override protected void onDisplayChanged(DisplayStyle displayStyle) {
    }

    private void showRecords() {
        recordContainer.removeAllViews();
        List<TradeLoginRecordEntity> records = TradeLoginBusiness.getAllEntity();
        // With nothing to show, the activity finishes at once without calling setResult, so the
        // caller gets the platform's default cancel result.
        if (records.size() == 0) {
            finish();
            return;
        }
        for (TradeLoginRecordEntity record : records) {
            View row = getLayoutInflater().inflate(R.layout.fqt_item_trade_login_record, recordContainer, false);
            ((TextView) row.findViewById(R.id.record_broker_name)).setText(record.getBrokerName());
            ((TextView) row.findViewById(R.id.record_user_id)).setText(record.getUserID());
            // Each listener captures its own record, so the returned values always match the
            // tapped row.
            row.setOnClickListener(v -> {
                BrokerAndUserSelectReturnInfo info = new BrokerAndUserSelectReturnInfo();
                info.brokerID = record.getBrokerID();
                info.brokerName = record.getBrokerName();
                info.userID = record.getUserID();
                Intent intent = new Intent();
                intent.putExtra(RETURN_BROKER_AND_USER_VALUE, info);
                setResult(RESULT_CODE_SELECTION, intent);
                finish();
            });
            row.findViewById(R.id.record_delete).setOnClickListener(v -> {
                // The list is rebuilt from storage after each delete instead of removing one view,
                // and an empty rebuild finishes the activity.
                TradeLoginBusiness.deleteEntity(record);
                showRecords();
            });
            recordContainer.addView(row);
        }
    }

    /**
     * 返回给登录界面的选择结果
     */
    public static class BrokerAndUserSelectReturnInfo implements Serializable {
        /**
         * Public fields carried in the result Intent by Java serialization; all three are copied
         * from the chosen record.
         */
        public String brokerID;
        public String brokerName;
        public String userID;
    }
}
