/*
 * A mutable record of where a book was last read. Public fields hold what the history list shows,
 * and accessors cover the chapter and page positions. copy gives a field-by-field duplicate, and
 * equals and hashCode let two records be compared by value.
 */
package com.lanlatra.novel.sharebean;

import com.lanlatra.novel.sharebean.reader.CollBookBean;
import java.util.Objects;

/** Where a book was read last: its chapter and page, with what the history list shows. */
public class BookReadRecord {
    public String bookId;
    public String cover;
    public String bookName;
    public boolean isLocal;
    public String chapterId;
    public String readChapterName;
    public String lastChapterName;
    public long lastRead;
    private int chapterPos;
    private int pagePos;
    private boolean updated;
    private CollBookBean book;

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setBook(CollBookBean book) {
        this.book = book;
    }

    /**
     * Shallow copy: every field is assigned across, so the copy shares the same CollBookBean
     * instance as this record.
     */
    public BookReadRecord copy() {
        BookReadRecord copy = new BookReadRecord();
        copy.bookId = bookId;
        copy.cover = cover;
        copy.bookName = bookName;
        copy.isLocal = isLocal;
        copy.chapterId = chapterId;
        copy.readChapterName = readChapterName;
        copy.lastChapterName = lastChapterName;
        copy.lastRead = lastRead;
        copy.chapterPos = chapterPos;
        copy.pagePos = pagePos;
        copy.updated = updated;
        copy.book = book;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof BookReadRecord)) {
            return false;
        }
        BookReadRecord other = (BookReadRecord) o;
        // Every field takes part. book alone is compared by reference, so two records that point
        // at equal but distinct CollBookBean objects are not equal.
        return isLocal == other.isLocal && lastRead == other.lastRead && chapterPos == other.chapterPos
                && pagePos == other.pagePos && updated == other.updated && Objects.equals(bookId, other.bookId)
                && Objects.equals(cover, other.cover) && Objects.equals(bookName, other.bookName)
                && Objects.equals(chapterId, other.chapterId) && Objects.equals(readChapterName, other.readChapterName)
                && Objects.equals(lastChapterName, other.lastChapterName) && book == other.book;
    }

    @Override
    public int hashCode() {
        // Hashes only four of the fields that equals compares, which keeps equal records on equal
        // hashes.
        return Objects.hash(bookId, chapterPos, pagePos, lastRead);
    }
}
