/*
 * Extends BaseResult with a zip flag and a data JSON string.
 */
package hw.topevery.framework.omi;

import hw.topevery.framework.BaseResult;

public class RsResult extends BaseResult
{
	public boolean isZipDataJsonVal;
	public String dataJsonVal;
}
