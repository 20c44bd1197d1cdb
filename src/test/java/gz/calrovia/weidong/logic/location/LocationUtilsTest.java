package gz.calrovia.weidong.logic.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationUtilsTest {

    @Test
    public void distanceIsInKilometres() {
        // Beijing to Shanghai, about 1068 km
        assertEquals(1068, LocationUtils.getDistance(39.9042, 116.4074, 31.2304, 121.4737), 5);
        // one thousandth of a degree of latitude is about 111 m, what the weather check compares
        assertEquals(0.111, LocationUtils.getDistance(22.5, 114.0, 22.501, 114.0), 0.001);
        assertEquals(0, LocationUtils.getDistance(22.5, 114.0, 22.5, 114.0), 1e-9);
    }
}
