/*
 * Drives a ProgressBar for page loads on the main thread, in progress units scaled by 100 so the
 * bar moves in fine steps. start arms a delayed reveal, and update feeds real progress (0..100)
 * into a 16 ms frame loop. That loop moves the bar toward the larger of real and simulated
 * progress. finish either sweeps to full while fading out or hides the bar at once, and cancel
 * resets everything. The runnables share the same counters and flags, and each entry point removes
 * pending callbacks first so only one loop is active.
 */
package com.drabelia.mkwebview.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ProgressBar

/**
 * The provider is read on every frame rather than cached; when it returns null the frame loops
 * stop, because they only reschedule after getting a bar.
 */
internal class WebLoadingProgressController(
    private val progressBarProvider: () -> ProgressBar?
) {
    private val handler = Handler(Looper.getMainLooper())
    private var pageLoading = false
    private var currentProgress = 0
    private var displayedProgress = 0
    /**
     * Unscaled fake progress that grows by 1 per frame up to 90, so the bar keeps moving while
     * real progress stalls.
     */
    private var simulatedProgress = 0
    /**
     * Scaled position where the completion sweep began; the alpha fade is measured over the
     * distance from here to 10000.
     */
    private var completeStartProgress = 0
    private var loadStartTime = 0L
    private var progressRevealed = false
    /**
     * Makes finish ignore reentry, and lets start restart while a sweep is still playing.
     */
    private var completionRunning = false

    /**
     * Runs 200 ms after start and does nothing if the load already finished, so fast loads never
     * flash the bar; simulated progress starts at least at 1 so a sliver shows.
     */
    private val showProgressRunnable = Runnable {
        if (!pageLoading || currentProgress >= PROGRESS_MAX) return@Runnable
        progressRevealed = true
        simulatedProgress = currentProgress.coerceAtLeast(1)
        progressBarProvider()?.let { progressBar ->
            displayedProgress = simulatedProgress.scaleProgress()
            progressBar.progress = displayedProgress
            progressBar.alpha = 1f
            progressBar.visibility = View.VISIBLE
        }
        scheduleSmoothProgress()
    }

    private val smoothProgressRunnable = object : Runnable {
        override fun run() {
            val progressBar = progressBarProvider() ?: return
            if (!pageLoading || progressBar.visibility != View.VISIBLE) return

            simulatedProgress = (simulatedProgress + 1)
                .coerceAtMost(PROGRESS_SIMULATED_MAX)
            val targetProgress = maxOf(currentProgress, simulatedProgress).coerceAtLeast(1).scaleProgress()
            if (displayedProgress < targetProgress) {
                val distance = targetProgress - displayedProgress
                // When simulated progress leads, the bar creeps a fixed 18 per frame; when real
                // progress leads, it closes a quarter of the gap clamped to 30..160, e.g. gap 2000
                // gives 160 and gap 80 gives 30, capped below at the target.
                val step = if (targetProgress == simulatedProgress.scaleProgress()) {
                    PROGRESS_SIMULATED_STEP
                } else {
                    (distance / 4).coerceIn(PROGRESS_MIN_STEP, PROGRESS_MAX_STEP)
                }
                displayedProgress = (displayedProgress + step).coerceAtMost(targetProgress)
                progressBar.progress = displayedProgress
            }
            scheduleSmoothProgress()
        }
    }

    private val completeProgressRunnable = object : Runnable {
        override fun run() {
            val progressBar = progressBarProvider() ?: return
            if (progressBar.visibility != View.VISIBLE) return

            val completeProgress = PROGRESS_MAX.scaleProgress()
            if (displayedProgress < completeProgress) {
                val distance = completeProgress - displayedProgress
                val step = (distance / 3)
                    .coerceAtLeast(PROGRESS_COMPLETE_MIN_STEP)
                    .coerceAtMost(PROGRESS_COMPLETE_MAX_STEP)
                displayedProgress = (displayedProgress + step).coerceAtMost(completeProgress)
                progressBar.progress = displayedProgress
                val rangeProgress = completeProgress - completeStartProgress
                val range = rangeProgress.coerceAtLeast(1)
                val remaining = (completeProgress - displayedProgress).coerceAtLeast(0)
                // Alpha falls from 1 at completeStartProgress to 0 at full, e.g. start 5000 and
                // now 7500 gives 2500/5000 = 0.5; range is at least 1 so it never divides by zero.
                progressBar.alpha = remaining.toFloat() / range
                handler.postDelayed(this, PROGRESS_FRAME_MS)
                return
            }

            progressBar.progress = completeProgress
            progressBar.alpha = 0f
            progressBar.visibility = View.GONE
            progressBar.alpha = 1f
            completionRunning = false
            progressRevealed = false
        }
    }

    fun start() {
        // A repeated start during a load is ignored, but a start during the completion sweep
        // resets all state for the new load.
        if (pageLoading && !completionRunning) return

        pageLoading = true
        currentProgress = 0
        displayedProgress = 0
        simulatedProgress = 0
        completeStartProgress = 0
        progressRevealed = false
        completionRunning = false
        loadStartTime = SystemClock.uptimeMillis()
        handler.removeCallbacks(showProgressRunnable)
        handler.removeCallbacks(smoothProgressRunnable)
        handler.removeCallbacks(completeProgressRunnable)
        // The bar is VISIBLE but transparent, so update's visibility check passes and the frame
        // loop can run before the reveal makes it opaque.
        progressBarProvider()?.let { progressBar ->
            progressBar.max = PROGRESS_MAX.scaleProgress()
            progressBar.progress = 0
            progressBar.alpha = 0f
            progressBar.visibility = View.VISIBLE
        }
        handler.postDelayed(showProgressRunnable, PROGRESS_DELAY_MS)
    }

    fun update(progress: Int) {
        // Input is clamped to 0..100; a value in 1..99 with no active load starts one implicitly,
        // and 100 always goes to finish.
        val normalizedProgress = progress.coerceIn(0, PROGRESS_MAX)
        if (!pageLoading && normalizedProgress in 1 until PROGRESS_MAX) {
            start()
        }
        if (normalizedProgress >= PROGRESS_MAX) {
            finish()
            return
        }

        currentProgress = normalizedProgress
        val progressBar = progressBarProvider()
        if (progressBar != null && pageLoading && progressBar.visibility == View.VISIBLE) {
            scheduleSmoothProgress()
        }
    }

    fun finish() {
        if (completionRunning) return

        simulatedProgress = PROGRESS_MAX
        handler.removeCallbacks(showProgressRunnable)
        handler.removeCallbacks(smoothProgressRunnable)
        handler.removeCallbacks(completeProgressRunnable)
        val progressBar = progressBarProvider()
        if (progressBar == null) {
            pageLoading = false
            return
        }
        // Animate only if the bar was revealed or 200 ms already passed; a page done sooner is
        // hidden directly without ever showing.
        val shouldAnimateComplete = progressRevealed ||
            SystemClock.uptimeMillis() - loadStartTime >= PROGRESS_DELAY_MS
        if (progressBar.visibility == View.VISIBLE && shouldAnimateComplete) {
            pageLoading = false
            completionRunning = true
            // The sweep starts from the furthest known position but at most 9900, so there is
            // always distance left to animate; real progress 0 counts as 1, i.e. 100.
            displayedProgress = maxOf(
                displayedProgress,
                progressBar.progress,
                (progressBar.progress / PROGRESS_SCALE).scaleProgress(),
                currentProgress.coerceIn(1, PROGRESS_MAX - 1).scaleProgress()
            ).coerceAtMost((PROGRESS_MAX - 1).scaleProgress())
            completeStartProgress = displayedProgress.coerceAtMost((PROGRESS_MAX - 1).scaleProgress())
            progressBar.progress = displayedProgress
            progressBar.alpha = 1f
            progressBar.visibility = View.VISIBLE
            handler.post(completeProgressRunnable)
        } else {
            pageLoading = false
            displayedProgress = PROGRESS_MAX.scaleProgress()
            completeStartProgress = displayedProgress
            progressBar.progress = displayedProgress
            progressBar.alpha = 1f
            progressBar.visibility = View.GONE
        }
        currentProgress = PROGRESS_MAX
    }

    fun cancel() {
        pageLoading = false
        currentProgress = 0
        displayedProgress = 0
        simulatedProgress = 0
        completeStartProgress = 0
        progressRevealed = false
        completionRunning = false
        handler.removeCallbacks(showProgressRunnable)
        handler.removeCallbacks(smoothProgressRunnable)
        handler.removeCallbacks(completeProgressRunnable)
        progressBarProvider()?.let { progressBar ->
            progressBar.progress = 0
            progressBar.alpha = 1f
            progressBar.visibility = View.GONE
        }
    }

    private fun Int.scaleProgress(): Int = this * PROGRESS_SCALE

    /**
     * Removing first keeps one pending frame, so repeated update calls cannot stack loops that
     * would speed the bar up.
     */
    private fun scheduleSmoothProgress() {
        handler.removeCallbacks(smoothProgressRunnable)
        handler.postDelayed(smoothProgressRunnable, PROGRESS_FRAME_MS)
    }

    private companion object {
        private const val PROGRESS_SCALE = 100
        private const val PROGRESS_MAX = 100
        private const val PROGRESS_DELAY_MS = 200L
        private const val PROGRESS_FRAME_MS = 16L
        private const val PROGRESS_SIMULATED_MAX = 90
        private const val PROGRESS_SIMULATED_STEP = 18
        private const val PROGRESS_MIN_STEP = 30
        private const val PROGRESS_MAX_STEP = 160
        private const val PROGRESS_COMPLETE_MIN_STEP = 70
        private const val PROGRESS_COMPLETE_MAX_STEP = 260
    }
}
