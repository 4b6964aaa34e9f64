/*
 * Handles a click on an ad view: TouchClickListener records the gesture, then onAdClicked either
 * hands it to an optional interceptor or builds a ClickInfo, notifies the callback, lets
 * AdClickHelper try to handle the click, may start a ClickDispatcher, and reports a "click" event.
 * The setters only affect clicks that happen after they are called. Views are held through weak
 * references, so the tracker does not keep them alive.
 */
package app.ads.click;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ads.sdk.base.core.AdClickHelper;
import app.ads.sdk.base.core.AdContextProvider;
import app.ads.sdk.base.core.AdModel;
import app.ads.sdk.base.core.ClickEventInfo;
import app.ads.sdk.base.core.ClickInfo;
import app.ads.sdk.base.core.render.callback.AdInteractionCallback;
import app.ads.sdk.base.core.intercept.ClickInterceptor;
import app.ads.sdk.base.event.AdClickAllowChecker;
import app.ads.sdk.base.event.ClickEventTracker;
import app.ads.sdk.base.util.SourceNameUtil;
import app.ads.sdk.base.util.ViewUtils;
import app.download.lib.core.api.impl.AdClickConfig;
import app.download.lib.core.api.impl.ClickDispatcher;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdClickTracker extends TouchClickListener {
    /**
     * Not final, because onAdClicked replaces a null context with the one from AdContextProvider
     * and keeps it for later clicks.
     */
    public Context context;
    public final AdModel adModel;
    public final int adType;
    public final String slotId;

    public String extraTag;

    public ClickCallback clickListener;
    /**
     * Either view can be collected at any time, so get() may return null and that null goes into
     * the location and size lookups.
     */
    public WeakReference<View> primaryViewRef;
    public WeakReference<View> secondaryViewRef;


    /**
     * Overwritten on every click that gets past the interceptor and context checks, so it always
     * holds the latest click.
     */
    public ClickInfo clickInfo;
    public TTNativeAd nativeAd;
    public TTNativeExpressAd expressAd;
    public Map<String, Object> extras;
    public AdClickConfig clickConfig;
    public ClickInterceptor interceptor;
    public AdInteractionCallback adInteraction;
    public boolean clicked = false;

    public AdClickTracker(
        Context context, AdModel adModel, String slotId, int adType
    ) {
        this.context = context;
        this.adModel = adModel;
        this.slotId = slotId;
        this.adType = adType;
    }

    @Override
    public void onAdClicked(View view, int downX, int downY, int upX, int upY) {
        //1拦截器处理
        if (interceptClick(1)) return;
        //2验证context
        if (this.context == null) {
            this.context = AdContextProvider.getContext();
        }
        // If the provider also has no context, the click is dropped with no callback and no
        // report.
        if (this.context == null) return;

        //3收集点击数据
        long downTime = this.downTime,
            upTime = this.upTime;
        View primaryView = primaryViewRef == null ? null : primaryViewRef.get();
        View secondaryView = secondaryViewRef == null ? null : secondaryViewRef.get();
        clickInfo = buildClickInfo(downX, downY, upX, upY, downTime, upTime, primaryView, secondaryView, getExtraTag());

        if (clickListener != null) {
            // The callback gets -1 as its event value.
            clickListener.onClicked(view, -1);
        }

        //4广告点击处理
        boolean isInternal = adModel.isInternal();
        // Internal ads report their slot id as the source name, and the others map adType through
        // SourceNameUtil.
        String sourceNm = isInternal ? slotId : SourceNameUtil.getSourceName(adType);
        AdClickHelper.setInClick(true);
        // The in-click flag is set before this call. The result decides steps 5 to 7 below.
        boolean adClicked = AdClickHelper.handleClick(this.context, adModel, adType, nativeAd, expressAd, sourceNm, clickConfig, isInternal);

        //5未处理且模式为2时结束
        if (!adClicked && adModel != null && adModel.getInteractionConfig() != null) {
            // An unhandled click in mode 2 returns here, before the dispatcher and the report, so
            // no click event is recorded.
            if (adModel.getInteractionConfig().getMode() == 2) {
                return;
            }
        }
        //6无链接时交由分发器处理
        if (!adClicked && TextUtils.isEmpty(adModel.getLinkUrl()) && AdClickAllowChecker.isAllowed(slotId)) {
            ClickDispatcher utility = ClickDispatcher.create(this.context, adModel, slotId);
            utility.start();
        }

        //7广告点击上报
        ClickEventTracker.reportClickEvent(this.context, "click", adModel, clickInfo, slotId, adClicked, extras);
    }

    /**
     * Tool type, device id and source are inherited from the latest ACTION_DOWN, while the
     * coordinates and times arrive as parameters.
     */
    public ClickInfo buildClickInfo(int downX, int downY, int upX, int upY, long downTime, long upTime, View primaryView, View secondaryView, String extraTag) {
        return new ClickInfo.ClickInfoBuilder()
            .setDownX(downX).setDownY(downY).setUpX(upX).setUpY(upY).setDownTime(downTime).setUpTime(upTime)
            .setPrimaryLocation(ViewUtils.getLocation(primaryView)).setSecondaryLocation(ViewUtils.getLocation(secondaryView))
            .setPrimarySize(ViewUtils.getSize(primaryView)).setSecondarySize(ViewUtils.getSize(secondaryView))
            .setToolType(toolType).setDeviceId(deviceId).setSource(source)
            .setTag(extraTag).build();
    }

    public void setPrimaryView(View primaryView) {
        this.primaryViewRef = new WeakReference<>(primaryView);
    }

    public void setClickConfig(AdClickConfig clickConfig) {
        this.clickConfig = clickConfig;
    }

    public void setNativeAd(TTNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setInterceptor(ClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setAdInteraction(AdInteractionCallback adInteraction) {
        this.adInteraction = adInteraction;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * 存在拦截器时将点击信息交给拦截器
     *
     * @return true-拦截当前点击；false-放行当前点击；
     */
    public boolean interceptClick(int clickType) {
        if (this.interceptor != null) {
            // These stay {0,0} when no secondary view was set, so the view position and size sent
            // to the interceptor are all 0.
            int[] posSecondaryView = new int[2];
            int[] sizeSecondaryView = new int[2];
            if (this.secondaryViewRef != null) {
                posSecondaryView = ViewUtils.getLocation(this.secondaryViewRef.get());
                sizeSecondaryView = ViewUtils.getSize(this.secondaryViewRef.get());
            }

            ClickEventInfo clickEventInfo = new ClickEventInfo.ClickEventInfoBuilder()
                .setDownX(this.downX).setDownY(this.downY).setUpX(this.upX).setUpY(this.upY).setDownTime(this.downTime).setUpTime(this.upTime)
                .setViewX(posSecondaryView[0]).setViewY(posSecondaryView[1])
                .setViewWidth(sizeSecondaryView[0]).setViewHeight(sizeSecondaryView[1]).build();
            // Reads the touch fields directly instead of taking parameters. onAdClicked passes 1
            // as the click type.
            this.interceptor.intercept(clickType, clickEventInfo);
            // Returns true whatever the interceptor does, so a click is blocked whenever an
            // interceptor is present.
            return true;
        }
        return false;
    }

    public void setSecondaryView(View secondaryView) {
        this.secondaryViewRef = new WeakReference<>(secondaryView);
    }

    public String getExtraTag() {
        return this.extraTag;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public interface ClickCallback {
        /**
         * In this class, event is always -1.
         */
        void onClicked(View view, int event);
    }
}
