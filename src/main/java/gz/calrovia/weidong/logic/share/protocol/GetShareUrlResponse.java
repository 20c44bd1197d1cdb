/*
 * Parses the share-link reply: only when the base response's return code is 200 is the "url" field
 * copied into shareUrl; otherwise shareUrl stays null.
 */
package gz.calrovia.weidong.logic.share.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

/**
 * 获取分享连接返回
 * 
 */
public class GetShareUrlResponse extends BaseBusinessLogicResponse {
	public String shareUrl = null;

	@Override
	protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
		if (getmRet() == 200) {
			shareUrl = JsonFieldReader.getString(jsonObject, "url");
		}
	}

}
