/*
 * Shows a sport session's speed or pace chart, with start and end times, average value and fastest
 * value. The chart type (pace or speed) is fixed in the constructor, because initView reads
 * isPaceMode to create it; only the two-argument constructor can turn pace mode off. The layout
 * starts hidden, and bindData shows it only when at least one GPS point has a positive distance.
 * bindData groups points five at a time into per-group time-over-distance values, inverts them so
 * faster groups plot higher, and passes the result to the chart.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.util.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.ui.chart.sport.SportPaceChart;
import gz.calrovia.weidong.ui.chart.sport.SportSpeedChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportSpeedLayout extends LinearLayout {
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView avgSpeedView;
    private TextView fastestSpeedView;
    private SportPaceChart speedChart;
    /**
     * Defaults to true, so every constructor except the (Context, boolean) one builds a
     * SportPaceChart and formats values through formatDuration.
     */
    private boolean isPaceMode = true;

    public SportSpeedLayout(Context context,boolean ispace) {
        super(context);
        // Must be set before initView, which picks the chart class from this flag.
        isPaceMode=ispace;
        initView();
    }

    public SportSpeedLayout(Context context) {
        super(context);
        initView();
    }
    public SportSpeedLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SportSpeedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();


    }

    /**
     * Inflates layout_sport_speed into this view, caches its text views, creates the chart that
     * matches isPaceMode and adds it to fill sportSpeedChart_layout. It then hides the whole
     * layout until bindData finds usable points.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.layout_sport_speed, this);
        startTimeView = (TextView) this.findViewById(R.id.tvStartTime);
        endTimeView = (TextView) this.findViewById(R.id.tvEndTime);
        avgSpeedView = (TextView) this.findViewById(R.id.tvAvgSpeed);
        fastestSpeedView = (TextView) this.findViewById(R.id.tvFastestSpeed);
        TextView speed_chart_title = (TextView) this.findViewById(R.id.speed_chart_title);
        speed_chart_title.setText(R.string.real_time_speed_title);


        if(isPaceMode){
            speedChart=new SportPaceChart(getContext());
        }else
            speedChart=new SportSpeedChart(getContext());

        LinearLayout chartlayout = (LinearLayout) this.findViewById(R.id.sportSpeedChart_layout);
        chartlayout.addView(speedChart,new LayoutParams(
                LayoutParams.MATCH_PARENT, //宽度
                LayoutParams.MATCH_PARENT));
        // Stays GONE until bindData finds at least one point with a positive distance.
        this.setVisibility(View.GONE);

    }

    /**
     * 设置最快配速
     */
    public void setFastSpeed(int value){
        this.fastestSpeedView.setText(formatSpeed(value));
    }


    /**
     * 绑定数据
     */
    public void bindData(SportItem sportItem, List<GPSDetail> list){
        // A null list leaves the layout exactly as it was, hidden if nothing was bound before.
        if(list!=null){
            List<GPSDetail> gpsList=new ArrayList<>();
            for (int i=0;i<list.size();i++){
                GPSDetail gpsDetail=list.get(i);
                // Only points with a non-null, positive distance count, so zero-distance samples
                // never reach the grouping below.
                if(gpsDetail.getDistance()!=null &&gpsDetail.getDistance()>0)
                    gpsList.add(gpsDetail);
            }

            if(gpsList.size()==0) {
                this.setVisibility(View.GONE);
                return;
            } else
                this.setVisibility(View.VISIBLE);

            this.startTimeView.setText(DateUtils2.formatTime(DateUtils2.getTimePattern(), sportItem.getStartTime()));
            this.endTimeView.setText(DateUtils2.formatTime(DateUtils2.getTimePattern(), sportItem.getEndTime()));



            // Average is exerciseTime * 1000 / distance, computed only above 10; e.g. 1800 and
            // 5000 give 360. Otherwise the view keeps its previous text.
            if(sportItem.getDistance()>10){
                int avgSpeed=(int)(sportItem.getExerciseTime()*1000/sportItem.getDistance());
                this.avgSpeedView.setText(formatSpeed(avgSpeed));
            }


            Calendar calendar=Calendar.getInstance();
            calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimePattern(),sportItem.getStartTime()));
            calendar.set(Calendar.SECOND,0);
            int startHour= calendar.get(Calendar.HOUR_OF_DAY);
            int startMinute= calendar.get(Calendar.MINUTE);

            long startTime=calendar.getTime().getTime();


            int len=gpsList.size();
            // xlen is len/5 rounded up: 12 points give 12/5+1 = 3 groups, while 10 points give 3 -
            // 1 = 2.
            int xlen=gpsList.size()/5+1;
            if(gpsList.size() %5==0)
                xlen--;

            //定义每5个点为一个X坐标点

            if(xlen<1)
                xlen=1;
            int[] value=new int[xlen];
            long[] timeArry=new long[xlen];
            int min =0;
            int max =0;

            for (int i=0;i<value.length;i++) {
                float totalDis=0;
                long timePess=0;
                GPSDetail lastDetail =null;
                long lasttime=0;
                // The first point in a group only sets the time baseline, so timePess sums the
                // gaps between consecutive points. totalDis adds every point's distance, including
                // the first.
                for (int j = i*5; j < (i*5+5) && j<len; j++) {
                    GPSDetail gpsDetail = gpsList.get(j);
                    lastDetail=gpsDetail;
                    if(lasttime==0){
                        lasttime=lastDetail.getTime();
                    }else{
                        timePess+=(gpsDetail.getTime()-lasttime);
                        lasttime=gpsDetail.getTime();
                    }
                        totalDis+=gpsDetail.getDistance();
                }

                // A group with one point, or a total distance of 10 or less, keeps value 0 and
                // time 0 and is skipped in the min/max scan.
                if(timePess>0 && totalDis>10) {
                    timeArry[i]=lastDetail.getTime();
                    value[i]=(int)(timePess/totalDis);

                    // In pace mode a group's value is capped at 5999 before the range is measured.
                    if(isPaceMode && value[i]>=5999)
                        value[i]=5999;
                }

                if(value[i]>0){
                    min=(min==0 || value[i]< min) ? value[i]:min;
                    max=(max==0 || value[i]>max)? value[i] : max;
                }
            }

            //获得纵坐标范围
            min=min-10;

            // The top of the range is padded by 20. Inverted values are max - value, so padding
            // keeps the slowest group above zero: values 300 and 400 give max 420, which inverts
            // to 120 and 20.
            max=max+10+10;

            int[] newValue=new int[value.length];
            int newMin=0;
            int newMax=0;
            for (int i=0;i<value.length;i++){



                // The clamp to 1500 happens after max is fixed, so a clamped group inverts to max
                // - 1500, the lowest plotted value.
                if(value[i]>1500)
                    value[i]=1500;
                if(value[i]>0){
                    //反转配速值，配速越快值越大
                    newValue[i]=max-value[i];


                    newMin=(newMin==0 || newValue[i]<newMin)? newValue[i]:newMin;
                    newMax=(newMax==0 || newValue[i]>newMax) ? newValue[i]:newMax;
                }





            }

            // When the lowest inverted value comes from a clamped group, it is not padded
            // downward. Groups whose value is 0 stay 0 in newValue.
            if(newMin!=max-1500)
                newMin=newMin-10;

            newMax=newMax+10;

            // The chart gets the inversion base max, so it can map inverted values back to real
            // ones.
            this.speedChart.showPaceData(max,newMin,newMax,newValue,timeArry);
        }
    }

    /**
     * 设置图表手势监听事件
     */
    public void setChartOnTouchListener(OnTouchListener mTouchListener){
        this.speedChart.setOnTouchListener(mTouchListener);
    }

    private String formatSpeed(int speed){
        // Pace mode formats through formatDuration; otherwise it formats through toPaceValue.
        return isPaceMode? TrackDataUtils.formatDuration(speed) :TrackDataUtils.toPaceValue(speed);

    }

}
