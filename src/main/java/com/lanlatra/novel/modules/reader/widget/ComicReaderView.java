/*
 * Keeps the open comic book, its current chapter and page, and the read records built from them,
 * and turns short, still taps in a central area into center-tap callbacks. initBook must run
 * before the save methods: it loads the V2 record and the stored record, copies or creates
 * currentRecord, then restores the position from V2. Saving syncs the V2 record first and then
 * writes the book and currentRecord to ReadRecordStore. Touch handling measures movement and press
 * time between DOWN and UP against the platform slop and long-press timeout.
 */
package com.lanlatra.novel.modules.reader.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlatra.novel.sharebean.BookReadRecord;
import com.lanlatra.novel.sharebean.BookReadRecordV2;
import com.lanlatra.novel.sharebean.reader.BookChapterBean;
import com.lanlatra.novel.sharebean.reader.CollBookBean;

import ext.support.base.util.HistoryLogger;

import lib.common.core.widget.OnCenterTapListener;
import lib.common.core.util.ChapterUtils;
import lib.common.modules.reader.page.config.settings.ReaderSettings;
import lib.common.record.ReadRecordStore;

import java.util.List;

/**
 * @Description: 漫画阅读器控制类
 */
public class ComicReaderView extends FrameLayout {

    public ComicReaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollBookBean collBook;
    public boolean hasBook;
    public BookReadRecord currentRecord;
    /**
     * Record as loaded from the store; currentRecord starts as a copy, so edits to it do not reach
     * this one.
     */
    public BookReadRecord savedRecord;
    public BookReadRecordV2 recordV2;

    /**
     * Chapter index and page within it; syncRecordV2 pushes both to the V2 record.
     */
    public int curChapterPos = 0;
    public int curChapterPosPage = 0;

    /**
     * 保存当前书籍信息与阅读记录
     *
     * @return 总是返回 true
     */
    public boolean saveReadRecord() {
        // Without a book nothing is written, yet true is still returned; currentRecord must be
        // non-null, as initBook ensures.
        if (collBook != null && hasBook) {
            collBook.setUpdate(false);

            // 设置阅读时间
            long now = System.currentTimeMillis();
            collBook.setLastRead(now);

            // 保存阅读位置
            collBook.setLastChapter(curChapterPos);

            boolean isCollected = ReadRecordStore.instance.containsBook(collBook.getTitle()); // 按书名查询
            // The book is stored only if local or a book with that title is already stored; the
            // record below is updated either way.
            if (collBook.isLocal() || isCollected) {
                ReadRecordStore.instance.saveBook(this.collBook, true, true, false);
            }

            // 记录信息
            currentRecord.bookId = collBook.getId();
            currentRecord.setChapterPos(curChapterPos);
            currentRecord.cover = collBook.getCover();
            currentRecord.bookName = collBook.getTitle();
            currentRecord.isLocal = false;
            currentRecord.setBook(collBook);
            List<BookChapterBean> chapters = collBook.getChapters();
            if (chapters != null && !chapters.isEmpty()) {
                BookChapterBean currentChapter = ChapterUtils.getChapter(chapters, curChapterPos);
                // When no chapter is found, chapterId and readChapterName keep their earlier
                // values.
                if (currentChapter != null) {
                    currentRecord.chapterId = currentChapter.getId();
                    currentRecord.readChapterName = currentChapter.getTitle();
                }
                // Always the final list entry's title, independent of curChapterPos.
                currentRecord.lastChapterName = chapters.get(chapters.size() - 1).getTitle();
            }
            currentRecord.lastRead = now;
            currentRecord.setPagePos(curChapterPosPage);
            currentRecord.setUpdated(true);

            ReadRecordStore.instance.updateRecord(this.currentRecord, false);
        }
        return true;
    }

    /**
     * 从 BookReadRecordV2 恢复阅读的位置
     */
    public void restoreReadPosition() {
        // Chapter 0 counts as no saved position, so a V2 record at chapter 0 page 5 is ignored and
        // the pages stay as before.
        if (recordV2 != null && recordV2.getChapterPos() != 0) {
            curChapterPos = recordV2.getChapterPos();
            curChapterPosPage = recordV2.getPagePos();
            currentRecord.setChapterPos(recordV2.getChapterPos());
            currentRecord.setPagePos(recordV2.getPagePos());
        }
    }

    public void openBook(CollBookBean collBook) {
        initBook(collBook);
        // The record's position may have just come from V2; setReadPosition writes it back, and V2
        // is saved only if it differs.
        setReadPosition(currentRecord.getChapterPos(), currentRecord.getPagePos());
    }

    /**
     * Initialised during construction, after the FrameLayout constructor has set the context.
     */
    public final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
    public int viewWidth = 0;
    public int viewHeight = 0;

