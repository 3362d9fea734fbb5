/*
 * Supplies two fixed tag strings, one for the module and one for records.
 */
package app.signature;

public class SignatureTags
{
	public static final String moduleTag() {
		return "_sg_mod";
	}

	public static final String recordTag() {
		return "_sg_rec";
	}
}
