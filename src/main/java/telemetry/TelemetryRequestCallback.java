package telemetry;

import calls.RemoteCall;

import internal.TelemetryPayload;

import v4.TaskCompletionSource;

/**
 * Sends one telemetry payload through the connected service, then completes the caller's task with
 * null because the call yields no value.
 */
public final class TelemetryRequestCallback implements RemoteCall {
    public final TelemetryPayload request;

    public TelemetryRequestCallback(TelemetryPayload request) {
        this.request = request;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // touches ClientTelemetryClient so its static state is initialised
        int i = ClientTelemetryClient.defaultFlags;
        ((ClientTelemetryServiceProxy) ((ClientTelemetryService) obj).getService()).recordTelemetry( this.request);
        ((TaskCompletionSource) obj2).setResult(null);
    }
}
