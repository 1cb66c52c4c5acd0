package app.main;

/**
 * Reads the remote config for a ConfigView. Implemented by ConfigLoader.
 */
public interface ConfigTask {
}
