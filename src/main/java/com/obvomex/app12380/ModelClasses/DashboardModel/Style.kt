package com.obvomex.app12380.ModelClasses.DashboardModel

/**
 * The look of one dashboard section: its layout (view_type), colours, and for a banner section
 * its text and font. Colours are "#RRGGBB" strings; main_banner_font_size is like "16px".
 */
class Style {
    var view_type: String? = null
    var view_more: Boolean = false
    var section_button_color: String = ""
    var section_button_text_color: String? = null
    var section_bg_color: String? = null
    var section_heading_color: String? = null
    var main_banner_font_name: String? = null
    var main_banner_text: String? = null
    var main_banner_font_color: String? = null
    var main_banner_solid_color: String = ""
    var main_banner_font_size: String = ""
    var main_banner_text_align: String? = null
    var product_categories_type: Int? = null
    var categories_text_font_color: String? = null
    var categories_text_bg_color: String? = null
    var categories_solid_bg_color: String? = null
    var categories_solid_text_color: String? = null
}
