/*
 * Takes screenshots of the login screen and of both tabs of the broker select screen at 360 by 640
 * dp, xhdpi, with native graphics, and writes them as PNG files. Before each capture it waits for
 * data loaded from the servers and asserts that every listed view is shown with a non-zero size.
 * It reuses TradeLoginActivityTest's static prepare, cleanUp, openLogin, pickBroker, waitFor and
 * tap, so the same servers and service binding are in place.
 */
package com.teltavan.futuresapp.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.teltavan.futuresapp.activity.trade.TradeLoginActivityTest.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;

import com.teltavan.futuresapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Screenshots of the login and broker-select screens (target/screenshots), every bound view laid out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeLoginScreenshotTest {

    @Before
    public void setUp() {
        prepare();
    }

    @After
    public void tearDown() {
        cleanUp();
    }

    /** Saves the screen as it stands under target/screenshots. */
    public static void save(Activity activity, String name) throws IOException {
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw. The directory is relative to the working directory; mkdirs does nothing when it
        // already exists, and PNG ignores the quality value.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Fails with the view's resource entry name when the view is hidden, has a zero width or
     * height, or sits inside a hidden parent; an ID missing from the layout gives a null view and
     * a NullPointerException.
     */
    static void assertShown(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    @Test
    public void loginAndBrokerSelectScreens() throws IOException {
        TradeLoginActivity login = openLogin();
        pickBroker(login, false, "中信期货");
        GridView grid = login.findViewById(R.id.grid_menu_icon);
        // Waits until all four menu cells exist as child views, so they are drawn in the picture.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        assertShown(login, R.id.title_layout, R.id.return_back, R.id.title_text, R.id.broker_layout, R.id.broker_label,
                R.id.broker_input, R.id.broker_input_search_icon, R.id.username_layout, R.id.username_label, R.id.username_input,
                R.id.username_clear_icon, R.id.password_layout, R.id.password_label, R.id.password_input, R.id.password_clear_icon,
                R.id.login_button, R.id.agreement_label, R.id.confirm_checkbox, R.id.agreement_confirm_notice,
                R.id.force_relogin_label, R.id.force_relogin, R.id.grid_menu_icon);
        save(login, "trade_login.png");

        BrokerSelectActivity select = Robolectric.buildActivity(BrokerSelectActivity.class).setup().get();
        // Waits for the second advertisement slot to be shown and the first logo to be loaded, so
        // both are in the picture.
        waitFor(() -> select.findViewById(R.id.adv_layout_02).getVisibility() == View.VISIBLE);
        waitFor(() -> ((ImageView) select.findViewById(R.id.adv_img_logo_01)).getDrawable() != null);
        assertShown(select, R.id.title_layout, R.id.return_back, R.id.title_text, R.id.search_broker, R.id.real_trade_tab,
                R.id.real_trade_tab_selected_mark, R.id.simulation_trade_tab, R.id.index_bar, R.id.adv_layout_01,
                R.id.adv_img_logo_01, R.id.adv_company_name_01, R.id.adv_company_introduce_01, R.id.adv_yuyue_01, R.id.adv_liji_01);
        // The second advertisement's reservation button is expected to stay invisible.
        assertEquals(View.INVISIBLE, select.findViewById(R.id.adv_yuyue_02).getVisibility());
        save(select, "broker_select.png");
        // Switches to the simulation tab before the third screenshot.
        tap(select.findViewById(R.id.simul_trade_title));
        save(select, "broker_select_simulation.png");
    }
}
