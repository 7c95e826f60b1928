package com.lanlatra.novel.modules.bookstore.bean

/** A bookstore category page's data. */
class BookStoreClassifyData
