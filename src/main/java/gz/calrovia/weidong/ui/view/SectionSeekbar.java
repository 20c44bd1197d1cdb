/*
 * Draws a horizontal bar cut into equal-width colored sections, each standing for the value
 * interval between two neighbouring entries of sectionDatas, with a thumb icon marking slideData.
 * init and setSections both end in updateThumb, which finds the interval holding slideData, stores
 * it as slideIndex and picks the thumb image for it. onDraw then uses slideIndex to color only the
 * sections up to it and to place the thumb proportionally inside that section.
 * SectionSeekbarLayout reads slideIndex and sectionCount back to place its label over the same
 * section.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;

/**
 * The SectionSeekBar is used to display a range within a specific range.
 */
public class SectionSeekbar extends View
{

    /**
     * The height of a PieceSeekBarChild.
     */
    private int sectionHeight = 40;
    /**
     * The corner radius of both side of the seekbar.
     */
    private int cornerRadius = 10;

    /**
     * One color per section, drawn left to right; onDraw indexes it up to sectionCount - 1.
     */
    private int[] sectionColors ;
    /**
     * Correspond to a section in PieceSeekBar.
     */
    private float[] sectionDatas;

    /**
     * Number of equal-width sections; it divides the view width and bounds both array lookups, so
     * it must not exceed sectionColors.length or sectionDatas.length - 1.
     */
    private int sectionCount;

    /**
     * Kept for the resource lookups in updateThumb.
     */
    private Context context;
    /**
     * Replaced by updateThumb on every setSections call, so a drawable given to setThumbDrawable
     * lasts only until the next such call.
     */
    private Drawable thumbDrawable;
    /**
     * Fill of the full rounded track under the colored sections.
     */
    private int backgroundColor;

    /**
     * Section holding slideData, from 0 to sectionCount - 1, as computed by updateThumb.
     */
    private int slideIndex;
    /**
     * Value the thumb marks, in the same units as sectionDatas.
     */
    private float slideData = 0;

    /**
     * Every constructor ends in init, so the defaults apply whether the view is built in code or
     * inflated.
     */
    public SectionSeekbar(Context context) {
        super(context);
        init(context);
    }

    public SectionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Defaults to a 5dp track with 2dp corners, four colors, bounds 0, 18.5, 25, 30, 60 and
     * slideData 20; 20 lies in [18.5, 25), so updateThumb sets slideIndex 1.
     */
    private void init(Context context){
        this.context = context;
        sectionHeight = DisplayUtils.dpToPx(this.context,5);
        cornerRadius = DisplayUtils.dpToPx(this.context,2);
        sectionColors = new int[]{getResources().getColor(R.color.weight_seekbar_target_thin),getResources().getColor(R.color.weight_seekbar_target_normal),
                getResources().getColor(R.color.weight_seekbar_target_little_fit),getResources().getColor(R.color.weight_seekbar_target_fit)
        };
        sectionCount =  sectionColors.length;
        backgroundColor = getResources().getColor(R.color.weight_seekbar_background);
        thumbDrawable = context.getResources().getDrawable(R.mipmap.icon_data);
        sectionDatas = new float[]{0,18.5f,25f,30f,60}  ;
        slideData=20;
        sectionCount = sectionColors.length;
        updateThumb();
    }

    /**
     * Checks lengths before storing anything: colors needs sectionCount entries and sectionDatas
     * sectionCount + 1 bounds, so 4 sections need 5 bounds; a null array or mismatch throws
     * IllegalArgumentException and leaves the old state. The arrays are stored as given.
     */
    public void setSections(float slideData,float[] sectionDatas, int[] colors, int sectionCount) {
        if(sectionDatas==null || colors == null) {
            throw  new IllegalArgumentException("sectionDatas or sectionColors can not be null");
        }
        if(colors.length != sectionCount) {
            throw  new IllegalArgumentException("sectionColors.length must be equare with sectionCount");
        }

        if(sectionDatas.length !=(sectionCount+1)) {
            throw  new IllegalArgumentException("sectionDatas.length must be equare with (sectionCount + 1)");
        }

        this.slideData = slideData;
        this.sectionDatas = sectionDatas;
        this.sectionColors = colors;
        this.sectionCount = sectionCount;
        // slideIndex and the thumb are recomputed here because onDraw only reads them.
        updateThumb();
        invalidate();
    }

