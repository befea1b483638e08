/*
 * Holds one optional link string per social network; each defaults to an empty string, so leaving
 * out an argument gives empty text rather than null.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

data class AppsSocialLinks( val facebook : String? = "",
                            val twitter : String? = "",
                            val googlePlus : String? = "",
                            val instagram : String? = "",
                            val pintrest : String? = "",
                            val youtube : String? = "",
                            val linkedin : String? = "",
                            val tumblr : String? = "")
