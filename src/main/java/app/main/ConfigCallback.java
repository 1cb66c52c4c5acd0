/*
 * Receives the remote config from Firebase Realtime Database and forwards it to the ConfigView
 * held by a ConfigLoader. onDataChange reads each field, shows the what's-new text when the remote
 * versionCode is higher than the app's, then passes the flags, ad frequencies and API versions to
 * onConfigLoaded. If versionCode, whatsNew, loadWallFromApi or either ad field is missing or of
 * the wrong type, an exception is logged and onConfigLoaded is not called.
 */
package app.main;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ConfigCallback implements ValueEventListener {
    public final ConfigLoader loader;

    public ConfigCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    /**
     * A cancelled read is ignored, so the view gets no config callback.
     */
    @Override
    public void onCancelled(DatabaseError error) {

    }
    @Override
    public void onDataChange(DataSnapshot configData) {
        try {
            Log.e(ConfigLoader.TAG,configData.toString());
            // Database numbers arrive as Long, while the ad frequencies are stored as strings, so
            // "3" parses to 3.
            long versionCode = (long) configData.child("versionCode").getValue();
            String whatsNew = configData.child("whatsNew").getValue().toString();
            boolean loadWallFromApi = (boolean) configData.child("loadWallFromApi").getValue();
            int bannerAdFrequency = Integer.parseInt((String) configData.child("bannerAds").getValue());
            int interstitialAdsFrequency = Integer.parseInt((String) configData.child("interestialAds").getValue());
            String apiClientVersion = (String) configData.child("apiClientVersion").getValue();
            String apiAppVersion = (String) configData.child("apiAppVersion").getValue();
            if (versionCode > ConfigLoader.getViewRef(loader).get().getVersionCode()) {
                ConfigLoader.getViewRef(loader).get().showWhatsNew(whatsNew);
            }
            ConfigLoader.getViewRef(loader).get()
                    .onConfigLoaded(loadWallFromApi,bannerAdFrequency,interstitialAdsFrequency, apiClientVersion, apiAppVersion);
        } catch (Exception e) {
            Log.e(ConfigLoader.TAG,e.getMessage());
        }
    }
}
