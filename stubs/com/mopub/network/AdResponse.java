// Stand-in for the MoPub SDK (com.mopub.network.AdResponse); the README names it.
package com.mopub.network;

import java.util.Map;

/** The ad server's answer for one ad unit: the adapter to run, its extras and revenue data. */
public final class AdResponse {
    private final String adUnitId;
    private final String baseAdClassName;
    private final String creativeId;
    private final Map<String, String> serverExtras;
    private final ImpressionData impressionData;

    public AdResponse(String adUnitId, String baseAdClassName, String creativeId,
                      Map<String, String> serverExtras, ImpressionData impressionData) {
        this.adUnitId = adUnitId;
        this.baseAdClassName = baseAdClassName;
        this.creativeId = creativeId;
        this.serverExtras = serverExtras;
        this.impressionData = impressionData;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getBaseAdClassName() {
        return baseAdClassName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /**
     * Always null in this stub; the SDK returns the id sent by the ad server.
     */
    public String getNwkCreativeId() {
        return null;
    }

    public String getDspCreativeId() {
        return null;
    }

    public Double getNwkPublisherRevenue() {
        return impressionData.getPublisherRevenue();
    }

    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public ImpressionData getImpressionData() {
        return impressionData;
    }
}
