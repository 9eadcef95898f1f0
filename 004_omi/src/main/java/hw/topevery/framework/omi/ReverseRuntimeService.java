/*
 * Keeps one shared client per server URL in a static map and forwards plain, upload and download
 * calls to a ReverseRuntimeServiceImpl built from that URL and header.
 */
package hw.topevery.framework.omi;

import hw.topevery.framework.Action;
import hw.topevery.framework.DataResult;
import hw.topevery.framework.util.LogUtil;

import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public class ReverseRuntimeService
{
	//#region 静态方法
	private static final HashMap<String, ReverseRuntimeService> listVal = new HashMap<>();

	public static ReverseRuntimeService getVal(String url)
	{
		// Uses the default header RsHeader.chkVal.
		return getVal(url, RsHeader.chkVal);
	}

	public static ReverseRuntimeService getVal(String url, RsHeader header)
	{
		ReverseRuntimeService result = null;

		// The lock makes the check and the insert atomic, so concurrent first calls for one URL
		// build only one instance; a header passed later for an already cached URL is ignored.
		synchronized (listVal)
		{
			if (!listVal.containsKey(url))
			{
				result = new ReverseRuntimeService(url, header);
				LogUtil.infoFormat("build fmp client(serverUrl=%s) info.", url);
				listVal.put(url, result);
			}
			else
			{
				result = listVal.get(url);
			}
		}

		return result;
	}
	//#endregion

	private ReverseRuntimeServiceImpl val = null;
	private ReverseRuntimeService(String url, RsHeader header)
	{
		val = new ReverseRuntimeServiceImpl(url, header);
	}

	public DataResult<String> executeCore(RsPara para, int timeout)
	{
		return this.val.executeCore(para, timeout);
	}

	public DataResult<String> executeCoreUpload(RsPara para, int timeout, Action<MultipartEntityBuilder> writeAction)
	{
		return this.val.executeCoreUpload(para, timeout, writeAction);
	}

	public DataResult<String> executeCoreDownload(RsPara para, int timeout
			, Action<RsDownloadEntity> readAction)
					throws Exception
	{
		// Unlike the other two calls, this one declares Exception, so failures from the delegate
		// reach the caller.
		return this.val.executeCoreDownload(para, timeout, readAction);
	}
}
