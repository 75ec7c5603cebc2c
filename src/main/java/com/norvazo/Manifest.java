package com.norvazo;

public final class Manifest {
	public static final class permission {
		/**
		 * Permission name scoped under the app package com.norvazo.
		 */
		public static final String JPUSH_MESSAGE = "com.norvazo.permission.JPUSH_MESSAGE";
	}

}
