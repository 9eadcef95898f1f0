/*
 * Call parameters: an int action type value and a data JSON string.
 */
package hw.topevery.framework.omi;

public class RsPara
{
	public int actTypeVal;
	public String dataJsonVal;
}
