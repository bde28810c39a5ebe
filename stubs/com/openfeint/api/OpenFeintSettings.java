/*
 * Stand-in for the OpenFeint SDK (service gone): the game's name and keys, which the stand-in
 * needs no more than to be built with.
 */
package com.openfeint.api;

public class OpenFeintSettings {
	public OpenFeintSettings(String name, String key, String secret, String id) {
	}
}
