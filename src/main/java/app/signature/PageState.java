/*
 * Pair of page indexes, where lastPageIndex starts at -1 and pageIndex at 0.
 */
package app.signature;

public class PageState
{
	public int lastPageIndex = -1;
	public int pageIndex;
}
