/*
 * One story bookmark with Int ids, a deletion flag and a fingerprint. storyThumbnail may be null
 * and is its only mutable field.
 */
package com.calnovo.sdk.bookmarks.data.network.model

import java.util.Date

data class StoryBookmark(
    val id: Int,
    val publicationId: Int,
    val issueId: Int,
    val storyId: Int,
    val storyTitle: String,
    var storyThumbnail: String?,
    val publicationName: String,
    val issueName: String,
    val issueCover: String,
    val updatedAt: Date,
    val createdAt: Date,
    val publishDate: Date,
    val isDeleted: Boolean,
    val ownerId: Long,
    val fingerprint: String
)
