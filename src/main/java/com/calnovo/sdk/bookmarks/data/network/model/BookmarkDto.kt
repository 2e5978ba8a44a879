package com.calnovo.sdk.bookmarks.data.network.model

import java.util.Date

/**
 * A bookmark as the server sends it, its ids as text.
 */
data class BookmarkDto(
    val uuid: String,
    val userId: String,
    val publicationId: String,
    val issueId: String,
    val publicationName: String,
    val issueName: String,
    val issueCover: String,
    val thumbnail: String,
    val page: String,
    val folioNumber: String,
    val articleId: String,
    val articleTitle: String,
    val updatedAt: Date,
    val createdAt: Date,
    val publishDate: Date,
    val isDeleted: Boolean
)
