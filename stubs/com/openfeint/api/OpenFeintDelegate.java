/*
 * Stand-in for the OpenFeint SDK (service gone): the game's callbacks, of which it overrides none.
 */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
