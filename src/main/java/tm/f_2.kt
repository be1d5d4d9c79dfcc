package tm

/** The decompiled IntProgression(first, last, step): the ints from [first] to [last] by [step]. */
class f_2(first: Int, last: Int, step: Int) : Iterable<Int> {
    private val progression = IntProgression.fromClosedRange(first, last, step)

    override fun iterator(): IntIterator = progression.iterator()
}
