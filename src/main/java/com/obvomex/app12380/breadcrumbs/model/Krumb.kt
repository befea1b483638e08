package com.obvomex.app12380.breadcrumbs.model

/**
 * One entry of the breadcrumb bar, shown by its title.
 */
class Krumb(val title: String)
