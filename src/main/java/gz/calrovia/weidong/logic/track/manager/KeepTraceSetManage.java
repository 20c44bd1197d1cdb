/*
 * Finds which configured app is installed and opens it. findKeepTraceItem reads the entries from
 * config/KeepTraceConfig.xml, walks the installed applications, and returns the first configured
 * entry whose launch activity resolves and is exported. launchKeepTrace then starts that entry's
 * launch activity in a new task, adding this app's package name and display name as extras when
 * the entry names keys for them. Launch failures are logged and are not reported back to the
 * caller.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.XmlConfigReader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeepTraceSetManage {

    /**
     * Returns null when there is no PackageManager, no installed applications, an empty
     * configuration, or no match. Installed packages are visited in the order
     * getInstalledApplications returns them, and the configured items for each package in file
     * order. The first hit ends both loops, so when several apps match, that order decides.
     */
    public static KeepTraceItem findKeepTraceItem(Context context) {

        KeepTraceItem foundItem = null;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return foundItem;
        }

        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        if (packages == null || packages.isEmpty()) {
            return foundItem;
        }

        // The XML file is parsed again on every call; nothing is cached between calls.
        List<KeepTraceItem> dataItems = loadKeepTraceConfig();
        if (dataItems == null || dataItems.isEmpty()) {
            return null;
        }

        boolean isFound = false;
        for (int i = 0; i < packages.size(); i++) {

            if (packages.get(i) != null && TextUtils.isEmpty(packages.get(i).packageName) == false) {
                List<KeepTraceItem> extractedItems = filterByPackage(dataItems, packages.get(i).packageName);
                if (extractedItems == null || extractedItems.isEmpty()) {
                    continue;
                }

                for (KeepTraceItem checkedItem : extractedItems) {
                    String pName = checkedItem.getPackageName();
                    String pActivity = checkedItem.getLaunchActivity();//获取自动启动的Activity
                    String mActivity = checkedItem.getMainActivity();

                    Intent intent = new Intent();
                    intent.setClassName(pName, pActivity);
                    // A null result means the named activity does not resolve in that package, and
                    // the item is skipped.
                    ResolveInfo resInfo = packageManager.resolveActivity(intent, 0);
                    if (resInfo == null) {
                        continue;
                    }

                    String realExecuteActivity = "";
                    // An exported launch activity is used as is. Otherwise the item is skipped,
                    // since launchKeepTrace always starts getLaunchActivity.
                    if (resInfo.activityInfo != null && resInfo.activityInfo.exported) {//判断该Activity是否允许被外部调用
                        realExecuteActivity = pActivity;
                    }
                    else {
                        realExecuteActivity = "";
                    }

                    if (TextUtils.isEmpty(realExecuteActivity) == false) {
                        isFound = true;
                        foundItem = checkedItem;
                        break;
                    }
                }
                // Stops the outer loop as well, once the inner loop has set isFound.
                if (isFound) {
                    break;
                }
            }
        }

        return foundItem;
    }

    /**
     * Builds one KeepTraceItem per <item> element. Every element must carry all six attributes,
     * because getNamedItem returns null for a missing one and the following getNodeValue call
     * would then throw. A null document gives an empty list, which makes findKeepTraceItem return
     * null.
     */
    private static List<KeepTraceItem> loadKeepTraceConfig() {
        List<KeepTraceItem> dataItems = new ArrayList<>();

        Document document = XmlConfigReader.loadDocument("config/KeepTraceConfig.xml");
        if (document != null) {
            NodeList nodes = document.getElementsByTagName("item");
            for (int i = 0; i < nodes.getLength(); ++i) {
                NamedNodeMap attrs = nodes.item(i).getAttributes();

                Node packageName = attrs.getNamedItem("packagename");
                String stPackage = packageName.getNodeValue();

                Node mainActivity = attrs.getNamedItem("mainactivity");
                String mainActivityValue = mainActivity.getNodeValue();

                Node autoStartActivity = attrs.getNamedItem("autostartactivity");
                String autoStartActivityValue = autoStartActivity.getNodeValue();

                Node extrasName = attrs.getNamedItem("extrasname");
                String extrasNameValue = extrasName.getNodeValue();

                Node extrasTitle = attrs.getNamedItem("extrastitle");
                String extrasTitleValue = extrasTitle.getNodeValue();

                Node androidVersion = attrs.getNamedItem("type");
                String androidVersionValue = androidVersion.getNodeValue();

                // The type attribute is matched case-insensitively against five names. The names
                // are distinct, so at most one branch fires, and any other value leaves UNKNOWN.
                // For example "Huawei" gives HUAWEI.
                SystemOS osType = SystemOS.UNKNOWN;
                if (androidVersionValue.equalsIgnoreCase("xiaomi")) {
                    osType = SystemOS.XIAOMI;
                }
                if (androidVersionValue.equalsIgnoreCase("meizu")) {
                    osType = SystemOS.MEIZU;
                }
                if (androidVersionValue.equalsIgnoreCase("oppo")) {
                    osType = SystemOS.OPPO;
                }
                if (androidVersionValue.equalsIgnoreCase("vivo")) {
                    osType = SystemOS.VIVO;
                }
                if (androidVersionValue.equalsIgnoreCase("huawei")) {
                    osType = SystemOS.HUAWEI;
                }

                KeepTraceItem item = new KeepTraceItem(stPackage, mainActivityValue, autoStartActivityValue, extrasNameValue, extrasTitleValue);
                item.osType = osType;

                dataItems.add(item);

            }
        }

        return dataItems;
    }

    /**
     * Returns null for an empty package name; otherwise it returns a new list, possibly empty, of
     * the items whose package matches exactly. The caller treats both results as no match.
     */
    private static List<KeepTraceItem> filterByPackage(List<KeepTraceItem> items, String pkgName) {

        List<KeepTraceItem> destinationItems = null;

        if (TextUtils.isEmpty(pkgName)) {
            return destinationItems;
        }

        destinationItems = new ArrayList<>();
        for (KeepTraceItem item : items) {
            if (pkgName.equals(item.getPackageName())) {
                destinationItems.add(item);
            }
        }

        return destinationItems;
    }

    /**
     * Does nothing for a null target. Extras are added only when extrasName is non-empty; in that
     * case extrasName maps to this app's package name and extrasTitle to its app_name string.
     */
    public static void launchKeepTrace(Context ctx, KeepTraceItem target) {
        if (target == null) {
            return;
        }

        Bundle bundle = null;
        if (TextUtils.isEmpty(target.getExtrasName()) == false) {
            bundle = new Bundle();
            bundle.putString(target.getExtrasName(), ApplicationHolder.getPackageName());
            bundle.putString(target.getExtrasTitle(), CalroviaApplication.getInstance().getString(R.string.app_name));
        }
        startActivitySafely(bundle, ctx, target.getPackageName(), target.getLaunchActivity(), null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. The action is set
     * only when non-empty, and launchKeepTrace always passes null. ActivityNotFoundException and
     * SecurityException are caught and logged, so the caller sees no failure; other exceptions
     * propagate.
     */
    private static void startActivitySafely(Bundle datas, Context context, String pkgName, String pActivity, String pAction) {
        ComponentName component = new ComponentName(pkgName, pActivity);
        Intent i = new Intent();
        i.setComponent(component);
        if (datas != null) {
            i.putExtras(datas);
        }

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (TextUtils.isEmpty(pAction) == false) {
            i.setAction(pAction);
        }
        try {
            context.startActivity(i);
        }
        catch (ActivityNotFoundException exp) {
            exp.printStackTrace();
            Log.e("ActivityLauncher", "ActivityMan-startActivity: " + exp.getMessage());
        }
        catch (SecurityException exp) {
            exp.printStackTrace();
            Log.e("ActivityLauncher", "ActivityMan-startActivity: " + exp.getMessage());
        }
    }

    /**
     * Device types an item can target; loadKeepTraceConfig maps each item's type attribute onto
     * one of these.
     */
    public enum SystemOS {
        XIAOMI,//小米,
        MEIZU,//魅族,
        HUAWEI,//华为,
        OPPO,//欧泊,
        VIVO,//vivo,
        LETV,//乐视,
        UNKNOWN,//未知
    }

}
