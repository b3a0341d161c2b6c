/*
 * Runs one of eighteen unrelated actions chosen by kind, and each action casts payload to the type
 * its case expects. run reads the payload's fields at the moment it executes, so any state it
 * copies, such as an HttpRequest's response fields, must already be set. A payload of the wrong
 * type throws ClassCastException, and every Throwable from run leaves through rethrow unchanged.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.P_2;
import androidx.lifecycle.E_2;

import app.wifi.WifiMonitor;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlabex.android.homenetworklink.MainActivity;
import com.zenlabex.android.homenetworklink.SplashActivity;

import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;

import kotlin.jvm.internal.Intrinsics;

import n2.C_2;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
	/**
	 * Selects the branch in run: 0 through 16 each have their own case, and every other value,
	 * negatives included, takes the default TextInputLayout branch.
	 */
	public final int kind;
	public final Object payload;

	public DispatchTask(int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final void run() {
		try {
			SplashActivity activity;
			switch (kind) {
				case 0: {
					// Copies the fields HttpRequest.execute fills. If this runs before execute
					// finishes, it sends the constructor defaults instead: empty strings, an empty
					// array and status 0.
					HttpRequest request = (HttpRequest) payload;
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("response_json", request.responseJson);
					bundle.putString("response_message", request.responseMessage);
					bundle.putByteArray("response_binary", request.responseBytes);
					int status = request.statusCode;
					String headers = request.responseHeader;
					// The status and the nmhToken header travel together as one JSON string under
					// xhrStr; for example, status 200 and token "t" give an object holding status
					// 200 and getResponseHeader "t".
					JSONObject json = new JSONObject();
					json.put("status", status);
					json.put("getResponseHeader", headers);
					String str = json.toString();
					Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
					bundle.putString("xhrStr", str);
					message.setData(bundle);
					request.handler.sendMessage(message);
					return;
				}
				case 1: {
					activity = (SplashActivity) payload;
					Intrinsics.checkNotNullParameter(activity, "this$0");
					Intent goToMain = new Intent(activity, MainActivity.class);
					activity.startActivity(goToMain);
					return;
				}
				case 2: {
					WifiMonitor monitor = (WifiMonitor) payload;
					Intrinsics.checkNotNullParameter(monitor, "this$0");
					// Throws NullPointerException when logger is null, before canScan is set.
					monitor.logger.getClass();
					monitor.canScan = true;
					return;
				}
				case 3: {
					androidx.activity.k_2 dispatcher = (androidx.activity.k_2) payload;
					Intrinsics.checkNotNullParameter(dispatcher, "this$0");
					// j runs at most once: it is cleared after running, so running this task a
					// second time finds null and does nothing.
					Runnable runnable = dispatcher.j;
					if (runnable != null) {
						runnable.run();
						dispatcher.j = null;
					}
					return;
				}
				case 4: {
					androidx.activity.o_2 fragmentMgr = (androidx.activity.o_2) payload;
					androidx.activity.o_2.a(fragmentMgr);
					return;
				}
				case 5: {
					androidx.emoji2.text.o_2 emojiLoader = (androidx.emoji2.text.o_2) payload;
					Object lock = emojiLoader.d;
					// The lock d guards h; if h is already null, nothing would receive the result,
					// so the font fetch is skipped.
					synchronized (lock) {
						if (emojiLoader.h == null) {
							return;
						}
					}
					try {
						F.h_2 emojiFont = emojiLoader.c();
						int resultCode = emojiFont.e;
						if (resultCode == 2) {
							lock = emojiLoader.d;
							synchronized (lock) {
							}
						}
						// Only result code 0 continues. Any other code throws and reaches the
						// catch below, which reports it through h.M.
						if (resultCode != 0) {
							throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
						}
						n2.s_2 repo;
						try {
							// There are two nested trace sections, each closed in its own finally,
							// so an exception while opening the file or building the repo still
							// leaves every beginSection matched by an endSection.
							Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
							e2.e_2 logger = emojiLoader.c;
							Context context = emojiLoader.a;
							logger.getClass();
							Typeface face = A.h_2.a(context, new F.h_2[] {emojiFont}, 0);
							MappedByteBuffer buffer = N0.g.T(emojiLoader.a, emojiFont.a);
							// Both the mapped buffer and the typeface are required. If either is
							// null the code throws, and that too ends in the catch.
							if (buffer != null && face != null) {
								try {
									Trace.beginSection("EmojiCompat.MetadataRepo.create");
									repo = new n2.s_2(face, Q1.b_2.N(buffer));
								} finally {
									Trace.endSection();
								}
							} else {
								throw new RuntimeException("Unable to open file.");
							}
						} finally {
							Trace.endSection();
						}
						// h is read again under d because it may have become null since the first
						// check; only a non-null h receives the repo through N.
						synchronized (emojiLoader.d) {
							L0.a_2 callback = emojiLoader.h;
							if (callback != null) {
								callback.N(repo);
							}
						}
						// b is called after both the success path and the failure path.
						emojiLoader.b();
						return;
					} catch (Throwable error) {
						synchronized (emojiLoader.d) {
							L0.a_2 callback = emojiLoader.h;
							if (callback != null) {
								callback.M(error);
							}
						}
						emojiLoader.b();
					}
					return;
				}
				case 6: {
					androidx.fragment.app.r_2 fragment = (androidx.fragment.app.r_2) payload;
					P_2 fragmentManager = fragment.S;
					Bundle result = fragment.i;
					// The saved bundle i is handed over once and then cleared, so a later run of
					// this task passes null instead.
					fragmentManager.k.c(result);
					fragment.i = null;
					return;
				}
				case 7: {
					E_2 reg = (E_2) payload;
					Intrinsics.checkNotNullParameter(reg, "this$0");
					int startedCount = reg.g;
					androidx.lifecycle.v_2 registry = reg.k;
					// ON_PAUSE is sent when g is 0, and h records that it was sent. ON_STOP
					// follows only when f is also 0 and h is set. With g = 0 and f = 0, both
					// events go out and i becomes true; with g = 1 and h still false, neither
					// does.
					if (startedCount == 0) {
						reg.h = true;
						registry.d(androidx.lifecycle.m_2.ON_PAUSE);
					}
					if (reg.f == 0 && reg.h) {
						registry.d(androidx.lifecycle.m_2.ON_STOP);
						reg.i = true;
						return;
					}
					return;
				}
				case 8: {
					com.google.android.material.timepicker.e_2 picker = (com.google.android.material.timepicker.e_2) payload;
					picker.m();
					return;
				}
				case 9: {
					CarouselLayoutManager layout = (CarouselLayoutManager) payload;
					layout.l0();
					return;
				}
				case 10: {
					persistQueue();
					return;
				}
				case 11: {
					C_2 task = (C_2) payload;
					Log.w("FirebaseMessaging", "Service took too long to process intent: " + task.a.getAction() + " finishing.");
					task.b.c(null);
					return;
				}
				case 12: {
					View target = (View) payload;
					// SHOW_IMPLICIT asks for the soft keyboard on this view without forcing it.
					y.b_2.b(target.getContext(), InputMethodManager.class).showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
					return;
				}
				case 13: {
					v0.k_2 view = (v0.k_2) payload;
					view.getClass();
					CallbackDispatcher dispatcher = new CallbackDispatcher(13, view);
					((w0.h_2) view.d).f(dispatcher);
					return;
				}
				case 14: {
					g1.d_2 sheet = (g1.d_2) payload;
					// c is cleared before either call below, whichever branch is taken.
					sheet.c = false;
					SideSheetBehavior behavior = (SideSheetBehavior) sheet.e;
					Q.e_2 dragHelper = behavior.i;
					// While the drag helper reports f() true, sheet.a is called again with
					// sheet.b. Otherwise, when behavior.h equals 2, r(sheet.b) is called. Any
					// other state does nothing.
					if (dragHelper != null && dragHelper.f()) {
						sheet.a(sheet.b);
						return;
					} else if (behavior.h == 2) {
						behavior.r(sheet.b);
						return;
					} else {
						return;
					}
				}
				case 15: {
					y1.d_2 completion = (y1.d_2) payload;
					completion.t(true);
					return;
				}
				case 16: {
					y1.j_2 completion = (y1.j_2) payload;
					boolean isPopupShowing = completion.h.isPopupShowing();
					completion.t(isPopupShowing);
					// The popup state is both passed to t and kept in m for later reads.
					completion.m = isPopupShowing;
					return;
				}
				default: {
					TextInputLayout layout = (TextInputLayout) payload;
					layout.i.requestLayout();
					return;
				}
			}
		} catch (Throwable thrown) {
			// Checked exceptions, such as JSONException from json.put, pass through rethrow
			// without needing a throws clause on run.
			throw rethrow(thrown);
		}
	}

	/**
	 * Joins every queue entry, each followed by the separator h, and commits the result under key
	 * g. For example, entries "a" and "b" with separator "," store "a,b,", and an empty queue
	 * stores "". Holding the queue's monitor keeps the loop consistent with other code that locks
	 * the same queue, and commit writes synchronously.
	 */
	private final void persistQueue() {
		F.c state = (F.c) payload;
		ArrayDeque queue = (ArrayDeque) state.j;
		synchronized (queue) {
			SharedPreferences.Editor editor = ((SharedPreferences) state.i).edit();
			StringBuilder builder = new StringBuilder();
			for (String entry : (ArrayDeque<String>) state.j) {
				builder.append(entry);
				builder.append((String) state.h);
			}
			editor.putString((String) state.g, builder.toString()).commit();
		}
	}

	// rethrows checked exceptions without wrapping them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler demands no throws
		// clause. The declared RuntimeException return lets callers write throw rethrow(...), even
		// though this method never returns normally.
		throw (T) thrown;
	}
}
