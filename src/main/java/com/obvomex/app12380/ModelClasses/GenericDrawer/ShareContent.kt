package com.obvomex.app12380.ModelClasses.GenericDrawer

/**
 * Share-the-app content of the drawer; stored as JSON in DrawerItems.shareAppData. No field of it
 * is read by the app.
 */
class ShareContent
