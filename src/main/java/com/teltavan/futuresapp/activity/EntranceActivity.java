/*
 * Main quote overview screen. Each selector button in the header replaces the shared instruments
 * list with a filtered list, taken from InstrumentManager or from the user's self-selected codes,
 * then requests a price snapshot for those codes. The snapshot callback fills the quotes map, and
 * the adapter redraws its rows from instruments plus quotes. Tapping a row opens
 * QuoteDetailMainActivity for that instrument, and coming back through onRestart requests a fresh
 * snapshot. displayStyle is cached so the adapter can colour rows without asking the manager each
 * time.
 */
package com.teltavan.futuresapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.databinding.FqtViewQuoteOutlineBehindBinding;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.manager.AlertManager;
import com.teltavan.futuresapp.manager.InstrumentManager;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.quote.InstrumentQuoteModel;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;
import com.teltavan.futuresapp.util.MathUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 主界面：行情一览。上方选择列表（自选、主力、夜盘、六个交易所、两个组合和期权），下方为合约的最新价和涨跌
 */
public class EntranceActivity extends BaseActivity {
    private static final Logger LOGGER = Logger.getLogger("EntranceActivity");

    /**
     * Binding for the header that holds the selector buttons and the list title.
     */
    private FqtViewQuoteOutlineBehindBinding outlineBinding;
    private final QuoteOutlineAdapter adapter = new QuoteOutlineAdapter();
    /**
     * Rows currently shown. showOutline replaces the whole list, and both the adapter and the row
     * click listener read it by position.
     */
    private final List<InstrumentModel> instruments = new ArrayList<>();
    /**
     * Latest snapshot per instrument code. Entries are never removed, so a code seen earlier shows
     * its old price until a new snapshot arrives.
     */
    private final Map<String, InstrumentQuoteModel> quotes = new HashMap<>();
    /**
     * The button whose list is shown. It is null only until the first showOutline call.
     */
    private Button selectedButton;
    private DisplayStyle displayStyle = DisplayStyle.DisplayStyle_Light;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqt_activity_entrance);
        AlertManager.getInstance().setEnabled(true);

        outlineBinding = FqtViewQuoteOutlineBehindBinding.bind(findViewById(R.id.quote_outline_behind));
        ListView outlineList = findViewById(R.id.quote_outline_list);
        outlineList.setAdapter(adapter);
        // position can index instruments directly because the adapter's rows are exactly that
        // list, in the same order.
        outlineList.setOnItemClickListener((parent, view, position, id) -> openQuoteDetail(instruments.get(position)));

        InstrumentManager manager = InstrumentManager.getInstance();
        // Each lambda builds its list at click time, so a click reflects the manager's and the
        // settings' contents at that moment.
        outlineBinding.selfInstrument.setOnClickListener(v -> showOutline(v, selfInstruments()));
        outlineBinding.mainInstrument.setOnClickListener(v -> showOutline(v, manager.getMainInstrumentList()));
        outlineBinding.nightInstrument.setOnClickListener(v -> showOutline(v, manager.getNightInstrumentList()));
        // Exchange buttons filter the full single-instrument list by exchange ID. The two
        // combination buttons apply the same filter to the combination list.
        outlineBinding.exchange1.setOnClickListener(v -> showOutline(v, byExchange(manager.getInstrumentList(), FQTConst.EXCHANGE_SHFE)));
        outlineBinding.exchange2.setOnClickListener(v -> showOutline(v, byExchange(manager.getInstrumentList(), FQTConst.EXCHANGE_CZCE)));
        outlineBinding.exchange3.setOnClickListener(v -> showOutline(v, byExchange(manager.getInstrumentList(), FQTConst.EXCHANGE_CFFEX)));
        outlineBinding.exchange4.setOnClickListener(v -> showOutline(v, byExchange(manager.getInstrumentList(), FQTConst.EXCHANGE_SHNY)));
        outlineBinding.exchange5.setOnClickListener(v -> showOutline(v, byExchange(manager.getInstrumentList(), FQTConst.EXCHANGE_DCE)));
        outlineBinding.exchange6.setOnClickListener(v -> showOutline(v, byExchange(manager.getInstrumentList(), FQTConst.EXCHANGE_GFEX)));
        outlineBinding.comboExchange1.setOnClickListener(v -> showOutline(v, byExchange(manager.getCombinationInstrumentList(), FQTConst.EXCHANGE_CZCE)));
        outlineBinding.comboExchange2.setOnClickListener(v -> showOutline(v, byExchange(manager.getCombinationInstrumentList(), FQTConst.EXCHANGE_DCE)));
        outlineBinding.comboQiquan.setOnClickListener(v -> showOutline(v, manager.getOptionInstrumentList()));

        // The style is applied before the first list is shown, so displayStyle is current when the
        // adapter draws its first rows.
        onDisplayChanged(DisplayStyleManager.getInstance().getDisplayStyle());
        // The main-instrument list is the default selection, and it also triggers the first
        // snapshot request.
        showOutline(outlineBinding.mainInstrument, manager.getMainInstrumentList());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes prices when the user returns to this screen, for example after closing the
        // detail screen. The list itself is not rebuilt.
        requestSnapShot();
    }

    @Override
    protected void onDisplayChanged(DisplayStyle displayStyle) {
        this.displayStyle = displayStyle;
        boolean dark = displayStyle == DisplayStyle.DisplayStyle_Dark;
        setStatusBarStyle(displayStyle, true);
        findViewById(R.id.entrance_layout).setBackgroundColor(getResourceColor(dark ? R.color.quote_detail_background_dark : R.color.quote_detail_background_light));
        outlineBinding.getRoot().setBackgroundColor(getResourceColor(dark ? R.color.quote_detail_title_background_dark : R.color.quote_detail_title_background_light));
        outlineBinding.totalTitle.setTextColor(getResourceColor(dark ? R.color.quote_detail_text_color_dark : R.color.quote_detail_text_color_light));
        // Redraws the rows so the adapter picks up the newly cached displayStyle for its text
        // colour.
        adapter.notifyDataSetChanged();
    }

    /**
     * 自选列表：单一合约、组合合约和主连合约三部分
     */
    private static List<InstrumentModel> selfInstruments() {
        PrivateSettingManager setting = PrivateSettingManager.getInstance();
        InstrumentManager manager = InstrumentManager.getInstance();
        // Each kind of code is matched against its own list: single codes against the instrument
        // list, combination codes against the combination list, continuous codes against the
        // continuous main list. The results are concatenated in that order.
        List<InstrumentModel> result = byCodes(setting.getSelfInstrumentList(), manager.getInstrumentList());
        result.addAll(byCodes(setting.getSelfCombinationInstrumentList(), manager.getCombinationInstrumentList()));
        result.addAll(byCodes(setting.getSelfContinuousInstrumentList(), manager.getContinuousMainInstrumentList()));
        return result;
    }

    /**
     * The result follows the order of codes, not of list. A code with no match adds nothing, a
     * code matching several instruments adds all of them, and a duplicated code appears twice. For
     * example, codes [b, a] over list [a, b, c] give [b, a].
     */
    private static List<InstrumentModel> byCodes(List<String> codes, List<InstrumentModel> list) {
        List<InstrumentModel> result = new ArrayList<>();
        for (String code : codes) {
            for (InstrumentModel instrument : list) {
                if (instrument.getInstrumentCode().equals(code)) {
                    result.add(instrument);
                }
            }
        }
        return result;
    }

    /**
     * Calling equalsIgnoreCase on the constant makes the match case-insensitive. An instrument
     * with a null exchange ID is skipped rather than failing.
     */
    private static List<InstrumentModel> byExchange(List<InstrumentModel> list, String exchangeID) {
        List<InstrumentModel> result = new ArrayList<>();
        for (InstrumentModel instrument : list) {
            if (exchangeID.equalsIgnoreCase(instrument.getExchangeID())) {
                result.add(instrument);
            }
        }
        return result;
    }

    /**
     * 显示一个列表，标题为所选按钮的名称，并请求其行情快照
     */
    private void showOutline(View button, List<InstrumentModel> list) {
        // The previously selected button goes back to the light text colour before the new one is
        // highlighted.
        if (selectedButton != null) {
            selectedButton.setTextColor(getResourceColor(R.color.quote_detail_text_color_light));
        }
        selectedButton = (Button) button;
        selectedButton.setTextColor(getResourceColor(R.color.quote_outline_selected_button_color));
        outlineBinding.totalTitle.setText(selectedButton.getText());
        // Elements are copied into instruments, so later changes to the source list do not alter
        // the rows until the next selection.
        instruments.clear();
        instruments.addAll(list);
        adapter.notifyDataSetChanged();
        // Rows first show cached prices or placeholders, then update when the snapshot callback
        // fires.
        requestSnapShot();
    }

    private void requestSnapShot() {
        // An empty list sends no request, so the rows stay empty.
        if (instruments.isEmpty()) {
            return;
        }
        List<String> symbols = new ArrayList<>();
        for (InstrumentModel instrument : instruments) {
            symbols.add(instrument.getInstrumentCode());
        }
        try {
            // Responses are merged by code. A late reply for a previously shown list only adds
            // entries to quotes, because each row looks up only its own code.
            FutureQuoteHttpConnect.getInstrumentSnapShot(this, symbols, message -> {
                for (InstrumentQuoteModel quote : message.getSnapshotList()) {
                    quotes.put(quote.getInstrumentCode(), quote);
                }
                adapter.notifyDataSetChanged();
            });
        } catch (JSONException e) {
            LOGGER.severe("请求行情快照出错:" + e.getMessage());
        }
    }

    private void openQuoteDetail(InstrumentModel instrument) {
        Intent intent = new Intent(this, QuoteDetailMainActivity.class);
        // The instrument is read back by QuoteDetailMainActivity with getSerializableExtra under
        // the same key.
        intent.putExtra(QuoteDetailMainActivity.QUOTE_DETAIL_PARAMS_INSTRUMENT, instrument);
        startActivity(intent);
    }

    private class QuoteOutlineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return instruments.size();
        }

        @Override
        public Object getItem(int position) {
            return instruments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable across list switches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.fqt_item_quote_outline, parent, false);
            }
            InstrumentModel instrument = instruments.get(position);
            TextView name = convertView.findViewById(R.id.outline_instrument_name);
            TextView code = convertView.findViewById(R.id.outline_instrument_code);
            TextView lastPrice = convertView.findViewById(R.id.outline_last_price);
            TextView change = convertView.findViewById(R.id.outline_change);
            int textColor = getResourceColor(displayStyle == DisplayStyle.DisplayStyle_Dark
                    ? R.color.quote_detail_text_color_dark : R.color.quote_detail_text_color_light);
            name.setText(instrument.getInstrumentName());
            name.setTextColor(textColor);
            code.setText(instrument.getInstrumentCode());

            InstrumentQuoteModel quote = quotes.get(instrument.getInstrumentCode());
            // Without a snapshot for this code, both price cells show -- in the plain text colour.
            if (quote == null) {
                lastPrice.setText("--");
                change.setText("--");
                lastPrice.setTextColor(textColor);
                change.setTextColor(textColor);
                return convertView;
            }
            // 涨跌相对昨结算价
            String format = "%." + MathUtil.numberDecimalPlaces((float) instrument.getPriceTick()) + "f";
            // For a last price of 3520 and a previous settlement price of 3500, diff is 20, so
            // both cells take the plus colour and the change reads +20 at the tick's precision.
            float diff = quote.getLastPrice() - quote.getPreSettlementPrice();
            int color = diff > 0 ? getResourceColor(R.color.fqt_common_plus)
                    : diff < 0 ? getResourceColor(R.color.fqt_common_minus) : textColor;
            lastPrice.setText(String.format(format, quote.getLastPrice()));
            // Only positive values get a + prefix. Negative values carry the minus sign that
            // String.format produces, and zero shows unsigned in the plain text colour.
            change.setText((diff > 0 ? "+" : "") + String.format(format, diff));
            lastPrice.setTextColor(color);
            change.setTextColor(color);
            return convertView;
        }
    }
}
