/*
 * Parses the gateway policy reply into two flat lists, smartgate objects and area objects, and
 * answers per-set queries over them. instanceWithJson is the only way to build one: it walks
 * BusinessList, keeps business 143 and collects every Config's Details arrays in reply order. Both
 * URL getters filter gates with inSet. The access URLs then keep only the areas that name one of
 * those gates' ids.
 */
package com.tencent.ioa.ngn;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway access policy as the server sends it (cmd 40006622, business 143): the smartgates
 * with their addresses and set, and the accessible areas. A smartgate belongs to the current set
 * when that set is 0, or when its set_id equals the set (0 excluded), as NgnPolicyFetcher
 * filters them.
 */
public final class SCNGNConfBody {
    /**
     * Smartgate objects from every matching config, in reply order; repeats are kept.
     */
    public final List<JSONObject> smartGates = new ArrayList<>();
    public final List<JSONObject> areas = new ArrayList<>();

    /**
     * Null when the text is not the policy reply (no RetCode 0 or no BusinessList).
     */
    public static SCNGNConfBody instanceWithJson(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            JSONArray businessList = reply.optJSONArray("BusinessList");
            // A missing RetCode reads as -1, so it fails like any nonzero code. An empty
            // BusinessList passes and yields a body with both lists empty rather than null.
            if (reply.optInt("RetCode", -1) != 0 || businessList == null) {
                return null;
            }
            SCNGNConfBody body = new SCNGNConfBody();
            for (int i = 0; i < businessList.length(); i++) {
                JSONObject business = businessList.optJSONObject(i);
                // Entries that are not objects, or whose BusinessId is not 143 (a missing one
                // reads as 0), leave data null and are skipped by the loop below.
                JSONObject data = business == null || business.optInt("BusinessId") != 143 ? null : business.optJSONObject("Data");
                JSONArray configs = data == null ? null : data.optJSONArray("Configs");
                for (int j = 0; configs != null && j < configs.length(); j++) {
                    JSONObject details = configs.optJSONObject(j) == null ? null : configs.optJSONObject(j).optJSONObject("Details");
                    if (details != null) {
                        addAll(details.optJSONArray("smartgate_details"), body.smartGates);
                        addAll(details.optJSONArray("accessiblearea"), body.areas);
                    }
                }
            }
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    private static void addAll(JSONArray array, List<JSONObject> target) {
        // A missing array ends the loop at once; items that are not objects are dropped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                target.add(item);
            }
        }
    }

    private static boolean inSet(JSONObject smartGate, int setCode) {
        int setId = 0;
        try {
            // Example: set_id "7" gives 7. "", a missing key or "7a" fail to parse and stay 0, so
            // such a gate matches only setCode 0.
            setId = Integer.parseInt(smartGate.optString("set_id"));
        } catch (NumberFormatException ignored) {
            // an unreadable set_id counts as 0
        }
        // setCode 0 takes every gate; setCode 7 takes only gates whose set_id is 7.
        return setCode == 0 || (setCode == setId && setId != 0);
    }

    /**
     * The addresses of the smartgates of the set, without repeats.
     */
    public List<String> getServerGatewayUrls(int setCode) {
        List<String> result = new ArrayList<>();
        for (JSONObject smartGate : smartGates) {
            JSONArray addresses = inSet(smartGate, setCode) ? smartGate.optJSONArray("svr_address_config") : null;
            for (int i = 0; addresses != null && i < addresses.length(); i++) {
                String address = addresses.optString(i);
                // Keeps first-seen order across all gates and drops empty entries.
                if (!TextUtils.isEmpty(address) && !result.contains(address)) {
                    result.add(address);
                }
            }
        }
        return result;
    }

    /**
     * "http://<domain>" for each domain area (no wildcard) that one of the set's smartgates
     * serves, without repeats.
     */
    public List<String> getServerAccessUrls(int setCode) {
        List<String> gateIds = new ArrayList<>();
        for (JSONObject smartGate : smartGates) {
            if (inSet(smartGate, setCode)) {
                // A gate without an id adds "" here, since optString returns "" for a missing key.
                gateIds.add(smartGate.optString("id"));
            }
        }
        List<String> result = new ArrayList<>();
        for (JSONObject area : areas) {
            String domain = area.optString("connaddr").trim();
            JSONArray ids = area.optJSONArray("smartgate_id");
            boolean served = false;
            for (int i = 0; ids != null && i < ids.length(); i++) {
                // Becomes true if any id the area lists belongs to one of the set's gates.
                served |= gateIds.contains(ids.optString(i));
            }
            // Built before the checks so the same text is used for the duplicate test.
            String url = "http://" + domain;
            if (served && "domain".equals(area.optString("type")) && !domain.isEmpty() && !domain.contains("*")
                    && !result.contains(url)) {
                result.add(url);
            }
        }
        return result;
    }
}
