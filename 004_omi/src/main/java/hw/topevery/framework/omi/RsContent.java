/*
 * Groups an RsHeader, an RsPara and a boolean flag together.
 */
package hw.topevery.framework.omi;

public class RsContent
{
	public RsHeader header;
	public RsPara content;
	public boolean isNotZipDataJsonVal;
}
