// Host side, under Robolectric: MediaMetadataRetriever answers a file's duration from the file
// itself (ffprobe) instead of from metadata registered beforehand.
package host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ProbingMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        path = uri.getPath();
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION && path != null) {
            return String.valueOf(Ffprobe.durationMs(path));
        }
        return super.extractMetadata(keyCode);
    }
}
