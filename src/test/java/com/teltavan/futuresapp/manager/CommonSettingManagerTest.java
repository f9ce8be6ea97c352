/*
 * Checks getBoolean on the shared CommonSettingManager: a missing key gives null, "TRUE" gives
 * Boolean.TRUE, and other text such as "yes" gives Boolean.FALSE.
 */
package com.teltavan.futuresapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommonSettingManagerTest {

    @Test
    public void booleanSettingIsNullWhenAbsentAndTrueOnlyForTrue() {
        CommonSettingManager manager = CommonSettingManager.getInstance();
        // The map belongs to a shared instance, so it is emptied first to keep other tests'
        // settings from hiding the null case.
        manager.getSettingMap().clear();
        assertNull(manager.getBoolean(CommonSettingManager.SPLASH_AD));
        manager.getSettingMap().put(CommonSettingManager.SPLASH_AD, "TRUE");
        assertEquals(Boolean.TRUE, manager.getBoolean(CommonSettingManager.SPLASH_AD));
        manager.getSettingMap().put(CommonSettingManager.SPLASH_AD, "yes");
        assertEquals(Boolean.FALSE, manager.getBoolean(CommonSettingManager.SPLASH_AD));
    }
}
