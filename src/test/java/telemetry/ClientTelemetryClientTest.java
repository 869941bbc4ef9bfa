/*
 * Checks that ClientTelemetryClient.log delivers its payload to the Play services telemetry
 * service. A services object with FeatureSets.apiFeatures is installed, and instrumentedPackages
 * lets the Availability shadow reach the Play services common classes. The test then waits for the
 * log task and requires exactly one received payload that matches the sent one byte for byte.
 */
package telemetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import features.FeatureSets;
import host.PlayServicesStandIn;
import testing.TestMedia;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesStandIn.Availability.class, instrumentedPackages = "com.google.android.gms.common")
public class ClientTelemetryClientTest {
    /**
     * Compares payloads by their parcel bytes, so two separately built objects match exactly when
     * everything they write matches.
     */
    private static byte[] bytes(TelemetryData data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void sendsThePayloadToThePlayServicesTelemetryService() {
        PlayServicesStandIn playServices = PlayServicesStandIn.install(FeatureSets.apiFeatures);
        TelemetryData payload = new TelemetryData(1, Collections.singletonList(
                new MethodInvocation(7, 0, 0, 100L, 120L, null, null, 0)));
        Task<Void> task = new ClientTelemetryClient(RuntimeEnvironment.getApplication(),
                TelemetryLoggingOptions.builder().setApi("slideshow").build()).log(payload);
        TestMedia.idleUntil(task::isComplete);
        // The task's exception serves as the failure message, so a failed log shows its cause.
        assertTrue(String.valueOf(task.getException()), task.isSuccessful());
        assertEquals(1, playServices.received.size());
        assertArrayEquals(bytes(payload), bytes(playServices.received.get(0)));
    }
}
