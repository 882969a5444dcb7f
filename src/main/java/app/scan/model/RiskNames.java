/*
 * Category names for malicious-app risks, from RemoteControl to OtherHiddenDangerApp. They are
 * kept in an ArrayList behind an interface constant, so the reference is fixed but the contents
 * are still mutable.
 */
package app.scan.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 恶意应用
 */

public interface RiskNames {

    final List<String> riskNames = new ArrayList<String>(Arrays.asList("RemoteControl", "PrivacyFetch",
            "TariffConsumption", "SystemDamage", "MaliciousSpread", "MaliciousDeduction",
            "DeceptionFraud", "Hooliganism", "UnofficialApp", "OtherHiddenDangerApp"));
}
