/*
 * Converts bookmarks between database rows, network DTOs and domain models. Mapping a row to a
 * model narrows the ids with toInt and turns status into a flag. Mapping a model to a row passes
 * null as the last constructor argument, sets the fingerprint, then copies both timestamps. The
 * list converters also swap a thumbnail for a local file path when that file exists, otherwise the
 * stored value is kept. Mapping a DTO puts -1 where row mapping puts the row id.
 */
package com.calnovo.sdk.bookmarks.domain.mapper

import com.calnovo.sdk.bookmarks.data.db.BookmarkPdfTable
import com.calnovo.sdk.bookmarks.data.db.BookmarkStoryTable
import com.calnovo.sdk.bookmarks.data.network.model.BookmarkDto
import com.calnovo.sdk.bookmarks.data.network.model.PdfBookmark
import com.calnovo.sdk.bookmarks.data.network.model.StoryBookmark
import com.calnovo.sdk.filesystem.FileSystemRepository
import java.net.MalformedURLException
import java.net.URL

/**
 * Converters and mappers of the bookmarks data
 */
internal object BookmarkConverter {

    @Throws(MalformedURLException::class)
    fun convertPdfBookmarks(pdfBookmarkTables: List<BookmarkPdfTable>, fileSystemRepository: FileSystemRepository):
            List<PdfBookmark> {
        val pdfBookmarks = arrayListOf<PdfBookmark>()
        pdfBookmarkTables.forEach { table ->
            mapToPdfBookmark(table).apply {
                // The PDF thumbnail file is located by publicationId, issueId and pdfIndex. The
                // existence check means a bookmark whose page was never rendered keeps its stored
                // thumbnail.
                val thumb = fileSystemRepository.getPdfThumbFile(publicationId, issueId, pdfIndex)
                pdfThumbnail = if (thumb.exists()) thumb.path else pdfThumbnail
                pdfBookmarks.add(this)
            }
        }
        return pdfBookmarks
    }

    @Throws(MalformedURLException::class)
    fun convertStoryBookmarks(storyBookmarkTables: List<BookmarkStoryTable>,
                              fileSystemRepository: FileSystemRepository): List<StoryBookmark> {
        val storyBookmarks = arrayListOf<StoryBookmark>()
        storyBookmarkTables.forEach { bookmarkStoryTable ->
            mapToStoryBookmark(bookmarkStoryTable).run {
                // Only a non-empty thumbnail is parsed as a URL, and its file name selects the
                // story file. If a URL is malformed, MalformedURLException propagates and no list
                // is returned.
                val thumb = if (!this.storyThumbnail.isNullOrEmpty())
                        fileSystemRepository.getStoryFile(publicationId, issueId, storyId,
                                fileSystemRepository.getFileNameFromUrl(URL(this.storyThumbnail))) else null
                // The stored thumbnail is kept when the URL was empty or the local file is absent.
                storyThumbnail = if (thumb != null && thumb.exists())
                        thumb.path else storyThumbnail
                storyBookmarks.add(this)
            }
        }
        return storyBookmarks
    }

    /**
     * A status of 0 gives true; any other value, or null, gives false. On the DTO path this slot
     * takes isDeleted.
     */
    fun mapToPdfBookmark(bookmarkPdfTable: BookmarkPdfTable): PdfBookmark = with(bookmarkPdfTable) {
        PdfBookmark(
                bookmarkPdfTable.id.toInt(),
                bookmarkPdfTable.publicationId.toInt(),
                bookmarkPdfTable.issueId.toInt(),
                bookmarkPdfTable.pdfIndex.toInt(),
                bookmarkPdfTable.publicationName,
                bookmarkPdfTable.issueName,
                bookmarkPdfTable.issueCover,
                bookmarkPdfTable.pdfThumbnail,
                bookmarkPdfTable.folioNumber,
                bookmarkPdfTable.modificationDate,
                bookmarkPdfTable.createdAt,
                bookmarkPdfTable.publishDate,
                bookmarkPdfTable.status?.toInt() == 0,
                bookmarkPdfTable.ownerId,
                bookmarkPdfTable.fingerprint
        )
    }

