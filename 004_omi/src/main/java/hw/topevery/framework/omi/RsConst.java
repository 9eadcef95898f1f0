/*
 * Key strings for request data, request part and response head, each equal to its own name.
 */
package hw.topevery.framework.omi;

class RsConst
{
	public static final String HTTP_REQUEST_DATA_KEY = "HTTP_REQUEST_DATA_KEY";
	public static final String HTTP_REQUEST_PART_KEY = "HTTP_REQUEST_PART_KEY";
	public static final String HTTP_RESPONSE_HEAD_KEY = "HTTP_RESPONSE_HEAD_KEY";
}
