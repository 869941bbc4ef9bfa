package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import calls.ConnectionCallbacks;
import calls.ConnectionFailedListener;

import common.Feature;

import features.FeatureSets;

import internal.ClientSettings;
import internal.ServiceClient;
import internal.TelemetryOptions;

/**
 * Binds to the telemetry service by start action and descriptor, and sends the options as extras
 * when connecting.
 */
public final class ClientTelemetryService extends ServiceClient {
    private final TelemetryOptions options;

    public ClientTelemetryService(Context context, Looper looper, ClientSettings settings, TelemetryOptions options,
            ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, settings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final Bundle getExtras() {
        // options comes straight from the constructor unchecked; a null value throws here when the
        // extras are built.
        return this.options.toBundle();
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must stay identical to the descriptor queried in createInterface, or a local binder is
        // never matched.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    /**
     * A null binder yields null. An in-process binder that already returns a proxy is reused; any
     * other binder is wrapped in a new proxy.
     */
    @Override
    protected final IInterface createInterface(IBinder iBinder) {
        IInterface iInterface = null;
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            iInterface = queryLocalInterface instanceof ClientTelemetryServiceProxy ? (ClientTelemetryServiceProxy) queryLocalInterface :
                    new ClientTelemetryServiceProxy(iBinder);
        }
        return iInterface;
    }

    @Override
    protected final boolean usesClientTelemetry() {
        // Returning true opts this client into client telemetry.
        return true;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return FeatureSets.apiFeatures;
    }
}
