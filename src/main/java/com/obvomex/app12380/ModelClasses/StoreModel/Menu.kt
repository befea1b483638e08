package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * The drawer menu set up for the store. With menu_type "custom" the drawer is built from the
 * enabled categories, pages and blogs; otherwise the first of default_menus is fetched by name.
 */
data class Menu(
    val menu_type: String? = "",
    val default_menus: ArrayList<Any>? = null,
    val custom_menu_categories: CustomMenuCategories? = CustomMenuCategories(),
    val custom_menu_pages: CustomMenuPages? = CustomMenuPages(),
    val custom_menu_blogs: CustomMenuBlogs? = CustomMenuBlogs()
)
