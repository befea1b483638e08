/*
 * Fills a list with seven sample sections and prepares a vertically scrolling recycler view when
 * the screen is created. Each section holds six item lists built in fixed-size loops, so the data
 * exists before the list view is configured.
 */
package com.obvomex.app12380.dummyDashboard

import android.os.Bundle
import android.view.View
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R
import com.obvomex.app12380.dummyDashboard.dummyModel.CartModel
import com.obvomex.app12380.dummyDashboard.dummyModel.CatModel
import com.obvomex.app12380.dummyDashboard.dummyModel.FeatureModel
import com.obvomex.app12380.dummyDashboard.dummyModel.NewlyModel
import com.obvomex.app12380.dummyDashboard.dummyModel.RecentlyModelDb
import com.obvomex.app12380.dummyDashboard.dummyModel.SaleModel
import com.obvomex.app12380.dummyDashboard.dummyModel.SectionDataModel

class DummyDashboardActivity : AppCompatActivity() {
    /**
     * Created in onCreate before createDummyData runs; reading it earlier throws because it is
     * lateinit.
     */
    internal lateinit var allSampleData: ArrayList<SectionDataModel>
    private var toolbar: Toolbar? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dummy_dashboard_activity)
        // Must come before createDummyData, which appends to this list and would otherwise hit an
        // uninitialised lateinit property.
        allSampleData = ArrayList()
        createDummyData()
        val my_recycler_view = findViewById<View>(R.id.my_recycler_view) as RecyclerView
        // Tells the recycler view that adapter content changes do not alter its own size, letting
        // it skip extra layout passes.
        my_recycler_view.setHasFixedSize(true)
        my_recycler_view.setLayoutManager(LinearLayoutManager(this@DummyDashboardActivity, LinearLayoutManager.VERTICAL, false))
    }


    /**
     * Builds seven sections titled Section 1 to Section 7; the inclusive ranges give six category,
     * four sale, six recent, four feature, six cart and three new items, 29 per section.
     */
    fun createDummyData() {
        for (i in 1..7) {
            val dm = SectionDataModel()
            dm.headerTitle = "Section $i"
            val singleItem_cat = ArrayList<CatModel>()
            for (j in 0..5) {
                // Each item pairs a label and a URL text sharing index j, so j = 2 yields Item 2
                // and URL 2.
                singleItem_cat.add(CatModel("Item $j", "URL $j"))
            }

            val singleItem_sale = ArrayList<SaleModel>()
            for (j in 0..3) {
                singleItem_sale.add(SaleModel("Item $j", "URL $j"))
            }

            val singleItem_recently = ArrayList<RecentlyModelDb>()
            for (j in 0..5) {
                singleItem_recently.add(RecentlyModelDb("Item $j", "URL $j"))
            }

            val singleItem_feature = ArrayList<FeatureModel>()
            for (j in 0..3) {
                singleItem_feature.add(FeatureModel("Item $j", "URL $j"))
            }

            val singleItem_cart = ArrayList<CartModel>()
            for (j in 0..5) {
                singleItem_cart.add(CartModel("Item $j", "URL $j"))
            }

            val singleItem_newly = ArrayList<NewlyModel>()
            for (j in 0..2) {
                singleItem_newly.add(NewlyModel("Item $j", "URL $j"))
            }

            dm.catItemsSection = singleItem_cat
            dm.saletemsSection = singleItem_sale
            dm.recentlytemsSection = singleItem_recently
            dm.featuretemsSection = singleItem_feature
            dm.carttemsSection = singleItem_cart
            dm.newlytemsSection = singleItem_newly

            allSampleData.add(dm)

        }

    }

}
