package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.foundation.error.ErrorInfo;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 通信回包基类：保存请求、回包数据、返回值和错误。
 * A response without an error counts as succeeded; subclasses fill mRet/mMsg and set an error
 * while parsing the data buffer.
 */
public class ProtocolResponse {

	protected ProtocolRequest mRequest;
	protected ByteBuffer mDataBuffer;
	protected ErrorInfo mError;
	protected int mRet;
	protected String mMsg;
	private long responseTime;

	/**
	 * The base response has nothing to parse; subclasses read the data buffer.
	 */
	public void parse() throws ProtocolException {
	}

	/**
	 * The remaining bytes of the buffer as UTF-8 text, or null without a buffer.
	 */
	public String dataBufferToString() {
		if (mDataBuffer == null) {
			return null;
		}
		// duplicate shares the bytes but keeps its own position. Reading here therefore leaves
		// mDataBuffer's position as it was, for parse.
		ByteBuffer copy = mDataBuffer.duplicate();
		byte[] bytes = new byte[copy.remaining()];
		copy.get(bytes);
		return new String(bytes, Charset.forName(ProtocolRequest.PROTOCOL_CHARSET));
	}

	public boolean isSucceed() {
		// Only the error decides success. A nonzero mRet on its own does not make this false.
		return mError == null;
	}

	/**
	 * The error's code, or the server's return value when there is no error.
	 */
	public int getErrorCode() {
		return mError != null ? mError.getErrcode() : mRet;
	}

	public String getErrorMsg() {
		// Like getErrorCode: the error's message when there is one, otherwise the server's mMsg,
		// which may be null.
		return mError != null ? mError.getMsg() : mMsg;
	}

	public ProtocolRequest getmRequest() {
		return mRequest;
	}

	public void setmRequest(ProtocolRequest mRequest) {
		this.mRequest = mRequest;
	}

	public ByteBuffer getmDataBuffer() {
		return mDataBuffer;
	}

	public void setmDataBuffer(ByteBuffer mDataBuffer) {
		this.mDataBuffer = mDataBuffer;
	}

	public ErrorInfo getmError() {
		return mError;
	}

	public void setmError(ErrorInfo mError) {
		this.mError = mError;
	}

	public int getmRet() {
		return mRet;
	}

	public void setmRet(int mRet) {
		this.mRet = mRet;
	}

	public String getmMsg() {
		return mMsg;
	}

	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}
}
