// Stand-in for the MoPub SDK (com.mopub.network.ImpressionData); the README names it.
package com.mopub.network;

import org.json.JSONException;
import org.json.JSONObject;

/** Impression-level revenue data of one served line item. */
public final class ImpressionData {
    private final String adUnitId;
    private final String adUnitName;
    private final String adGroupName;
    private final Double publisherRevenue;

    public ImpressionData(String adUnitId, String adUnitName, String adGroupName, Double publisherRevenue) {
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
        this.adGroupName = adGroupName;
        this.publisherRevenue = publisherRevenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    public String getAdGroupName() {
        return adGroupName;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }

    /**
     * Holds only these four keys; the SDK's impression data also carries fields such as currency
     * and precision.
     */
    public JSONObject getJsonRepresentation() {
        JSONObject json = new JSONObject();
        try {
            json.put("adunit_id", adUnitId);
            json.put("adunit_name", adUnitName);
            json.put("adgroup_name", adGroupName);
            if (publisherRevenue != null) json.put("publisher_revenue", publisherRevenue);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
