package com.obvomex.app12380.dummyDashboard.dummyModel

/**
 * One demo dashboard section: a title and the items of each kind of row.
 */
class SectionDataModel {
    var headerTitle: String = ""
    var catItemsSection: ArrayList<CatModel> = ArrayList()
    var saletemsSection: ArrayList<SaleModel> = ArrayList()
    var recentlytemsSection: ArrayList<RecentlyModelDb> = ArrayList()
    var featuretemsSection: ArrayList<FeatureModel> = ArrayList()
    var carttemsSection: ArrayList<CartModel> = ArrayList()
    var newlytemsSection: ArrayList<NewlyModel> = ArrayList()
}
