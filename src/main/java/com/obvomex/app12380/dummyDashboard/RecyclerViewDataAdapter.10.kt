package com.obvomex.app12380.dummyDashboard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.R

/**
 * Each row is a dashboard item. Only items whose viewType is VIEWTYPE_CMS are rendered, as HTML in
 * a WebView. mContext must be an Activity for closeView to work.
 */
class RecyclerViewDataAdapter(private val dashboardItemList: MutableList<DashboardModel?>?, private val mContext: Context, private val isLogin: Boolean, context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEWTYPE_CMS = 11

    /**
     * A null status counts as a request to close, so only an explicit false keeps the Activity
     * open. The cast throws ClassCastException if mContext is not an Activity.
     */
    fun closeView(closeStatus: Boolean?) {
        if (closeStatus == null || closeStatus) {
            (mContext as Activity).finish()
        }
    }

    private inner class RecylerViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvRecyler1: TextView
        var tvRecyler2: TextView
        var deleteButton: ImageView
        var linearRecyler: LinearLayout
        var linearView: LinearLayout

        init {
            tvRecyler1 = itemView.findViewById(R.id.tvRecyler1)
            tvRecyler2 = itemView.findViewById(R.id.tvRecyler2)
            deleteButton = itemView.findViewById(R.id.deleteButton)
            linearRecyler = itemView.findViewById(R.id.linearRecyler)
            linearView = itemView.findViewById(R.id.linearView)
        }
    }

    /**
     * Only VIEWTYPE_CMS gets a holder here. For any other type sv is still null and the !! below
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val sv: RecyclerView.ViewHolder? = null
        when (viewType) {


            VIEWTYPE_CMS -> {
                val itemView: View?
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_cms, parent, false)
                return CmsItemRowHolder(itemView)
            }

        }
        return sv!!
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The model and its keyValues are both indexed by the adapter position. A row at position
        // 2 reads keyValues[2], so each CMS model needs more key values than its position.
        val dashboardModel = dashboardItemList!![position]
        when (holder.itemViewType) {


            VIEWTYPE_CMS -> {
                val cmsHolder = holder as CmsItemRowHolder
                val cmscontent =
                        "<div class=\"row\"><div class=\"col-lg-12\"><div class=\"pb-5\">"+  dashboardModel!!.homeFromKeyValueJsonModel.keyValues[(position)].value.toString()+"</div></div></div>"

                // The page is built from a string rather than fetched. onPageFinished in
                // CustomWebViewClient still fires once it has loaded.
                cmsHolder.cmswebview!!.loadDataWithBaseURL("null", cmscontent, "text/html", "UTF-8", "null")
            }

        }
    }

    /**
     * Every viewType other than 11 collapses to 999, which onCreateViewHolder has no branch for. A
     * null entry in the list throws here.
     */
    override fun getItemViewType(position: Int): Int {
        val dashboardModel = dashboardItemList!![position]
        when (dashboardModel!!.viewType) {
            VIEWTYPE_CMS -> return VIEWTYPE_CMS
        }
        return 999
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows, so the !! on dashboardItemList in the bind and view-type
        // methods is not reached.
        return (dashboardItemList?.size ?: 0)
    }

    // Removes header, footer and some shop widgets from the loaded page.
    inner class CustomWebViewClient : WebViewClient() {
        /**
         * Each snippet runs in its own javascript: call and its own function scope. If a lookup
         * finds nothing, head is undefined and removeChild throws, but that error stays in its own
         * call and the remaining removals still run. Each call removes at most the first match.
         */
        override fun onPageFinished(view: WebView, url: String) {
            val jsCode = "var head = document.getElementsByClassName('et_pb_widget woocommerce widget_product_search')[0];head.parentNode.removeChild(head);"
            val jsCode1 = "var head = document.getElementsByClassName('et_pb_widget woocommerce widget_recent_reviews')[0];head.parentNode.removeChild(head);"
            val jsCode2 = "var head = document.getElementsByClassName('et_pb_widget widget_execphp')[0];head.parentNode.removeChild(head);"
            val jsCode3 = "var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);"
            val jsCode4 = "var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);"
            val jsCode5 = "var head = document.getElementsById('header')[0];head.parentNode.removeChild(head);"
            val jsCode6 = "var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);"
            val jsCode7 = "var head = document.getElementsById('footer')[0];head.parentNode.removeChild(head);"
            val jsCode8 = "var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);"
            val jsCode9 = "var head = document.getElementsById('.header')[0];head.parentNode.removeChild(head);"
            val jsCode10 = "var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);"
            val jsCode11 = "var head = document.getElementsById('.footer')[0];head.parentNode.removeChild(head);"
            val jsCode12 = "var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);"
            val jsCode13 = "var head = document.getElementsById('#header')[0];head.parentNode.removeChild(head);"
            val jsCode14 = "var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);"
            val jsCode15 = "var head = document.getElementsById('#footer')[0];head.parentNode.removeChild(head);"
            val jsCode16 = "var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);"
            // The order of removal does not matter, because every snippet looks up its element
            // afresh.
            view.loadUrl("javascript:(function() { $jsCode})()")
            view.loadUrl("javascript:(function() { $jsCode1})()")
            view.loadUrl("javascript:(function() { $jsCode2})()")
            view.loadUrl("javascript:(function() { $jsCode3})()")
            view.loadUrl("javascript:(function() { $jsCode4})()")
            view.loadUrl("javascript:(function() { $jsCode5})()")
            view.loadUrl("javascript:(function() { $jsCode6})()")
            view.loadUrl("javascript:(function() { $jsCode7})()")
            view.loadUrl("javascript:(function() { $jsCode8})()")
            view.loadUrl("javascript:(function() { $jsCode9})()")
            view.loadUrl("javascript:(function() { $jsCode10})()")
            view.loadUrl("javascript:(function() { $jsCode11})()")
            view.loadUrl("javascript:(function() { $jsCode12})()")
            view.loadUrl("javascript:(function() { $jsCode13})()")
            view.loadUrl("javascript:(function() { $jsCode14})()")
            view.loadUrl("javascript:(function() { $jsCode15})()")
            view.loadUrl("javascript:(function() { $jsCode16})()")
        }
    }

    inner class BlankItemRowHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
    inner class PowerdbyItemRowHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
    inner class SocialLinksItemRowHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var facebook: ImageView?
        var googlePlus: ImageView?
        var linkdIn: ImageView?
        var instagram: ImageView?
        var twitter: ImageView?
        var pintrest: ImageView?
        var youtube: ImageView?
        var tumbLr: ImageView?

        init {
            facebook = itemView.findViewById(R.id.facebook)
            googlePlus = itemView.findViewById(R.id.googlePlus)
            linkdIn = itemView.findViewById(R.id.linkdIn)
            instagram = itemView.findViewById(R.id.instagram)
            twitter = itemView.findViewById(R.id.twitter)
            pintrest = itemView.findViewById(R.id.pintrest)
            youtube = itemView.findViewById(R.id.youtube)
            tumbLr = itemView.findViewById(R.id.tumbLr)
        }
    }


    /**
     * Settings are applied once per holder, so recycled holders keep them across rebinds.
     */
    inner class CmsItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cmswebview: WebView
        var progressBar1: ProgressBar

        init {
            cmswebview = itemView.findViewById(R.id.cmswebview)
            progressBar1 = itemView.findViewById(R.id.progressBar1)
            // JavaScript must stay enabled, or the removal scripts in CustomWebViewClient do
            // nothing.
            cmswebview.getSettings().setJavaScriptEnabled(true)
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
            // network only when nothing is cached.
            cmswebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            cmswebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)
            // With MIXED_CONTENT_ALWAYS_ALLOW, http resources load inside https content.
            cmswebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            cmswebview.getSettings().setLoadsImagesAutomatically(true)
            // Turns off the overscroll effect, so the WebView does not show it inside the
            // scrolling list.
            cmswebview.setOverScrollMode(WebView.OVER_SCROLL_NEVER)
            // Without this client the header and footer removal scripts would never run.
            cmswebview.setWebViewClient(CustomWebViewClient())
        }
    }


    /**
     * itemView must be non-null; the !! throws before any view lookup.
     */
    inner class ItemBlogBannerHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        var blogViewPager: ViewPager
        var blogBackground: RelativeLayout
        /**
         * dots is lateinit, so it must be assigned before it is read, or an
         * UninitializedPropertyAccessException is thrown.
         */
        internal lateinit var sliderDotspanel: LinearLayout
        lateinit var dots: Array<ImageView?>
        var dotscount = 0
        private var selectedViewPagerPosition = 0
        var leftImage: TextView
        var rightImage: TextView
        var left_right: RelativeLayout

        init {
            blogViewPager = itemView.findViewById(R.id.blogViewPager)
            blogBackground = itemView.findViewById(R.id.blogBackLayout)
            sliderDotspanel = itemView.findViewById(R.id.blogSliderDots)
            leftImage = itemView.findViewById(R.id.left)
            rightImage = itemView.findViewById(R.id.right)
            left_right = itemView.findViewById(R.id.left_right)
        }

        override fun onClick(v: View) {}

    }


    inner class ItemRowHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        var itemTitle: AppTextViewMedium
        var recycler_view_list: RecyclerView

        var dashboard_btn_type: AppTextViewSemiBold
        var listCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout


        var viewPager: ViewPager
        var bannername: AppTextViewMedium

        init {
            itemTitle = itemView.findViewById(R.id.itemTitle)
            recycler_view_list = itemView.findViewById(R.id.recycler_view_list)
            dashboard_btn_type = itemView.findViewById(R.id.dashboard_btn_type)
            listCard = itemView.findViewById(R.id.listcard)
            backgroundLay = itemView.findViewById(R.id.backgroundLay)
            txtbtn = itemView.findViewById(R.id.txtbtn)
            viewPager = itemView.findViewById(R.id.viewPager)
            bannername = itemView.findViewById(R.id.bannername)
        }

        override fun onClick(view: View) {}
    }

}
