package app.core.feature.api

/** The bookstore's classify service, looked up by the classify pager; no part of the app registers one. */
interface ClassifyService
