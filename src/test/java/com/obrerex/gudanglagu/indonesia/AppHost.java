/*
 * Brings up the app under Robolectric and drives it for tests. start calls SongSites.start first,
 * then builds MainActivity through setup. It takes the service intent the activity started,
 * creates and starts that service, and registers the service's binder, so later bindService calls
 * from fragments connect to that same instance. search and waitFor let a test type a query and
 * then poll the main looper until a background result appears.
 */
package com.obrerex.gudanglagu.indonesia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import songsites.SongSites;

/**
 * Does the host's part, as Android would: starts MainActivity, creates the DownloadService it
 * starts and hands its binder to bindService, with the song sites' stand-in listening.
 */
final class AppHost {

	/**
	 * Overwritten by each call to start; tests read the queue and the slots through it.
	 */
	static DownloadService service;

	static ActivityController<MainActivity> start() throws Exception {
		SongSites.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		// Returns null when the activity started no service, and the next line would then fail.
		Intent started = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
		return controller;
	}

	/** Types the query, presses the keyboard's search key and waits for the total to show. */
	static PencarianLagu search(MainActivity activity, String query, String total) throws InterruptedException {
		EditText box = (EditText) activity.findViewById(R.id.txtpencarian);
		TextView info = (TextView) activity.findViewById(R.id.failresults);
		box.setText(query);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> info.getText().toString().equals(total));
		return (PencarianLagu) activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Waits at most 1000 rounds of a 20 ms sleep plus a looper idle, about 20 seconds, before
		// the assertion fails.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
