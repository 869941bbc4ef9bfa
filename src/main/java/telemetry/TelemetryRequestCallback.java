/*
 * Runs one telemetry write against a connected ClientTelemetryService, then completes that call's
 * task with a null result.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryRequestCallback implements RemoteCall {
    public final TelemetryData request;

    public TelemetryRequestCallback(TelemetryData request) {
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object completionSource) throws RemoteException {
        ((ClientTelemetryServiceProxy) ((ClientTelemetryService) client).getService()).recordTelemetry(this.request);
        ((TaskCompletionSource) completionSource).setResult(null);
    }
}
