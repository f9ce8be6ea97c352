/*
 * Checks SymbolUtil's parsing of instrument codes: combination IDs with an "SP " or "SPC " prefix
 * are recognised and split at "&" into two legs, continuous main contracts end in "0000", and a
 * product ID is the leading letters of a code in upper case.
 */
package com.teltavan.futuresapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric so the android.util.Pair returned by the split has working first and
 * second fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SymbolUtilTest {

    @Test
    public void combinationIdsAreRecognisedAndSplit() {
        assertTrue(SymbolUtil.isCombinationInstrumentID("SP rb2405&rb2410"));
        assertTrue(SymbolUtil.isCombinationProductID("SPC a&m"));
        assertFalse(SymbolUtil.isCombinationInstrumentID("rb2405"));
        // The prefix decides: an ampersand after any other prefix is not a combination.
        assertFalse(SymbolUtil.isCombinationInstrumentID("XX a&b"));

        Pair<String, String> legs = SymbolUtil.splitCombinationProductID("SP rb2405&rb2410");
        assertEquals("rb2405", legs.first);
        assertEquals("rb2410", legs.second);
        // Without the prefix, and with three legs instead of two, the split gives null rather than
        // a partial pair.
        assertNull(SymbolUtil.splitCombinationProductID("rb2405&rb2410"));
        assertNull(SymbolUtil.splitCombinationProductID("SP a&b&c"));
    }

    @Test
    public void continuousMainAndProductIdFromInstrument() {
        assertTrue(SymbolUtil.isContinuousMainInstrumentID("rb0000"));
        assertFalse(SymbolUtil.isContinuousMainInstrumentID("rb2405"));
        assertEquals("RB", SymbolUtil.getSingleProductIDFromSingleInstrumentID("rb2405"));
        // A code with no leading letters gives an empty string, not null.
        assertEquals("", SymbolUtil.getSingleProductIDFromSingleInstrumentID("2405"));
    }
}
