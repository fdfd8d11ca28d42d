/*
 * Keeps the chosen language in a private preferences file and applies the stored language code to
 * the app's resources. applyLocale reads the code, falling back to PortalUtils.languageCode when
 * none is stored. It sets that locale as the JVM default and on the resource configuration,
 * including the layout direction. It then writes the code back, so the fallback becomes the saved
 * value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleHelper {

    public static void applyLocale(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OnAirLanguagePreferences", Context.MODE_PRIVATE);
        String code = prefs.getString("Locale.Helper.Selected.Language.Code", PortalUtils.languageCode);
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        saveLanguageCode(context, code);
        context.createConfigurationContext(configuration);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void saveLanguage(Context context, final String language) {
        SharedPreferences prefs = context.getSharedPreferences("OnAirLanguagePreferences", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This uses a different key from the language code, and applyLocale never reads it.
        editor.putString("Locale.Helper.Selected.Language", language);
        // commit writes synchronously before returning, so a read made right after sees the new
        // value.
        editor.commit();
    }

    public static void saveLanguageCode(Context context, final String code) {
        SharedPreferences prefs = context.getSharedPreferences("OnAirLanguagePreferences", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Locale.Helper.Selected.Language.Code", code);
        // As in saveLanguage, the commit finishes before the next read of the preferences.
        editor.commit();
    }
}
