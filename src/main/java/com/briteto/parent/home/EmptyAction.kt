/*
 * A shared no-op action for callers that need a callback which does nothing.
 */
package com.briteto.parent.home

object EmptyAction : () -> Unit {
    override fun invoke() {
        // Empty action
    }
}
