/*
 * Plain JUnit tests of BookmarkConverter. They cover converting stored rows with local thumbnail
 * lookup, how status maps to the deleted flag, the fingerprint and owner of rows rebuilt from
 * bookmarks, and parsing of the server's text ids. Files go under a TemporaryFolder, so each test
 * starts with none.
 */
package com.calnovo.sdk.bookmarks.domain.mapper

import com.calnovo.sdk.bookmarks.data.db.BookmarkPdfTable
import com.calnovo.sdk.bookmarks.data.db.BookmarkStoryTable
import com.calnovo.sdk.bookmarks.data.network.model.BookmarkDto
import com.calnovo.sdk.bookmarks.data.network.model.toBookmarkRequestDto
import com.calnovo.sdk.filesystem.FileSystemRepository
import java.io.File
import java.net.MalformedURLException
import java.util.Date
import java.util.Locale
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class BookmarkConverterTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * The repository is lazy because folder.root exists only after the rule has created the folder
     * before each test.
     */
    private val files by lazy { FileSystemRepository(folder.root) }
    private val date = Date(1578234600000)

    /**
     * Status defaults to 1, and the lateinit dates are set here because the PDF constructor does
     * not take them.
     */
    private fun pdf(page: Int, status: Int? = 1) = BookmarkPdfTable(1, 2, page, "", "", "", "remote", "", date, 42, status)
        .apply { createdAt = date; modificationDate = date }

    /**
     * A story row gets its dates through the constructor and has a null status.
     */
    private fun story(thumb: String?) = BookmarkStoryTable(1, 2, 9, "", thumb, "", "", "", date, date, date, 42, null)

    private fun dto(page: String, articleId: String) =
        BookmarkDto("", "42", "1", "2", "", "", "", "", page, "", articleId, "", date, date, date, true)

    /**
     * Creates the parent folders and an empty file, and returns the file so its path can be
     * compared.
     */
    private fun File.create() = apply { parentFile!!.mkdirs(); createNewFile() }

    @Test
    fun rowsBecomeSyncRequestsWithTheLocalThumbnailWhereItExists() {
        val thumb = files.getPdfThumbFile(1, 2, 3).create()
        // Switches the default locale and restores it in finally, so the timestamp must come out
        // in plain digits whatever the default locale is, and later tests are not affected.
        val locale = Locale.getDefault().also { Locale.setDefault(Locale("ar")) }
        val requests = try {
            BookmarkConverter.convertPdfBookmarks(listOf(pdf(3), pdf(4)), files).map { it.toBookmarkRequestDto("p") }
        } finally { Locale.setDefault(locale) }

        // Page 3 has a file on disk, so its thumbnail becomes that path, while page 4 keeps
        // "remote".
        assertEquals(listOf(thumb.path, "remote"), requests.map { it.thumbnail })
        // The page goes out as text, the row owner as userId, and modificationDate as a timestamp
        // with a +0000 offset.
        assertEquals(listOf("3", "42", "2020-01-05T14:30:00+0000"), requests[0].run { listOf(page, userId, modificationDate) })
    }

    @Test
    fun aStoryThumbnailIsSwappedOnlyForADownloadedFileAndMustBeAUrl() {
        val thumb = files.getStoryFile(1, 2, 9, "s.jpg").create()
        // Only s.jpg matches a file on disk, so t.jpg keeps its URL and a null thumbnail stays
        // null.
        val rows = listOf(story("https://cdn/s.jpg"), story("https://cdn/t.jpg"), story(null))
        assertEquals(listOf(thumb.path, "https://cdn/t.jpg", null), BookmarkConverter.convertStoryBookmarks(rows, files).map { it.storyThumbnail })
        // A thumbnail that is not a URL throws MalformedURLException instead of being kept.
        assertThrows(MalformedURLException::class.java) { BookmarkConverter.convertStoryBookmarks(listOf(story("s.jpg")), files) }
    }

    @Test
    fun onlyStatusZeroSetsTheFlag() {
        // Status 0 gives isDeleted true, while 1 and null both give false.
        assertEquals(listOf(true, false, false), listOf(0, 1, null).map { BookmarkConverter.mapToPdfBookmark(pdf(3, it)).isDeleted })
    }

    @Test
    fun backInARowTheFingerprintFollowsTheGivenOwnerAndTheOwnerIsTheBookmarks() {
        // The row is rebuilt with owner 7 from a bookmark whose owner is 42. ownerId stays 42, but
        // the fingerprint is computed from 7.
        val row = BookmarkConverter.mapToPdfBookmarkTable(BookmarkConverter.mapToPdfBookmark(pdf(3)), 7)
        assertEquals(42L to pdf(3).apply { setFingerprintByDefault(7) }.fingerprint, row.ownerId to row.fingerprint)
        val storyRow = BookmarkConverter.mapToStoryBookmarkTable(BookmarkConverter.mapToStoryBookmark(story(null)), 7)
        assertEquals(story(null).apply { setFingerprintByDefault(7) }.fingerprint, storyRow.fingerprint)
    }

    @Test
    fun serverPagesAndArticleIdsMustBeNumeric() {
        // Numeric text parses: page "5" becomes pdfIndex 5 and article "7" becomes storyId 7.
        assertEquals(5 to 7, BookmarkConverter.mapToPdfBookmark(dto("5", "")).pdfIndex to BookmarkConverter.mapToStoryBookmark(dto("", "7")).storyId)
        // Non-numeric text throws NumberFormatException instead of falling back to a default.
        assertThrows(NumberFormatException::class.java) { BookmarkConverter.mapToPdfBookmark(dto("x", "")) }
        assertThrows(NumberFormatException::class.java) { BookmarkConverter.mapToStoryBookmark(dto("", "x")) }
    }
}
