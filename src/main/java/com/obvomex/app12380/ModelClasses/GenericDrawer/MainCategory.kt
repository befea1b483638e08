package com.obvomex.app12380.ModelClasses.GenericDrawer

/**
 * A main category entry of the drawer; stored as JSON in DrawerItems.mainCategory. No field of it
 * is read by the app.
 */
class MainCategory
