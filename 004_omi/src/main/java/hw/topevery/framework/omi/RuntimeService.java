/*
 * checkHeader returns a boolean for an RsHeader, and the three execute methods take an RsPara for
 * plain, file-upload and download calls.
 */
package hw.topevery.framework.omi;

import org.springframework.web.multipart.MultipartFile;

public interface RuntimeService
{
	boolean checkHeader(RsHeader header);

	String executeCore(RsPara para) throws Exception;

	String executeCoreUpload(RsPara para, MultipartFile file) throws Exception;

	RsDownloadResult executeCoreDownload(RsPara para) throws Exception;
}
