package com.lanlatra.novel.sharebean

/** A user's public profile, as comment screens load it. */
class UserBean
