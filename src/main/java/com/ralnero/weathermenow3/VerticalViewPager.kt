package com.ralnero.weathermenow3

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

// A ViewPager that pages vertically: touches are swapped to the horizontal axis the ViewPager
// pages on, and the pages are placed in a column, zoomed and faded by ZoomOutPageTransformer.
class VerticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    init {
        val zoomOut = MainActivity.ZoomOutPageTransformer()
        setPageTransformer(true) { page, position ->
            zoomOut.transformPage(page, position)
            page.translationX = page.width * -position
            page.translationY = page.height * position
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    private fun swapXY(event: MotionEvent): MotionEvent {
        event.setLocation(event.y / height * width, event.x / width * height)
        return event
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(event))
        // the children get the event as it came
        swapXY(event)
        return intercepted
    }

    // With touches swapped, dx is a vertical drag: the page on show keeps it while it can still
    // scroll that way, and at its end the drag moves to the next or previous page.
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean =
        (0 until childCount).any { getChildAt(it).left == scrollX && getChildAt(it).canScrollVertically(-dx) }

    // A scrolling page asks for every drag; the pager decides by canScroll when to take one.
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(event: MotionEvent): Boolean = super.onTouchEvent(swapXY(event))
}
