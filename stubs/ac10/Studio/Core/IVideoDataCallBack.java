package ac10.Studio.Core;

import java.nio.ByteBuffer;

/**
 * Stand-in for the camera SDK's callback interface (the SDK is not available here): the calls
 * that OnlineService makes back to the app.
 */
public interface IVideoDataCallBack {

	void OnCallbackFunForComData(int Type, int Result, int AttachValueBufSize, String AttachValueBuf);
	void OnCallbackFunForDataServer(String CallId, ByteBuffer Buf, int mFrameWidth, int mFrameHeight, int mEncode, int mTime);
	void OnCallbackFunForDownload(String fileName, String path, int downLoadFileSize, int state);
	void OnCallbackFunForData(String CallId, byte[] buff, int size);
	void OnCallbackFunForLanDate(String devid, String devType, int hkid, int channal, int stats, String audioType);
	void CallbackFunForCmdRecData(String buff);
	void OnCallbackFunForRegionMonServer(int iFlag);
	void OnCallbackFunForUnDecodeDataServer(String CallId, byte[] Buf, int mFrameWidth, int mFrameHeight, int mEncode, int mTime, int mFream);
	void OnCallbackFunForGetItem(byte[] itemByte, int result);
	void OnCallbackFunForSDData(byte[] Buf, int Size);
	void OnCallbackFunForSDDataServer(String CallId, ByteBuffer Buf, int mFrameWidth, int mFrameHeight, int mEncode, int mTime);
}
