package com.lanlatra.novel.modules.bookstore.bean

/** The result of a book review request. */
class BookReviewBean
