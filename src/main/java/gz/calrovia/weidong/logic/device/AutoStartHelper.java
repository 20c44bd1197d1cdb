/*
 * Scans installed apps once against a preset XML list and picks a launchable activity from the
 * first listed app that is installed. Its package and activity are stored in preferences.
 * detectAutoStartIfNeeded runs the scan only while the stored result is 0. A match stores 1 and a
 * scan that finds nothing stores -1, so later calls skip the scan. For each matching config entry,
 * the main activity is used if it is exported, otherwise the entry's fallback activity.
 * startAutoStartActivity later reads the stored names and launches that component in a new task.
 */
package gz.calrovia.weidong.logic.device;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.calrovia.foundation.config.XmlConfigReader;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AutoStartHelper {
	
	
	/**
	 * 检测后台是否需要执行自启动检测 ，再决定是否需要进行检测
	 */
	public static void detectAutoStartIfNeeded(){
		
		// Returns early if the package manager, the app list or the config is empty, and nothing
		// is stored then. The result stays 0 and detection runs again on a later call.
		if(PreferenceUtils.getAutoStartDetectResult() == 0l){
			// 开始进行检测
			detectAutoStartActivity() ;
		}
		
	}
	
	
	/**
	 * 检测应用进是否存在自动启动的activity
	 */
	private static void detectAutoStartActivity() {
		
		// Stays -1 if no config entry matches any installed app. It becomes 1 on the first match.
		long detectResult =-1 ;
		PackageManager pm=null;
		String sMainActivity ;
		String sAutoStartActivity;
		//1.获取PackageManager管理类
		pm =CalroviaApplication.getInstance().getPackageManager();
		
		if(null != pm )
		{
			//2.获取安装应用的集合列表
			List<ApplicationInfo> listAppcations = pm.getInstalledApplications(0);
			
			if (listAppcations != null && !listAppcations.isEmpty()) {
				
				//加载预置的"已知的自启动列表"
				List<AutoStartEntry> listPkgInfo=loadAutoStartConfig();
				if(null != listPkgInfo && !listPkgInfo.isEmpty())
				{
					//检测安装列表中是否存在预置的可自启动的应用
					AutoStartEntry entry=null;
					ApplicationInfo info = null;
					List<AutoStartEntry> listAutoStartEntry=null;
					for(int i=0;i<listAppcations.size();i++)
					{
						info = listAppcations.get(i);
						if(null != info )
						{
							
							if(!TextUtils.isEmpty(info.packageName))
							{
								// A package can have several config entries. They are tried in
								// config order, and the first usable one wins.
								listAutoStartEntry=filterByPackage(listPkgInfo,info.packageName);
								if(null != listAutoStartEntry && !listAutoStartEntry.isEmpty())
								{
									
									//匹配已知"可自启动"列表中的信息
									for(int i_auto=0;i_auto<listAutoStartEntry.size();i_auto++)
									{
										entry=listAutoStartEntry.get(i_auto);
										String packageName=entry.getPackageName();
										sMainActivity =entry.getMainActivity();
										sAutoStartActivity=entry.getAutoStartActivity();;
										final Intent intent = new Intent();
										intent.setClassName(packageName, sMainActivity);
										// resolveActivity returns null when the listed main
										// activity does not resolve. The entry is then skipped,
										// even if it names a fallback activity.
										ResolveInfo InfoResolve = pm.resolveActivity(intent, 0);
										if(null != InfoResolve)
										{
											// An exported main activity can be launched from this
											// app by explicit component. Otherwise the fallback is
											// used, and an empty fallback rejects the entry.
											if( InfoResolve.activityInfo!=null && InfoResolve.activityInfo.exported)
											{
												// 主activity可被外部启动，直接使用
											}
											else
											{
												// 否则使用预置的自启动activity
												if(!TextUtils.isEmpty(sAutoStartActivity))
												{
													sMainActivity =sAutoStartActivity;	
												}
												else
												{
													sMainActivity ="";
												}
											}
											
											if(!TextUtils.isEmpty(sMainActivity))
											{
												
												
												// Stops at the first match, in installed-app order.
												// The package and activity that
												// startAutoStartActivity will launch are written
												// before the result.
												detectResult=1 ;
												//存入sharepreference
												PreferenceUtils.setAutoStartPackageName(packageName) ;
												PreferenceUtils.setAutoStartActivity(sMainActivity );
												
												PreferenceUtils.setAutoStartDetectResult(detectResult) ;
												
												
												return;
											}
											
										}
									}
									
								}
								
							}
							
						}
					}
					// Reached only when no installed app matched, so -1 is stored and later calls
					// skip detection.
					PreferenceUtils.setAutoStartDetectResult(detectResult) ;
				}
				
			}
			
		}
		
	}
	
	

	/**
	 * start activity 开始后台自启动的activity
	 */
	public static void startAutoStartActivity(Context context) {
		
		
		String pkgName ;
		String className;
		//直接读取 sharePreference中的 自启动activity
		pkgName=PreferenceUtils.getAutoStartPackageName();
		className=PreferenceUtils.getAutoStartActivity();
		
		// Nothing is launched until a detection has stored both names.
		if(!TextUtils.isEmpty(pkgName)&&!TextUtils.isEmpty(className))
		startComponent(context,pkgName,className);
		
		
	}

	
	//**************************************************************
	
	
	private static void startComponent(Context context,String pkgName,String className){
		

		ComponentName cn = new ComponentName(pkgName,
				className);
		Intent intent = new Intent();
		intent.setComponent(cn);
		// NEW_TASK is needed because the context may not be an Activity, and starting an activity
		// from a non-Activity context requires a new task.
		intent.addFlags(  Intent.FLAG_ACTIVITY_NEW_TASK );
		
		// A removed package or a protected activity makes startActivity throw. Both cases are only
		// printed, so callers get no sign of failure.
		try { 
			context.startActivity(intent);
			
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		
	}
	/***********************************XML配置解析******************************************************/
	/**
	 * 加载预置配置xml
	 */
	private static List<AutoStartEntry> loadAutoStartConfig()
	{
		List<AutoStartEntry> list =new ArrayList<AutoStartEntry>();
		Document document=null;
		// If the document cannot be loaded, an empty list is returned, and the scan stores
		// nothing.
		document = XmlConfigReader.loadDocument("config/AutoStartConfig.xml");
		if(null != document)
		{
			String packageName;
			String mainActivity;
			String autostartActivity;
			NodeList nodeItemList = document.getElementsByTagName("item");
			Node item ;
			for(int i=0;i<nodeItemList.getLength();i++)
			{
				item = nodeItemList.item(i);
				// Each item needs all three attributes. If one is missing, getNamedItem returns
				// null and the getNodeValue call on it throws.
				packageName = item.getAttributes().getNamedItem("packagename").getNodeValue();
				mainActivity = item.getAttributes().getNamedItem("mainactivity").getNodeValue();
				autostartActivity = item.getAttributes().getNamedItem("autostartactivity").getNodeValue();
				list.add(new AutoStartEntry(packageName,mainActivity,autostartActivity));
			}
		}
		return list;
	}
	
	
	
	/**
	 * Returns the entries whose package equals packageName, in config order. An empty name gives
	 * null, and an unmatched package gives an empty list.
	 */
	private static List<AutoStartEntry> filterByPackage(List<AutoStartEntry> serviceList, String packageName){
        if( TextUtils.isEmpty(packageName)){
            return null;
        }
        else
        {
        	List<AutoStartEntry> mainActivityList  = new ArrayList<AutoStartEntry>();
        	 for(AutoStartEntry entry : serviceList){
                 if(packageName.equals(entry.getPackageName())){
                	 mainActivityList.add(entry);
                 }
             }
            return mainActivityList;
        }
        

    }

	

}
