/*
 * Two-level bitmap cache: reads try the primary cache and fall back to the secondary, trims go to
 * both, and writes go only to the primary.
 */
package unnamed;

public final class CompositeCache implements BitmapCache2 {

    public final CacheStrategy primaryCache;

    public final ImageCacheStore secondaryCache;

    public CompositeCache(CacheStrategy primaryCache, ImageCacheStore secondaryCache) {
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
    }

    @Override // unnamed.BitmapCache2
    public BitmapCache2.Value get(BitmapCache2.Key2 key) {
        BitmapCache2.Value value = this.primaryCache.get(key);
        // Only a null from the primary reaches the secondary cache.
        return value == null ? this.secondaryCache.get(key) : value;
    }

    @Override // unnamed.BitmapCache2
    public void trimMemory(int i) {
        this.primaryCache.trimMemory(i);
        this.secondaryCache.trimMemory(i);
    }

    @Override // unnamed.BitmapCache2
    public void put(BitmapCache2.Key2 key, BitmapCache2.Value value) {
        // Stores the bitmap and the extras passed through MapCopies.immutableCopy under a key
        // rebuilt by copyWithDefaults; the secondary cache is not written.
        this.primaryCache.set(BitmapCache2.Key2.copyWithDefaults(key, null, MapCopies.immutableCopy(key.getExtras()), 1, null), value.getBitmap(), MapCopies.immutableCopy(value.getExtras()));
    }
}
