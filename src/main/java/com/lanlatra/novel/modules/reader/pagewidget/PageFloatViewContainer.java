/*
 * Wraps a reading view in a FrameLayout and, while a float is shown and its FloatDrawable reports
 * ready, paints its own content into a cached ARGB bitmap that the drawable composites instead of
 * normal drawing. Touches go to the children first; only when a child accepts ACTION_DOWN does the
 * rest of the gesture also reach pageView, and an UP after movement past the touch slop reaches
 * the children as a cancel. While the drawable is ready, setChildView parks the new child in
 * pendingView, and hideFloat installs it once the drawable is no longer ready. The childGetter and
 * childSetter hooks replace the default first-child access used by both paths.
 */
package com.lanlatra.novel.modules.reader.pagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 翻页浮层
 */
public class PageFloatViewContainer extends FrameLayout {
    /**
     * Must be set before any gesture a child accepts, since DOWN and later events are forwarded to
     * it without a null check.
     */
    public PageView pageView;
    public float downX;
    public float downY;
    /**
     * Null gives plain FrameLayout drawing, unfiltered invalidate and immediate child swaps.
     */
    public FloatDrawable floatViewDrawable;
    /**
     * Child waiting to be installed; each setChildView during a ready float overwrites it, so only
     * the latest survives.
     */
    public View pendingView;
    public Bitmap cacheBitmap;
    public Canvas cacheCanvas;
    public WeakReference<View> lastChildRef;
    public long lastCacheTime;
    /**
     * True initially and after onSizeChanged; the next float draw recycles the cache so it is
     * rebuilt at the current size.
     */
    public boolean needsCacheRefresh = true;
    /**
     * True initially and after a child change; cleared by the next draw that shows the float or
     * draws normally, so the clipped pass runs at most once per change.
     */
    public boolean needsClipRedraw = true;
    public Function0<View> childGetter;
    public Function1<View, Unit> childSetter;
    /**
     * First child, or null when the container is empty.
     */
    public final Function0<View> defaultChildGetter = () ->
            getChildCount() > 0 ? getChildAt(0) : null;
    public final Function1<View, Unit> defaultChildSetter = child -> {
        // Replaces every existing child with the given one.
        removeAllViews();
        addView(child);
        return Unit.INSTANCE;
    };

    /**
     * A null hook falls back to the default, so setting it to null restores first-child access.
     */
    private Function0<View> getChildGetter() {
        return childGetter != null ? childGetter : defaultChildGetter;
    }

    private Function1<View, Unit> getChildSetter() {
        return childSetter != null ? childSetter : defaultChildSetter;
    }

    public boolean touching = false;
    public boolean moved = false;
    public final int touchSlop;
    public boolean floatShown = false;

