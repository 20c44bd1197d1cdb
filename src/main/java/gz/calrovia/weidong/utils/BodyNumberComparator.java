package gz.calrovia.weidong.utils;

import gz.calrovia.weidong.logic.weight.database.module.WeightPhysiqueEntity;

import java.util.Comparator;

/** Orders body measures by their display number (weight first, body age last). */
public class BodyNumberComparator implements Comparator<WeightPhysiqueEntity> {

    @Override
    public int compare(WeightPhysiqueEntity a, WeightPhysiqueEntity b) {
        // Ascending by body number; Integer.compare, not subtraction, so extreme values can't
        // overflow the order.
        return Integer.compare(a.getBodyNumber(), b.getBodyNumber());
    }
}
