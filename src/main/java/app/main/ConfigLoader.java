/*
 * Holds a weak reference to a ConfigView and exposes it through the static getViewRef, which
 * ConfigCallback uses to reach the view.
 */
package app.main;

import java.lang.ref.WeakReference;

public class ConfigLoader implements ConfigTask {
    public WeakReference<ConfigView> viewRef;
    public static final String TAG = ConfigLoader.class.getSimpleName();
    public ConfigLoader(ConfigView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public static WeakReference<ConfigView> getViewRef(ConfigLoader loader) {
        return loader.viewRef;
    }
}
