// Host side, under Robolectric: reads a media file's duration and tags with the machine's ffprobe,
// as the device's media stack would.
package host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Ffprobe {
    // "duration" in milliseconds, and the "title" and "artist" tags where the file has them
    public static Map<String, String> probe(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:format_tags=title,artist", "-of", "default=nw=1", path).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            Map<String, String> info = new HashMap<>();
            for (String line : out.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    info.put(line.substring(0, eq).replace("TAG:", "").toLowerCase(), line.substring(eq + 1).trim());
                }
            }
            if (info.containsKey("duration")) {
                info.put("duration", String.valueOf(Math.round(Double.parseDouble(info.get("duration")) * 1000)));
            }
            return info;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            throw new IllegalStateException("ffprobe " + path, e);
        }
    }

    public static long durationMs(String path) {
        return Long.parseLong(probe(path).get("duration"));
    }
}
