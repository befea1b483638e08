/*
 * Plain class, not a data class, so two Galaxy objects compare equal only when they are the same
 * instance.
 */
package com.obvomex.app12380.ModelClasses

class Galaxy(val name:String, val description:String, val image: Int, val category: String)
