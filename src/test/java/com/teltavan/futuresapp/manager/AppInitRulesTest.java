package com.teltavan.futuresapp.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.teltavan.futuresapp.util.SecretKeyUtil;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.SecretKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the start (FuturesQuoteApplication / FuturesQuoteApp.init) and the login screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppInitRulesTest {

    @Test
    public void secretKeyIsKeptInPrivateStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecretKey key = SecretKeyUtil.loadKey();
        assertNotNull(key);
        assertArrayEquals(key.getEncoded(), Files.readAllBytes(new File(app.getFilesDir(), "fqt_secret.key").toPath()));
        assertArrayEquals(key.getEncoded(), SecretKeyUtil.loadKey().getEncoded());
    }

    @Test
    public void unsetLoginFieldsAreEmptyAndUnknownErrorCodesHaveNoPrompt() {
        PrivateSettingManager.getInstance().initAllData();
        assertEquals("", PrivateSettingManager.getInstance().getLastLoginBrokerName());
        assertEquals("", PrivateSettingManager.getInstance().getLastLoginPassword());
        assertEquals("用户名或密码错误", CTPErrorManager.getInstance().getMessagePrompt(-1));
        assertNull(CTPErrorManager.getInstance().getMessagePrompt(-10));
    }
}
