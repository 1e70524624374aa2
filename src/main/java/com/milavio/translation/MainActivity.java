/*
 * Sets up the static state that the service and floating windows read: the settings preferences, a
 * writable database from WordBaseHelper and the clipboard manager. It then loads two switch values
 * into static flags. Each switch saves its new value to the preferences when it changes. The
 * service is started last, because its onCreate adds a listener to mClipboardManager, which must
 * already be set.
 */
package com.milavio.translation;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.milavio.translation.sqlite.WordBaseHelper;

/**
 * The settings screen and the app's shared state. It opens the preferences, the cache database
 * and the clipboard, then starts the service that shows the floating windows.
 */
public class MainActivity extends Activity {

    /**
     * Preference keys for the three switches. The next onCreate reads the same keys back with a
     * default of true, so renaming a key resets the saved choice.
     */
    private static final String SWITCH_OF_MAIN_WINDOW = "SWITCH_OF_MAIN_WINDOW";
    private static final String SWITCH_OF_COPY_TRANSLATION = "SWITCH_OF_COPY_TRANSLATION";
    private static final String SWITCH_OF_WELT_HIDDEN = "SWITCH_OF_WELT_HIDDEN";

    public static SharedPreferences sharedPreferences;
    public static SQLiteDatabase mSqLiteDatabase;
    public static ClipboardManager mClipboardManager;
    /**
     * The service reads this on each start command to pick the bubble or the input window.
     */
    public static boolean showMainWindow;
    public static boolean copyTranslation;
    /**
     * The service's clipboard listener sets this when the clip changes. When internalReplication
     * is set, the listener instead clears that flag, so the app's own copy is skipped once.
     */
    public static boolean needTranslation;
    public static boolean internalReplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        mSqLiteDatabase = new WordBaseHelper(this).getWritableDatabase();
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        showMainWindow = sharedPreferences.getBoolean(SWITCH_OF_MAIN_WINDOW, true);
        copyTranslation = sharedPreferences.getBoolean(SWITCH_OF_COPY_TRANSLATION, true);

        Switch mainWindowSwitch = findViewById(R.id.switch_main_window);
        mainWindowSwitch.setChecked(showMainWindow);
        mainWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showMainWindow = isChecked;
                sharedPreferences.edit().putBoolean(SWITCH_OF_MAIN_WINDOW, isChecked).apply();
            }
        });

        Switch copyTranslationSwitch = findViewById(R.id.switch_copy_translation);
        copyTranslationSwitch.setChecked(copyTranslation);
        copyTranslationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                copyTranslation = isChecked;
                sharedPreferences.edit().putBoolean(SWITCH_OF_COPY_TRANSLATION, isChecked).apply();
            }
        });

        Switch weltHiddenSwitch = findViewById(R.id.switch_welt_hidden);
        // The edge setting has no static field: it is read from the preferences here, defaulting
        // to true.
        weltHiddenSwitch.setChecked(sharedPreferences.getBoolean(SWITCH_OF_WELT_HIDDEN, true));
        weltHiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean(SWITCH_OF_WELT_HIDDEN, isChecked).apply();
                // The bubble stays null until a start command runs while showMainWindow is on, so
                // there may be no bubble to update.
                if (SimplerTranslationService.mMainWindow != null) {
                    SimplerTranslationService.mMainWindow.setWeltHidden(isChecked);
                }
            }
        });

        startService(new Intent(this, SimplerTranslationService.class));
    }
}
