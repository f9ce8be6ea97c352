/*
 * Inflates six checked-in view binding classes with a LayoutInflater themed with R.style.AppTheme.
 * Generated bindings throw when a required view is missing, so a missing view fails the test. For
 * the quote detail screen it also checks that the root is mainView, that each included detail
 * part's root has the expected custom view class, and that two parts keep their ids. The other
 * five bindings are only inflated.
 */
package com.teltavan.futuresapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;
import com.teltavan.futuresapp.view.quotedetail.news.QuoteNewsView;
import com.teltavan.futuresapp.view.quotedetail.position.QuotePositionView;
import com.teltavan.futuresapp.view.quotedetail.timeline.QuoteTimelineView;
import com.teltavan.futuresapp.view.quotedetail.trade.QuoteTradeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each checked-in view binding inflates its layout: every view it requires is there with its class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingInflateTest {

    @Test
    public void everyCheckedInBindingInflatesItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        FqtActivityQuoteDetailMainBinding main = FqtActivityQuoteDetailMainBinding.inflate(inflater);
        assertSame(main.getRoot(), main.mainView);
        // The included part keeps the id of its include tag, and its root is the custom timeline
        // view.
        assertEquals(R.id.detail_dayline_1, main.detailDayline1.getRoot().getId());
        assertEquals(QuoteTimelineView.class, main.detailDayline1.getRoot().getClass());
        assertEquals(QuoteKLineView.class, main.detailKline1.getRoot().getClass());
        assertEquals(QuoteNewsView.class, main.detailNews1.getRoot().getClass());
        assertEquals(QuotePositionView.class, main.detailPosition1.getRoot().getClass());
        assertEquals(QuoteTradeView.class, main.detailTrade1.getRoot().getClass());
        assertEquals(R.id.detail_trade_1, main.detailTrade1.getRoot().getId());

        // Inflating is the whole check for these bindings: any missing required view would throw
        // here.
        FqtViewQuoteOutlineBehindBinding.inflate(inflater);
        FqtQuoteDetailTradeBinding.inflate(inflater);
        FqtQuoteDetailTradePositionItemBinding.inflate(inflater);
        FqtActivityAccountDetailBinding.inflate(inflater);
        FqtActivityTradeLoginBinding.inflate(inflater);
    }
}
