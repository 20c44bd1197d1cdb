/*
 * Computes the color stops for a heart-rate chart gradient over the range from a low to a high
 * heart rate. createGradient asks HeartRateAnalyser for four zone boundaries for the given maximum
 * rate and finds which zones the range crosses. It records how far above the low rate each crossed
 * boundary lies and passes these cumulative offsets, with one color per zone, to buildSegments.
 * buildSegments turns them into solid color bands and flips the gradient so the highest rate lands
 * at position 0. If anything in that path throws, a hand-written case tree builds the same kind of
 * stops instead, and both paths write into a caller-owned GradientData.
 */
package gz.calrovia.weidong.ui.chart.heartzone;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Holds only static helpers and the GradientData result holder; a caller creates a GradientData,
 * passes it to createGradient, then reads its colors and positions.
 */
public class HeartRateGradient {

    // Turns per-zone colors and cumulative offsets into reversed gradient colors and positions
    private static void buildSegments(ArrayList<Integer> colors, LinkedList<Float> offsets,
                                      GradientData gradientData) {
        // Each zone gets a start stop and an end stop of the same color, so a zone paints as a
        // solid band; the arrays are therefore twice the zone count.
        int[] segment_colors = new int[colors.size() * 2];
        // Offsets are cumulative distances above the low rate, so the last one is the whole span
        // and dividing by it maps every boundary into 0..1; offsets must be non-empty or getLast
        // throws.
        float sum = offsets.getLast();
        float[] segment_colors_pos = new float[segment_colors.length];
        float old_pos = 0.0f;
        for (int i = 0; i < offsets.size(); i++) {
            float offset = offsets.get(i);
            // A zone ends 0.01 before its boundary and the next one starts exactly at it (old_pos
            // = end_pos + 0.01), leaving a thin gap; for offsets [20, 50] the stops are 0, 0.39,
            // 0.40, 0.99.
            float end_pos = offset / sum - 0.01f;
            segment_colors[2 * i] = colors.get(i);
            segment_colors_pos[2 * i] = old_pos;
            segment_colors[2 * i + 1] = colors.get(i);
            segment_colors_pos[2 * i + 1] = end_pos;
            old_pos = segment_colors_pos[2 * i + 1] + 0.01f;
        }
        // The last zone's end stop would otherwise be 0.99, so it is pinned to 1.0 to reach the
        // end of the gradient.
        segment_colors_pos[segment_colors_pos.length - 1] = 1.0f;
        ArrayList<Integer> segment_colors_reverse = new ArrayList<Integer>();
        for (int i = 0; i < segment_colors.length; i++)
            segment_colors_reverse.add(segment_colors[i]);
        // Reversing the colors together with mapping each position p to 1 - p and reversing the
        // positions mirrors the gradient while keeping positions ascending: with colors [A, B] and
        // stops 0, 0.39, 0.40, 1.0, the result is colors B, B, A, A at 0, 0.60, 0.61, 1.
        Collections.reverse(segment_colors_reverse);
        ArrayList<Float> segment_colors_pos_reverse = new ArrayList<Float>();
        for (int i = 0; i < segment_colors_pos.length; i++)
            segment_colors_pos_reverse.add(1.0f - segment_colors_pos[i]);
        Collections.reverse(segment_colors_pos_reverse);

        int[] colors_real = new int[segment_colors_reverse.size()];
        for (int i = 0; i < segment_colors_reverse.size(); i++) {
            colors_real[i] = segment_colors_reverse.get(i);
        }

        float[] positions_real = new float[segment_colors_pos_reverse.size()];
        for (int i = 0; i < segment_colors_pos_reverse.size(); i++) {
            positions_real[i] = segment_colors_pos_reverse.get(i);
        }

        // The arrays are stored as built and replace whatever the GradientData held before.
        gradientData.setColors(colors_real);
        gradientData.setPositions(positions_real);
    }

