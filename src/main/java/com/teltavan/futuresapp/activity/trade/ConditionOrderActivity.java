/*
 * Manages conditional orders for the one instrument passed in the intent: shows its trading-time
 * hint, switches between price-triggered and time-triggered orders, and lists, creates, edits and
 * deletes orders of the selected kind. HttpVolleyUtil requests answer through the three
 * implemented interfaces: setText fills the time hint, setAvailableHandsNum the available volume,
 * setListHistoryCondition the list, while endLoading and finishThis close out a submit.
 * priceCondition picks both the request URL and which list is shown, and editingID decides whether
 * a submit creates or updates. The adapter shares the records list and the textColor field, which
 * onDisplayChanged refreshes.
 */
package com.teltavan.futuresapp.activity.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.BaseActivity;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.manager.trade.TimeAndPriceConditionOrderManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.util.HintUtil;
import com.teltavan.futuresapp.util.HttpVolleyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 条件单：当前合约的交易时间提示和可用手数，新增、修改、删除价格条件单和时间条件单，以及条件单列表
 */
public class ConditionOrderActivity extends BaseActivity implements HttpVolleyUtil.ReturnBack,
        HttpVolleyUtil.AvailableHandsReturnBack, HttpVolleyUtil.ListHistoryConditionReturnBack {
    /**
     * Intent extra key for the instrument code; onCreate reads it with no default value.
     */
    public static final String CONDITION_ORDER_PARAMS_INSTRUMENT_CODE = "CONDITION_ORDER_PARAMS_INSTRUMENT_CODE";
    // 删除请求没有回调，稍后重新读取列表
    private static final long RELOAD_AFTER_DELETE_DELAY = 500;
    /**
     * The list request asks for page 1 with this many entries.
     */
    private static final int HISTORY_PAGE_SIZE = 50;

    @BindView(R.id.total_layout) LinearLayout totalLayout;
    @BindView(R.id.title_layout) LinearLayout titleLayout;
    @BindView(R.id.return_back) ImageView returnBackImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.instrument_text) TextView instrumentText;
    @BindView(R.id.trade_time_hint) TextView tradeTimeHint;
    @BindView(R.id.price_tab) TextView priceTab;
    @BindView(R.id.time_tab) TextView timeTab;
    @BindView(R.id.form_layout) LinearLayout formLayout;
    @BindView(R.id.direction_group) RadioGroup directionGroup;
    @BindView(R.id.sell_radio) RadioButton sellRadio;
    @BindView(R.id.offset_group) RadioGroup offsetGroup;
    @BindView(R.id.close_radio) RadioButton closeRadio;
    @BindView(R.id.volume_input) EditText volumeInput;
    @BindView(R.id.available_hands) TextView availableHands;
    @BindView(R.id.order_price_input) EditText orderPriceInput;
    @BindView(R.id.price_condition_layout) LinearLayout priceConditionLayout;
    @BindView(R.id.less_radio) RadioButton lessRadio;
    @BindView(R.id.greater_radio) RadioButton greaterRadio;
    @BindView(R.id.trigger_price_input) EditText triggerPriceInput;
    @BindView(R.id.time_condition_layout) LinearLayout timeConditionLayout;
    @BindView(R.id.trigger_time_input) EditText triggerTimeInput;
    @BindView(R.id.submit_button) Button submitButton;
    @BindView(R.id.loading) ProgressBar loading;
    @BindView(R.id.history_total) TextView historyTotal;
    @BindView(R.id.history_list) ListView historyList;

    private String instrumentCode;
    /**
     * true shows price orders, false time orders; only selectType changes it.
     */
    private boolean priceCondition = true;
    // 正在修改的条件单编号，新增时为null
    private String editingID;
    /**
     * Backing list of historyAdapter; it is cleared and refilled in place so the adapter keeps
     * working on the same instance.
     */
    private final List<JSONObject> records = new ArrayList<>();
    private ArrayAdapter<JSONObject> historyAdapter;
    /**
     * Main-looper handler used only for the delayed reload after a delete; its pending callbacks
     * are dropped in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by onDisplayChanged and read in every getView call, so rows drawn after a theme
     * change use the new color.
     */
    private int textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_condition_order);
        ButterKnife.bind(this);
        instrumentCode = getIntent().getStringExtra(CONDITION_ORDER_PARAMS_INSTRUMENT_CODE);
        instrumentText.setText(instrumentCode);

        // The adapter must exist before onDisplayChanged at the end of onCreate, which calls
        // notifyDataSetChanged on it.
        historyAdapter = new ArrayAdapter<JSONObject>(this, R.layout.fqt_item_condition_order, R.id.condition_content, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and sets default text, which the lines
                // below replace with describe's summary.
                View row = super.getView(position, convertView, parent);
                JSONObject record = getItem(position);
                TextView content = row.findViewById(R.id.condition_content);
                content.setText(describe(record));
                content.setTextColor(textColor);
                // Listeners are reattached on every bind because a recycled row would otherwise
                // act on the record of an earlier position.
                row.findViewById(R.id.condition_modify).setOnClickListener(v -> openForm(record));
                row.findViewById(R.id.condition_delete).setOnClickListener(v -> deleteConditionOrder(record));
                return row;
            }
        };
        historyList.setAdapter(historyAdapter);
        // Direction and open/close both change the available volume, so any change in either group
        // refetches it.
        directionGroup.setOnCheckedChangeListener((group, id) -> loadAvailableHands());
        offsetGroup.setOnCheckedChangeListener((group, id) -> loadAvailableHands());

        // The trading-time hint is fetched once; the text arrives through setText.
        HttpVolleyUtil.onGetTradeTimePeriod(TimeAndPriceConditionOrderManager.getInstance().getServerAddress()
                + FQTConst.CONDITION_SERVER_URL + "tradetime?instrumentID=" + instrumentCode, this, this);
        // Starts on the price tab, which also triggers the first list load.
        selectType(true);
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());
    }

    @Override
    protected void onDestroy() {
        // Drops the reload posted by deleteConditionOrder so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.return_back) void returnBackClicked(ImageView view) {
        finish();
    }

    @OnClick(R.id.price_tab) void priceTabClicked(TextView view) {
        selectType(true);
    }

    @OnClick(R.id.time_tab) void timeTabClicked(TextView view) {
        selectType(false);
    }

    @OnClick(R.id.add_condition) void addConditionClicked(TextView view) {
        // Null opens an empty form and clears editingID, so the submit becomes a create.
        openForm(null);
    }

    @OnClick(R.id.cancel_button) void cancelClicked(Button view) {
        // Hiding leaves editingID as it is; openForm or finishThis resets it later.
        formLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.submit_button) void submitClicked(Button view) {
        // Example: selling to close 2 lots at 3500, triggered when the price falls to 3490, gives
        // direction "1", offsetFlag "1", volume 2, orderPrice 3500.0, compareType 2 and
        // triggerPrice 3490.0.
        JSONObject condition = new JSONObject();
        try {
            TradeSettingManager setting = TradeSettingManager.getInstance();
            condition.put("brokerID", setting.getBrokerID());
            condition.put("userID", setting.getUserID());
            condition.put("sessionID", setting.getSessionID());
            condition.put("instrumentID", instrumentCode);
            condition.put("direction", sellRadio.isChecked() ? "1" : "0");
            condition.put("offsetFlag", closeRadio.isChecked() ? "1" : "0");
            // An empty or non-numeric volume or price throws NumberFormatException, caught below,
            // so no request is sent.
            condition.put("volume", Integer.parseInt(volumeInput.getText().toString().trim()));
            condition.put("orderPrice", Double.parseDouble(orderPriceInput.getText().toString().trim()));
            if (priceCondition) {
                // 2 means the latest price at or below the trigger, 1 at or above, matching the
                // wording in describe.
                condition.put("compareType", lessRadio.isChecked() ? 2 : 1);
                condition.put("triggerPrice", Double.parseDouble(triggerPriceInput.getText().toString().trim()));
            } else {
                // The trigger time is sent as typed, with no format check here.
                condition.put("triggerTime", triggerTimeInput.getText().toString().trim());
            }
            if (editingID != null) {
                // Present only when editing, which is also what selects PUT instead of POST below.
                condition.put("id", editingID);
            }
        } catch (NumberFormatException | JSONException e) {
            HintUtil.displayToast("请输入手数和价格");
            return;
        }
        // The button stays disabled and the spinner visible until endLoading is called back.
        submitButton.setEnabled(false);
        loading.setVisibility(View.VISIBLE);
        String url = TimeAndPriceConditionOrderManager.getInstance().getConditionOrderUrl(priceCondition);
        if (editingID == null) {
            HttpVolleyUtil.onPostRequest(url, condition, this, this);
        } else {
            HttpVolleyUtil.onPutRequest(url, condition, this, this);
        }
    }

    private void selectType(boolean price) {
        priceCondition = price;
        // Switching tabs closes any open form before the other kind's list is loaded.
        formLayout.setVisibility(View.GONE);
        // Tab colors come from the light palette in both display styles.
        int selected = getResourceColor(R.color.trade_common_pressdown_color_light);
        int unselected = getResourceColor(R.color.trade_common_subtext_color_light);
        priceTab.setTextColor(price ? selected : unselected);
        timeTab.setTextColor(price ? unselected : selected);
        priceConditionLayout.setVisibility(price ? View.VISIBLE : View.GONE);
        timeConditionLayout.setVisibility(price ? View.GONE : View.VISIBLE);
        loadHistory();
    }

    /**
     * 打开表单：record为null时新增，否则修改该条件单
     */
    private void openForm(JSONObject record) {
        // Keeps the record's id for submitClicked; a null record sets it to null so the next
        // submit is a create.
        editingID = record == null ? null : record.optString("id");
        submitButton.setText(record == null ? "提交" : "修改");
        JSONObject values = record == null ? new JSONObject() : record; // 新增时从空表单开始
        // With the empty object every optString is "", so a new form defaults to buy and open, and
        // optInt("compareType") gives 0, which checks the greater-or-equal radio on the next line.
        directionGroup.check("1".equals(values.optString("direction")) ? R.id.sell_radio : R.id.buy_radio);
        offsetGroup.check("1".equals(values.optString("offsetFlag")) ? R.id.close_radio : R.id.open_radio);
        // Fields the record lacks come back as empty strings, which also clears text left over
        // from an earlier form.
        volumeInput.setText(values.optString("volume"));
        orderPriceInput.setText(values.optString("orderPrice"));
        (values.optInt("compareType") == 2 ? lessRadio : greaterRadio).setChecked(true);
        triggerPriceInput.setText(values.optString("triggerPrice"));
        triggerTimeInput.setText(values.optString("triggerTime"));
        formLayout.setVisibility(View.VISIBLE);
        // Fetches the available volume for the direction and offset just checked.
        loadAvailableHands();
    }

    private void loadAvailableHands() {
        // The account query comes first, then instrument, direction and offset; selling to close
        // appends direction=1&offsetFlag=1.
        HttpVolleyUtil.onGetAvailableHandsNum(TimeAndPriceConditionOrderManager.getInstance().getServerAddress()
                + FQTConst.AVAILABLE_HANDS_URL + TimeAndPriceConditionOrderManager.getInstance().getAccountQuery()
                + "&instrumentID=" + instrumentCode + "&direction=" + (sellRadio.isChecked() ? "1" : "0")
                + "&offsetFlag=" + (closeRadio.isChecked() ? "1" : "0"), this, this);
    }

    private void loadHistory() {
        // Same base URL as submits, with the account query and page parameters appended.
        HttpVolleyUtil.onGetListHistoryCondition(TimeAndPriceConditionOrderManager.getInstance().getConditionOrderUrl(priceCondition)
                + "?" + TimeAndPriceConditionOrderManager.getInstance().getAccountQuery()
                + "&current=1&size=" + HISTORY_PAGE_SIZE, this, this);
    }

    private void deleteConditionOrder(JSONObject record) {
        // The URL kind comes from the record's own "price" field, which optBoolean reads as false
        // when absent, not from the current tab.
        HttpVolleyUtil.onDeleteRequest(TimeAndPriceConditionOrderManager.getInstance().getConditionOrderUrl(record.optBoolean("price"))
                + "/" + record.optString("id") + "?" + TimeAndPriceConditionOrderManager.getInstance().getAccountQuery(), this);
        // The list is refetched RELOAD_AFTER_DELETE_DELAY (500) ms later on the main thread.
        handler.postDelayed(this::loadHistory, RELOAD_AFTER_DELETE_DELAY);
    }

    private static String describe(JSONObject record) {
        String condition = record.has("triggerTime") ? "时间到达" + record.optString("triggerTime")
                : (record.optInt("compareType") == 2 ? "最新价≤" : "最新价≥") + record.optString("triggerPrice");
        return record.optString("instrumentID") + " " + ("1".equals(record.optString("direction")) ? "卖" : "买")
                + ("1".equals(record.optString("offsetFlag")) ? "平" : "开") + " " + record.optString("volume") + "手 @"
                + record.optString("orderPrice") + "\n" + condition + "  " + record.optString("createTime");
    }

    @Override
    public void setText(String text) {
        // Receives the trading-time hint requested in onCreate.
        tradeTimeHint.setText(text);
    }

    @Override
    public void endLoading() {
        // Undoes the disabled button and visible spinner set by submitClicked.
        loading.setVisibility(View.GONE);
        submitButton.setEnabled(true);
    }

    @Override
    public void finishThis() {
        // Closes the form and clears editingID so the next open form starts as a create, then
        // refreshes the list.
        formLayout.setVisibility(View.GONE);
        editingID = null;
        loadHistory();
    }

    @Override
    public void setAvailableHandsNum(String text) {
        availableHands.setText("可用:" + text);
    }

    @Override
    public void setListHistoryCondition(JSONArray jsonArray, int total) throws JSONException {
        // The array is stored in the manager and read back from it, under whichever kind
        // priceCondition holds when the response arrives.
        TimeAndPriceConditionOrderManager.getInstance().setConditionOrders(priceCondition, jsonArray);
        records.clear();
        records.addAll(TimeAndPriceConditionOrderManager.getInstance().getConditionOrders(priceCondition));
        // records is the adapter's own list, so notifying is enough to redraw.
        historyAdapter.notifyDataSetChanged();
        historyTotal.setText("共" + total + "条");
    }

    /**
     * Walks the view tree recursively; EditText is a TextView and gets recolored, while Button and
     * its subclasses, including RadioButton, keep their color.
     */
    private static void paintTexts(View view, int color) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paintTexts(((ViewGroup) view).getChildAt(i), color);
            }
        } else if (view instanceof TextView && !(view instanceof Button)) {
            ((TextView) view).setTextColor(color);
        }
    }

    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
        // Any style other than dark uses the light resources.
        boolean dark = displayStyle == DisplayStyle.DisplayStyle_Dark;
        setStatusBarStyle(displayStyle, true);
        totalLayout.setBackgroundColor(getResourceColor(dark ? R.color.trade_common_background_dark : R.color.trade_common_background_light));
        titleLayout.setBackgroundColor(getResourceColor(dark ? R.color.trade_common_title_background_dark : R.color.trade_common_title_background_light));
        returnBackImage.setImageResource(dark ? R.drawable.fqt_ic_back_dark : R.drawable.fqt_ic_back_light);
        titleText.setTextColor(getResourceColor(dark ? R.color.trade_common_title_textcolor_dark : R.color.trade_common_title_textcolor_light));
        textColor = getResourceColor(dark ? R.color.trade_common_text_color_dark : R.color.trade_common_text_color_light);
        instrumentText.setTextColor(textColor);
        historyTotal.setTextColor(textColor);
        paintTexts(formLayout, textColor);
        // Redraws the rows so getView applies the new textColor.
        historyAdapter.notifyDataSetChanged();
        historyTotal.setBackgroundColor(getResourceColor(dark ? R.color.trade_common_title_background_dark : R.color.trade_common_title_background_light));
    }
}
