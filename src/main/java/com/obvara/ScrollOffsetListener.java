package com.obvara;

/**
 * Listener a HeaderScrollFragment holds for the header's scroll offset. Nothing sets one yet and no
 * member of it is called, so it declares none.
 */
public interface ScrollOffsetListener {
}
