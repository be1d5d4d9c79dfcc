/*
 * Serves each random value from the calling thread's ThreadLocalRandom, fetched anew on every call
 * so no generator is shared across threads. Upper bounds are exclusive, and an empty range throws
 * IllegalArgumentException.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.base.AbstractRandomProvider

class ThreadLocalRandomProvider : AbstractRandomProvider() {
    override fun getRandom(): Random = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
