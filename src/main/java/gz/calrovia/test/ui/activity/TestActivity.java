/*
 * On creation this test screen logs the frequency and BSSID of each Wi-Fi access point from the
 * last scan. Three chart loaders fill a HeartViewHistory with labels and a value array. Each
 * loader passes a per-screen x count and two bounds. The click handler switches between the today
 * view and the history view and reloads history for the day, week or month buttons.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.HeartViewHistory;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements View.OnClickListener{

	HeartViewToday heartViewToday;
	HeartViewHistory heartViewHistory;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// The service is taken from the application context, reached through the
		// CalroviaApplication singleton rather than this activity.
		WifiManager wifiManager = (WifiManager) CalroviaApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// This returns the results of the most recent scan and does not start a new one.
		List<ScanResult> scanResults = wifiManager.getScanResults();
		for(ScanResult result : scanResults){
			// An int plus a String concatenates, so the frequency digits run directly into the
			// BSSID with no separator.
			Logger.debug("WIFI", result.frequency + result.BSSID);
		}
	}
	
	private void loadDayChart(){
		
		String [] timetags = new String[]{"01/01","01/02","01/03","01/04","01/05","01/06","01/07","01/08","01/09","01/10","01/11","01/12","01/13","01/14"};
		ArrayList<XLabel> Labels = new ArrayList<XLabel>();
		for(int i = 0;i<timetags.length;i++){
			Labels.add(new XLabel(timetags[i],true));
		}
		int[]datas = new int[timetags.length];
		for(int i = 0;i<datas.length;i++){
			// Math.random() is in [0,1), so 65 + r*15 truncates to 65..79, and adding 3 gives
			// values from 68 to 82, inside the 45..100 passed below.
			datas[i] = (int)(65+Math.random()*15)+3;
		}
		heartViewHistory.setmOneScreenXValCount(7);
		heartViewHistory.setChartData(Labels, datas, 45, 100);
	}
	
	private void loadWeekChart(){
		
		// There are three labels, so three values follow; the last label is fixed text, not a date
		// range.
		String [] timetags = new String[]{"02/08-02/14","02/15-02/21","本周"};
		ArrayList<XLabel> Labels = new ArrayList<XLabel>();
		for(int i = 0;i<timetags.length;i++){
			Labels.add(new XLabel(timetags[i],true));
		}
		int[]datas = new int[timetags.length];
		for(int i = 0;i<datas.length;i++){
			datas[i] = (int)(65+Math.random()*15)+3;
		}
		// These fixed values replace every random value from the loop; the largest, 111, stays
		// under the 112 passed below.
		datas[0]=111;
		datas[1]=106;
		datas[2]=57;
		heartViewHistory.setmOneScreenXValCount(5);
		heartViewHistory.setChartData(Labels, datas, 0, 112);
	}
	
	private void loadMonthChart(){
		
		String [] timetags = new String[]{"本月"};
		ArrayList<XLabel> Labels = new ArrayList<XLabel>();
		for(int i = 0;i<timetags.length;i++){
			Labels.add(new XLabel(timetags[i],true));
		}
		int[]datas = new int[timetags.length];
		for(int i = 0;i<datas.length;i++){
			datas[i] = (int)(65+Math.random()*15)+3;
		}
		// The single random value is replaced by a fixed 101.
		datas[0]=101;
		heartViewHistory.setmOneScreenXValCount(7);
		heartViewHistory.setChartData(Labels, datas, 0, 112);
	}

	@Override
	public void onClick(View v) {
		// The today button shows the today view and hides history; the other three buttons hide
		// it, show history and reload that chart. Any other id does nothing.
		switch(v.getId()){
			case R.id.btntoday:
				heartViewToday.setVisibility(View.VISIBLE);
				heartViewHistory.setVisibility(View.GONE);
				break;
			case R.id.btnday:
				heartViewToday.setVisibility(View.GONE);
				heartViewHistory.setVisibility(View.VISIBLE);
				loadDayChart();
				break;
			case R.id.btnweek:
				heartViewToday.setVisibility(View.GONE);
				heartViewHistory.setVisibility(View.VISIBLE);
				loadWeekChart();
				break;
			case R.id.btnmonth:
				heartViewToday.setVisibility(View.GONE);
				heartViewHistory.setVisibility(View.VISIBLE);
				loadMonthChart();
				break;
		}
	}
}
