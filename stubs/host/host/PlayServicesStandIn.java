// Host side, under Robolectric: a plain stand-in for the Google Play services app, as far as the
// telemetry client needs it. Play services are reported present; a binding to the service's
// start action reaches a broker that hands out the telemetry service with the features it
// offers; that service decodes each payload sent to it and keeps it.
package host;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

public class PlayServicesStandIn extends IGmsServiceBroker.Stub {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    public final List<TelemetryData> received = new ArrayList<>();
    private final Feature[] features;

    private PlayServicesStandIn(Feature[] features) {
        this.features = features;
    }

    // Play services as present, offering these features; the tests' @Config names Availability
    // as a shadow and com.google.android.gms.common as an instrumented package
    public static PlayServicesStandIn install(Feature... features) {
        PlayServicesStandIn broker = new PlayServicesStandIn(features);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE, "TelemetryService"), broker);
        return broker;
    }

    @Implements(GooglePlayServicesUtilLight.class)
    public static class Availability {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return 0;
        }
    }

    @Override
    public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
        // the connection info (id 2: the offered features) goes across as a SafeParcel
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedArray(parcel, 2, features, 0, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        callbacks.zzc(0, new TelemetryService(), com.google.android.gms.common.internal.zzi.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    private class TelemetryService extends Binder {
        TelemetryService() {
            attachInterface(null, DESCRIPTOR);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            if (code != FIRST_CALL_TRANSACTION || data.readInt() == 0) {
                return false;
            }
            received.add(TelemetryData.CREATOR.createFromParcel(data));
            return true;
        }
    }
}