    public PageFloatViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageFloatViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled to the display density, in pixels.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Without this, a FrameLayout with no background skips draw and goes straight to
        // dispatchDraw, bypassing the override below.
        setWillNotDraw(false);
    }

    public boolean isFloatShown() {
        return floatShown;
    }

    public boolean showFloat() {
        // Already shown returns false and changes nothing; otherwise the redraw request still goes
        // through the overridden invalidate.
        if (floatShown) return false;
        floatShown = true;
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A non-touchable drawable refuses whole new gestures, including ACTION_DOWN, but a
        // gesture already being tracked keeps receiving events.
        if (floatViewDrawable != null && !floatViewDrawable.isTouchable() && !touching) {
            return false;
        }
        int action = ev.getAction();
        boolean intercept;
        // 已移动后抬起时，改为向子 View 分发取消事件
        if (action == MotionEvent.ACTION_UP && touching && moved) {
            // Children see the gesture end as cancelled, so a drag does not also fire a click; the
            // copy is recycled once dispatched.
            MotionEvent cancelEvent = MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            intercept = super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
        } else {
            intercept = super.dispatchTouchEvent(ev);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                // pageView joins only if a child consumed DOWN, and its own answer decides whether
                // later events are forwarded.
                if (intercept) {
                    touching = pageView.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    pageView.dispatchTouchEvent(ev);
                    if (!moved) {
                        float moveX = ev.getX();
                        float moveY = ev.getY();
                        // Latches true once either axis passes the slop, e.g. slop 8 with down at
                        // x 100: a move to x 109 sets it, x 107 does not.
                        moved = Math.abs(moveX - downX) > touchSlop
                                || Math.abs(moveY - downY) > touchSlop;
                    }
                }
                return intercept || touching;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A still tap ends without pageView receiving UP or CANCEL.
                if (touching && moved) {
                    pageView.dispatchTouchEvent(ev);
                }
                touching = false;
                break;
            default:
                // Other actions, such as secondary pointer events, reach pageView only while
                // tracking.
                if (touching) {
                    pageView.dispatchTouchEvent(ev);
                }
                break;
        }
        return intercept || touching;
    }

    @Override
    public void draw(Canvas canvas) {
        long start = System.currentTimeMillis();
        Log.i("PageFloatViewContainer", "startTime:" + start);
        // The bitmap path needs all three: shown, a drawable, and that drawable ready.
        if (floatShown && floatViewDrawable != null && floatViewDrawable.isReady()) {
            // 首次绘制：以整块区域裁剪后调用一次 super.draw
            if (needsClipRedraw) {
                canvas.save();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // With the whole view rectangle clipped out, this super.draw runs the draw
                    // traversal without painting inside the view; older APIs use the DIFFERENCE op
                    // for the same clip.
                    canvas.clipOutRect(0, 0, getWidth(), getHeight());
                } else {
                    //noinspection deprecation
                    canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.DIFFERENCE);
                }
                super.draw(canvas);
                canvas.restore();
                needsClipRedraw = false;

                // Requests another frame; the override lets it through because the drawable is
                // ready here.
                invalidate();
            }

            // 缓存失效标记
            if (needsCacheRefresh) {
                if (cacheBitmap != null) {
                    // Recycling drops the old-size bitmap; the null canvas forces recreation
                    // further down.
                    cacheBitmap.recycle();
                    cacheBitmap = null;
                    cacheCanvas = null;
                }
                needsCacheRefresh = false;
            }

            // 缓存缺失或超过 100ms 时重绘；否则仅在子 View 变化时重绘
            boolean needsDraw = lastCacheTime == 0
                    || cacheCanvas == null
                    || (System.currentTimeMillis() - lastCacheTime > 100);
            // Example: cached 50 ms ago with the same child means reuse; 120 ms ago, or a
            // different child, means redraw.
            View child = null;
            if (!needsDraw) {
                child = getChildGetter().invoke();
                WeakReference<View> ref = this.lastChildRef;
                // Compares by identity; a collected reference reads as null, so any present child
                // then counts as changed, while a null child never replaces the stored reference.
                if (ref == null || child != ref.get()) {
                    needsDraw = true;
                    if (child != null) {
                        this.lastChildRef = new WeakReference<>(child);
                    }
                }
            }
            if (needsDraw && child == null) {
                // 需要重绘但尚未取得子 View 时，重新获取并记录引用
                child = getChildGetter().invoke();
                if (child != null) {
                    this.lastChildRef = new WeakReference<>(child);
                }
            }
            if (needsDraw) {
                // 每次重绘前清理旧像素，避免残影
                if (cacheBitmap != null) {
                    cacheBitmap.eraseColor(Color.TRANSPARENT);
                }
                // 首次绘制或尺寸变化重新创建缓存
                if (cacheCanvas == null) {
                    // createBitmap rejects zero width or height, so this path relies on the view
                    // having been laid out.
                    cacheBitmap = Bitmap.createBitmap(
                            getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    cacheCanvas = new Canvas(cacheBitmap);
                }
                // 重绘当前帧到缓存
                super.draw(cacheCanvas);
                // 绘制缓存并更新缓存刷新计时
                floatViewDrawable.drawBitmap(canvas, cacheBitmap);
                // Taken after compositing, so the 100 ms window starts once this frame is drawn.
                lastCacheTime = System.currentTimeMillis();
            } else if (cacheBitmap != null) {
                // 复用缓存直接绘制
                floatViewDrawable.drawBitmap(canvas, cacheBitmap);
            }
            Log.i("PageFloatViewContainer", "draw bitmap");
        } else if (floatViewDrawable != null && !floatViewDrawable.isTouchable()) {
            Log.i("PageFloatViewContainer", "not draw");
        } else {
            // Normal drawing also clears the clip flag, so showing the float later skips the
            // clipped pass until the child changes again.
            super.draw(canvas);
            if (needsClipRedraw) {
                needsClipRedraw = false;
            }
            Log.i("PageFloatViewContainer", "draw origin");
        }
        long end = System.currentTimeMillis();
        Log.i("PageFloatViewContainer", "endTime:" + end);
        long duration = end - start;
        // 16 ms is about one frame at 60 Hz.
        if (duration > 16) {
            Log.e("PageFloatViewContainer", "off:" + duration);
        }
    }

    public void hideFloat() {
        floatShown = false;
        // The parked child is installed only once the drawable is no longer ready; while it is
        // ready the child stays parked and only a redraw is requested.
        if (pendingView != null && floatViewDrawable != null && !floatViewDrawable.isReady()) {
            getChildSetter().invoke(pendingView);
            pendingView = null;
        } else {
            invalidate();
        }
    }

    @Override
    public void invalidate() {
        // No-argument invalidate calls are dropped while a drawable is set but not ready; with no
        // drawable they pass through.
        if (floatViewDrawable == null || floatViewDrawable.isReady()) {
            super.invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsCacheRefresh = true;
    }

    public void setChildGetter(Function0<View> getter) {
        this.childGetter = getter;
    }

    public void setChildSetter(Function1<View, Unit> setter) {
        this.childSetter = setter;
    }

    public void setChildView(View view) {
        View current = getChildGetter().invoke();
        // Identity check: passing the current child changes nothing, not even the clip flag.
        if (current != view) {
            needsClipRedraw = true;
            if (floatViewDrawable != null && floatViewDrawable.isReady()) {
                // Deferred because the float is showing the cached image; hideFloat applies it
                // later.
                pendingView = view;
            } else {
                getChildSetter().invoke(view);
                pendingView = null;
            }
        }
    }

    public void setFloatViewDrawable(FloatDrawable floatViewDrawable) {
        this.floatViewDrawable = floatViewDrawable;
    }

    /**
     * isTouchable gates touch and the fallback drawing, isReady selects the bitmap path, lets
     * invalidate through and defers child swaps, and drawBitmap composites the cache onto the
     * frame canvas.
     */
    public interface FloatDrawable {

        boolean isTouchable();

        boolean isReady();

        void drawBitmap(Canvas canvas, Bitmap bitmap);
    }
}
