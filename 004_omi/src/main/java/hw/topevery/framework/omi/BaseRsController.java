/*
 * Exposes a RuntimeService over HTTP as three endpoints, for plain calls, uploads and downloads.
 * Each endpoint decodes an RsContent from the body or a request header. It then runs the matching
 * service method through execute, which checks the caller's header, optionally compresses the
 * returned JSON and turns any exception into a failed RsResult. Subclasses supply the service
 * through getInst.
 */
package hw.topevery.framework.omi;

import com.alibaba.fastjson.serializer.SerializerFeature;

import hw.topevery.framework.Utility;
import hw.topevery.framework.entity.Value;
import hw.topevery.framework.util.LogUtil;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * ReverseRuntimeService 的服务端，子类通过 getInst 提供 RuntimeService
 */
public abstract class BaseRsController
{
	private static final String JSON_CONTENT_TYPE = "application/json;charset=UTF-8";

	protected abstract RuntimeService getInst();

	@PostMapping(value = "executeCore", produces = JSON_CONTENT_TYPE)
	public String executeCore(@RequestBody String body)
	{
		RsContent content = Utility.jsonDeserialize(body, RsContent.class);
		return Utility.jsonSerialize(execute(content, () -> getInst().executeCore(content.content)));
	}

	@PostMapping(value = "executeCoreUpload", produces = JSON_CONTENT_TYPE)
	public String executeCoreUpload(@RequestHeader(RsConst.HTTP_REQUEST_DATA_KEY) String data,
			@RequestParam(RsConst.HTTP_REQUEST_PART_KEY) MultipartFile file)
	{
		RsContent content = Utility.jsonDeserialize(data, RsContent.class);
		return Utility.jsonSerialize(execute(content, () -> getInst().executeCoreUpload(content.content, file)));
	}

	@GetMapping("executeCoreDownload")
	public void executeCoreDownload(@RequestHeader(RsConst.HTTP_REQUEST_DATA_KEY) String data, HttpServletResponse response)
	{
		RsContent content = Utility.jsonDeserialize(data, RsContent.class);
		// Holder so the lambda can pass the download result out; it stays empty if the header
		// check fails or the call throws.
		Value<RsDownloadResult> download = new Value<>();
		RsResult res = execute(content, () ->
		{
			download.data = getInst().executeCoreDownload(content.content);
			return download.data.dataJsonVal;
		});

		// 响应头只能是 Latin-1 字符，非 ASCII 字符以 \\uXXXX 转义
		response.setHeader(RsConst.HTTP_RESPONSE_HEAD_KEY, Utility.jsonSerialize(res, SerializerFeature.BrowserCompatible));

		// The result travels in a header, so it is set before the body is written; once
		// writeAction writes, the response may be committed and headers can no longer be added.
		if (download.data != null && download.data.writeAction != null)
		{
			download.data.writeAction.executeCore(response);
		}
	}

	private RsResult execute(RsContent content, Callable<String> action)
	{
		RsResult res = new RsResult();
		try
		{
			if (!getInst().checkHeader(content.header))
			{
				res.success = false;
				res.msg = "Remote Invoke RsHeader Check Error";
			}
			else
			{
				res.dataJsonVal = action.call();
				// Compression is the default. The client must set isNotZipDataJsonVal to receive
				// plain JSON, and isZipDataJsonVal tells it which form came back.
				if (!content.isNotZipDataJsonVal)
				{
					res.dataJsonVal = Utility.stringCompress(res.dataJsonVal);
					res.isZipDataJsonVal = true;
				}
			}
		}
		catch (Exception ex)
		{
			LogUtil.error(ex);
			res.success = false;
			res.msg = ex.getMessage();
		}
		return res;
	}
}
