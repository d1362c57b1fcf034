/*
 * Callback contract with two no-argument void hooks an implementation must supply.
 */
package com.welnelix.careu.listeners;

public interface IMQMessageListener {
	void onReceive();

	void update();
}
