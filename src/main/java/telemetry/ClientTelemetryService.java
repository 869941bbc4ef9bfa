/*
 * Binds to the remote telemetry service and turns its binder into the interface that
 * TelemetryRequestCallback calls. The base client starts the service with the start action, and
 * sends the logging options as extra request arguments. It then wraps the returned binder.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import features.FeatureSets;

public final class ClientTelemetryService extends GmsClient {
    private final TelemetryLoggingOptions options;

    public ClientTelemetryService(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The fixed number given to the base constructor identifies this service to the base
        // client.
        super(context, looper, 270, settings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The logging options become the extra arguments of each service request.
        return this.options.zaa();
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must stay identical to the descriptor queried in createServiceInterface, or a local binder is
        // never matched.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        IInterface iInterface = null;
        // A null binder yields a null interface rather than a proxy.
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // An in-process binder that already implements the proxy type is used directly; any
            // other binder is wrapped in a new ClientTelemetryServiceProxy.
            iInterface = queryLocalInterface instanceof ClientTelemetryServiceProxy ? queryLocalInterface :
                    new ClientTelemetryServiceProxy(iBinder);
        }
        return iInterface;
    }

    @Override
    public final boolean usesClientTelemetry() {
        // Reports true, so the base client treats this connection as one that uses client
        // telemetry.
        return true;
    }

    @Override
    public final Feature[] getApiFeatures() {
        // The same shared feature set that the client attaches to its calls.
        return FeatureSets.apiFeatures;
    }
}
