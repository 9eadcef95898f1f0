/*
 * Sends calls to a remote runtime at a base address. Each method wraps the caller's RsPara with
 * the fixed RsHeader in an RsContent envelope, serializes it to JSON and sends it to the base
 * address plus "/" plus the method's own name. A lambda reads the HTTP response and writes into a
 * DataResult created per call. Remote failures, blank replies and exceptions are reported through
 * success=false and msg rather than thrown.
 */
package hw.topevery.framework.omi;

import hw.topevery.framework.Action;
import hw.topevery.framework.DataResult;
import hw.topevery.framework.Utility;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

class ReverseRuntimeServiceImpl
{
	/**
	 * Base address; "base" becomes "base/executeCore" for a plain call.
	 */
	private String url;
	/**
	 * Header copied into every request's envelope.
	 */
	private RsHeader header;

	public ReverseRuntimeServiceImpl(String url, RsHeader header)
	{
		this.url = url;
		this.header = header;
	}

	/**
	 * The read lambda fills res when Utility hands it the response; res.data gets the remote
	 * dataJsonVal, decompressed when the reply says it is zipped.
	 */
	public DataResult<String> executeCore(RsPara para, int timeout)
	{
		DataResult<String> res = new DataResult<String>();
		try
		{
			RsContent content = new RsContent();
			content.header = this.header;
			content.content = para;
			// Here the whole envelope becomes the request body, unlike upload and download, which
			// carry it in a header.
			String messageString = Utility.jsonSerialize(content);

			//SetMessageAction
			Action<HttpMessage> messageAction = (message) ->
			{
				message.addHeader("Content-Type", "application/json;charset=UTF-8");
			};

			//SetEntityReadAction
			Action<HttpResponse> readAction = (response) ->
			{
				try
				{
					RsResult ivkRes = null;
					HttpEntity httpEntity = response.getEntity();
					String ivkResJson = EntityUtils.toString(httpEntity);

					// A blank body leaves ivkRes null, which falls to the error branch that quotes
					// the raw content in msg.
					if (!Utility.stringIsBlank(ivkResJson))
					{
						ivkRes = Utility.jsonDeserialize(ivkResJson, RsResult.class);
					}

					if (ivkRes != null && ivkRes.success)
					{
						// The reply's isZipDataJsonVal flag decides whether dataJsonVal must pass
						// through Utility.stringDecompress first.
						if (!ivkRes.isZipDataJsonVal)
						{
							res.data = ivkRes.dataJsonVal;
						}
						else
						{
							res.data = Utility.stringDecompress(ivkRes.dataJsonVal);
						}
					}
					else
					{
						// A parsed reply with success=false passes its own msg on; only an
						// unparsed one gets the generic text.
						res.success = false;
						if (ivkRes != null)
						{
							res.msg = ivkRes.msg;
						}
						else
						{
							res.msg = String.format("Remote Invoke HttpEntity Content='%s' Error", ivkResJson);
						}
					}
				}
				catch (Exception ex)
				{
					res.success = false;
					res.msg = ex.getMessage();
				}
			};

			Utility.httpPostReqData(String.format("%s/%s", url, "executeCore"), timeout, messageAction, messageString, readAction);
		}
		catch (Exception ex)
		{
			res.success = false;
			res.msg = ex.getMessage();
		}
		return res;
	}

