/*
 * Specializes the generic Event type for plain EventArgs payloads.
 */
package core.lang;

public class DefaultEvent extends Event<EventArgs> {}
