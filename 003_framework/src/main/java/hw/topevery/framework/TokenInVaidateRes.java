/*
 * Extends BaseResult with one public, mutable integer code field.
 */
package hw.topevery.framework;

public class TokenInVaidateRes extends BaseResult {

	public int code;
}
