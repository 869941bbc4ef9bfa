/*
 * Gives the Play services API code the factory it uses to create the telemetry client's service
 * connection. The factory passes every argument unchanged to the ClientTelemetryService
 * constructor.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Builds the service client when the API first connects.
 */
final class ClientTelemetryBuilder extends Api.AbstractClientBuilder<ClientTelemetryService, TelemetryLoggingOptions> {
    @Override
    public ClientTelemetryService buildClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // Nothing is cached here, so each call builds a new service object with the caller's
        // looper, settings, options and connection listeners.
        return new ClientTelemetryService(context, looper, settings, options, connectionCallbacks, connectionFailedListener);
    }
}
