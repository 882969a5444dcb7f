package asset.copy;

/**
 * Passed to AssetExtractor, which copies its asset whatever the callback.
 */
public interface LoadCallback {
}
