/*
 * Builds the body sent to the bookmarks API from story and PDF bookmarks. Both mappers fill the
 * same BookmarkRequestDto: numeric ids become strings, dates go through toApiFormat, and
 * bookmarkType is set to "TEXT" or "PDF". Fields that belong only to the other kind are sent as
 * empty strings.
 */
package com.calnovo.sdk.bookmarks.data.network.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each call creates its own SimpleDateFormat, so no formatter instance is shared between threads.
 * The output is always in UTC with a numeric offset, for example 2020-03-05T14:07:09+0000.
 */
fun Date.toApiFormat() = let {
    // Locale.US keeps digits and separators in ASCII whatever the device locale is.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    formatter.format(this)
}

/**
 * A story bookmark is sent as type TEXT, with page and folioNumber left empty because only PDF
 * bookmarks use them.
 */
internal fun StoryBookmark.toBookmarkRequestDto(
        projectId: String
) = BookmarkRequestDto(
        uuid = fingerprint,
        userId = ownerId.toString(),
        projectUuid = projectId,
        publicationId = publicationId.toString(),
        issueName = issueName,
        modificationDate = updatedAt.toApiFormat(),
        issueId = issueId.toString(),
        issueCover = issueCover,
        articleTitle = storyTitle,
        publicationName = publicationName,
        thumbnail = storyThumbnail,
        storyId = storyId.toString(),
        publishDate = publishDate.toApiFormat(),

        bookmarkType = "TEXT",
        page = "",
        folioNumber = ""
)

/**
 * A PDF bookmark is sent as type PDF, with its pdfIndex as the page and an empty articleTitle and
 * storyId.
 */
internal fun PdfBookmark.toBookmarkRequestDto(
        projectId: String
) = BookmarkRequestDto(
        uuid = fingerprint,
        userId = ownerId.toString(),
        projectUuid = projectId,
        publicationId = publicationId.toString(),
        issueName = issueName,
        modificationDate = updatedAt.toApiFormat(),
        issueId = issueId.toString(),
        issueCover = issueCover,
        bookmarkType = "PDF",
        publicationName = publicationName,
        thumbnail = pdfThumbnail,
        page = pdfIndex.toString(),
        publishDate = publishDate.toApiFormat(),
        folioNumber = folioNumber,

        articleTitle = "",
        storyId = ""
)

/**
 * Every field is a non-null string except thumbnail, so blank values are sent as empty strings
 * rather than omitted.
 */
data class BookmarkRequestDto(
        val uuid: String,
        val userId: String,
        val projectUuid: String,
        val publicationId: String,
        val publicationName: String,
        val issueId: String,
        val issueName: String,
        val issueCover: String,
        val bookmarkType: String,
        val page: String,
        val folioNumber: String,
        val storyId: String,
        val articleTitle: String,
        val thumbnail: String?,
        val modificationDate: String,
        val publishDate: String
)
