package gz.calrovia.weidong.utils;

/** How long a sport lasted. */
public class SportTimeUtils {

    /**
     * Minutes of exercise: from the start and end the user set, when both are set, else from
     * the recorded exercise time in seconds.
     */
    public static long getExerciseMinutes(Integer exerciseSeconds, Long changedStart, Long changedEnd) {
        if (changedStart != null && changedEnd != null && changedStart > 0 && changedEnd > 0) {
            // Whole minutes, rounded down: 150000 ms between start and end give 2.
            return (changedEnd - changedStart) / 60000;
        }
        // Integer division: 119 seconds count as 1 minute.
        return exerciseSeconds == null ? 0 : exerciseSeconds / 60;
    }
}
