package app.main;

import android.util.Log;

import e.f.c.e.a_2;
import e.f.c.e.b_2;

public class ConfigCallback implements e.f.c.e.i_2 {
    public final ConfigLoader loader;

    public ConfigCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    /**
     * Errors are ignored, so onConfigLoaded is never called when fetching fails.
     */
    @Override
    public void a(b_2 error) {

    }
    @Override
    public void a(a_2 configData) {
        try {
            Log.e(ConfigLoader.TAG,configData.toString());
            // Each value is cast to an exact type. A missing key or a wrong type throws, is caught
            // below, and onConfigLoaded is skipped entirely.
            long versionCode = (long) configData.a("versionCode").a();
            String whatsNew = (String) configData.a("whatsNew").a().toString();
            boolean loadWallFromApi = (boolean) configData.a("loadWallFromApi").a();
            // Ad frequencies arrive as strings, so "3" parses to 3, while a non-numeric string
            // throws.
            int bannerAdFrequency = Integer.parseInt((String) configData.a("bannerAds").a());
            int interstitialAdsFrequency = Integer.parseInt((String) configData.a("interestialAds").a());
            String apiClientKey = (String) configData.a("apiClientVersion").a();
            String apiConfigVersion = (String) configData.a("apiAppVersion").a();
            // What's new is shown only when the config's versionCode is strictly greater than the
            // view's.
            if (versionCode > ((ConfigView) ConfigLoader.getViewRef(loader).get()).getVersionCode()) {
                ((ConfigView) ConfigLoader.getViewRef(loader).get()).showWhatsNew(whatsNew);
            }
            ((ConfigView) ConfigLoader.getViewRef(loader).get())
                    .onConfigLoaded(loadWallFromApi,bannerAdFrequency,interstitialAdsFrequency, apiClientKey, apiConfigVersion);
        } catch (Exception e) {
            Log.e(ConfigLoader.TAG,e.getMessage());
        }
    }
}
