package com.dalberio.oman.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Starts the backend stand-in (stubs/server) once for the tests that reach it, and stops it at the end. */
public final class Backend {

	private static boolean started;

	public static synchronized void start() throws Exception {
		// Later calls do nothing; started is set only after the script exits with 0.
		if (started) return;
		Process p = new ProcessBuilder("sh", "stubs/server/start.sh").redirectErrorStream(true).start();
		String out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines()
				.reduce("", (a, b) -> a + b + "\n");
		// On failure, the script's combined output becomes the exception message.
		if (p.waitFor() != 0) throw new IllegalStateException(out);
		started = true;
		// A server that was already running is left running; only one started here is stopped at
		// exit.
		if (!out.contains("already running"))
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					new ProcessBuilder("sh", "stubs/server/stop.sh").start().waitFor();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));
	}
}
