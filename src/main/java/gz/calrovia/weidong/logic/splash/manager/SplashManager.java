/*
 * Fetches splash advertisements from the server, caches the response JSON and the ad images on
 * external storage, and picks which cached splash to show. A success response goes to a
 * SplashCallback delegate through CalroviaApplication.post. Meanwhile a background handler thread
 * saves the JSON, deletes cached images whose ids the cached list does not contain, and downloads
 * every listed image. getSplashInfoFromCache later parses the cached JSON and keeps the splashes
 * whose online window contains the current time. It rotates through them by online time and
 * remembers the last pick in preferences. getDiskBitmap loads an image stored by the download step
 * under the same encrypted-id file name.
 */
package gz.calrovia.weidong.logic.splash.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.PasswordEncryptor;
import com.calrovia.util.PrefsUtils;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.sleep.manager.SleepManager;
import gz.calrovia.weidong.logic.splash.database.module.SplashDto;
import gz.calrovia.weidong.logic.splash.protocol.GetSplashInfoRequest;
import gz.calrovia.weidong.logic.splash.protocol.GetSplashInfoResponse;
import gz.calrovia.weidong.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏管理器
 * Splash Manager
 */
public class SplashManager extends BaseAppLogicManager {

    private HandlerThread mSplashHandlerThread = null;
    /**
     * volatile, so a thread that sees a non-null handler in the unlocked check also sees it fully
     * built.
     */
    private volatile Handler mSplashHandler = null;
    /**
     * Read by getSplashInfoFromCache and cleanImgCache through FileUtil.readFromExternalCache.
     */
    private static final String FILE_NAME = "LSSPort_android_splash"; // 缓存文件名
    /**
     * Preferences key holding the onlineTimeSetting of the splash last returned by
     * getSplashFromList; 0 when none was stored, which makes selection start from the latest.
     */
    private static final String IS_SHOW = "is_show";
    /**
     * Set to true by getSameSplash on the first equal pair and not cleared anywhere in this class;
     * while it is true, that method's outer loop does not run.
     */
    private boolean isSame = false;

    private static final String BITMAP_WIDTH = "bitmap_width";
    private static final String BITMAP_HEIGHT = "bitmap_height";

    /**
     * The lock is on SleepManager.class; a caller skips it only once the handler is set, and the
     * thread is started at most once.
     */
    public Handler getSplashHandler() {
        if (mSplashHandler == null) {
            synchronized (SleepManager.class) {
                if (mSplashHandlerThread == null) {
                    mSplashHandlerThread = new HandlerThread("SPLASH_THREAD");
                    mSplashHandlerThread.start();
                    mSplashHandler = new Handler(mSplashHandlerThread.getLooper());
                }
            }
        }
        return mSplashHandler;
    }

