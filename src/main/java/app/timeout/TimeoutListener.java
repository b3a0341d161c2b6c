/*
 * A single-method callback that is invoked once a timeout has expired.
 */
package app.timeout;

// TimeoutThread がタイムアウトを知らせるリスナ
public interface TimeoutListener {
	void onTimeout();
}