	public DataResult<String> executeCoreUpload(RsPara para, int timeout, Action<MultipartEntityBuilder> writeAction)
	{
		DataResult<String> res = new DataResult<String>();
		try
		{
			RsContent content = new RsContent();
			content.header = this.header;
			content.content = para;
			// Upload and download set isNotZipDataJsonVal on the envelope, which executeCore
			// leaves unset; the reply's zip flag is still checked below.
			content.isNotZipDataJsonVal = true;
			String messageString = Utility.jsonSerialize(content);

			//SetMessageAction
			Action<HttpMessage> messageAction = (message) ->
			{
				// The body is the multipart content from writeAction, so the envelope travels in
				// the RsConst.HTTP_REQUEST_DATA_KEY header instead.
				message.addHeader(RsConst.HTTP_REQUEST_DATA_KEY, messageString);
			};

			//SetEntityReadAction
			Action<HttpResponse> readAction = (response) ->
			{
				try
				{
					RsResult ivkRes = null;
					HttpEntity httpEntity = response.getEntity();
					String ivkResJson = EntityUtils.toString(httpEntity);

					if (!Utility.stringIsBlank(ivkResJson))
					{
						ivkRes = Utility.jsonDeserialize(ivkResJson, RsResult.class);
					}

					if (ivkRes != null && ivkRes.success)
					{
						if (!ivkRes.isZipDataJsonVal)
						{
							res.data = ivkRes.dataJsonVal;
						}
						else
						{
							res.data = Utility.stringDecompress(ivkRes.dataJsonVal);
						}
					}
					else
					{
						res.success = false;
						if (ivkRes != null)
						{
							res.msg = ivkRes.msg;
						}
						else
						{
							res.msg = String.format("Remote Invoke HttpEntity Content='%s' Error", ivkResJson);
						}
					}
				}
				catch (Exception ex)
				{
					res.success = false;
					res.msg = ex.getMessage();
				}
			};

			// writeAction adds the parts to the multipart builder; the reply is read as in
			// executeCore.
			Utility.httpPostReqDataByMultipartEntityBuilder(String.format("%s/%s", url, "executeCoreUpload"), timeout, messageAction, writeAction, readAction);
		}
		catch (Exception ex)
		{
			res.success = false;
			res.msg = ex.getMessage();
		}
		return res;
	}

	/**
	 * res carries the JSON result from a response header; the file body goes to readAction.
	 */
	public DataResult<String> executeCoreDownload(RsPara para, int timeout
			, Action<RsDownloadEntity> readAction)
					throws Exception
	{
		DataResult<String> res = new DataResult<String>();
		try
		{
			RsContent content = new RsContent();
			content.header = this.header;
			content.content = para;
			content.isNotZipDataJsonVal = true;
			String messageString = Utility.jsonSerialize(content);

			Action<HttpMessage> messageAction = (message) ->
			{
				message.addHeader(RsConst.HTTP_REQUEST_DATA_KEY, messageString);
			};

			Action<HttpResponse> entityReadAction = (response) ->
			{
				try
				{
					RsResult ivkRes = null;
					String fileName = "";
					// Status comes from the RsConst.HTTP_RESPONSE_HEAD_KEY header because the body
					// holds the file, so no body parse is tried.
					if (response.containsHeader(RsConst.HTTP_RESPONSE_HEAD_KEY))
					{
						Header respHeader = response.getFirstHeader(RsConst.HTTP_RESPONSE_HEAD_KEY);
						String ivkResJson = respHeader.getValue();
						ivkRes = Utility.jsonDeserialize(ivkResJson, RsResult.class);
					}

					Header fileHeader = response.getFirstHeader("fileName");
					if (fileHeader != null)
					{
						fileName = fileHeader.getValue();
					}

					if (ivkRes != null && ivkRes.success)
					{
						if (!ivkRes.isZipDataJsonVal)
						{
							res.data = ivkRes.dataJsonVal;
						}
						else
						{
							res.data = Utility.stringDecompress(ivkRes.dataJsonVal);
						}

						// A null readAction still yields res; the file body is then left unread
						// here.
						if (readAction != null)
						{
							RsDownloadEntity rsDownloadEntity = new RsDownloadEntity();
							rsDownloadEntity.httpEntity = response.getEntity();
							// Only '+' is turned back into a space, e.g. "my+file.txt" becomes "my
							// file.txt"; no other decoding is done.
							rsDownloadEntity.fileName = fileName.replace("+", " ");
							readAction.executeCore(rsDownloadEntity);
						}
					}
					else
					{
						res.success = false;
						if (ivkRes != null)
						{
							res.msg = ivkRes.msg;
						}
						else
						{
							// Without that header ivkRes stays null, and msg names the missing
							// header.
							res.msg = String.format("Remote Invoke Response Header '%s' Missing", RsConst.HTTP_RESPONSE_HEAD_KEY);
						}
					}
				}
				catch (Exception ex)
				{
					res.success = false;
					res.msg = ex.getMessage();
				}
			};

			// Sent as GET, with the envelope in the request header.
			Utility.httpGetReqData(String.format("%s/%s", url, "executeCoreDownload"), timeout, messageAction, entityReadAction);
		}
		catch (Exception ex)
		{
			res.success = false;
			res.msg = ex.getMessage();
		}
		return res;
	}
}
