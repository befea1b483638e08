package com.obvomex.app12380.ModelClasses.GenericDrawer

/**
 * A drawer banner; stored as JSON in DrawerItems.banners. No field of it is read by the app.
 */
class Banners
