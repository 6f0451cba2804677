package com.belnoro.bg;

/**
 * Only holds persisted-property key names and keeps no state.
 */
public class PersistPropeties {
	
	/**
	 * Key of the persisted property that holds the episode locks.
	 */
	public static final String EPISODE_LOCKS = "episode_locks";
	
}
