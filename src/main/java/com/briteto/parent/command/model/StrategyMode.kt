package com.briteto.parent.command.model

/**
 * One strategy mode. IsDefault starts false; Code and Name start empty.
 */
class StrategyMode {
    var Code: String = ""
    var IsDefault = false
    var Name: String = ""
}
