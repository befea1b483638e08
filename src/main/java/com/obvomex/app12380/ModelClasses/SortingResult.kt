package com.obvomex.app12380.ModelClasses

/**
 * A sort option of the product list; ProductsActivity declares lists of it but never fills them.
 */
class SortingResult
