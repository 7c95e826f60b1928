/*
 * A RecyclerView meant to sit directly inside a PageView, cast from getParent on every event. It
 * refuses all touches while the page controller reports touch disabled, and mirrors each event it
 * handles in onTouchEvent to that PageView, returning its own scrolling result.
 */
package com.lanlatra.novel.modules.reader.pagewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PageScrollRecyclerView extends RecyclerView {
    public PageScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        PageView pageView = (PageView) getParent();
        if (!pageView.pageController.isTouchEnabled()) {
            // Refusing DOWN also means the rest of that gesture never arrives here.
            return false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        PageView pageView = (PageView) getParent();
        boolean result = super.onTouchEvent(e);
        pageView.onTouchEvent(e);
        return result;
    }
}
