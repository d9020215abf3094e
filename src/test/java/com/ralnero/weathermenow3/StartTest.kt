/*
 * Robolectric tests of the activity that Host.start() returns: what it shows on start-up, the run
 * count it keeps in prefs, and how its VerticalViewPager turns a touch swipe first into scrolling
 * the page and then into a change of page. The second test runs swipeUp twice: once to see the
 * first page scroll, and again after forcing that page to its end. It then steps the main looper
 * by hand until the pager has settled.
 */
package com.ralnero.weathermenow3

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : Host() {

    @Test
    fun startShowsActionBarPagerAndSpinnerAndCountsTheRun() {
        val activity = start()
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertTrue(activity.findViewById<View>(R.id.pager) is VerticalViewPager)
        // The count goes up by one on each start. The second start() reads the 1 left by the
        // first, so prefs keep their values between starts within one test.
        assertEquals(1, prefs.getInt("numRun", 0))
        start()
        assertEquals(2, prefs.getInt("numRun", 0))
    }

    @Test
    fun verticalSwipeMovesToTheSecondPage() {
        storeForecast(52.52, 13.40)
        takeNetworkAway()
        val pager = startShown().findViewById<VerticalViewPager>(R.id.pager)
        // the first page scrolls its own content before the swipe pages on
        val page1 = pager.getChildAt(0)
        swipeUp(pager)
        assertEquals(0, pager.currentItem)
        assertTrue(page1.scrollY > 0)
        // 100_000 is taken to be past any content height, so the first page has nothing left to
        // scroll, and the next swipe goes to the pager.
        page1.scrollTo(0, 100_000)
        swipeUp(pager)
        assertEquals(1, pager.currentItem)
        // once settled, the first page stands above the second, in a column
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            pager.computeScroll()
        }
        // A translation of minus the pager's height puts the first page exactly one page above the
        // second. With a height of 800, it sits at -800f.
        assertEquals(-pager.height.toFloat(), page1.translationY)
        assertEquals(0f, pager.getChildAt(1).translationY)
    }

    /**
     * Builds one upward drag from 90% to 10% of the pager's height: a down event, eight moves 10%
     * apart and 20 ms apart, then an up event at 200 ms. With a height of 1000, y runs 900, 800,
     * …, 100.
     */
    private fun swipeUp(pager: VerticalViewPager) {
        val x = pager.width / 2f
        val down = SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, pager.height * 0.9f, 0))
        for (step in 1..8) {
            // At step 8 this gives 0.9 - 0.8, which is about 0.1, so the last move lands where the
            // up event does.
            val y = pager.height * (0.9f - step * 0.1f)
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, pager.height * 0.1f, 0))
    }
}
