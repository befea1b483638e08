/*
 * Resolves a Uri to a file path in a fixed order. A file Uri returns its own path. A document Uri
 * is resolved by the provider named in its authority. Any other content Uri is asked for its data
 * column directly. getDataColumn does every media store lookup, and other schemes or unknown
 * document providers give null.
 */
package com.obvomex.app12380.Utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns a picked file's Uri into a path on the device: a file Uri gives its own path, a content
 * or document Uri the path that the media store holds for it. Null when none is known.
 */
object GetFilePath {

    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        // Document Uris are content Uris too, so they are caught before the general content check
        // at the end. Their id has to be mapped by provider.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // For example, the id "primary:Download/a.pdf" splits into "primary" and
                    // "Download/a.pdf", giving the external storage root plus "/Download/a.pdf".
                    // Any other volume gives null.
                    if ("primary".equals(split[0], ignoreCase = true) && split.size > 1) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                    return null
                }
                "com.android.providers.downloads.documents" -> {
                    // The download id must be a whole number. Anything else returns null without a
                    // query.
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                    return getDataColumn(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    // For the id "image:42", the images table is queried with _id=42.
                    return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                }
            }
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        }
        return null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val column = MediaStore.MediaColumns.DATA
        try {
            // use closes the cursor even on the early return. A null cursor or an empty result
            // falls through to null, and any exception is printed and also gives null.
            context.contentResolver.query(uri, arrayOf(column), selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(column))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
