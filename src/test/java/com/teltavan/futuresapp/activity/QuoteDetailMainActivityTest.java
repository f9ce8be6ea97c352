/*
 * Tests the quote detail screen as reached from the main screen. Before each test the trade login
 * is cleared, the main screen is opened, its first row is tapped, and the started intent is opened
 * as the detail screen. The helpers have these jobs: tap clicks and then idles; assertShown checks
 * that exactly one bar item is selected, with its panel visible and its colors set; pick chooses a
 * dialog entry by its text. The tests cover bar items and instrument choice, a display style
 * toggle seen on both screens, the trade item's login flow, and the warning bar for a lost trade
 * session.
 */
package com.teltavan.futuresapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.activity.trade.TradeLoginActivity;
import com.teltavan.futuresapp.displaystyle.DisplayStyleManager;
import com.teltavan.futuresapp.manager.trade.TradeSettingManager;
import com.teltavan.futuresapp.type.DisplayStyle;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/**
 * The quote detail screen as the main screen opens it for rb2501 (the first main instrument).
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailMainActivityTest {
    /**
     * Kept so the style test can check that the main screen behind the detail is repainted as
     * well.
     */
    private EntranceActivity entrance;
    private QuoteDetailMainActivity detail;

    @Before
    public void openDetail() throws Exception {
        // Clearing the login makes the trade item start from the logged-out path.
        TradeSettingManager.getInstance().clearTradeLogin();
        entrance = QuoteScreens.openMainScreenAfterSplash();
        ((ListView) entrance.findViewById(R.id.quote_outline_list)).performItemClick(null, 0, 0);
        detail = QuoteScreens.open(QuoteDetailMainActivity.class, QuoteScreens.nextStarted(entrance));
    }

    private void tap(int id) {
        detail.findViewById(id).performClick();
        // ButterKnife lets the next click through on the next frame
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int color(int res) {
        return ContextCompat.getColor(detail, res);
    }

    /**
     * Assumes the view's background is a ColorDrawable; any other drawable throws
     * ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void assertShown(int barItem, int detailView) {
        // Items and panels pair by index, so the two arrays must stay in the same order.
        int[] items = {R.id.tv_news, R.id.tv_position, R.id.tv_timeline, R.id.tv_kline, R.id.tv_trade};
        int[] views = {R.id.detail_news_1, R.id.detail_position_1, R.id.detail_dayline_1, R.id.detail_kline_1, R.id.detail_trade_1};
        for (int i = 0; i < items.length; i++) {
            boolean selected = items[i] == barItem;
            assertEquals(selected ? View.VISIBLE : View.GONE, detail.findViewById(views[i]).getVisibility());
            assertEquals(color(selected ? R.color.quote_detail_baritem_selected : R.color.quote_detail_baritem_unselected),
                    background(detail.findViewById(items[i])));
            assertEquals(color(selected ? R.color.quote_detail_activity_selected_baritem_color
                    : R.color.quote_detail_activity_unselected_baritem_color), ((TextView) detail.findViewById(items[i])).getCurrentTextColor());
        }
    }

    /**
     * Clicks every entry whose text matches, with no break. If nothing matches, nothing is clicked
     * and the caller's name check fails.
     */
    private void pick(String name) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeApp() throws Exception {
        QuoteScreens.closeApp();
    }

    @Test
    public void barItemsShowTheirViewsAndTheInstrumentFollowsTheChoice() {
        assertEquals("螺纹钢2501", text(R.id.instrument_name));
        assertShown(R.id.tv_timeline, R.id.detail_dayline_1);
        tap(R.id.tv_news);
        assertShown(R.id.tv_news, R.id.detail_news_1);
        tap(R.id.tv_position);
        assertShown(R.id.tv_position, R.id.detail_position_1);
        tap(R.id.tv_kline);
        assertShown(R.id.tv_kline, R.id.detail_kline_1);
        tap(R.id.tv_timeline);
        assertShown(R.id.tv_timeline, R.id.detail_dayline_1);

        // the select icon offers the main instruments, the name the months of the same product
        tap(R.id.instrument_select);
        // The select icon's list holds the main instruments, so the first pick can change the
        // product.
        pick("沪铜2412");
        assertEquals("沪铜2412", text(R.id.instrument_name));
        tap(R.id.instrument_name);
        pick("沪铜2501");
        assertEquals("沪铜2501", text(R.id.instrument_name));
    }

    @Test
    public void styleSwitchRepaintsEveryOpenScreen() {
        DisplayStyle before = DisplayStyleManager.getInstance().getDisplayStyle();
        // The starting style may be either one, so the expected result of the toggle is worked out
        // from it.
        boolean dark = before != DisplayStyle.DisplayStyle_Dark;
        tap(R.id.system_setting);
        assertEquals(dark ? DisplayStyle.DisplayStyle_Dark : DisplayStyle.DisplayStyle_Light, DisplayStyleManager.getInstance().getDisplayStyle());
        assertEquals(color(dark ? R.color.quote_detail_background_dark : R.color.quote_detail_background_light),
                background(detail.findViewById(R.id.main_view)));
        assertEquals(color(dark ? R.color.quote_detail_text_color_dark : R.color.quote_detail_text_color_light),
                ((TextView) detail.findViewById(R.id.instrument_name)).getCurrentTextColor());
        // The entrance screen, though behind the detail, must take the new background too.
        assertEquals(color(dark ? R.color.quote_detail_background_dark : R.color.quote_detail_background_light),
                background(entrance.findViewById(R.id.entrance_layout)));
        // The second tap restores the starting style, leaving it as found for other tests, and the
        // entrance flips back with it.
        tap(R.id.system_setting);
        assertEquals(before, DisplayStyleManager.getInstance().getDisplayStyle());
        assertEquals(color(dark ? R.color.quote_detail_background_light : R.color.quote_detail_background_dark),
                background(entrance.findViewById(R.id.entrance_layout)));
    }

    @Test
    public void tradeItemOpensTheLoginWhenLoggedOutAndTheTradePanelOnItsSuccess() {
        tap(R.id.tv_trade);
        // Reading the next started activity also takes it off Robolectric's queue.
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(TradeLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(TradeLoginActivity.REQUEST_CODE_FROM_TABBARITEM, login.requestCode);
        // While the login screen is pending, the timeline stays selected.
        assertShown(R.id.tv_timeline, R.id.detail_dayline_1);

        // the login screen leaves with its cancel code: nothing changes
        shadowOf(detail).receiveResult(login.intent, TradeLoginActivity.RESULT_CODE_CANCEL, null);
        assertShown(R.id.tv_timeline, R.id.detail_dayline_1);
        // The logged-in state and user id are set before the OK result, since the screen then
        // shows the account panel with this id.
        TradeSettingManager.getInstance().setCurrentLogined(true);
        TradeSettingManager.getInstance().setUserID("0001");
        shadowOf(detail).receiveResult(login.intent, TradeLoginActivity.RESULT_CODE_OK, new Intent());
        assertShown(R.id.tv_trade, R.id.detail_trade_1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.account_info_layout).getVisibility());
        assertEquals("0001", text(R.id.account_id));

        // logged in, the trade item shows the panel without the login screen
        tap(R.id.tv_timeline);
        // Drains every start queued so far, so the null check below concerns only the next tap.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
            // the screens started so far
        }
        tap(R.id.tv_trade);
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        assertShown(R.id.tv_trade, R.id.detail_trade_1);
    }

    @Test
    public void indicationBarWarnsOfALostTradeSessionUntilClosed() {
        View bar = detail.findViewById(R.id.top_indication_bar);
        TradeSettingManager setting = TradeSettingManager.getInstance();
        // A login that is both wanted and present shows no warning. Each idleFor lets delayed
        // main-looper work within that time run.
        setting.setCurrentShouldLogined(true);
        setting.setCurrentLogined(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());

        setting.setCurrentLogined(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(detail.getString(R.string.fqt_trade_connection_offline_warning), text(R.id.indication_text));
        tap(R.id.indication_close);
        assertEquals(View.GONE, bar.getVisibility());
        // Two more seconds with the session still lost leave the closed bar hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bar.getVisibility());

        // back and lost again: warned again; a logout (no longer wanted) is no loss
        setting.setCurrentLogined(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        setting.setCurrentLogined(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Clearing the login hides the bar.
        setting.clearTradeLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
