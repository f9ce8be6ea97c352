/*
 * Tests the main screen that opens after the splash, using Robolectric. The test reads the outline
 * list's instrument codes and the title after each tab click: main, one exchange, combos, options
 * and the self-selected list. It waits for prices to replace the "--" placeholder, and checks that
 * a row tap starts QuoteDetailMainActivity for that row's instrument. The helpers read the list
 * adapter directly, so they do not depend on which rows the ListView has laid out.
 * QuoteScreens.closeApp runs after each test.
 */
package com.teltavan.futuresapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.model.common.InstrumentModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen after the splash: the outline lists and their prices from the quote stand-in
 * (stubs/data/quote), and a tap on a row.
 */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    /**
     * Collects the code of every adapter item in adapter order; an item that is not an
     * InstrumentModel throws ClassCastException.
     */
    static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            codes.add(((InstrumentModel) list.getAdapter().getItem(i)).getInstrumentCode());
        }
        return codes;
    }

    /**
     * Builds a fresh row with a null convertView, so the text comes from the adapter's current
     * data even when that row is not on screen; an id missing from the row gives a
     * NullPointerException.
     */
    static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @After
    public void closeApp() throws Exception {
        QuoteScreens.closeApp();
    }

    @Test
    public void outlineListsSwitchAndShowPricesAndATapOpensTheDetail() throws Exception {
        EntranceActivity entrance = QuoteScreens.openMainScreenAfterSplash();
        ListView list = entrance.findViewById(R.id.quote_outline_list);
        TextView title = entrance.findViewById(R.id.total_title);

        assertEquals("主力", title.getText().toString());
        assertEquals(Arrays.asList("rb2501", "cu2412", "sc2501", "m2501", "SR501", "IF2412", "si2501"), codes(list));
        // rb2501's last minute bar closes at 3282; the change is counted from the previous settlement
        QuoteScreens.await("the main list shows prices", () -> !"--".equals(cell(list, 0, R.id.outline_last_price)));
        assertEquals("3282", cell(list, 0, R.id.outline_last_price));

        entrance.findViewById(R.id.exchange_1).performClick();
        assertEquals("上期所", title.getText().toString());
        assertEquals(Arrays.asList("cu2412", "cu2501", "rb2501", "rb2505"), codes(list));
        // Index 3 of the exchange list above is rb2505, so only that row's price is polled here.
        QuoteScreens.await("rb2505's price", () -> "3329".equals(cell(list, 3, R.id.outline_last_price)));

        entrance.findViewById(R.id.combo_exchange_1).performClick();
        assertEquals(Arrays.asList("SPD SR501&SR505"), codes(list));
        entrance.findViewById(R.id.combo_qiquan).performClick();
        assertEquals(Arrays.asList("m2501-C-3000", "m2501-P-3000", "IO2412-C-4000"), codes(list));
        // The code is added straight to the manager's list before the click, so the self tab must
        // show exactly this one entry.
        PrivateSettingManager.getInstance().getSelfInstrumentList().add("cu2501");
        entrance.findViewById(R.id.self_instrument).performClick();
        assertEquals("自选", title.getText().toString());
        assertEquals(Arrays.asList("cu2501"), codes(list));

        // Going back to the exchange list makes row 3 rb2505 again, which is what the detail's
        // name check below expects.
        entrance.findViewById(R.id.exchange_1).performClick();
        list.performItemClick(null, 3, 3);
        Intent next = QuoteScreens.nextStarted(entrance);
        assertEquals(QuoteDetailMainActivity.class.getName(), next.getComponent().getClassName());
        QuoteDetailMainActivity detail = QuoteScreens.open(QuoteDetailMainActivity.class, next);
        assertEquals("螺纹钢2505", ((TextView) detail.findViewById(R.id.instrument_name)).getText().toString());
    }
}
