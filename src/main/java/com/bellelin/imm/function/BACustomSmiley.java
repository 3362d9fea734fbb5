/*
 * Stores the Context passed to its constructor in a private field.
 */
package com.bellelin.imm.function;

import android.content.Context;

public class BACustomSmiley {

	private Context context;

	public BACustomSmiley(Context context) {

		this.context = context;
	}
}