    /**
     * 获取服务端闪屏信息
     */
    public void getSplashInfo(int width) {
        // The reply arrives in processSuccessResponse or processFailResponse below, which act only
        // on GetSplashInfoRequest.
        sendRequest(new GetSplashInfoRequest(width));
    }

    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final Delegate delegate, String operationCode, Intent extraData) {
        // Responses to other request types are ignored here.
        if (response.getmRequest() instanceof GetSplashInfoRequest) {

            // Delegate notification goes through CalroviaApplication.post while caching goes to
            // the splash thread, so the callback never waits for image downloads.
            CalroviaApplication.post( new Runnable() {
                @Override
                public void run() {
                    if (delegate != null && delegate instanceof SplashCallback) {
                        JSONObject json = ((GetSplashInfoResponse) response).getSplashResponse();

                        ((SplashCallback) delegate).onSuccess(json);
                    }
                }
            });


            // On the splash thread the steps run in order: store the new JSON, prune images
            // against the cached list, then download. Because the download comes after the
            // pruning, images saved in this pass are not removed by it.
            getSplashHandler().post(new Runnable() {
                @Override
                public void run() {
                    FileUtil.saveJson(response.getmRequest().getUrl(), ((GetSplashInfoResponse) response).getSplashResponse());
                    cleanImgCache(ApplicationHolder.getApplication().getApplicationContext());
                    saveSplashImgToCache(((GetSplashInfoResponse) response).getSplashResponse());
                }
            });
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String operationCode, Intent extraData) {
        // Nothing is reported when the response or the delegate is null.
        if (null != response && null != delegate) {
            if (response.getmRequest() instanceof GetSplashInfoRequest) {
                ((SplashCallback) delegate).onFail(response.getErrorMsg(), response.getErrorCode());
            }
        }
    }

    /**
     * 获取本地缓存中的闪屏广告
     */
    public SplashDto getSplashInfoFromCache(Context context) {
        // Stays null when the cache file is missing, the JSON does not parse, no entry was parsed,
        // or no entry is online now.
        SplashDto splashDto = null;

        // The file is read through the application context, while the context parameter is used by
        // getSplashFromList for preferences.
        String jsonString = FileUtil.readFromExternalCache(FILE_NAME, ApplicationHolder.getApplication().getApplicationContext());
        if (jsonString != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                List<SplashDto> list = parseJsonData(json);
                if (list != null && list.size() > 0) {
                    splashDto = getSplashFromList(context, list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return splashDto;
    }

    /**
     * 在本地闪屏信息中筛选出需要显示的对象
     * 若渲染时机相同，则随机挑选一个，若符合条件的闪屏里面没有出现相同渲染时机的，
     * 则选取最接近上次展示的，排在上次展示的下方的元素。
     */
    private SplashDto getSplashFromList(Context context, List<SplashDto> list) {
        SplashDto splashDto = null;
        if (context != null && list != null) {

            List<SplashDto> splashDtoList = new ArrayList<SplashDto>();
            // Both window ends are inclusive: an entry with onlineTimeSetting 1000 and
            // offlineTimeSetting 2000 qualifies for current values 1000 through 2000.
            long current = System.currentTimeMillis();
            for (SplashDto splash : list
                    ) {
                if (current >= splash.getOnlineTimeSetting() && current <= splash.getOfflineTimeSetting()) {
                    splashDtoList.add(splash);
                }
            }
            if (splashDtoList != null && splashDtoList.size() > 0) {
                // After sorting, index 0 has the latest online time and the last index has the
                // earliest.
                sortSplash(splashDtoList);
                // showTime is the online time of the splash returned last time, or 0 if none was
                // stored.
                long showTime = PrefsUtils.getLong(context, IS_SHOW, 0);
                // isExist is true when the last pick is at or before the earliest eligible online
                // time, so the rotation has reached the bottom and restarts from the top.
                boolean isExist = showTime <= splashDtoList.get(splashDtoList.size() - 1).getOnlineTimeSetting();
                if (showTime == 0 || isExist) {
                    List<SplashDto> sameList = getSameSplash(splashDtoList);
                    if (sameList == null) return null;
                    int sameSize = sameList.size();
                    // Sizes match only when every eligible entry shares one online time: three
                    // entries all at T give a random index of 0, 1 or 2. Otherwise the latest
                    // entry at index 0 is taken, including for a single-entry list, whose sameList
                    // is empty.
                    if (splashDtoList.size() == sameList.size()) {
                        splashDto = splashDtoList.get((int) (Math.random() * sameSize));
                    } else {
                        splashDto = splashDtoList.get(0);
                    }
                    // Saving the pick's online time makes the next call continue below it.
                    PrefsUtils.putLong(context, IS_SHOW, splashDto.getOnlineTimeSetting());
                    return splashDto;
                }

                List<SplashDto> sameList = getSameSplash(splashDtoList);
                if (sameList == null) return null;
                int sameSize = sameList.size();
                // Reaching here means showTime is greater than the earliest online time, so the
                // loop always finds an i. It stops at the first, latest, entry strictly older than
                // the last pick. Example with no equal times, [300, 200, 100] and showTime 300:
                // the pick is 200, and the next call picks 100. Then showTime 100 equals the
                // earliest, so the branch above restarts at 300.
                for (int i = 0; i < splashDtoList.size(); i++) {
                    if (showTime > splashDtoList.get(i).getOnlineTimeSetting()) {
                        // The offset applies whenever any group of equal online times exists, even
                        // if that group does not include entry i.
                        if (sameSize > 0) {
                            // Adds a random offset of up to sameSize-1 to i, capped at the last
                            // index of the list.
                            int pickedIndex = Math.min((int) (Math.random() * sameSize) + i, splashDtoList.size() - 1);
                            splashDto = splashDtoList.get(pickedIndex);
                        } else {
                            splashDto = splashDtoList.get(i);
                        }
                        PrefsUtils.putLong(context, IS_SHOW, splashDto.getOnlineTimeSetting());
                        return splashDto;
                    }
                }
            }
        }
        return splashDto;
    }

    /**
     * 查找相同的渲染时机，并组成list
     */
    private List<SplashDto> getSameSplash(List<SplashDto> list) {
        // Returns null only for a null list; an empty result means no equal pair was recorded.
        if (list == null) return null;
        List<SplashDto> sameList = new ArrayList<>();
        // Each pair is compared once, and at most one group of equal online times is collected,
        // because the outer loop stops once isSame is true.
        for (int i = 0; i < list.size() - 1; i++) {
            if (isSame) break;
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getOnlineTimeSetting().longValue() == (list.get(j)).getOnlineTimeSetting().longValue()) {
                    isSame = true;
                    // The contains checks keep an entry from being added twice when it equals
                    // several others: three entries at T yield a list of three.
                    if (!sameList.contains(list.get(i))) {
                        sameList.add(list.get(i));
                    }
                    if (!sameList.contains(list.get(j))) {
                        sameList.add(list.get(j));
                    }
                }
            }
        }


        return sameList;
    }

    /**
     * 降序排列比较函数
     */
    private void sortSplash(List<SplashDto> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<Object>() {

                public int compareSplash(SplashDto first, SplashDto second) {
                    // Returns 1 when first is earlier, so later online times sort first;
                    // Collections.sort is stable, so equal times keep their parsed order.
                    if (first.getOnlineTimeSetting().longValue() < second.getOnlineTimeSetting().longValue()) {
                        return 1;
                    } else if (first.getOnlineTimeSetting().longValue() == second.getOnlineTimeSetting().longValue()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareSplash((SplashDto) o1, (SplashDto) o2);
                }

                @Override
                public boolean equals(Object o2) {
                    return false;
                }
            });
        }
    }

    /**
     * 解析json数据
     */
    private List<SplashDto> parseJsonData(JSONObject json) {
        // Null only when json is null.
        List<SplashDto> list = null;
        if (json != null) {
            list = new ArrayList<SplashDto>();
            try {
                // getJSONArray throws when "list" is missing or not an array, and the catch then
                // returns the empty list created above.
                JSONArray jsonArray = json.getJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Long id = jsonObj.getLong("id");
                        String appName = jsonObj.getString("appName");
                        String img = jsonObj.getString("img");
                        int iscounter = jsonObj.getInt("time");
                        String title = jsonObj.getString("title");
                        // Entries without onlineTimeSetting are skipped, so they are never
                        // selected for display.
                        if (jsonObj.has("onlineTimeSetting")) {
                            Long onlineTimeSetting = jsonObj.getLong("onlineTimeSetting");
                            // Once onlineTimeSetting is present, offlineTimeSetting, created and
                            // url are required; a missing one throws and ends the loop.
                            Long offlineTimeSetting = jsonObj.getLong("offlineTimeSetting");
                            Long created = jsonObj.getLong("created");
                            String url = jsonObj.getString("url");
                            SplashDto splashDto = new SplashDto(id, appName, img, iscounter, title, url, onlineTimeSetting, offlineTimeSetting, created);
                            list.add(splashDto);
                        }
                    }
                } else {
                    list = null;
                }
            } catch (Exception e) {
                // On any exception, the entries parsed before it are still returned.
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 读取json数据中的图片链接url并缓存到磁盘中
     */
    private void saveSplashImgToCache(JSONObject json) {
        if (json != null) {
            try {
                JSONArray jsonArray = json.getJSONArray("list");
                if (jsonArray != null) {
                    // Every entry's image is downloaded in turn on the calling thread, including
                    // entries lacking onlineTimeSetting. A missing id or img throws and skips the
                    // remaining entries.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String img = jsonObj.getString("img");
                        String id = String.valueOf(jsonObj.getLong("id"));
                        if (img != null) {
                            saveImgToCache(id, img);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存图片到外部缓存中
     */
    private void saveImgToCache(String id, String imgUrl) {
        Context context = ApplicationHolder.getApplication().getApplicationContext();
        // Nothing is saved when the external cache directory is unavailable.
        if (context.getExternalCacheDir() != null) {
            String path = context.getExternalCacheDir() + "/splash";
            // The file name is the encrypted id, the same name getDiskBitmap and cleanImgCache
            // compute, so the id links a JSON entry to its image file.
            saveImage(getImageInputStream(imgUrl), path, PasswordEncryptor.encrypt(id));
        }
    }

    /**
     * 保存图片
     */
    private void saveImage(Bitmap bitmap, String path, String name){
        // A failed download arrives as a null bitmap and writes nothing.
        if (bitmap == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) return;

        try {
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only the splash folder itself; its parent is the existing external
                // cache directory.
                file.mkdir();
            }
            FileOutputStream fos = new FileOutputStream(path + "/" + name);
            // The image is re-encoded as PNG whatever its downloaded format; PNG is lossless, so
            // the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载网络图片
     */
    private Bitmap getImageInputStream(String urlStr) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The connect timeout is 6 seconds; any failure, or data BitmapFactory cannot decode,
            // yields null.
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bitmap;
    }

    /**
     * 根据id获得存储的图片
     */
    public Bitmap getDiskBitmap(Context context, String id) {
        Bitmap bitmap = null;
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            // This is the same path saveImgToCache builds: the external cache directory, then
            // splash, then the encrypted id.
            String pathName = cacheDir.getAbsolutePath() + "/splash" + "/" + PasswordEncryptor.encrypt(id);

            try {
                File file = new File(pathName);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(pathName);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtil.writeLogAsync(e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * 清理服务端不存在的图片缓存
     */
    private void cleanImgCache(Context context) {
        // Reads the same cached JSON as getSplashInfoFromCache; nothing is deleted if that file is
        // missing or fails to parse.
        String jsonString = FileUtil.readFromExternalCache(FILE_NAME, ApplicationHolder.getApplication().getApplicationContext());
        if (jsonString != null) {
            try {
                JSONObject json = new JSONObject(jsonString);
                List<SplashDto> list = parseJsonData(json);
                // An empty parsed list matches no file, so every cached image is deleted.
                if (list != null) {

                    File cacheDir = context.getExternalCacheDir();
                    if (cacheDir != null) {
                        String cachePath = cacheDir.getAbsolutePath() + "/splash";
                        File imgDir = new File(cachePath);
                        // listFiles returns null when the splash folder does not exist.
                        File[] cacheFiles = imgDir.listFiles();

                        if (cacheFiles != null) {
                            for (File file : cacheFiles) {

                                if (file.isDirectory()) {
                                    return;
                                }

                                boolean isDelete = true;

                                // A file is kept when its name contains the encrypted id of any
                                // parsed entry. Entries dropped by parseJsonData for lacking
                                // onlineTimeSetting do not count, so their images are deleted.
                                for (SplashDto dto : list) {
                                    if (file.getName().contains(PasswordEncryptor.encrypt(String.valueOf(dto.getId())))) {
                                        isDelete = false;
                                        break;
                                    }
                                }

                                if (isDelete) {
                                    file.delete();
                                }
                            }
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
