package com.obvomex.app12380.ModelClasses.GenericFilter

import java.io.Serializable

/**
 * A picked filter entry; only its list type is used (put into a Bundle as Serializable).
 */
class GenericFilterItem : Serializable
