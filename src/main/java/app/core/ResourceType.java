/*
 * Six plain constants; their ordinals follow declaration order, starting from RESOURCE_INDEX2 at
 * 0.
 */
package app.core;

public enum ResourceType {
	RESOURCE_INDEX2,
	RESOURCE_LOGIN,
	RESOURCE_DEVICE_LOAD,
	RESOURCE_OTHER_INDEX,
	RESOURCE_TOP,
	RESOURCE_INFO_LIST
}
