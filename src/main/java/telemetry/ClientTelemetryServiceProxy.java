/*
 * Sends telemetry to a remote service over Android binder IPC. Each call is written into a pooled
 * parcel in the layout the service side reads, and is sent without waiting for a reply.
 */
package telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * The client's side of the telemetry service: each call is one one-way transaction on its binder.
 */
public class ClientTelemetryServiceProxy implements IInterface {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    static final int TRANSACTION_RECORD_TELEMETRY = IBinder.FIRST_CALL_TRANSACTION;

    private final IBinder remote;

    ClientTelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void recordTelemetry(TelemetryData data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(DESCRIPTOR);
            // The 1 marks that a non-null parcelable follows, as AIDL-generated code writes before
            // a parcelable argument.
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            // FLAG_ONEWAY with a null reply parcel makes transact return without waiting for the
            // service to run the call.
            remote.transact(TRANSACTION_RECORD_TELEMETRY, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycling in finally returns the parcel to the pool even when writing or transact
            // throws.
            parcel.recycle();
        }
    }
}
