/*
 * Holds a uid and a pwd, and chkVal is a default instance built once when the class loads.
 */
package hw.topevery.framework.omi;

public class RsHeader
{
	public String uid;
	public String pwd;

	public static final RsHeader chkVal = getRsHeader();

	private static RsHeader getRsHeader()
	{
		RsHeader rsHeader = new RsHeader();
		rsHeader.uid = "<UID>";
		rsHeader.pwd = "<PASSWORD>";
		return rsHeader;
	}
}
