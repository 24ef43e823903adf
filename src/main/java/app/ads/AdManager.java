/*
 * Decides whether to show ads and which ones, using a JSON config string stored under "config" in
 * the "app_cfg" preferences, plus an "isPay" flag kept there. loadAdView first asks
 * shouldShowInterstitial, then uses a roll of ten from shouldShowByChance to choose a Facebook or
 * an AdMob native ad for the container. Every config read parses the stored JSON again. A missing
 * or malformed value falls back to the caller's default, so the code also runs with an empty
 * config.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {

    @JvmStatic
    public static final void loadAdView(@NotNull Activity activity, @NotNull FrameLayout adView) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adView, "adView");
        // The container is cleared first, so an earlier ad never stays next to a new one, even
        // when no new ad is shown.
        adView.removeAllViews();
        // Type 0 skips the per-activity check, so this passes whenever ads are enabled and the
        // user has not paid.
        if (shouldShowInterstitial(activity, 0)) {
            if (shouldShowByChance(activity, "nb")) {
                FacebookAdManager.INSTANCE.loadNativeAd(activity, adView, true);
            } else {
                // The unit id is drawn at random from the "gnIds" array in the config; without
                // that array the placeholder default is used.
                AdLoader adLoader = (new AdLoader.Builder(activity, getRandomAdId(activity, "gnIds", "YOUR_ADMOB_NATIVE_AD_UNIT_ID"))).forUnifiedNativeAd(new TemplateNativeAdListener(adView, activity)).withAdListener(new AdmobNativeAdListener(true, activity, adView)).build();
                AdRequest request = (new AdRequest.Builder()).build();
                adLoader.loadAd(request);
            }
        }
    }

    /**
     * Returns the integer under key in the stored config, or defVal when the config is empty or
     * unparsable, lacks the key, or holds a non-integer there; errors are printed, not thrown.
     */
    public static final int getConfigInt(Context context, String key, int defVal) {
        SharedPreferences preferences = context.getSharedPreferences("app_cfg", 0);
        String config = preferences.getString("config", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                return json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return defVal;
    }

    /**
     * Picks one id uniformly from the config array named by keys. Example: with three ids,
     * nextInt(3) gives 0, 1 or 2, each about one time in three; an empty or absent array gives
     * defVal.
     */
    public static final @NotNull String getRandomAdId(@NotNull Context context, @Nullable String keys, @NotNull String defVal) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(defVal, "defaultID");
        List<String> idList;
        try {
            idList = getAdIdList(context, keys);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }

        try {
            int max = idList.size();
            return max > 0 ? idList.get(new Random().nextInt(max)) : defVal;
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    /**
     * Never returns null: the list is empty when the config is empty or the key is missing or not
     * an array, and a parse error partway keeps the ids read so far.
     */
    public static final List<String> getAdIdList(Context context, String keys) {
        ArrayList<String> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("app_cfg", 0);
        String config = preferences.getString("config", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                JSONArray array = json.getJSONArray(keys);
                int count = array.length();
                for (int i = 0; i < count; ++i) {
                    String id = array.getString(i);
                    Intrinsics.checkNotNullExpressionValue(id, "id");
                    list.add(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns false when the "show" config value is 0 or the user has paid; otherwise every type
     * except 4 returns true.
     */
    public static final boolean shouldShowInterstitial(Activity activity, int type) {
        boolean shouldShow = false;
        SharedPreferences preferences = activity.getSharedPreferences("app_cfg", 0);
        boolean isPay = preferences.getBoolean("isPay", false);
        if (AdManager.getConfigInt((Context) activity, "show", 1) != 0 && !isPay) {
            if (type == 4) {
                // Only listed activities, and no more often than the configured interval
                String activityName = activity.getClass().getSimpleName();
                Intrinsics.checkNotNullExpressionValue(activityName, "activity.javaClass.simpleName");
                List act = AdManager.getAdIdList((Context) activity, "activities");
                if (act.contains(activityName)) {
                    long currentTime = System.currentTimeMillis();
                    int interval = AdManager.getConfigInt((Context) activity, "inter", 600000);
                    // Compares the elapsed time with the last-show time stored under
                    // "<SimpleName>_4". Example: last shown at 1,000,000 ms, now 1,500,000,
                    // default interval 600,000; the gap of 500,000 is not greater, so this gives
                    // false. A missing key reads as 0, so the first check passes.
                    if (currentTime - preferences.getLong(activityName + "_" + type, 0L) > (long) interval) {
                        shouldShow = true;
                    }
                }
                return shouldShow;
            }
            return true;
        }
        return false;
    }

    /**
     * The config value under type is a count out of ten. The roll is 0 to 9, so 3 shows about 30%
     * of the time, the default 10 or more always shows, and 0 or less never does.
     */
    public static final boolean shouldShowByChance(Activity activity, String type) {
        int configCount = AdManager.getConfigInt(activity, type, 10);
        return (int) (Math.random() * 10) < configCount;
    }
}