    public int[] getSectionColors() {
        return sectionColors;
    }

    public void setSectionColors(int[] sectionColors) {
        this.sectionColors = sectionColors;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Does not call super, so only the track fill changes, not the view's own background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getSectionHeight() {
        return sectionHeight;
    }

    public void setSectionHeight(int sectionHeight) {
        this.sectionHeight = sectionHeight;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }

    public float[] getSectionDatas() {
        return sectionDatas;
    }

    public void setSectionDatas(float[] sectionDatas) {
        this.sectionDatas = sectionDatas;
    }

    public float getSlideData() {
        return slideData;
    }

    /**
     * Leaves slideIndex and the thumb unchanged; setSections recomputes both.
     */
    public void setSlideData(float slideData) {
        this.slideData = slideData;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    /**
     * onDraw trusts this index for coloring and thumb position without checking it against
     * slideData.
     */
    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    /**
     * Values below the first bound go to section 0, values at or above the last bound to the last
     * section, and otherwise the loop finds i with sectionDatas[i] <= slideData <
     * sectionDatas[i+1]. With the default bounds, 27 gives 2, 60 gives 3 and -1 gives 0. A value
     * that matches no case, such as NaN, keeps index 0.
     */
    private void updateThumb(){
        int index = 0;
        if(slideData<sectionDatas[0]){
             index = 0;
        }else if(slideData>=sectionDatas[sectionCount]){
            index = sectionCount-1;
        }else{
            for(int i=0;i<sectionCount;i++){
                if(slideData >= sectionDatas[i] && slideData<sectionDatas[i+1]){
                    index = i;
                    break;
                }
            }
        }
        slideIndex = index;
        Drawable mThumbDrawable;
        // Sections 0 to 3 each get their own icon; index 3 and any higher index use the same
        // image.
        switch (index){
            case 0:
                mThumbDrawable = context.getResources().getDrawable(R.mipmap.btn_blue);
                break;
            case 1:
                mThumbDrawable = context.getResources().getDrawable(R.mipmap.btn_green);
                break;
            case 2:
                mThumbDrawable = context.getResources().getDrawable(R.mipmap.btn_yellow);
                break;
            case 3:
                mThumbDrawable = context.getResources().getDrawable(R.mipmap.btn_orange);
                break;
            default:
                mThumbDrawable = context.getResources().getDrawable(R.mipmap.btn_orange);
                break;
        }
        this.thumbDrawable = mThumbDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Log.i("ABEN","width = "+width+" height = "+height);
        int cc = canvas.save();
        Rect sectionRect = new Rect(0, 0, width, sectionHeight);
        Log.i("ABEN","sectionRect = "+sectionRect);
        // Centers the sectionHeight-tall track vertically; height 40 with sectionHeight 10 shifts
        // it down 15 px.
        canvas.translate(0,(height-sectionHeight)/2);
        canvas.clipRect(sectionRect);

        GradientDrawable backgroundDrawable = new GradientDrawable() ;
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setBounds(sectionRect);
        backgroundDrawable.draw(canvas);

            // Integer division: width 301 with 4 sections gives 75 px each, leaving up to
            // sectionCount - 1 px of background at the right; a sectionCount of zero makes this
            // throw ArithmeticException.
            int childSectionWidth = width / sectionCount;
        // only the sections up to the current slide index are colored
        sectionRect.right = (slideIndex+1)*childSectionWidth;
        // This clip intersects the first, so with slideIndex 1 and 75 px sections the colors stop
        // at x = 150.
        canvas.clipRect(sectionRect);
        Rect childSectionRect = new Rect(0, 0,  childSectionWidth, sectionHeight);
        // Each section is drawn in its own translated frame; save and restore per section keep the
        // shifts from adding up.
        for (int i = 0; i < sectionCount; i++) {
            int cl = sectionColors[i];
            int s = canvas.save();
            canvas.translate(i*childSectionWidth,0);
            // The first section rounds only its left corners and the last only its right, so
            // together they match the background pill; with a single section only the left corners
            // round.
            if(i==0){
                GradientDrawable drawable = new GradientDrawable() ;
                drawable.setColor(cl);
                setPerCornerRadii(drawable, cornerRadius, 0, cornerRadius, 0);
                drawable.setBounds(childSectionRect);
                drawable.draw(canvas);
            }else if(i==sectionCount-1){
                GradientDrawable drawable = new GradientDrawable() ;
                drawable.setColor(cl);
                setPerCornerRadii(drawable, 0, cornerRadius, 0, cornerRadius);
                drawable.setBounds(childSectionRect);
                drawable.draw(canvas);
            }else{
                GradientDrawable drawable = new GradientDrawable() ;
                drawable.setColor(cl);
                drawable.setBounds(childSectionRect);
                drawable.draw(canvas);
            }
            canvas.restoreToCount(s);
        }

        // Drops the track translation and both clips, so the thumb is placed from the view's own
        // top-left and is not cut to the track.
        canvas.restoreToCount(cc);

        // Pixels per data unit in the current section. E.g. section 75 px wide covering 18.5
        // to 25 gives about 11.54 px per unit.
        float slidePerDistance = childSectionWidth / ( sectionDatas[slideIndex+1] - sectionDatas[slideIndex]);
        int slideDistance;
        // Values outside the bounds pin the thumb to the left edge or to the right edge minus its
        // width.
        if(slideData<sectionDatas[0]){
            slideDistance = 0;
        }else if(slideData>=sectionDatas[sectionCount]){
            slideDistance = width-thumbDrawable.getIntrinsicWidth();
        }else{
            // E.g. slideData 20 in section 1: 1*75 + (20-18.5)*11.54 = 92 px from the left edge.
            slideDistance = Math.round(slideIndex*childSectionWidth + (slideData-sectionDatas[slideIndex])*slidePerDistance);
        }
        // The thumb's left edge, not its center, sits at the value position, so this clamp keeps
        // it inside the view; width 300 with a 40 px thumb turns 290 into 260.
        if(slideDistance>(width-thumbDrawable.getIntrinsicWidth())){
            slideDistance = width-thumbDrawable.getIntrinsicWidth();
        }
        Log.i("ABEN","slidePerDistance = "+slidePerDistance+" slideDistance = "+slideDistance+" mSlideData = "+slideData);
        Log.i("ABEN","mSlideIndex = "+slideIndex+" slideDistance = "+slideDistance+" childSectionWidth = "+childSectionWidth);
        // Centers the thumb on the full view height.
        canvas.translate(slideDistance,(height -  thumbDrawable.getIntrinsicHeight()) / 2);
        // Bounds are set on each draw because updateThumb may have swapped in a new drawable.
        thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        Log.i("ABEN","mThumbDrawable.getBounds() = "+thumbDrawable.getBounds());
        thumbDrawable.draw(canvas);


    }
    /**
     * 不等大的四个角
     * @param gradientDrawable
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     */
    public static void setPerCornerRadii(GradientDrawable gradientDrawable, float topLeftRadius, float topRightRadius,
                                         float bottomLeftRadius, float bottomRightRadius) {
        if (gradientDrawable != null) {
            // setCornerRadii takes an x/y pair per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so the two bottom values are placed in the reverse of the
            // parameter order. A null drawable is ignored.
            float perCornerRadii[] = {topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius};
            gradientDrawable.setCornerRadii(perCornerRadii);
        }
    }
}
