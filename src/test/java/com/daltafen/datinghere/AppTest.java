/*
 * Checks what starting the Application alone does under Robolectric: YandexMetrica tracks this
 * Application and was activated with the given key string, and DatingHere/avatars exists in
 * external storage.
 */
package com.daltafen.datinghere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.yandex.metrica.YandexMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startActivatesAnalyticsAndCreatesAvatarFolder() {
        // No activity is built here, so these effects can only come from the Application's own
        // startup.
        assertSame(RuntimeEnvironment.getApplication(), YandexMetrica.getTrackedApplication());
        assertEquals("YOUR_APPMETRICA_API_KEY", YandexMetrica.getActivatedConfig().apiKey);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DatingHere/avatars").isDirectory());
    }
}
