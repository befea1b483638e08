package com.obvomex.app12380.tag

/**
 * One entry of a TagCloudLinkView: an id chosen by the caller and the text shown.
 */
class Tag(val id: Int, val text: String)
