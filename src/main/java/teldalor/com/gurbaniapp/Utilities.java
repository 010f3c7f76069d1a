package teldalor.com.gurbaniapp;

/**
 * Time and progress conversions for the audio screens, whose seek bars run from 0 to 100.
 */
public class Utilities {

    /**
     * Formats a position as [h:]m:ss, e.g. 65000 gives "1:05" and 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        String minutesString = hours > 0 && minutes < 10 ? "0" + minutes : "" + minutes;
        return (hours > 0 ? hours + ":" : "") + minutesString + ":" + secondsString;
    }

    /**
     * The position as a percent of the duration; 0 while the duration is not known.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Maps a 0 to 100 bar position back onto the track, in milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
