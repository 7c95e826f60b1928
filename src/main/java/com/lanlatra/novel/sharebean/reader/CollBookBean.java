/*
 * Serializable book record shared by the shelf and the reader. The full constructor fills the
 * book's own fields from a numeric id. Shelf state such as top, update, lastRead and dirName
 * starts at its defaults and changes only through the setters and toggles.
 */
package com.lanlatra.novel.sharebean.reader;

import java.io.Serializable;
import java.util.List;

/**
 * A book as the shelf and the reader keep it. Its id is the book's id as text, the key of the shelf and of the
 * read records; {@link #getBookId()} is the same id as the routes carry it.
 */
public class CollBookBean implements Serializable {
    private String id;
    private long bookId;
    private String title;
    private String cover;
    private String source;
    private int chaptersCount;
    /** When the latest chapter came out, in seconds. */
    private long updateTime;
    /** The latest chapter's title. */
    private String lastChapter;
    /** The index of the chapter read last. */
    private int lastReadChapter;
    private long lastRead;
    private boolean update;
    private boolean top;
    private boolean local;
    /** The shelf folder the book is filed in; null when it stands on its own. */
    private String dirName;
    private List<BookChapterBean> chapters;

    /**
     * Leaves every field at null, 0 or false, id included.
     */
    public CollBookBean() {
    }

    public CollBookBean(long bookId, String title, String cover, String source, int chaptersCount, long updateTime,
                        String lastChapter, List<BookChapterBean> chapters) {
        // Derives the text key from the numeric id, so 42 becomes "42". getId and getBookId
        // therefore agree for objects built this way.
        this.id = String.valueOf(bookId);
        this.bookId = bookId;
        this.title = title;
        this.cover = cover;
        this.source = source;
        this.chaptersCount = chaptersCount;
        this.updateTime = updateTime;
        this.lastChapter = lastChapter;
        this.chapters = chapters;
    }

    public String getId() {
        return id;
    }

    public long getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSource() {
        return source;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    /**
     * Stores chapterIndex in lastReadChapter. lastChapter, the title that getLastChapter returns,
     * is not touched.
     */
    public void setLastChapter(int chapterIndex) {
        lastReadChapter = chapterIndex;
    }

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * Reports the flag that setUpdate last stored; it is false on a new object.
     */
    public boolean hasUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * Sets the pin flag that isTop reports; cancelTop clears it again.
     */
    public void markTop() {
        top = true;
    }

    public void cancelTop() {
        top = false;
    }

    public boolean isLocal() {
        return local;
    }

    public String getDirName() {
        return dirName;
    }

    /**
     * Passing null puts the book back on its own, outside any folder.
     */
    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public List<BookChapterBean> getChapters() {
        return chapters;
    }

    /**
     * Replaces the list reference; the previous list itself is not changed.
     */
    public void setChapters(List<BookChapterBean> chapters) {
        this.chapters = chapters;
    }
}
