/*
 * Adapts the shared driving-state screen to expert orders by supplying four endpoint paths and
 * tagging outgoing location and track messages. Both fill methods let the superclass build the map
 * first. They then overwrite "method" and, when a JSONObject sits under "con", add the inherited
 * typeId to it. isHandledMethod accepts only the track tag.
 */
package com.selralia.kdsj.ui.expertCar;

import android.text.TextUtils;

import com.selralia.kdsj.ui.order.BaseDrivingStateActivity;
import com.xilada.xldutils.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public class ExpertDrivingStateActivity extends BaseDrivingStateActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String getStartServiceUrl() {
        return "app/expert/driver/startBilling3";
    }

    @Override
    protected String getArriveUrl() {
        return "app/expert/driver/arrive4";
    }

    @Override
    protected String getCancelUrl() {
        return "app/expert/cancelOrder3";
    }

    @Override
    protected String getEndBillingUrl() {
        return "app/expert/driver/stopBilling4";
    }

    @Override
    protected void fillLocationParams(Map<String, Object> params) {
        super.fillLocationParams(params);
        params.put("method", "SPE_DRIVER_LOCATION");

        // The cast assumes "con" holds a JSONObject. A ClassCastException or JSONException is
        // caught and printed, so the map keeps what the superclass built apart from the new
        // "method" value.
        if (params.containsKey("con")){
            try {
                ((JSONObject)params.get("con")).put("typeId", typeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d("-map-"+params);

    }

    @Override
    protected void fillTrackParams(Map<String, Object> params) {
        super.fillTrackParams(params);
        params.put("method", "SPE_DRIVER_REQUEST");
        if (params.containsKey("con")){
            try {
                ((JSONObject)params.get("con")).put("typeId", typeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d("-map-"+params);

    }

    /**
     * Only "SPE_DRIVER_REQUEST", the tag that fillTrackParams sets, matches. The location tag and
     * a null method both return false.
     */
    @Override
    protected boolean isHandledMethod(String method) {
        return TextUtils.equals(method, "SPE_DRIVER_REQUEST");
    }

}
