/*
 * Two plain constants: TERMS_APP_TYPE has ordinal 0 and TERMS_CLOUD_TYPE has ordinal 1.
 */
package app.core;

public enum TermsType {
	TERMS_APP_TYPE,
	TERMS_CLOUD_TYPE
}
