/*
 * Three plain constants; their ordinals run from VERSION_NON at 0 to VERSION_STAY at 2.
 */
package app.core;

public enum VersionState {
	VERSION_NON,
	VERSION_UPDATE_REDISPLAY,
	VERSION_STAY
}
