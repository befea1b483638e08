package com.obvomex.app12380.ModelClasses

class Movie {
    var title: String? = null

    constructor()

    constructor(title: String) {
        this.title = title
    }

    companion object {
        // Builds a page of ten movies; the first page starts numbering at 1
        fun createMovies(itemCount: Int): List<Movie> {
            val movies = ArrayList<Movie>()
            for (x in 0..9) {
                // A nonzero itemCount is the first number as is: 10 gives Movie 10 to Movie 19.
                movies.add(Movie("Movie " + if (itemCount == 0) itemCount + (1 + x) else itemCount + x))
            }
            return movies
        }
    }
}
