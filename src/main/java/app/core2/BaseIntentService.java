/*
 * Abstract IntentService base that passes a null worker-thread name upward.
 */
package app.core2;

import android.app.IntentService;

public abstract class BaseIntentService extends IntentService {
	protected BaseIntentService() {
		super(null);
	}
}
