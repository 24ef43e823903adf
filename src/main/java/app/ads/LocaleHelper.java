/*
 * Applies an app language and saves it. setAppLocale changes the current Resources configuration
 * and stores the language and country under "APP_LANGUAGE" and "APP_COUNTRY" in "app_cfg".
 * getLocalizedContext reads those back and, through createLocalizedContext, returns a context that
 * uses the saved locale. Both paths branch on SDK level: N and later set a LocaleList,
 * JELLY_BEAN_MR1 and later call setLocale, and older versions assign the public locale field.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocaleHelper {

@JvmStatic
public static final void setAppLocale(@NotNull Context context, @Nullable String language, @Nullable String country) {
      Intrinsics.checkNotNullParameter(context, "context");
      SharedPreferences localePrefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
      // With both values empty, nothing is changed or saved.
      if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country)) {
         localePrefs.getString("APP_COUNTRY", "");
      } else {
         // Locale's constructor throws NullPointerException for a null language or country, so
         // both must be non-null here; empty strings are accepted.
         Locale locale = new Locale(language, country);
         Resources resource = context.getResources();
         Intrinsics.checkNotNullExpressionValue(resource, "resources");
         DisplayMetrics display = resource.getDisplayMetrics();
         Configuration config = resource.getConfiguration();
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(new Locale[]{locale});
            config.setLocales(localeList);
            context.createConfigurationContext(config);
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
         } else {
            config.locale = locale;
         }

         // updateConfiguration changes the shared Resources object in place, so text loaded from
         // it afterwards uses the new locale on every SDK level.
         resource.updateConfiguration(config, display);
         // Remember the chosen locale
         SharedPreferences prefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
         // Each value is written with its own editor and a synchronous commit. Example:
         // Locale("pt", "BR") stores "pt" and "BR".
         prefs.edit().putString("APP_LANGUAGE", locale.getLanguage()).commit();
         prefs.edit().putString("APP_COUNTRY", locale.getCountry()).commit();
      }

   }

   public static final @NotNull Context getLocalizedContext(@NotNull Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      SharedPreferences localePrefs = context.getSharedPreferences("app_cfg", Context.MODE_PRIVATE);
      String languageCode = localePrefs.getString("APP_LANGUAGE", "");
      String countryCode = localePrefs.getString("APP_COUNTRY", "");
      // An empty saved language means no locale was chosen, so the original context is returned
      // untouched; an empty country still gives a language-only locale.
      return TextUtils.isEmpty(languageCode) ? context : createLocalizedContext(context, new Locale(languageCode, countryCode));
   }

   public static final Context createLocalizedContext(Context context, Locale locale) {
      Resources resource = context.getResources();
      Intrinsics.checkNotNullExpressionValue(resource, "resources");
      DisplayMetrics display = resource.getDisplayMetrics();
      Configuration config = resource.getConfiguration();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         config.setLocale(locale);
         LocaleList localeList = new LocaleList(new Locale[]{locale});
         config.setLocales(localeList);
         // From N onward the caller gets a new context bound to this configuration; on older
         // levels the same context comes back and only its Resources are updated below.
         context = context.createConfigurationContext(config);
         Intrinsics.checkNotNullExpressionValue(context, "context.createConfigurationContext(configuration)");
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         config.setLocale(locale);
      } else {
         config.locale = locale;
      }

      resource.updateConfiguration(config, display);
      return context;
   }
}
