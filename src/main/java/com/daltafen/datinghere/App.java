/*
 * Application subclass that, at each process start, activates AppMetrica with a fixed key, turns
 * on activity auto-tracking, and makes sure an avatars folder exists under external storage,
 * inside a directory named after the app.
 */
package com.daltafen.datinghere;

import android.app.Application;
import android.os.Environment;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.File;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Создание расширенной конфигурации библиотеки.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        // Инициализация AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);
        // Отслеживание активности пользователей.
        YandexMetrica.enableActivityAutoTracking(this);

        // Создание папки для сохранения аватарок пользователей.
        File avatarFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/avatars");
        if (!avatarFolder.exists()) {
            // mkdirs also creates the app-named parent directory, so one call builds the whole
            // path.
            avatarFolder.mkdirs();
        }
    }
}
