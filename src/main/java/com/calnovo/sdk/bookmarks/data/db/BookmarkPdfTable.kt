/*
 * Stored row for a bookmarked PDF page, with its Int ids widened to Long. createdAt and
 * modificationDate are lateinit, so reading them before they are set throws
 * UninitializedPropertyAccessException. fingerprint stays empty until setFingerprintByDefault
 * runs.
 */
package com.calnovo.sdk.bookmarks.data.db

import java.util.Date
import java.util.UUID

class BookmarkPdfTable(
    publicationId: Int,
    issueId: Int,
    pdfIndex: Int,
    var publicationName: String,
    var issueName: String,
    var issueCover: String,
    var pdfThumbnail: String,
    var folioNumber: String,
    var publishDate: Date,
    var ownerId: Long,
    var status: Int?
) {
    var id = 0L
    var publicationId = publicationId.toLong()
    var issueId = issueId.toLong()
    var pdfIndex = pdfIndex.toLong()
    lateinit var modificationDate: Date
    lateinit var createdAt: Date
    var fingerprint = ""

    fun setFingerprintByDefault(ownerId: Int) {
        // Makes a name-based UUID from the kind, owner and ids, so the same inputs always give the
        // same fingerprint. The ownerId argument is used, not the field; for example,
        // pdf/42/11/204/3.
        fingerprint = UUID.nameUUIDFromBytes("pdf/$ownerId/$publicationId/$issueId/$pdfIndex".toByteArray()).toString()
    }
}
