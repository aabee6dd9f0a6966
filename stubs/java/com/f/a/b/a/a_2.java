/* Adapter for Universal-Image-Loader 1.9.5's FailReason under the shrunk name the code's listener receives;
   it carries the real reason of a failed load. */
package com.f.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {

	private final FailReason reason;

	public a_2(FailReason reason) {
		this.reason = reason;
	}
}
