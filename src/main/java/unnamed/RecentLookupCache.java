/*
 * get asks getIfPresent, which checks the backing cache first and then the latest and previous
 * entries. On a miss, get computes the value and pushes it as the newest entry, shifting the old
 * newest into previous. A hit on previous promotes it back to latest. Keys are compared with ==,
 * so an equal but distinct key object misses both entries.
 */
package unnamed;


import java.util.Map;

import javax.annotation.CheckForNull;

// Keeps the two most recently looked-up entries in front of the backing cache.
public final class RecentLookupCache<K, V> extends BaseCache<K, V> {

	public static final class LinkedEntry<K, V> {
		public final K key;
		public final V value;

		public LinkedEntry(K key, V value) {
			this.key = key;
			this.value = value;
		}
	}

	@CheckForNull
	private transient volatile LinkedEntry<K, V> previousEntry;
	@CheckForNull
	private transient volatile LinkedEntry<K, V> latestEntry;

	public RecentLookupCache(Map<K, V> map) {
		super(map);
	}

	private void appendEntry(K key, V value) {
		linkEntry(new LinkedEntry<>(key, value));
	}

	private void linkEntry(LinkedEntry<K, V> linkedEntry) {
		// The two volatile writes are separate, so a concurrent reader can briefly see the same
		// entry in both fields.
		this.previousEntry = this.latestEntry;
		this.latestEntry = linkedEntry;
	}

	@Override
	@CheckForNull
	public V get(Object obj) {
		NullChecks.checkNotNull(obj);
		V cached = getIfPresent(obj);
		if (cached != null) {
			return cached;
		}
		V computed = computeValue(obj);
		if (computed != null) {
			// Null results are not recorded, so a key with no value is recomputed on every call.
			appendEntry((K) obj, computed);
		}
		return computed;
	}

	@Override
	public void clear() {
		super.clear();
		this.latestEntry = null;
		this.previousEntry = null;
	}

	@Override
	@CheckForNull
	public V getIfPresent(@CheckForNull Object obj) {
		V cached = super.getIfPresent(obj);
		if (cached != null) {
			return cached;
		}
		// Each volatile field is read once into a local, so the null check and the key and value
		// reads use the same entry.
		LinkedEntry<K, V> latest = this.latestEntry;
		if (latest != null && latest.key == obj) {
			return latest.value;
		}
		LinkedEntry<K, V> previous = this.previousEntry;
		if (previous != null && previous.key == obj) {
			linkEntry(previous);
			return previous.value;
		}
		return null;
	}
}
