/*
 * Pages through blog posts. getBlogs marks a load as running and hands API_GET_BLOGS to
 * NetworkCall, which asks getAPIB for the request with the current page and filters, then answers
 * in SuccessCallBack or ErrorCallBack. A success appends the parsed posts to the list the adapter
 * reads, advances page and clears isLoading. The scroll listener checks isLoading and isLastPage,
 * so reaching the end does not start a second request while one runs, nor any after the last page.
 * nc and api must be set before the first getBlogs call.
 */
package com.obvomex.app12380.Home.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.dummyDashboard.SectionListDataAdapter_2x2_Blog
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject

/**
 * Blog posts in a two-column grid, read from API_GET_BLOGS. The "blogs" bundle picks them: a
 * dashboard section (SECTION_NAME), a blog category (CATEGORIES_ID) and/or sticky posts only
 * (STICKY); its SECTION_NAME_LABEL is the title. The end of the list loads the next page. A
 * tapped post opens in WebViewActivity.
 */
class BlogActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    lateinit var nc: NetworkCall
    var api: API? = null
    private var sectionName: String? = null
    private var categoryId: String? = null
    private var sticky = false
    private lateinit var blogRecycler: RecyclerView
    private lateinit var noBlogs: TextView
    /**
     * The adapter is given this same list object, so rows appear by adding here and then notifying
     * the adapter.
     */
    private val blogs = ArrayList<Product>()
    /**
     * The next page to ask for; it starts at 1 and goes up only after a successful answer.
     */
    private var page = 1
    private val perPage = 10
    private var isLastPage = false
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The title is shown in toolbar_title instead, so the action bar's own title is cleared.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Without the bundle no filter is set, and the request carries only page and per_page.
        val bundle = intent.getBundleExtra("blogs")
        if (bundle != null) {
            sectionName = bundle.getString(Constants.SECTION_NAME)
            categoryId = bundle.getString(Constants.CATEGORIES_ID)
            sticky = bundle.getBoolean(Constants.STICKY, false)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = bundle.getString(Constants.SECTION_NAME_LABEL)
        }
        blogRecycler = findViewById(R.id.blogRecycler)
        noBlogs = findViewById(R.id.noBlogs)
        blogRecycler.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        blogRecycler.adapter = SectionListDataAdapter_2x2_Blog(this, blogs)
        // Once the list can't scroll further down, the next page is asked for, until a short page
        // shows that there is none.
        blogRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom edge; the two flags keep repeated
                // scroll events at the end from asking for the same page twice.
                if (!isLoading && !isLastPage && !recyclerView.canScrollVertically(1)) getBlogs()
            }
        })

        api = API.getInstance()
        nc = NetworkCall(this, this)
        getBlogs()
    }

    private fun getBlogs() {
        isLoading = true
        // The body is left empty because getAPIB builds the whole request, query included, when
        // NetworkCall asks for it.
        nc.NetworkAPICall(api!!.API_GET_BLOGS, true, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_BLOGS) {
            val request = Ion.with(this).load(Const.GET, api!!.API_GET_BLOGS).setTimeout(15000)
                .addQuery("page", page.toString()).addQuery("per_page", perPage.toString())
            // Each filter is added only when set, e.g. page 2 of category "5" asks with page=2,
            // per_page=10 and categories=5.
            if (!sectionName.isNullOrEmpty()) request.addQuery("section", sectionName)
            if (!categoryId.isNullOrEmpty()) request.addQuery("categories", categoryId)
            if (sticky) request.addQuery("sticky", "true")
            return request
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_GET_BLOGS) {
            val gson = Helper.getGson(Product::class.java)
            // The index of the first new row, used for the range notification below.
            val start = blogs.size
            for (i in 0 until jsonArray.length()) {
                try {
                    blogs.add(gson.fromJson(jsonArray.get(i).toString(), Product::class.java))
                } catch (e: JsonParseException) {
                    // A post that does not parse is left out of the list.
                    e.printStackTrace()
                }
            }
            // The raw array length decides, so posts skipped for bad JSON do not end paging; e.g.
            // 10 entries keep paging open and 7 close it, while a last page of exactly 10 leaves
            // it open until a shorter answer comes.
            isLastPage = jsonArray.length() < perPage
            page++
            isLoading = false
            noBlogs.visibility = if (blogs.isEmpty()) View.VISIBLE else View.GONE
            // Only the new rows are announced; after an empty page the range holds zero items.
            blogRecycler.adapter!!.notifyItemRangeInserted(start, blogs.size - start)
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // A later scroll to the end asks for the page again.
        isLoading = false
        noBlogs.visibility = if (blogs.isEmpty()) View.VISIBLE else View.GONE
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
