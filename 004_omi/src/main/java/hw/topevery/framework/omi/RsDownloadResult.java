/*
 * Result of RuntimeService.executeCoreDownload: a data string plus an action that writes to an
 * HttpServletResponse.
 */
package hw.topevery.framework.omi;

import hw.topevery.framework.Action;

import javax.servlet.http.HttpServletResponse;

public class RsDownloadResult
{
	public String dataJsonVal;
	public Action<HttpServletResponse> writeAction;
}
