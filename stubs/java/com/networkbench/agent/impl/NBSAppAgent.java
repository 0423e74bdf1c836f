/*
 * Stand-in for the NetworkBench (Tingyun) monitoring SDK, which no registry serves.
 * It only lets the app's start-up call run: no monitoring happens.
 */
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

	private NBSAppAgent() {
	}

	public static NBSAppAgent setLicenseKey(String key) {
		return new NBSAppAgent();
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		return this;
	}

	public void start(Context context) {
	}
}
