package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * Part of the store response that the app reads no field of.
 */
class Page
