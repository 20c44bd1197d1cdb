/*
 * Builds the POST feedback request. The parameters are the text, the bug, suggestion and logging
 * flags, the log URL, the device model and the OS and app versions, plus the image URLs as a JSON
 * array.
 */
package gz.calrovia.weidong.logic.feedback.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FeedbackUploadRequest extends BaseAppRequest {

    public FeedbackUploadRequest(int isLogging, String content, int isBug, int isSuggest, String logUrl,
                                 List<String> imgFileUrls,
                                 String devicemodel,
                                 String osversion,
                                 String version) {
        setmMethod(HTTP_POST);
        addStringValue("content", content);
        addIntValue("isBug", isBug);
        addIntValue("isSuggest", isSuggest);
        addIntValue("isLogging", isLogging);
        addStringValue("logUrl", logUrl);

        addStringValue("devicemodel", devicemodel);
        addStringValue("osversion", osversion);
        addStringValue("version", version);

        // A null list becomes an empty one, so imageList is always sent, as [] when there are no
        // images.
        if(imgFileUrls==null)
            imgFileUrls = new ArrayList<>();
        addValue("imageList", new JSONArray(imgFileUrls));
    }
}