    public void initBook(CollBookBean collBook) {
        // Order matters: restoreReadPosition at the end reads recordV2 and writes into
        // currentRecord, so both must be set first.
        recordV2 = BookReadRecordV2.Companion.load(collBook.getId());
        hasBook = true;
        this.collBook = collBook;
        savedRecord = ReadRecordStore.instance.getRecord(collBook.getId());
        if (savedRecord == null) {
            this.currentRecord = new BookReadRecord();
            this.currentRecord.bookId = collBook.getId();
        } else {
            this.currentRecord = this.savedRecord.copy();
        }

        restoreReadPosition();
    }

    public void saveHistory() {
        try {
            // V2 is updated before the store, so it keeps the newest position even if saving the
            // record throws.
            syncRecordV2();
            if (saveReadRecord()) {
                return;
            }

            currentRecord.bookId = collBook.getId();
            currentRecord.setChapterPos(curChapterPos);
            currentRecord.lastRead = System.currentTimeMillis();
            currentRecord.setPagePos(curChapterPosPage);
            currentRecord.setUpdated(true);

            if (!currentRecord.equals(savedRecord)) {
                ReadRecordStore.instance.saveRecord(currentRecord);
                savedRecord = currentRecord.copy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveHistorySafely() {
        try {
            String recordLabel = currentRecord != null ? currentRecord.bookName + currentRecord.chapterId : null;
            HistoryLogger.log("comicHistory - Start", "" + recordLabel);
            // A null label means there is no currentRecord, so nothing is saved.
            if (recordLabel == null) {
                return;
            }
            saveHistory();
            // Written again after saveHistory, whatever that call stored.
            ReadRecordStore.instance.saveRecord(currentRecord);
            HistoryLogger.log("comicHistory - End", "" + recordLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logStop() {
        HistoryLogger.log("comicHistory - End", "onStop");
    }

    public int getCurChapterPos() {
        return curChapterPos;
    }

    public int getCurChapterPosPage() {
        return curChapterPosPage;
    }

    public void syncRecordV2() {
        if (recordV2 != null) {
            // Example: V2 at chapter 3 page 0 and current chapter 3 page 2 differ in page, so V2
            // is updated, timestamped and saved.
            boolean chapterChanged = curChapterPos != recordV2.getChapterPos();
            boolean pageChanged = curChapterPosPage != recordV2.getPagePos();
            if (chapterChanged || pageChanged) {
                recordV2.setChapterPos(curChapterPos);
                recordV2.setPagePos(curChapterPosPage);
                recordV2.updateTime();
                recordV2.save();
            }
        }
    }

    public void setReadPosition(int curChapterPos, int curChapterPosPage) {
        this.curChapterPos = curChapterPos;
        this.curChapterPosPage = curChapterPosPage;
        syncRecordV2();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Dropping both tap areas makes the next tap rebuild them from the new size.
        tapRectHalf = null;
        tapRectCenter = null;
    }

    // 按下位置
    public int downX = 0, downY = 0;

    public boolean moved = false;
    // 点击范围
    public RectF tapRectCenter = null, tapRectHalf = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result from super is ignored; returning true below keeps every gesture coming to
        // this view.
        super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否移动了
                final int slop = viewConfiguration.getScaledTouchSlop();
                // Latches once either axis passes the slop; later returns toward the start do not
                // clear it.
                if (!moved) {
                    moved = Math.abs(downX - event.getX()) > slop || Math.abs(downY - event.getY()) > slop;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Press time runs from DOWN to UP; reaching the long-press timeout counts as a
                // long press and fires no tap.
                final boolean isLongClick = System.currentTimeMillis() - touchDownTime >= ViewConfiguration.getLongPressTimeout();
                if (!moved && !isLongClick) {
                    // Read on every UP, so a mode switch applies on the next tap; each mode caches
                    // its own rectangle.
                    if (ReaderSettings.getInstance().useBottomTapArea()) {
                        if (tapRectHalf == null) {
                            // Example at 1080 by 1920: x from 356.4 to 712.8, y from 960 to 1920,
                            // the lower middle band.
                            tapRectHalf = new RectF(viewWidth * 0.33f, viewHeight / 2.0f, viewWidth * 0.66f, viewHeight);
                        }
                        // RectF.contains excludes the right and bottom edges, so a tap exactly at
                        // viewHeight misses.
                        if (tapRectHalf.contains(x, y)) {
                            if (tapListener != null) {
                                tapListener.onCenterTap();
                            }
                        }
                    } else {
                        if (tapRectCenter == null) {
                            // Example at 1080 by 1920: x from 216 to 864, y from 640 to 1280.
                            tapRectCenter = new RectF((float) viewWidth / 5, (float) viewHeight / 3,
                                    (float) viewWidth * 4 / 5, (float) viewHeight * 2 / 3);
                        }
                        if (tapRectCenter.contains(x, y)) {
                            if (tapListener != null) {
                                tapListener.onCenterTap();
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Set on each DOWN and compared on UP.
     */
    public long touchDownTime;

    /**
     * A null listener makes qualifying taps do nothing.
     */
    public OnCenterTapListener tapListener;
}
