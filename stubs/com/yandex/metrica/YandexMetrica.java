// Stand-in for AppMetrica (mobmetricalib), whose service can't be reached here: it keeps the
// configuration it was activated with and the application whose activities it tracks.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private static YandexMetricaConfig activatedConfig;
    private static Application trackedApplication;

    public static void activate(Context context, YandexMetricaConfig config) {
        // The context is ignored and nothing is reported.
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        trackedApplication = application;
    }

    public static YandexMetricaConfig getActivatedConfig() {
        return activatedConfig;
    }

    public static Application getTrackedApplication() {
        return trackedApplication;
    }
}
