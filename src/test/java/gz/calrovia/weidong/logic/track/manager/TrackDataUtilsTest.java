/*
 * Checks how analyzeSingleDistanceGPSData splits a run's GPS track into per-kilometre points.
 * track builds a list that starts at 1,000,000 ms and holds one fixed coordinate; each later point
 * carries the same step value and its own added time. run supplies the recorded total distance and
 * exercise seconds.
 */
package gz.calrovia.weidong.logic.track.manager;

import static org.junit.Assert.assertEquals;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The kilometre points of a run's detail screen (SportDetailPage) built from its GPS track. */
public class TrackDataUtilsTest {

    private static List<GPSDetail> track(float step, long[] stepMillis) {
        List<GPSDetail> points = new ArrayList<>();
        long time = 1_000_000L;
        points.add(new GPSDetail(null, "run", 23.1, 113.3, 0f, 0f, time));
        for (long millis : stepMillis) {
            time += millis;
            // The coordinates never change, so only the per-point value passed as step carries
            // distance.
            points.add(new GPSDetail(null, "run", 23.1, 113.3, 0f, step, time));
        }
        return points;
    }

    private static SportItem run(float distance, int exerciseSeconds) {
        SportItem item = new SportItem();
        item.setDistance(distance);
        item.setExerciseTime(exerciseSeconds);
        return item;
    }

    @Test
    public void eachSegmentClosesPastTheLengthAndTheTailKeepsItsOwnPace() {
        // 16 steps of 150 m: 7 at 45 s, 7 at 60 s, 2 at 45 s.
        long[] steps = new long[16];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = (i >= 7 && i < 14) ? 60_000L : 45_000L;
        }
        // 7 steps × 150 m = 1050 m in 7 × 45 s = 315 s, giving a pace of 315 / 1.05 = 300 s per
        // km; the next 7 steps take 7 × 60 s = 420 s, giving 400; the last 2 steps make 300 m in
        // 90 s, and the total is 2400 m.
        List<GPSMilePoint> km = TrackDataUtils.analyzeSingleDistanceGPSData(track(150f, steps), run(2400f, 840), 1000);

        assertEquals(3, km.size());
        // Each segment closes at the first point past 1000 m, so its distance is 1050 m and not
        // exactly 1000 m.
        assertEquals(1050f, km.get(0).distance, 0.01f);
        assertEquals(315_000L, km.get(0).useTime);
        assertEquals(300, km.get(0).speed);
        assertEquals(1050f, km.get(1).distance, 0.01f);
        assertEquals(420_000L, km.get(1).useTime);
        assertEquals(400, km.get(1).speed);
        assertEquals(300f, km.get(2).distance, 0.01f);
        assertEquals(90_000L, km.get(2).useTime);
    }

    @Test
    public void aRunOfOneKilometreOrLessTakesTheRecordedTimeAndDistance() {
        // 800 m is not over 1000, so one point takes the run's 800 m and 240 s; the track's own
        // time is 200 s, which shows the recorded time is used, and the pace is 240 / 0.8 = 300.
        List<GPSMilePoint> km = TrackDataUtils.analyzeSingleDistanceGPSData(
                track(400f, new long[]{100_000L, 100_000L}), run(800f, 240), 1000);

        assertEquals(1, km.size());
        assertEquals(800f, km.get(0).distance, 0.01f);
        assertEquals(240_000L, km.get(0).useTime);
        assertEquals(300, km.get(0).speed);
    }
}
