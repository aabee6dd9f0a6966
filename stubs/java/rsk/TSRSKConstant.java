/* Stand-in for the route-state kit's TSRSKConstant: its result codes. */
package rsk;

public class TSRSKConstant {

	public static final int TSRSK_FAILED = -1;
}
