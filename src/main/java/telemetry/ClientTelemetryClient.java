/*
 * Sends telemetry records to the remote telemetry service through the GoogleApi call machinery.
 * The static Api ties a client key to ClientTelemetryBuilder, which produces the
 * ClientTelemetryService connection. log wraps each request in a TaskApiCall that runs a
 * TelemetryRequestCallback on that connection, and queues it as a write.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import features.FeatureSets;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

/**
 * Each log call wraps the payload in its own callback and returns a task for that single
 * call.
 */
public final class ClientTelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    public static final int defaultFlags = 0;
    /**
     * The key and builder are shared by every instance, so they all use the same connection type.
     */
    private static final Api.ClientKey<ClientTelemetryService> clientKey;
    private static final Api.AbstractClientBuilder<ClientTelemetryService, TelemetryLoggingOptions> clientBuilder;
    private static final Api<TelemetryLoggingOptions> api;

    static {
        clientKey = new Api.ClientKey<>();
        clientBuilder = new ClientTelemetryBuilder();
        api = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public ClientTelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, api, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(FeatureSets.callFeatures);
        // Missing features are not resolved automatically before the call runs.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRequestCallback(request));
        // The returned task completes when the callback sets its result after the remote call.
        return doWrite(builder.build());
    }
}
