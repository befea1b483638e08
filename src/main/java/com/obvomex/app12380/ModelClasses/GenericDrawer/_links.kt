package com.obvomex.app12380.ModelClasses.GenericDrawer

/**
 * The "_links" object of a drawer entry (DataConverter stores it as JSON). No field of it is read
 * by the app.
 */
class _links
