/*
 * Stored row for a bookmarked story, with its ids as Long and an empty fingerprint until
 * setFingerprintByDefault runs. Unlike the PDF row, it takes both dates in its constructor.
 */
package com.calnovo.sdk.bookmarks.data.db

import java.util.Date
import java.util.UUID

class BookmarkStoryTable(
    publicationId: Int,
    issueId: Int,
    storyId: Int,
    var storyTitle: String,
    var storyThumbnail: String?,
    var publicationName: String,
    var issueName: String,
    var issueCover: String,
    modificationDate: Date?,
    createdAt: Date?,
    var publishDate: Date,
    var ownerId: Long,
    var status: Int?
) {
    var id = 0L
    var publicationId = publicationId.toLong()
    var issueId = issueId.toLong()
    var storyId = storyId.toLong()
    lateinit var modificationDate: Date
    lateinit var createdAt: Date
    var fingerprint = ""

    init {
        // A null date leaves its lateinit field unset, and reading that field later throws
        // UninitializedPropertyAccessException.
        modificationDate?.let { this.modificationDate = it }
        createdAt?.let { this.createdAt = it }
    }

    fun setFingerprintByDefault(ownerId: Int) {
        // The story/ prefix keeps a story's fingerprint apart from that of a PDF page with the
        // same numbers. As in the PDF row, the argument ownerId is used, not the field.
        fingerprint = UUID.nameUUIDFromBytes("story/$ownerId/$publicationId/$issueId/$storyId".toByteArray()).toString()
    }
}
