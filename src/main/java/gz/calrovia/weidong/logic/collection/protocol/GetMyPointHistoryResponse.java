/*
 * Parses the "list" array of a history response into Point records, keeping their order. A missing
 * list leaves points empty, which the manager reads as the last page.
 */
package gz.calrovia.weidong.logic.collection.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.collection.database.module.Point;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyPointHistoryResponse extends BaseBusinessLogicResponse{
    public ArrayList<Point> points = new ArrayList<>();
    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        JSONArray pointsArray = data.optJSONArray("list");
        if(pointsArray!=null){
            for (int i=0;i<pointsArray.length();i++){
                JSONObject pointJson = null;
                try {
                    // An element that is not a JSON object leaves pointJson null, so parseFromJson
                    // returns null and that element is skipped instead of aborting the page.
                    pointJson = pointsArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Point point = Point.parseFromJson(pointJson);
                if(point!=null)
                    points.add(point);
            }
        }
    }
}
