/*
 * Hosts a text label and a SectionSeekbar found by id after inflation. On every layout pass it
 * moves the label so it sits centered over the seekbar's current section, clamped to the seekbar's
 * width.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class SectionSeekbarLayout extends LinearLayout
{

    private TextView sectionText;
    private SectionSeekbar sectionSeekbar;

    public SectionSeekbarLayout(Context context)
    {
        super(context);
    }

    public SectionSeekbarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SectionSeekbarLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews()
    {
        // Bound once after inflation; setSectionText and onLayout both need these two ids to be
        // present in the inflated children.
        sectionText = (TextView) findViewById(R.id.section_text);
        sectionSeekbar = (SectionSeekbar) findViewById(R.id.section_seek_bar);
    }

    /**
     * Update the text with the new range.
     *
     * @param sectionText The new range.
     */
    public void setSectionText(CharSequence sectionText)
    {
        // Only the text changes here; the label is repositioned on the next onLayout using its
        // measured width.
        this.sectionText.setText(sectionText);
    }

    public SectionSeekbar getSectionSeekbar()
    {
        return sectionSeekbar;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        int left = sectionText.getLeft();
        int top = sectionText.getTop();
        int bottom = sectionText.getBottom();
        int index = sectionSeekbar.getSlideIndex();
        int count = sectionSeekbar.getSectionCount();
        // Width of one section, found with the same integer division the seekbar's onDraw uses.
        int segmentTextOffset=sectionSeekbar.getWidth()/count;
        int textW = sectionText.getMeasuredWidth();
        // center the text over the current section
        int offset = (segmentTextOffset-textW)/2;
        // With 75 px sections, a 45 px text and index 2, offset is 15 and left is 165.
        left = index*segmentTextOffset + offset;
        // Text wider than a section makes offset negative, so the first section can give a left
        // below zero.
        if(left<0){
            left = 0;
        }
        int right = left + textW;
        // Shifts the label back by its width so its right edge stays at the seekbar's right.
        if(right>sectionSeekbar.getRight()){
            right = sectionSeekbar.getRight();
            left = right - textW;
        }


        // Top and bottom keep what super.onLayout gave; only the horizontal position changes.
        sectionText.layout(left, top, right, bottom);
    }
}
