/*
 * Runs outside Android and builds two PDF rows and a story row, which it converts to bookmarks,
 * swapping in local thumbnails where files exist. It then appends bookmarks mapped from server
 * DTOs, maps every bookmark back to a row with owner 42, and prints each fingerprint with its sync
 * request.
 */
package com.calnovo.sdk.bookmarks.example

import com.calnovo.sdk.bookmarks.data.db.BookmarkPdfTable
import com.calnovo.sdk.bookmarks.data.db.BookmarkStoryTable
import com.calnovo.sdk.bookmarks.data.network.model.BookmarkDto
import com.calnovo.sdk.bookmarks.data.network.model.toBookmarkRequestDto
import com.calnovo.sdk.bookmarks.domain.mapper.BookmarkConverter
import com.calnovo.sdk.filesystem.FileSystemRepository
import java.nio.file.Files
import java.util.Date

/**
 * Converts stored rows and server bookmarks both ways and prints the requests that sync them.
 * Only page 3's thumbnail is downloaded.
 */
fun main() {
    // A fresh temporary folder means that no file from an earlier run is found.
    val files = FileSystemRepository(Files.createTempDirectory("bookmarks").toFile())
    // mkdirs creates the publication, issue and thumbs folders before the write, so the converter
    // finds a local thumbnail for page 3 but not for page 4.
    files.getPdfThumbFile(11, 204, 3).apply { parentFile.mkdirs() }.writeText("jpeg")
    val date = Date(1578234600000)
    val cdn = "https://cdn.example/204"
    val pdfRows = listOf(3, 4).map {
        // The PDF constructor does not take the lateinit dates, so they are set here before
        // conversion reads them. Each page gets the fingerprint built from pdf/42/11/204/<page>.
        BookmarkPdfTable(11, 204, it, "Daily", "Jan 5", "$cdn/c.jpg", "$cdn/$it.jpg", "A$it", date, 42, 1)
            .apply { createdAt = date; modificationDate = date; setFingerprintByDefault(42) }
    }
    val storyRow = BookmarkStoryTable(11, 204, 9, "Storm", "$cdn/9.jpg", "Daily", "Jan 5", "$cdn/c.jpg", date, date, date, 42, 0)
        .apply { setFingerprintByDefault(42) }
    fun dto(page: String, story: String) =
        BookmarkDto("uuid-$page$story", "42", "11", "205", "Daily", "Jan 6", "", "$cdn/5.jpg", page, "", story, "Sun", date, date, date, false)

    val pdfs = BookmarkConverter.convertPdfBookmarks(pdfRows, files) + BookmarkConverter.mapToPdfBookmark(dto("1", ""))
    val stories = BookmarkConverter.convertStoryBookmarks(listOf(storyRow), files) + BookmarkConverter.mapToStoryBookmark(dto("", "7"))
    // The row's fingerprint comes from the owner passed in, here 42, so rows rebuilt from the
    // stored ones print the fingerprints they started with.
    pdfs.forEach { println("Row ${BookmarkConverter.mapToPdfBookmarkTable(it, 42).fingerprint}\n${it.toBookmarkRequestDto("p1")}") }
    stories.forEach { println("Row ${BookmarkConverter.mapToStoryBookmarkTable(it, 42).fingerprint}\n${it.toBookmarkRequestDto("p1")}") }
}
