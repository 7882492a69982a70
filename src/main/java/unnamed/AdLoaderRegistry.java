/*
 * Adapts AdLoaderPool's slot storage to the AdLoadHandler interface. Callers pass bare keys, and
 * each method prepends a StringDecoder result before reaching the base class, so every access to
 * the pool's slots uses the same prepended form. The acquire methods build a SlotRequest2 with
 * preload, reuse and fallback set per method before delegating. containsLoader and describeSlot
 * read loaderMap directly instead of going through a base-class lookup.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderRegistry extends AdLoaderPool implements AdLoadHandler {
	public AdLoaderRegistry() {
		// Extends the inherited tag that containsLoader uses when it logs.
		super.tag = super.tag + StringDecoder.decode("");
	}

	@Override
	public void registerLoader(String key, AdLoader adLoader) {
		long startTime = System.currentTimeMillis();
		adLoader.release();
		super.addLoader(StringDecoder.decode("") + key, adLoader);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
	}

	@Override
	public void registerLoaders(String key, AdLoaderPool eventConfig) {
		long startTime = System.currentTimeMillis();
		// The lookup in eventConfig uses the bare key. Only the destination key in this pool gets
		// the prefix.
		super.putLoaders(StringDecoder.decode("") + key, eventConfig.getLoaders(key));
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
	}

	@Override
	public String describeSlot(String key) {
		long startTime = System.currentTimeMillis();
		// If the slot is absent, the result is just this opening text.
		StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
		String slotKey = StringDecoder.decode("") + key;
		// Iterating a ConcurrentSkipListSet follows the set's sort order and is weakly consistent,
		// so holders added during the loop may or may not appear.
		ConcurrentSkipListSet<LoaderHolder> entries = super.loaderMap.get(slotKey);
		if (entries != null) {
			builder.append(StringDecoder.decode(""));
			builder.append(slotKey);
			builder.append(StringDecoder.decode(""));
			Iterator<LoaderHolder> iterator = entries.iterator();
			while (iterator.hasNext()) {
				builder.append(iterator.next().loader.getDetail());
				builder.append(StringDecoder.decode(""));
			}
		}
		String description = builder.toString();
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return description;
	}

	@Override
	public AdLoader obtainLoader(String key, String scene, int mode) {
		long startTime = System.currentTimeMillis();
		AdLoader findLoader = super.findLoader(StringDecoder.decode("") + key, scene, mode);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return findLoader;
	}

	@Override
	public AdLoader[] createLoaders(String key, @Nullable String scene, @Nullable String extra, @Nullable AdLoader adLoader, boolean fallback) {
		long startTime = System.currentTimeMillis();
		// This path always sets reuse to true, whereas createLoader lets the caller choose it.
		// Both always preload.
		AdLoader[] acquireLoaders = super.acquireLoaders(SlotRequest2.forKey(StringDecoder.decode("") + key).setPreload(true).setScene(scene).setExtra(extra).setLoader(adLoader).setFallback(fallback).setReuse(true).build());
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return acquireLoaders;
	}

	@Override
	public AdLoader createLoader(String key, @Nullable String scene, @Nullable String extra, @Nullable AdLoader adLoader, boolean fallback, boolean reuse) {
		long startTime = System.currentTimeMillis();
		AdLoader acquireLoader = super.acquireLoader(SlotRequest2.forKey(StringDecoder.decode("") + key).setPreload(true).setScene(scene).setExtra(extra).setLoader(adLoader).setFallback(fallback).setReuse(reuse).build());
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return acquireLoader;
	}

	// Tells whether the slot holds a loader whose ad manager has the given ad unit id.
	@Override
	public boolean containsLoader(String adUnitId, String slot) {
		long startTime = System.currentTimeMillis();
		// Without this return, concatenating a null slot would yield the prefix followed by "null"
		// and look up that key.
		if (slot == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1766138892311L) {
				System.out.println(elapsed + "");
			}
			return false;
		}
		String slotKey = StringDecoder.decode("") + slot;
		if (super.loaderMap.containsKey(slotKey)) {
			ConcurrentSkipListSet<LoaderHolder> entries = super.loaderMap.get(slotKey);
			// pruneSet runs only on a non-empty set. An empty set is passed through unchanged.
			ConcurrentSkipListSet<LoaderHolder> prunedEntries = (entries == null || entries.isEmpty()) ? entries : pruneSet(entries);
			AbstractSet<LoaderHolder> candidates = prunedEntries;
			// Logs the pruned set only when the SDK config flag is on.
			if (AppSdk.isConfigEnabled()) {
				Logger.logInfo(super.tag, StringDecoder.decode("") + slotKey + StringDecoder.decode("") + prunedEntries.toString());
			}
			// With the filter on, the candidates become the holders for which isEligible returns
			// false. Holders it accepts are not matched by ad unit id.
			if (ConfigManager.getSettings().isFilterEnabled()) {
				HashSet<LoaderHolder> filtered = new HashSet<>();
				Iterator<LoaderHolder> iterator = prunedEntries.iterator();
				while (iterator.hasNext()) {
					LoaderHolder next = iterator.next();
					if (!isEligible(next.loader)) {
						filtered.add(next);
					}
				}
				candidates = filtered;
			}
			// Returns on the first match. Loaders whose getAdRequest is null are skipped.
			Iterator<LoaderHolder> candidateIterator = candidates.iterator();
			while (candidateIterator.hasNext()) {
				AdLoadManager3 adManager = candidateIterator.next().loader.getAdRequest();
				if (adManager != null && adManager.getAdUnitId().equals(adUnitId)) {
					long elapsed = System.currentTimeMillis() - startTime;
					if (elapsed > 1766138892311L) {
						System.out.println(elapsed + "");
					}
					return true;
				}
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return false;
	}

	@Override
	public Set<LoaderHolder> getLoaders2(String key) {
		long startTime = System.currentTimeMillis();
		Set<LoaderHolder> loaders = super.getLoaders(StringDecoder.decode("") + key);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return loaders;
	}

	@Override
	public Collection<? extends SortedSet<LoaderHolder>> getAllLoaderSets() {
		long startTime = System.currentTimeMillis();
		// Raw Collection from the base class, returned through an unchecked conversion to the
		// declared type.
		Collection allSets = super.getAllSets();
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return allSets;
	}

	@Override
	public void removeLoaders(String key) {
		long startTime = System.currentTimeMillis();
		super.clearSlot(StringDecoder.decode("") + key);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
	}

	@Override
	public void putLoader(String key, AdLoader adLoader) {
		long startTime = System.currentTimeMillis();
		// Delegates to the base removeLoader under the prefixed key.
		super.removeLoader(StringDecoder.decode("") + key, adLoader);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
	}

	@Override
	public void addLoader(String key, AdLoader adLoader) {
		long startTime = System.currentTimeMillis();
		// Routes through registerLoader, so the key is prefixed exactly once there. Prefixing here
		// as well would double it.
		registerLoader(key, adLoader);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
	}

	@Override
	public AdLoader createCachedLoader(String key, @Nullable String scene, @Nullable String extra, boolean reuse) {
		long startTime = System.currentTimeMillis();
		// Sets no loader and no fallback, unlike createLoader.
		AdLoader acquireLoader = super.acquireLoader(SlotRequest2.forKey(StringDecoder.decode("") + key).setPreload(true).setScene(scene).setExtra(extra).setReuse(reuse).build());
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return acquireLoader;
	}

	@Override
	public boolean checkLoader(String key, @Nullable String scene, @Nullable String extra) {
		long startTime = System.currentTimeMillis();
		boolean canLoadWith = super.canLoadWith(StringDecoder.decode("") + key, scene, extra);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return canLoadWith;
	}

	@Override
	public AdLoader createLoaderForKey(String key, @Nullable String scene, @Nullable String extra) {
		long startTime = System.currentTimeMillis();
		// This is the only acquire path that sets preload to false, and it leaves reuse and
		// fallback at the builder's defaults.
		AdLoader acquireLoader = super.acquireLoader(SlotRequest2.forKey(StringDecoder.decode("") + key).setPreload(false).setScene(scene).setExtra(extra).build());
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return acquireLoader;
	}

	@Override
	public Set<LoaderHolder> getLoadersForKey(String key, boolean enabled) {
		long startTime = System.currentTimeMillis();
		Set<LoaderHolder> slot = super.getSlot(StringDecoder.decode("") + key, enabled);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892311L) {
			System.out.println(elapsed + "");
		}
		return slot;
	}
}
