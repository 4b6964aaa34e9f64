package com.lorrafen.ads.unity;

import android.annotation.SuppressLint;

import ads.manager.SdkFacade;
import ads.banner.BannerPosition;
import com.lorrafen.ads.logging.AppLog;
import app.unity.JsonParams;
import app.unity.UnityMessageBuilder;

import io.reactivex.disposables.Disposable;

import java.util.logging.Level;

/**
 * Ads module Unity bindings.
 */
public class AdsPlugin {
	/**
	 * Each lock guards the matching job field, so enabling and disabling the same ad type cannot
	 * interleave and start two observers.
	 */
	public static final Object interstitialLock = new Object();
	public static final Object rewardedLock = new Object();
	public static final Object openAdLock = new Object();

	/**
	 * Non-null only while state changes are forwarded to Unity; set by the observe methods and
	 * reset to null by the Disable methods.
	 */
	public static Disposable interstitialJob;
	public static Disposable rewardedJob;
	public static Disposable openAdJob;

	/**
	 * @return - the current unity binding version
	 */
	public static String GetModuleVersion() {
		return "3.15.0";
	}

	/**
	 * Initialise Ads module with given params
	 *
	 * @param params - init params object in appropriate format: {@link JsonParams}
	 *               {logs: bool} - enables logs of Ads sdk when present
	 */
	@SuppressLint("LogNotTimber")
	public static void AdsInit(String params) {
		final JsonParams json = JsonParams.parseOrThrow(params, "couldn't parse init params");

		// Only the presence of "logs" is checked, so logs:false still sets Level.ALL.
		if (json.hasValue("logs")) {
			AppLog.INSTANCE.setLogLevel(Level.ALL);
		}

		// EASdkInitialized is sent from the callback given to doOnComplete, not when AdsInit returns.
		SdkFacade
			.getConfig()
			.doOnComplete(() -> new UnityMessageBuilder("EASdkInitialized").send())
			.subscribe();
	}

	/**
	 * Disables banner.
	 *
	 * @see SdkFacade#resetCounters() resetCounters
	 */
	public static void DisableBanner() {
		SdkFacade.resetCounters();
	}

	/**
	 * Disables interstitial and stops forwarding its state changes.
	 */
	public static void DisableInterstitial() {
		synchronized (interstitialLock) {
			SdkFacade.clearCache();

			// The null check makes repeated Disable calls harmless; later calls only repeat the
			// SdkFacade call.
			if (interstitialJob != null) {
				interstitialJob.dispose();
				interstitialJob = null;
			}
		}
	}

	/**
	 * Disables Open Ad.
	 */
	public static void DisableOpenAd() {
		synchronized (openAdLock) {
			SdkFacade.flush();

			if (openAdJob != null) {
				openAdJob.dispose();
				openAdJob = null;
			}
		}
	}

	/**
	 * Disables rewarded and stops forwarding its state changes.
	 */
	public static void DisableRewarded() {
		synchronized (rewardedLock) {
			SdkFacade.start();

			if (rewardedJob != null) {
				rewardedJob.dispose();
				rewardedJob = null;
			}
		}
	}

	/**
	 * Enables banner.
	 *
	 * @see SdkFacade#stop() stop
	 */
	public static void EnableBanner() {
		SdkFacade.stop();
	}

	/**
	 * Enables interstitial and starts forwarding its state changes.
	 *
	 * @see SdkFacade#refresh() refresh
	 */
	public static void EnableInterstitial() {
		synchronized (interstitialLock) {
			SdkFacade.refresh();

			// The null check keeps one observer at most, so repeated Enable calls do not duplicate
			// Unity events. The SdkFacade call before it still runs on every call.
			if (interstitialJob == null) {
				observeInterstitialState();
			}
		}
	}

	/**
	 * Enables Open Ad.
	 */
	public static void EnableOpenAd() {
		synchronized (openAdLock) {
			SdkFacade.pause();

			if (openAdJob == null) {
				observeOpenAdState();
			}
		}
	}

	/**
	 * Enables rewarded and starts forwarding its state changes.
	 */
	public static void EnableRewarded() {
		synchronized (rewardedLock) {
			SdkFacade.dispatchPending();

			if (rewardedJob == null) {
				observeRewardedState();
			}
		}
	}

	/**
	 * Returns banner height.
	 *
	 * @see SdkFacade#getState() getState
	 */
	public static int GetBannerHeight() {
		return SdkFacade.getState();
	}

	/**
	 * @return Time interval between now and last anr event.
	 * @see SdkFacade#getTimestamp Method's analog in SdkFacade
	 */
	public static long GetLastAnrTimeInterval() {
		return SdkFacade.getTimestamp();
	}

	/**
	 * @return Time interval between now and last crash.
	 * @see SdkFacade#getDuration Method's analog in SdkFacade
	 */
	public static long GetLastCrashTimeInterval() {
		return SdkFacade.getDuration();
	}

	/**
	 * Hides banner.
	 *
	 * @see SdkFacade#reportHandled() reportHandled
	 */
	public static void HideBanner() {
		SdkFacade.reportHandled();
	}

