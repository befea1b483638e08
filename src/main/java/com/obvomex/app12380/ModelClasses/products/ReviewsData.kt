package com.obvomex.app12380.ModelClasses.products

import java.io.Serializable

/**
 * How many reviews gave a product 1 to 5 stars, and their total.
 */
class ReviewsData : Serializable {
    var rating1: Int? = null
    var rating2: Int? = null
    var rating3: Int? = null
    var rating4: Int? = null
    var rating5: Int? = null
    var total_star_ratings: Int? = null
}
