/*
 * Pairs an HttpEntity with a file name and is handed to the readAction of executeCoreDownload.
 */
package hw.topevery.framework.omi;

import org.apache.http.HttpEntity;

public class RsDownloadEntity
{
	public HttpEntity httpEntity;
	public String fileName;
}
