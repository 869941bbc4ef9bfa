package telemetry;

import android.content.Context;

import api.Api;
import api.ApiClient;

import com.google.android.gms.common.api.internal.TaskApiCall;

import features.FeatureSets;

import internal.TelemetryLogger;
import internal.TelemetryOptions;
import internal.TelemetryPayload;

import v4.Task;

/**
 * Each sendTelemetry call wraps the payload in its own callback and returns a task for that single
 * call.
 */
public final class ClientTelemetryClient extends ApiClient<TelemetryOptions> implements TelemetryLogger {
    public static final int defaultFlags = 0;
    private static final Api.ClientKey<ClientTelemetryService> clientKey;
    private static final Api.ClientBuilder<ClientTelemetryService, TelemetryOptions> clientBuilder;
    private static final Api<TelemetryOptions> api2;

    static {
        clientKey = new Api.ClientKey<>();
        clientBuilder = new ClientTelemetryBuilder();
        // The key and builder are passed into the Api here, so they must be assigned first; static
        // initialisers run in textual order.
        api2 = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public ClientTelemetryClient(Context context, TelemetryOptions options) {
        super(context, api2, options, ApiClient.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> sendTelemetry(TelemetryPayload request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(FeatureSets.callFeatures);
        // Missing features are not resolved automatically, so a service lacking callFeatures is
        // not updated to run this call.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRequestCallback(request));
        // The returned task completes when TelemetryRequestCallback sets its result.
        return execute(builder.build());
    }
}
