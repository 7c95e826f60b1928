package com.lanlatra.novel.modules.bookstore.bean

/** A book of a category list. */
class FinalCategoryNovel