    /**
     * The ownerId parameter feeds only the fingerprint. The row's owner column takes the model's
     * own ownerId.
     */
    fun mapToPdfBookmarkTable(pdfBookmark: PdfBookmark, ownerId: Int): BookmarkPdfTable = with(pdfBookmark) {
        BookmarkPdfTable(
                publicationId,
                issueId,
                pdfIndex,
                publicationName,
                issueName,
                issueCover,
                pdfThumbnail,
                folioNumber,
                publishDate,
                this.ownerId,
                null
        ).apply {
            // The fingerprint is derived from the parameter, not from the model's fingerprint, so
            // a row built here can differ from the uuid a server bookmark carried.
            setFingerprintByDefault(ownerId)
            createdAt = pdfBookmark.createdAt
            modificationDate = pdfBookmark.updatedAt
        }
    }

    fun mapToStoryBookmark(bookmarkStoryTable: BookmarkStoryTable): StoryBookmark = with(bookmarkStoryTable) {
        StoryBookmark(
                id.toInt(),
                publicationId.toInt(),
                issueId.toInt(),
                storyId.toInt(),
                storyTitle,
                storyThumbnail,
                publicationName,
                issueName,
                issueCover,
                modificationDate,
                createdAt,
                publishDate,
                status?.toInt() == 0,
                ownerId,
                fingerprint
        )
    }

    /**
     * Timestamps are not passed to the constructor. createdAt and modificationDate are assigned in
     * apply afterwards.
     */
    fun mapToStoryBookmarkTable(storyBookmark: StoryBookmark, ownerId: Int): BookmarkStoryTable = with(storyBookmark) {
        BookmarkStoryTable(
                publicationId,
                issueId,
                storyId,
                storyTitle,
                storyThumbnail,
                publicationName,
                issueName,
                issueCover,
                null,
                null,
                publishDate,
                this.ownerId,
                null
        ).apply {
            setFingerprintByDefault(ownerId)
            createdAt = storyBookmark.createdAt
            modificationDate = storyBookmark.updatedAt
        }
    }

    /**
     * Meant for PDF-type DTOs: page is parsed with toInt, which throws NumberFormatException on a
     * non-numeric or empty string. userId is parsed with toLong and the uuid becomes the
     * fingerprint.
     */
    fun mapToPdfBookmark(bookmarkDto: BookmarkDto) = PdfBookmark(-1,
            bookmarkDto.publicationId.toInt(),
            bookmarkDto.issueId.toInt(),
            bookmarkDto.page.toInt(),
            bookmarkDto.publicationName,
            bookmarkDto.issueName,
            bookmarkDto.issueCover,
            bookmarkDto.thumbnail,
            bookmarkDto.folioNumber,
            bookmarkDto.updatedAt,
            bookmarkDto.createdAt,
            bookmarkDto.publishDate,
            bookmarkDto.isDeleted,
            bookmarkDto.userId.toLong(),
            bookmarkDto.uuid)

    /**
     * The DTO's articleId becomes storyId. Like the PDF overload, each parse throws
     * NumberFormatException on a non-numeric string.
     */
    fun mapToStoryBookmark(bookmarkDto: BookmarkDto) = StoryBookmark(-1,
            bookmarkDto.publicationId.toInt(),
            bookmarkDto.issueId.toInt(),
            bookmarkDto.articleId.toInt(),
            bookmarkDto.articleTitle,
            bookmarkDto.thumbnail,
            bookmarkDto.publicationName,
            bookmarkDto.issueName,
            bookmarkDto.issueCover,
            bookmarkDto.updatedAt,
            bookmarkDto.createdAt,
            bookmarkDto.publishDate,
            bookmarkDto.isDeleted,
            bookmarkDto.userId.toLong(),
            bookmarkDto.uuid)
}
