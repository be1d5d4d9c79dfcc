package com.briteto.parent.strategy.activity

import com.briteto.parent.login.model.strategy.RuleUsableTimes

// The rule editor reads a range's bounds as start/end and sets them with setStart/setEnd; they are Start/End.
internal val RuleUsableTimes.start: String get() = Start

internal val RuleUsableTimes.end: String get() = End

internal fun RuleUsableTimes.setStart(value: String) {
    Start = value
}

internal fun RuleUsableTimes.setEnd(value: String) {
    End = value
}
