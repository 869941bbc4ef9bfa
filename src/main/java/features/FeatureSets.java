package features;

import com.google.android.gms.common.Feature;

/**
 * The features the telemetry service must offer: for the API as a whole and for one call.
 */
public final class FeatureSets {
    public static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] callFeatures = {clientTelemetry};
    public static final Feature[] apiFeatures = {clientTelemetry};
}
