/*
 * Holds a labelled section bar built from XML: once inflation ends it finds four alternative top
 * label rows, a bottom label row and an LSSectionSeekbar by id, so the setters need an inflated
 * layout whose XML has all those ids. setTopStrs shows exactly one top row, picked by how many
 * labels arrive (four, three, two or one), hides the other three and fills that row's TextViews.
 * setBottomStrs writes two to five labels into the bottom row's children in order and hides the
 * leftover children. Both setters choose among the same 98, 56 and 20 dp side paddings that
 * LSSectionSeekbar.updatePadding gives the bar, and updateSections hands the section data on to
 * the seekbar.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;

public class LSSectionLayout extends LinearLayout{

    /**
     * Only the row matching the last setTopStrs label count stays visible; zero holds four labels,
     * first three, second two and third one.
     */
    private LinearLayout zeroTopLayout;
    private LinearLayout firstTopLayout;
    private LinearLayout secondTopLayout;
    private LinearLayout thirdTopLayout;
    private LinearLayout bottomLineLayout;
    private LSSectionSeekbar sectionSeekbar;
    private TextView zeroText1,zeroText2,zeroText3,zeroText4;
    private TextView firstText1,firstText2,firstText3;
    private TextView secondText1,secondText2;
    private TextView thirdText1;


    public LSSectionLayout(Context context) {
        this(context,null);
    }

    public LSSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onFinishInflate runs after the XML children are added, the earliest point where findViewById
     * can see them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        zeroTopLayout = (LinearLayout) findViewById(R.id.llZeroTop);
        firstTopLayout = (LinearLayout) findViewById(R.id.llFirstTop);
        secondTopLayout = (LinearLayout) findViewById(R.id.llSecondTop);
        thirdTopLayout = (LinearLayout) findViewById(R.id.llThirdTop);

        bottomLineLayout = (LinearLayout) findViewById(R.id.llLineBottom);
        sectionSeekbar = (LSSectionSeekbar) findViewById(R.id.sectionSeekbar);

        zeroText1 = (TextView) findViewById(R.id.tvZeroText1);
        zeroText2 = (TextView) findViewById(R.id.tvZeroText2);
        zeroText3 = (TextView) findViewById(R.id.tvZeroText3);
        zeroText4 = (TextView) findViewById(R.id.tvZeroText4);

        firstText1 = (TextView) findViewById(R.id.tvFirstText1);
        firstText2 = (TextView) findViewById(R.id.tvFirstText2);
        firstText3 = (TextView) findViewById(R.id.tvFirstText3);

        secondText1 = (TextView) findViewById(R.id.tvSecondText1);
        secondText2 = (TextView) findViewById(R.id.tvSecondText2);

        thirdText1 = (TextView) findViewById(R.id.tvThirdText1);

    }


    /**
     * The seekbar validates the arguments and throws IllegalArgumentException on a mismatch, e.g.
     * three colors with a count of four; on success it requests its own layout and redraw.
     */
    public void updateSections(double progress, double[] sectionDatas, int[] sectionColor,int sectionCount){
        sectionSeekbar.setSections(progress,sectionDatas,sectionColor,sectionCount);
        invalidate();
    }

    public LSSectionSeekbar getSectionSeekbar() {
        return sectionSeekbar;
    }

    public void setTopStrs(String[] topStrs) {
        // A null or empty array returns early, leaving the rows, texts and padding from the
        // previous call.
        if(topStrs==null || topStrs.length==0){
            return;
        }
        // With four labels, e.g. {"A","B","C","D"}, the zero row gets 20 dp on each side and shows
        // them in tvZeroText1 to tvZeroText4.
        if(topStrs.length==4){
            zeroTopLayout.setPadding(DisplayUtils.dipToPx(getContext(),20),0,DisplayUtils.dipToPx(getContext(),20),0);
            zeroTopLayout.setVisibility(VISIBLE);
            firstTopLayout.setVisibility(GONE);
            secondTopLayout.setVisibility(GONE);
            thirdTopLayout.setVisibility(GONE);
            zeroText1.setText(topStrs[0]);
            zeroText2.setText(topStrs[1]);
            zeroText3.setText(topStrs[2]);
            zeroText4.setText(topStrs[3]);
        }else if(topStrs.length==3){
            firstTopLayout.setPadding(DisplayUtils.dipToPx(getContext(),20),0,DisplayUtils.dipToPx(getContext(),20),0);
            firstTopLayout.setVisibility(VISIBLE);
            zeroTopLayout.setVisibility(GONE);
            secondTopLayout.setVisibility(GONE);
            thirdTopLayout.setVisibility(GONE);
            firstText1.setText(topStrs[0]);
            firstText2.setText(topStrs[1]);
            firstText3.setText(topStrs[2]);

        }else if(topStrs.length==2){
            // Fewer labels get wider side padding, 56 dp for two and 98 dp for one, so the labels
            // spread over a narrower strip.
            secondTopLayout.setPadding(DisplayUtils.dipToPx(getContext(),56),0,DisplayUtils.dipToPx(getContext(),56),0);
            zeroTopLayout.setVisibility(GONE);
            firstTopLayout.setVisibility(GONE);
            secondTopLayout.setVisibility(VISIBLE);
            thirdTopLayout.setVisibility(GONE);
            secondText1.setText(topStrs[0]);
            secondText2.setText(topStrs[1]);

        }else if(topStrs.length==1){
            thirdTopLayout.setPadding(DisplayUtils.dipToPx(getContext(),98),0,DisplayUtils.dipToPx(getContext(),98),0);
            zeroTopLayout.setVisibility(GONE);
            firstTopLayout.setVisibility(GONE);
            secondTopLayout.setVisibility(GONE);
            thirdTopLayout.setVisibility(VISIBLE);
            thirdText1.setText(topStrs[0]);

        }else{
            // Five or more labels reach this throw before any row has been changed.
            throw new IllegalArgumentException("topStrs.length >3");

        }

    }

    public void setBottomStrs(String[] bottomStrs){
        if(bottomStrs==null || bottomStrs.length==0){
            return;
        }
        // Padding is picked before any text is set: 98 dp for two labels, 56 dp for three, 20 dp
        // for four or five.
        if(bottomStrs.length==2){
            bottomLineLayout.setPadding(DisplayUtils.dipToPx(getContext(),98),0,DisplayUtils.dipToPx(getContext(),98),0);
        }else if(bottomStrs.length==3){
            bottomLineLayout.setPadding(DisplayUtils.dipToPx(getContext(),56),0,DisplayUtils.dipToPx(getContext(),56),0);
        }else if(bottomStrs.length==4){
            bottomLineLayout.setPadding(DisplayUtils.dipToPx(getContext(),20),0,DisplayUtils.dipToPx(getContext(),20),0);
        }else if(bottomStrs.length==5){
            bottomLineLayout.setPadding(DisplayUtils.dipToPx(getContext(),20),0,DisplayUtils.dipToPx(getContext(),20),0);
        }else{
            // A single label or more than five throws here, before the padding or any child is
            // touched.
            throw new IllegalArgumentException("bottomStrs.length <2 or >5");
        }

        for (int i = 0; i < bottomStrs.length; i++){
            // bottomLineLayout must hold at least bottomStrs.length TextView children. Children
            // past that count are hidden.
            TextView tv = (TextView) bottomLineLayout.getChildAt(i);
            tv.setText(bottomStrs[i]);
            tv.setVisibility(VISIBLE);
        }
        // Hiding children past the label count means a call with three labels after one with five
        // leaves no stale fourth or fifth text showing.
        for (int i = bottomStrs.length; i < bottomLineLayout.getChildCount(); i++){
            bottomLineLayout.getChildAt(i).setVisibility(GONE);
        }
    }
}
