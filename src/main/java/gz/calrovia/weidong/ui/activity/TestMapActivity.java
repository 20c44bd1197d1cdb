/*
 * Shows an AMap MapView from the sportitem_detail2 layout, with traffic enabled and map type 2,
 * and hands each activity lifecycle callback on to that MapView. onCreate must call
 * mapView.onCreate before getMap. The other lifecycle methods all use the mapView found in
 * onCreate, each calling the matching MapView method after the superclass call.
 */
package gz.calrovia.weidong.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import gz.calrovia.weidong.R;

public class TestMapActivity extends Activity{

	/**
	 * Assigned only in onCreate; every later lifecycle method dereferences it, so the layout must
	 * contain R.id.map_view.
	 */
	MapView mapView = null;
	AMap aMap;
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sportitem_detail2);
		mapView = (MapView) findViewById(R.id.map_view);
		//使用onCreate函数并传入参数savedInstanceState，在activity里实现地图的管理,保存地图当前的状态
		mapView.onCreate(savedInstanceState);
		//使用getMap函数得到AMap对象，通过AMap对底图的隐藏或显示、地图的放大和缩小、
		//地图类型的转换等一系列操作对地图进行设置
		aMap = mapView.getMap();
		// Set only after getMap returns, because the map object comes from the MapView that has
		// already been created.
		aMap.setTrafficEnabled(true);
		aMap.setMapType(2);
	}
	
	/**
	 * 释放MapView的方法函数，对Activity执行onDestroy()函数
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//在activity执行onDestroy()时，应使用MapView进行相同状态的管理，实现地图的销毁的功能
		mapView.onDestroy();
	}

	/**
	 * MapView的方法函数，实现MapView的恢复功能，对Activity执行onResume()函数
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		//要保证能够在activty的onResume(）函数里实现地图的恢复
		mapView.onResume();
	}

	/**
	 * MapView的方法函数，实现对地图的暂停功能，对应Activity执行onPause()函数
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		//在activty的onPause(）函数里保证地图可以在恰当的时机暂停
		mapView.onPause();
	}

	/**
	 * MapView的方法函数，
	 * 该函数作用可以保存地图当前的状态，在activity执行onSaveInstanceState时执行MapView的该函数，
	 * 可以保证该地图在一个生命周期的状态,在activity执行onDestroy时执行mapView.onDestroy()，
	 * 销毁地图。
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		//使用MapView的onSaveInstanceState(）函数，保存地图的一个生命周期的状态
		mapView.onSaveInstanceState(outState);
	}
}
