/*
 * Maps bookmark ids to file paths under a root folder. It only builds File objects and never
 * creates or checks files.
 */
package com.calnovo.sdk.filesystem

import java.io.File
import java.net.URL

class FileSystemRepository(private val root: File) {

    fun getPdfThumbFile(publicationId: Int, issueId: Int, pdfIndex: Int) =
        File(root, "$publicationId/$issueId/thumbs/$pdfIndex.jpg")

    fun getStoryFile(publicationId: Int, issueId: Int, storyId: Int, fileName: String) =
        File(root, "$publicationId/$issueId/stories/$storyId/$fileName")

    /**
     * Takes the last segment of the URL path, which excludes any query; for example, /a/s.jpg
     * gives s.jpg, and a path ending in / gives an empty name.
     */
    fun getFileNameFromUrl(url: URL): String = url.path.substringAfterLast('/')
}
