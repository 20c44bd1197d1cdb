/*
 * Draws a horizontal bar split into equal-width colored segments, one per section, and a rounded
 * thumb at the place a value takes among the section bounds. setSections validates colors, count
 * and bounds, sorts the bounds (ascending, or descending when reverse is set), clamps the value
 * into their range, sets side padding by count and asks for layout. layout then computes
 * usableWidth and one rectangle per segment, and onDraw uses getLocation and getDrawX to pick the
 * segment to highlight and where to put the thumb. Every segment gets the same width whatever its
 * span of values, and the value is interpolated linearly inside its own section.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calrovia.util.display.DisplayUtils;


public class LSSectionSeekbar extends View {

    /**
     * One color per section, kept by each instance; setSections replaces them.
     */
    private int[] sectionColors = {0xFFCA1257,0xFFF9CE1D,0xFF8BC34A,0xFF417505};//Section颜色
    /**
     * Holds sectionCount + 1 values; entries i and i + 1 enclose section i, and setSections keeps
     * them sorted so entry 0 is the lowest, or the highest when reverse is set.
     */
    private double sectionBounds[] = {100,80,70,60,30};//设置{最大 ，次高，次低，及格，最低}数值
    /**
     * Given in dp and turned into pixels by init; the thumb size and the corner and shadow radii
     * all derive from it.
     */
    private int barHeight = 8;//{默认bar宽度值：8｝
    /**
     * Width between the paddings, set in layout; it stays 0 until the first layout with a nonzero
     * size.
     */
    private int usableWidth = 0;//{View可使用区域宽度}
    private int viewWidth,viewHeight;//{View宽高}
    /**
     * Replaced in layout with one rectangle per section color; until then the entries are null.
     */
    private RectF[] segmentRects = new RectF[4];//{每段矩阵区域}
    private Path path = new Path();
    private Paint paint;
    private double progress = 0;//{当前值}
    private double maxProgress = 100;//{最大进度}
    private RectF thumbRect;
    private int borderWidth = 2;//{边线宽度}
    private float[] leftRadii;
    private float[] noRadii;
    private float[] rightRadii ;
    private float[] leftShadowRadii;
    private float[] rightShadowRadii;
    private int sectionCount = 4;//{Section总数}
    /**
     * When set, the bounds are sorted descending and the thumb position is mirrored so it is
     * measured from the right end.
     */
    private boolean reverse = false;


    public LSSectionSeekbar(Context context) {
        super(context);
        init();
    }

    public LSSectionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LSSectionSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * {初始化数据}
     */
    private void init() {
        //dp转px
        barHeight = DisplayUtils.dipToPx(
                getContext(), barHeight);
        borderWidth = DisplayUtils.dipToPx(
                getContext(), borderWidth);
        // A software layer is set because Paint.setShadowLayer, used for the halo around the
        // current segment and the thumb, is ignored for shapes by hardware rendering on older
        // Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        //设置圆角弧度
        leftRadii = buildRadii(barHeight/2, 0, 0, barHeight/2);
        // End segments round only their outer corners, with half the bar height as radius for
        // semicircular tips, e.g. a 16 px bar gets 8 px radii.
        rightRadii = buildRadii(0, barHeight/2, barHeight/2, 0);
        noRadii = buildRadii(0, 0, 0, 0);
        // Shadow radii are larger because the halo rect extends borderWidth past the segment on
        // every side.
        leftShadowRadii = buildRadii(barHeight/2 + borderWidth/2, 0, 0, barHeight/2 + borderWidth/2);
        rightShadowRadii = buildRadii(0, barHeight/2 + borderWidth/2, barHeight/2 + borderWidth/2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制Bar
        int sectionsNum = sectionColors.length;
        // The loop paints each other segment plain in its own color, and on every pass repaints
        // the current segment with its white halo and then the thumb, so those two end up above
        // the whole bar.
        int location = getLocation();//当前Section所在的区域
        // getLocation returns 0 to sectionCount - 1, and sectionColors holds sectionCount entries
        // after setSections, so this check holds for validated input.
        if(location<sectionsNum){
            for (int i=0;i < sectionsNum;i++){

                if(i!=(location)){//非当前Section区域

                    paint.setColor(sectionColors[i]);
                    paint.clearShadowLayer();
                    if(i==0){//第一段区域设置左圆角
                        drawRoundSegment(canvas,segmentRects[i],sectionColors[i],false,leftRadii,leftShadowRadii);
                    }else if(i == sectionsNum - 1){
                        drawRoundSegment(canvas,segmentRects[i],sectionColors[i],false,rightRadii,rightShadowRadii);
                    }else{
                        drawRectSegment(canvas,segmentRects[i],sectionColors[i],false);
                    }
                }
                //绘制当前Section区域
                if(location==0){
                    drawRoundSegment(canvas,segmentRects[location],sectionColors[location],true,leftRadii,leftShadowRadii);
                }else if(location==sectionsNum-1){
                    drawRoundSegment(canvas,segmentRects[location],sectionColors[location],true,rightRadii,rightShadowRadii);
                }else{
                    drawRectSegment(canvas,segmentRects[location],sectionColors[location],true);
                }
                float drawX = getDrawX();
                float rectY =  viewHeight/2;
                // Thumb size follows the bar height: with barHeight 16 px, w is 16 / 7 = 2 by
                // integer division and h is 20.8, so the thumb is 4 px wide and 41.6 px tall,
                // centred on the bar.
                float w = barHeight/7;
                float h = barHeight * 1.3f;
                thumbRect = new RectF(drawX - w, rectY - h, drawX + w, rectY + h);

                //绘制Thumb阴影
                paint.setShadowLayer(barHeight/12, 0, 0, 0x11000000);
                paint.setColor(Color.WHITE);
                // A white rounded rect borderWidth larger, drawn first with a faint shadow, leaves
                // a white rim around the colored thumb drawn next.
                RectF rectF = new RectF(thumbRect.left - borderWidth, thumbRect.top - borderWidth,
                        thumbRect.right + borderWidth, thumbRect.bottom + borderWidth);
                canvas.drawRoundRect(rectF, rectF.width()/2, rectF.width()/2, paint);

                //绘制Thumb
                paint.setColor(sectionColors[location]);
                paint.clearShadowLayer();
                canvas.drawRoundRect(thumbRect, thumbRect.width()/2, thumbRect.width()/2, paint);

            }
        }
    }
    //{绘制首尾两个矩阵圆角}
    private void drawRoundSegment(Canvas canvas,RectF rect,
                                  int sectionColor,boolean hasShadowLayer,
                                  float[] roundRadii,float[] shadowRadii){
        // With a halo, a white copy grown by borderWidth on every side is drawn first, so the
        // colored segment drawn over it shows a white rim and soft shadow; the shadow is cleared
        // before the fill.
        if (hasShadowLayer){
            paint.setColor(Color.WHITE);
        paint.setShadowLayer(barHeight/8, 0, 0, 0x22000000);
        RectF rectF = new RectF(rect.left - borderWidth, rect.top - borderWidth,
                rect.right + borderWidth, rect.bottom + borderWidth);
        path.reset();
        path.addRoundRect(rectF, shadowRadii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        }
        paint.setColor(sectionColor);
        paint.clearShadowLayer();
        path.reset();
        path.addRoundRect(rect, roundRadii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
    //{绘制中间矩阵直角}
    private void drawRectSegment(Canvas canvas,RectF rect,
                                 int sectionColor,boolean hasShadowLayer){
        if (hasShadowLayer){
            paint.setColor(Color.WHITE);
        paint.setShadowLayer(barHeight/8, 0, 0, 0x22000000);
        RectF rectF = new RectF(rect.left - borderWidth, rect.top - borderWidth,
                rect.right + borderWidth, rect.bottom + borderWidth);
        path.reset();
        path.addRect(rectF, Path.Direction.CW);
        canvas.drawPath(path, paint);
        }
        paint.setColor(sectionColor);
        paint.clearShadowLayer();
        path.reset();
        path.addRect(rect, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
    /**
     * Returns the section index holding progress; a value on an inner bound goes to the section
     * starting there. Forward bounds {30, 60, 70, 80, 100}: 75 gives 2, 70 gives 2, 100 gives 3,
     * below 30 gives 0. Reverse bounds {100, 80, 70, 60, 30}: 75 gives 1 and 80 gives 1.
     */
    public int getLocation() {
        //当前值所在的区间
        int location = 0;
        // Values at or past either end bound go to the end section on that side, so the scans only
        // have to place inner values.
        if (reverse){
            //反方向
            if(progress<=sectionBounds[sectionCount]){
                location = sectionCount - 1;//最后一位
            }else if(progress>=sectionBounds[0]){
                location = 0;//第一位
            }else{
                for (int i = 0;i < sectionBounds.length-1;i++){
                    if(progress <= sectionBounds[i] && progress > sectionBounds[i+1]){
                        location = i;
                    }
                }
            }
            for (int i = 0;i < sectionBounds.length-1;i++){
                if(progress <= sectionBounds[i] && progress > sectionBounds[i+1]){
                    location = i;
                    break;
                }
            }
        }else{
            if(progress<sectionBounds[0]){
                location = 0;//第一个
            }else if(progress>=sectionBounds[sectionCount]){
                location = sectionCount - 1; //最后一个
            }else {
                for (int i = 0;i < sectionBounds.length-1;i++){
                    if(progress>=sectionBounds[i] && progress < sectionBounds[i+1]){
                        location = i;
                        break;
                    }
                }
            }
        }

        return location;
    }
    //{获取View的百分比值｝
    private double getProgress(){
        // Maps progress onto 0 to maxProgress with an equal share per section: the fraction inside
        // its section times maxProgress / sectionCount, plus the shares before it. Forward bounds
        // {30, 60, 70, 80, 100} with 75: location 2, (75 - 70) / 10 = 0.5, so 12.5 + 50 = 62.5.
        double finalProgress = 0d;
        int location = getLocation();
        if(reverse) {
            //反方向
            double tempProgress = Math.abs(progress - sectionBounds[location + 1]) / Math.abs(sectionBounds[location] - sectionBounds[location + 1]);
            // In reverse the fraction is measured up from the lower bound and sections count from
            // the far end: bounds {100, 80, 70, 60, 30} with 75 give location 1, 0.5 * 25 = 12.5
            // plus (4 - 1 - 1) * 25 = 50, so 62.5, which getDrawX then mirrors.
            finalProgress = maxProgress * tempProgress / sectionCount + (sectionCount - location - 1) * maxProgress / sectionCount;
            Log.i("cjl", "getProgress: " + finalProgress + "  " + tempProgress / sectionCount + "  " + (sectionCount - location - 1) / sectionCount + " " + sectionCount + " " + (sectionCount - location - 1));
        }else{
            finalProgress = Math.abs(progress - sectionBounds[location]) / Math.abs(sectionBounds[location] - sectionBounds[location + 1]) * maxProgress / sectionCount + location * maxProgress / sectionCount;
        }
        return finalProgress;
    }
    //{获取Thumb的x位置｝
    private float getDrawX() {
        // Turns getProgress into a pixel x: 62.5 with usableWidth 800 gives 500 plus the left
        // padding forward, and 800 - 500 = 300 plus the right padding in reverse.
        float finalDrawX = 0f;
        if(reverse){
            finalDrawX = (float) (usableWidth
            - getProgress() * usableWidth / maxProgress)
            + getPaddingRight();
            // Within 5 value units of either end bound the thumb moves 3 dp inward, off the
            // rounded tips; in both directions the nudge points toward the middle.
            if (progress>sectionBounds[0] - 5){
                finalDrawX += (float) DisplayUtils.dipToPx(
                        getContext(), 3);
            }
            if (progress < sectionBounds[sectionCount] + 5){
                finalDrawX -= (float) DisplayUtils.dipToPx(
                        getContext(), 3);
            }
        }else{
            finalDrawX = (float) (getProgress() * usableWidth / maxProgress)
                    + getPaddingLeft();
            if (progress<sectionBounds[0] + 5) {
                finalDrawX += (float) DisplayUtils.dipToPx(
                        getContext(), 3);
            }
            if (progress > sectionBounds[sectionCount] - 5) {
                finalDrawX -= (float) DisplayUtils.dipToPx(
                        getContext(), 3);
            }
        }
        return finalDrawX;
    }
    //{计算各Section区域｝与｛View可使用区域宽度｝
    @Override
    public void layout(int l, int t, int r, int b) {
        // Overrides layout rather than onLayout and reads the size after super.layout, so the
        // rectangles follow the bounds just assigned; a zero size keeps the previous ones.
        super.layout(l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
        //（确保viewWidth,viewHeight值不为0）
        if(viewWidth == 0 || viewHeight == 0) return;
        int barTop = (viewHeight - barHeight) / 2;
        int barBottom = barTop + barHeight;

        int sectionsNum = sectionColors.length;
        segmentRects = new RectF[sectionColors.length];
        usableWidth = viewWidth - getPaddingLeft() - getPaddingRight();//减去左右边距
        int segmentLeft,segmentRight;
        // Segments split usableWidth evenly with integer division, e.g. 1000 px and 3 sections
        // give edges at 0, 333, 666 and 1000 plus the left padding, so the last segment absorbs
        // the rounding.
        for(int i = 0;i < sectionsNum;i++){
            segmentLeft = usableWidth * i / sectionCount + getPaddingLeft();
            segmentRight = usableWidth * (i + 1) / sectionCount + getPaddingLeft();
            RectF segmentRect = new RectF(segmentLeft, barTop, segmentRight, barBottom);
            segmentRects[i] = segmentRect;
        }
    }
    //{设置圆角半径值}
    public float[] buildRadii(float leftTop, float rightTop, float rightBottom,
                              float leftBottom) {
        // Path.addRoundRect takes an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; both radii of a corner get the same value, so corners are
        // circular.
        float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        return radii;
    }
    /*{传入进度值｝*/
    public void setProgress(int progress) {
        // Unlike setSections this neither clamps nor re-sorts; it stores the value and schedules a
        // redraw, and postInvalidate also works from a non-UI thread.
        this.progress = progress;
        postInvalidate();
    }
    /*传入当前值,色带分段,色带颜色,分段数*/
    public void setSections(double progress,double[] sectionBounds,int[] sectionC,int count){
        // Arguments must fit count: count colors and count + 1 bounds, each at least 2, so count
        // is at least 2, e.g. 4 colors and 5 bounds for a count of 4. The color array and the
        // bounds array, sorted in place, are kept by reference.
        if(sectionBounds==null || sectionC==null){
            throw new IllegalArgumentException("sectionDatas or sectionColors can not be null");
        }
        if(sectionBounds.length<2 || sectionC.length<2){
            throw new IllegalArgumentException("sectionDatas or sectionColors must more than 1");
        }
        if(sectionC.length!=count){
            throw new IllegalArgumentException("sectionColors.length must be equare with sectionCount");
        }
        if(sectionBounds.length!=(count+1)){
            throw new IllegalArgumentException("sectionDatas.length must be equare with (sectionCount + 1)");
        }

        this.sectionColors = sectionC;
        this.sectionCount = count;
        this.sectionBounds = sortBounds(sectionBounds);
        // Clamping keeps progress inside the end bounds, e.g. forward bounds 30 to 100 turn 120
        // into 100 and 10 into 30; in reverse entry 0 is the maximum, so the tests swap.
        if (reverse){
            if (progress > this.sectionBounds[0]){
                this.progress = this.sectionBounds[0];
            }else if (progress < this.sectionBounds[sectionCount]){
                this.progress = this.sectionBounds[sectionCount];
            }else {
                this.progress = progress;
            }
        }else {
            if (progress < this.sectionBounds[0]){
                this.progress = this.sectionBounds[0];
            }else if (progress > this.sectionBounds[sectionCount]){
                this.progress = this.sectionBounds[sectionCount];
            }else {
                this.progress = progress;
            }
        }
        updatePadding();
        // The section rectangles are worked out in layout, so a new count needs one even when
        // the padding stays the same.
        requestLayout();
        postInvalidate();
    }
    /*{传入true,反向}*/
    public void setReverse(boolean bool){
        // Only stores the flag; sortBounds and the clamp in setSections read it, so it must be set
        // before setSections to affect the bounds, and it triggers no redraw.
        reverse = bool;
    }

    //{重新排列大小顺序}
    private double[] sortBounds(double[] b){
        // Exchange sort that reorders the given array in place and returns that same array,
        // ascending by default and descending when reverse is set.
        int size = b.length;
        int i,j;
        double temp;
        if (reverse){
            //{反方向}
            for (i = 0; i < size - 1; i++) {
                for (j = i + 1; j < size; j++) {
                    if (b[i] < b[j]) {
                        temp = b[i];
                        b[i] = b[j];
                        b[j] = temp;
                    }
                }
            }
        }else{
            for (i = 0; i < size - 1; i++) {
                for (j = i + 1; j < size; j++) {
                    if (b[i] > b[j]) {
                        temp = b[i];
                        b[i] = b[j];
                        b[j] = temp;
                    }
                }
            }
        }
        return b;
    }

    /*{距左右边距}*/
    private void updatePadding() {
        // Fewer sections get a narrower bar: 98 dp on each side for two, 56 dp for three, 20 dp
        // for any other count.
        switch (sectionCount) {
            case 2:
                setPadding(DisplayUtils.dipToPx(getContext(), 98), 0,
                        DisplayUtils.dipToPx(getContext(), 98), 0);
                break;
            case 3:
                setPadding(DisplayUtils.dipToPx(getContext(), 56),0,
                        DisplayUtils.dipToPx(getContext(), 56), 0);
                break;
            default:
                setPadding(DisplayUtils.dipToPx(getContext(), 20), 0,
                        DisplayUtils.dipToPx(getContext(), 20), 0);
                break;
        }
    }
}