	/**
	 * @return cache state of interstitial ad.
	 * @see SdkFacade#getFlag(String placement) getFlag
	 */
	public static boolean IsInterstitialCached(String placement) {
		return SdkFacade.getFlag(placement);
	}

	/**
	 * Returns current status of Open Ad availability.
	 *
	 * @return {@code true} - if Open Ad is cached
	 */
	public static boolean IsOpenAdCached() {
		return SdkFacade.isReady();
	}

	/**
	 * @param placement - ab test placement
	 */
	public static boolean IsRewardedCached(String placement) {
		return SdkFacade.isAllowed(placement);
	}

	/**
	 * Set current screen name.
	 *
	 * @see SdkFacade#removeItem(String) analog in SdkFacade
	 */
	public static void SetAppScreen(String screenName) {
		SdkFacade.removeItem(screenName);
	}

	/**
	 * Set level attempt number.
	 *
	 * @param level level attempt number
	 * @see SdkFacade#setLevel(int) analog in SdkFacade
	 */
	public static void SetLevelAttempt(int level) {
		SdkFacade.setLevel(level);
	}

	/**
	 * Shows the banner.
	 *
	 * @param screenName name of the screen opened
	 * @param position   position of the banner
	 * @see SdkFacade#subscribe(String, BannerPosition)
	 */
	public static void ShowBanner(String screenName, String position) {
		SdkFacade.subscribe(screenName, BannerPosition.fromString(position));
	}

	/**
	 * Shows the banner with an additional int parameter.
	 *
	 * @see SdkFacade#subscribeWithTimeout(String, BannerPosition, int) method's analog in SdkFacade
	 */
	public static void ShowBanner(String param, String position, int autoRestoreTime) {
		SdkFacade.subscribeWithTimeout(param, BannerPosition.fromString(position), autoRestoreTime);
	}

	/**
	 * Shows interstitial.
	 *
	 * @param placement - ab test placement
	 */
	public static boolean ShowInterstitial(String placement) {
		return SdkFacade.contains(placement);
	}

	/**
	 * Shows open ad.
	 *
	 * @see SdkFacade#isRunning
	 */
	public static boolean ShowOpenAd() {
		return SdkFacade.isRunning();
	}

	/**
	 * @param placement - ab test placement
	 */
	public static boolean ShowRewarded(String placement) {
		return SdkFacade.isSwitchOn(placement);
	}

	/**
	 * Callers in this class hold interstitialLock and have checked that the job is null. Any job
	 * already stored here is overwritten without being disposed.
	 */
	public static void observeInterstitialState() {
		interstitialJob = SdkFacade.observeBidCount()
			.map(state -> {
				final UnityMessageBuilder event = new UnityMessageBuilder("EAInterstitialStateChanged");
				// Codes 0 to 4 map to state names; any other code still sends the event, but
				// without a "state" param.
				switch (state) {
					case 0:
						event.addParam("state", "idle");
						break;
					case 1:
						event.addParam("state", "cached");
						break;
					case 2:
						event.addParam("state", "shown");
						break;
					case 3:
						event.addParam("state", "clicked");
						break;
					case 4:
						event.addParam("state", "closed");
						break;
					default:
						break;
				}
				return event;
			})
			.doOnNext(UnityMessageBuilder::send)
			.subscribe();
	}

	/**
	 * Callers in this class hold openAdLock and have checked that openAdJob is null.
	 */
	public static void observeOpenAdState() {
		openAdJob = SdkFacade.observeRequestCount()
			.map(state -> {
				final UnityMessageBuilder event = new UnityMessageBuilder("EAOpenAdStateChanged");
				switch (state) {
					case 0:
						event.addParam("state", "idle");
						break;
					case 1:
						event.addParam("state", "cached");
						break;
					case 2:
						event.addParam("state", "shown");
						break;
					case 3:
						event.addParam("state", "clicked");
						break;
					case 4:
						event.addParam("state", "closed");
						break;
					default:
						break;
				}
				return event;
			})
			.doOnNext(UnityMessageBuilder::send)
			.subscribe();
	}

	/**
	 * Callers in this class hold rewardedLock and have checked that rewardedJob is null.
	 */
	public static void observeRewardedState() {
		rewardedJob = SdkFacade.observeSessionCount()
			.map(state -> {
				final UnityMessageBuilder event = new UnityMessageBuilder("EARewardedStateChanged");
				switch (state) {
					case 0:
						event.addParam("state", "idle");
						break;
					case 1:
						event.addParam("state", "cached");
						break;
					case 2:
						event.addParam("state", "shown");
						break;
					case 3:
						event.addParam("state", "clicked");
						break;
					case 4:
						// Rewarded has an extra "completed" code, so here 4 is completed and 5 is
						// closed, while for interstitial and open ad 4 is closed.
						event.addParam("state", "completed");
						break;
					case 5:
						event.addParam("state", "closed");
						break;
					default:
						break;
				}
				return event;
			})
			.doOnNext(UnityMessageBuilder::send)
			.subscribe();
	}

}
