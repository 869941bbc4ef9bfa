// Stand-in for mobile-ffmpeg (not served): runs the machine's ffmpeg with the arguments and
// returns its exit code.
package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-hide_banner");
        command.addAll(Arrays.asList(arguments));
        try {
            // Runs the machine's ffmpeg as a separate process, unlike mobile-ffmpeg, which runs
            // its bundled native ffmpeg inside the app's own process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
            Config.lastCommandOutput = output.toString("UTF-8");
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            Config.lastCommandOutput = e.toString();
            return 1;
        }
    }
}
