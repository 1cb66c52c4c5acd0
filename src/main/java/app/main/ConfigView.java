/*
 * Callbacks that ConfigCallback uses to compare versions, show what's-new text and deliver the
 * config values.
 */
package app.main;

public interface ConfigView {
    long getVersionCode();
    void showWhatsNew(final String whatsNew);

    void onConfigLoaded(boolean loadWallFromApi, int bannerAds, int interstitialAds, String apiClientVersion, String apiAppVersion);
}
