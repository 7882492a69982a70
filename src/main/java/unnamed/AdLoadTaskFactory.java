/*
 * Builds the LoaderCallback that files a just-loaded AdLoader into one of four stores reached
 * through AdLoaderPool's static getters. createTask picks the callback from the loader's kind
 * checks, and each task holds an AdLoadManager3 and a scene string. In onLoaded a task reads a
 * slot key from the AdLoadManager3, logs the loader, appends the store's slot description to the
 * PageState, reports, stores the loader, then appends the description again. The four tasks differ
 * only in which key getter, store getter and storing method they call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadTaskFactory {

	/**
	 * Chosen when none of the kind checks in createTask match; it keys by getPositionId and stores
	 * through loadSlot on the store from getSecondaryFactory.
	 */
	public static final class FirstLoadTask implements LoaderCallback {

		/**
		 * Read on every onLoaded call rather than at construction, so the key reflects the
		 * manager's state when the load finishes.
		 */
		private final AdLoadManager3 adConfig;
		/**
		 * Used only as the log tag.
		 */
		private final String scene;

		public FirstLoadTask(AdLoadManager3 adConfig, String scene) {
			this.adConfig = adConfig;
			this.scene = scene;
		}

		@Override
		public void onLoaded(PageState badgeConfig, AdLoader loader) {
			long startTime = System.currentTimeMillis();
			String positionId = this.adConfig.getPositionId();
			Logger.logInfo(this.scene, StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getDetail() + StringDecoder.decode("") + positionId);
			LoaderSource primaryFactory = AdLoaderPool.getSecondaryFactory();
			// The snapshot taken before storing and the one taken after both land in badgeConfig,
			// so together they show how the slot changed.
			badgeConfig.append(primaryFactory.describeSlot(positionId));
			// The report is made after the first snapshot and before the loader is stored.
			AdReporter.reportWithMessage(badgeConfig, positionId, 3, loader.getDetail());
			primaryFactory.loadSlot(positionId, loader);
			badgeConfig.append(primaryFactory.describeSlot(positionId));
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1766138892324L) {
				System.out.println(elapsed + "");
			}
		}
	}

	/**
	 * Keys by getStatusText and stores through putLoader on the AdLoadHandler from
	 * getTertiaryFactory.
	 */
	public static final class SecondLoadTask implements LoaderCallback {

		private final AdLoadManager3 adConfig;
		private final String scene;

		public SecondLoadTask(AdLoadManager3 adConfig, String scene) {
			this.adConfig = adConfig;
			this.scene = scene;
		}

		@Override
		public void onLoaded(PageState badgeConfig, AdLoader loader) {
			long startTime = System.currentTimeMillis();
			String statusText = this.adConfig.getStatusText();
			Logger.logInfo(this.scene, StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getDetail() + StringDecoder.decode("") + statusText);
			AdLoadHandler secondaryFactory = AdLoaderPool.getTertiaryFactory();
			badgeConfig.append(secondaryFactory.describeSlot(statusText));
			AdReporter.reportWithMessage(badgeConfig, statusText, 3, loader.getDetail());
			secondaryFactory.putLoader(statusText, loader);
			badgeConfig.append(secondaryFactory.describeSlot(statusText));
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1766138892325L) {
				System.out.println(elapsed + "");
			}
		}
	}

	/**
	 * Keys by getStateText and stores through cacheLoader on the store from getFallbackFactory.
	 */
	public static final class ThirdLoadTask implements LoaderCallback {

		private final AdLoadManager3 adConfig;
		private final String scene;

		public ThirdLoadTask(AdLoadManager3 adConfig, String scene) {
			this.scene = scene;
			this.adConfig = adConfig;
		}

		@Override
		public void onLoaded(PageState badgeConfig, AdLoader loader) {
			long startTime = System.currentTimeMillis();
			String stateText = this.adConfig.getStateText();
			Logger.logInfo(this.scene, StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getDetail() + StringDecoder.decode("") + stateText);
			AdCacheApi fallbackFactory = AdLoaderPool.getFallbackFactory();
			badgeConfig.append(fallbackFactory.describeSlot(stateText));
			AdReporter.reportWithMessage(badgeConfig, stateText, 3, loader.getDetail());
			fallbackFactory.cacheLoader(stateText, loader);
			badgeConfig.append(fallbackFactory.describeSlot(stateText));
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1766138892324L) {
				System.out.println(elapsed + "");
			}
		}
	}

	/**
	 * Keys by getStateCode and stores through loadInto on the store from getPrimaryFactory.
	 */
	public static final class FourthLoadTask implements LoaderCallback {

		private final AdLoadManager3 adConfig;
		private final String scene;

		public FourthLoadTask(AdLoadManager3 adConfig, String scene) {
			this.scene = scene;
			this.adConfig = adConfig;
		}

		@Override
		public void onLoaded(PageState badgeConfig, AdLoader loader) {
			long startTime = System.currentTimeMillis();
			String stateCode = this.adConfig.getStateCode();
			Logger.logInfo(this.scene, StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + loader.getDetail() + StringDecoder.decode("") + stateCode);
			AdCachePrimary adCachePrimary = AdLoaderPool.getPrimaryFactory();
			badgeConfig.append(adCachePrimary.describeSlot(stateCode));
			AdReporter.reportWithMessage(badgeConfig, stateCode, 3, loader.getDetail());
			adCachePrimary.loadInto(stateCode, loader);
			badgeConfig.append(adCachePrimary.describeSlot(stateCode));
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1766138892324L) {
				System.out.println(elapsed + "");
			}
		}
	}

	// Picks the callback that matches the loader's kind.
	public static LoaderCallback createTask(@NonNull AdLoader adLoader, AdLoadManager3 adConfig, String scene) {
		long startTime = System.currentTimeMillis();
		// Checks run in the order four, two, three, so a loader that reports several kinds gets
		// the first match: one that is both kind four and kind two gets FourthLoadTask. A loader
		// matching no check gets FirstLoadTask.
		LoaderCallback callback = adLoader.isKindFour() ? new FourthLoadTask(adConfig, scene) : adLoader.isKindTwo() ? new SecondLoadTask(adConfig, scene) : adLoader.isKindThree() ? new ThirdLoadTask(adConfig, scene) : new FirstLoadTask(adConfig, scene);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1766138892325L) {
			System.out.println(elapsed + "");
		}
		return callback;
	}
}