    /**
     * Fills gradientData with the stops for the range lowHeart..highHeart; the colors are read
     * from the application resources, so the application instance must already exist.
     */
    public static void createGradient(int maxHeartRate, float lowHeart, float highHeart, HeartRateGradient.GradientData gradientData) {

        try {
            int color_normal = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_normal_color);
            int color_loss_fat = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_fat_color);
            int color_stamina = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
            int color_super = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_super_color);
            HeartRateAnalyser analyser = new HeartRateAnalyser();
            // The try path reads four boundaries; a shorter array throws and sends control to the
            // fallback, which reads the same four indices again.
            int[] zoneArray = analyser.getZoneBoundaries(maxHeartRate);
            float threshold1 = zoneArray[0];
            float threshold2 = zoneArray[1];
            float threshold3 = zoneArray[2];
            float threshold4 = zoneArray[3];
            int[] colors = new int[]{
                    color_normal,
                    color_loss_fat,
                    color_stamina,
                    color_super,
            };
            // Five band edges: 40 is the floor of the lowest zone and the four thresholds close
            // the four colored zones, so band i runs from values[i] to values[i + 1] with color
            // colors[i].
            float[] values = new float[]{
                    40,
                    threshold1,
                    threshold2,
                    threshold3,
                    threshold4
            };

            LinkedList<Float> mValues = new LinkedList<Float>();
            // Rates below 40 are raised to 40 so the gradient never starts beneath the lowest band
            // edge.
            lowHeart = lowHeart <= values[0] ? values[0] : lowHeart;

            // Both indices default to 4, the band past threshold4, for rates that no band upper
            // edge exceeds.
            int low_zone_index = values.length - 1;
            int high_zone_index = values.length - 1;
            for (int i = 0; i < values.length; i++) {
                // The last entry has no next edge and is compared with itself, so a rate at or
                // above threshold4 stays at index 4.
                float upper_value = i + 1 >= values.length ? values[i] : values[i + 1];
                if (upper_value > lowHeart) {
                    low_zone_index = i;
                    break;
                }
            }
            for (int i = 0; i < values.length; i++) {
                float upper_value = i + 1 >= values.length ? values[i] : values[i + 1];
                if (upper_value > highHeart) {
                    high_zone_index = i;
                    break;
                }
            }

            // Each boundary strictly inside the range closes one zone: its distance above lowHeart
            // is the cumulative offset, and the color is that of the zone it closes. With
            // boundaries 100, 120, 140, 160, low 110 and high 150, the indices are 1 and 3, giving
            // offsets 10 and 30 with loss-fat and stamina colors.
            ArrayList<Integer> colorsTmp = new ArrayList<Integer>();
            int valueIndex = low_zone_index + 1;
            while (valueIndex <= high_zone_index) {
                mValues.add(values[valueIndex] - lowHeart);
                colorsTmp.add(colors[valueIndex - 1]);
                valueIndex++;
            }
            // When the range lies inside one zone, or ends past the last crossed boundary, a final
            // segment reaching highHeart is appended; in the example above it adds offset 40 with
            // the super color.
            if (mValues.isEmpty()) {
                mValues.add(highHeart - lowHeart);
                // high_zone_index can be 4 while there are four colors, so it is capped at 3 and
                // rates above threshold4 keep the last color.
                int min_color_index = high_zone_index >= colors.length ? colors.length - 1 : high_zone_index;
                colorsTmp.add(colors[min_color_index]);
            } else if (mValues.getLast() + lowHeart != highHeart) {
                mValues.add(highHeart - lowHeart);
                int min_color_index = high_zone_index >= colors.length ? colors.length - 1 : high_zone_index;
                colorsTmp.add(colors[min_color_index]);
            }

            // make HeartRateGradient segments
            HeartRateGradient.buildSegments(colorsTmp, mValues, gradientData);
        } catch (Exception e) {
            // Any exception thrown in the try path lands here; an exception thrown again inside
            // this block is not caught, and gradientData then keeps its earlier contents.
            e.printStackTrace();

            int color_normal = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_normal_color);
            int color_loss_fat = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_fat_color);
            int color_stamina = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
            int color_super = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_super_color);
            HeartRateAnalyser analyser = new HeartRateAnalyser();

            int[] zoneArray = analyser.getZoneBoundaries(maxHeartRate);
            float threshold1 = zoneArray[0];
            float threshold2 = zoneArray[1];
            float threshold3 = zoneArray[2];
            float threshold4 = zoneArray[3];
            // A rate that sits exactly on a band edge is moved one beat into the range, so the
            // strict and non-strict comparisons below place it in a single zone.
            if (highHeart == 40 || highHeart == threshold1 || highHeart == threshold2 || highHeart == threshold3 || highHeart == threshold4) {
                highHeart = highHeart - 1;
            }
            if (lowHeart == 40 || lowHeart == threshold1 || lowHeart == threshold2 || lowHeart == threshold3 || lowHeart == threshold4) {
                lowHeart = lowHeart + 1;
            }
            // At each inner boundary the previous band's end is pulled back by this width and the
            // next band starts at the boundary itself, leaving a 0.02 gap between colors.
            float colorWidth = 0.02f;
            ArrayList<Integer> colorArr = new ArrayList<Integer>();
            LinkedList<Float> positionArr = new LinkedList<Float>();
            // The outer branches choose the zone that holds lowHeart and the inner branches the
            // zone that holds highHeart; each case emits the bands from the first zone to the
            // last. If lowHeart is at or above threshold4, no branch matches and both arrays stay
            // empty.
            if (lowHeart < threshold1) {
                if (highHeart >= threshold4) {
                    // 打印整体
                    lowHeart = Math.max(lowHeart, 40);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_normal);
                    colorArr.add(color_normal);
                    positionArr.add(0f);
                    // Boundary positions are fractions of the span; with low 60, high 160 and
                    // threshold1 at 100, this stop is 0.4 and later becomes 0.38.
                    positionArr.add((threshold1 - lowHeart) / sum);

                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    // make sure no overlap between colors
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold2 - lowHeart) / sum);

                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    // make sure no overlap between colors
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold3 - lowHeart) / sum);

                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    // make sure no overlap between colors
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else if (highHeart >= threshold3 && highHeart < threshold4) {
                    lowHeart = Math.max(lowHeart, 40);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_normal);
                    colorArr.add(color_normal);
                    positionArr.add(0f);
                    positionArr.add((threshold1 - lowHeart) / sum);

                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold2 - lowHeart) / sum);

                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold3 - lowHeart) / sum);

                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else if (highHeart >= threshold2 && highHeart < threshold3) {
                    lowHeart = Math.max(lowHeart, 40);
                    highHeart = Math.min(highHeart, threshold3);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_normal);
                    colorArr.add(color_normal);
                    positionArr.add(0f);
                    positionArr.add((threshold1 - lowHeart) / sum);

                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold2 - lowHeart) / sum);

                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else if (highHeart >= threshold1 && highHeart < threshold2) {
                    lowHeart = Math.max(lowHeart, 40);
                    highHeart = Math.min(highHeart, threshold2);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_normal);
                    colorArr.add(color_normal);
                    positionArr.add(0f);
                    positionArr.add((threshold1 - lowHeart) / sum);

                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else {
                    // 所有的都是正常颜色
                    colorArr.add(color_normal);
                    colorArr.add(color_normal);
                    positionArr.add(0f);
                    positionArr.add(1f);
                }
            } else if (lowHeart >= threshold1 && lowHeart < threshold2) {
                if (highHeart >= threshold4) {
                    // 打印整体
                    lowHeart = Math.max(lowHeart, threshold1);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;

                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.add(0f);
                    positionArr.add((threshold2 - lowHeart) / sum);

                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    // make sure no overlap between colors
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold3 - lowHeart) / sum);

                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    // make sure no overlap between colors
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else if (highHeart >= threshold3 && highHeart < threshold4) {
                    lowHeart = Math.max(lowHeart, threshold1);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.add(0f);
                    positionArr.add((threshold2 - lowHeart) / sum);

                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((threshold3 - lowHeart) / sum);

                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else if (highHeart > threshold2 && highHeart < threshold3) {
                    lowHeart = Math.max(lowHeart, threshold1);
                    highHeart = Math.min(highHeart, threshold3);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.add(0f);
                    positionArr.add((threshold2 - lowHeart) / sum);

                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else {
                    // The range stays within the loss-fat zone, so one band covers the whole
                    // gradient.
                    colorArr.add(color_loss_fat);
                    colorArr.add(color_loss_fat);
                    positionArr.add(0f);
                    positionArr.add(1f);
                }

            } else if (lowHeart >= threshold2 && lowHeart < threshold3) {
                if (highHeart >= threshold4) {
                    lowHeart = Math.max(lowHeart, threshold2);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.add(0f);
                    positionArr.add((threshold3 - lowHeart) / sum);

                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else if (highHeart >= threshold3 && highHeart < threshold4) {
                    lowHeart = Math.max(lowHeart, threshold2);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.add(0f);
                    positionArr.add((threshold3 - lowHeart) / sum);

                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    positionArr.set(positionArr.size() - 1, positionArr.getLast() - colorWidth);
                    positionArr.add(positionArr.getLast() + colorWidth);
                    positionArr.add((highHeart - lowHeart) / sum);

                } else {
                    // The range stays within the stamina zone, so one band covers the whole
                    // gradient.
                    colorArr.add(color_stamina);
                    colorArr.add(color_stamina);
                    positionArr.add(0f);
                    positionArr.add(1f);
                }
            } else if (lowHeart >= threshold3 && lowHeart < threshold4) {
                // Only the super band is possible here; after the cap, its end position is
                // (highHeart - lowHeart) / sum, which equals 1.
                if (highHeart >= threshold4) {
                    lowHeart = Math.max(lowHeart, threshold3);
                    highHeart = Math.min(highHeart, threshold4);
                    float sum = highHeart - lowHeart;
                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    positionArr.add(0f);
                    positionArr.add((highHeart - lowHeart) / sum);
                } else {
                    colorArr.add(color_super);
                    colorArr.add(color_super);
                    positionArr.add(0f);
                    positionArr.add(1f);
                }

            }
            // The list is cloned before reversing so colorArr itself keeps its order; positions
            // are mapped to 1 - p and reversed in the same way buildSegments does, so the highest
            // rate ends up at position 0.
            ArrayList<Integer> colorsTmp = (ArrayList<Integer>) colorArr.clone();
            Collections.reverse(colorsTmp);
            ArrayList<Float> colorsPos = new ArrayList<Float>();
            for (int i = 0; i < positionArr.size(); i++) {
                colorsPos.add(1f - positionArr.get(i));
            }
            Collections.reverse(colorsPos);

            int[] colors_real = new int[colorsTmp.size()];
            for (int i = 0; i < colorsTmp.size(); i++) {
                colors_real[i] = colorsTmp.get(i);
            }

            float[] positions_real = new float[colorsPos.size()];
            for (int i = 0; i < colorsPos.size(); i++) {
                positions_real[i] = colorsPos.get(i);

            }

            // Unlike buildSegments, this path does not pin the last stop to 1.0; the last position
            // comes from its own branch.
            gradientData.setColors(colors_real);
            gradientData.setPositions(positions_real);

        }

    }


    /**
     * Holds the parallel colors and positions arrays that createGradient fills; both stay null
     * until createGradient sets them, and the getters return the stored arrays themselves.
     */
    public static class GradientData {
        private int[] colors;
        private float[] positions;

        public GradientData() {
        }

        public void setColors(int[] colors) {
            this.colors = colors;
        }

        public int[] getColors() {
            return colors;
        }

        public void setPositions(float[] positions) {
            this.positions = positions;
        }

        public float[] getPositions() {
            return positions;
        }
    }
}
