/*
 * Pairs a data JSON string with an HttpEntity.
 */
package hw.topevery.framework.omi;

import org.apache.http.HttpEntity;

public class RsHttpEntity
{
	public String dataJson;
	public HttpEntity httpEntity;
}
