package com.lanlatra.novel.modules.bookstore.bean

/** A category's tag. */
class CategoryTag
