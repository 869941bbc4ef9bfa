package utils;

import java.util.Locale;

/**
 * ffmpeg argument lists (without the program name) for the video screen. Videos are H.264 at 25
 * frames a second, scaled to the given height.
 */
public class FfmpegCommands {

    private static String scale(int height) {
        return "scale=-2:" + height + ",format=yuv420p";
    }

    private static String seconds(float seconds) {
        return String.format(Locale.US, "%.3f", seconds);
    }

    // one still image shown for secondsPerSlide
    public static String[] imageToVideo(String image, String out, float secondsPerSlide, int height) {
        return new String[]{"-y", "-loop", "1", "-i", image, "-t", seconds(secondsPerSlide), "-vf", scale(height),
                "-r", "25", "-c:v", "libx264", out};
    }

    // the numbered images of pattern (from 0), each shown for secondsPerSlide
    public static String[] sequenceToVideo(float secondsPerSlide, String pattern, String out, int height) {
        return new String[]{"-y", "-framerate", "1/" + seconds(secondsPerSlide), "-start_number", "0", "-i", pattern,
                "-vf", "fps=25," + scale(height), "-c:v", "libx264", out};
    }

    // the video's picture with the audio's sound, as long as the shorter of the two
    public static String[] addAudioToVideo(String video, String audio, String out) {
        return new String[]{"-y", "-i", video, "-i", audio, "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac",
                "-shortest", out};
    }

    // the frame image stretched over the whole video; the sound, if any, is kept
    public static String[] overlayFrame(String video, String frameImage, String out) {
        return new String[]{"-y", "-i", video, "-i", frameImage, "-filter_complex",
                "[1:v][0:v]scale2ref[frame][video];[video][frame]overlay,format=yuv420p[out]", "-map", "[out]",
                "-map", "0:a?", "-c:v", "libx264", "-c:a", "copy", out};
    }

    // the files of an ffmpeg concat list, one after another
    public static String[] concat(String listFile, String out) {
        return new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listFile, "-c", "copy", out};
    }
}
