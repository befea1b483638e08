package com.obvomex.app12380.ModelClasses.GenericFilter

/**
 * The "_links" object of an attribute or term. No field of it is read by the app.
 */
class Links
