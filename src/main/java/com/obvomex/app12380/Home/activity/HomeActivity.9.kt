package com.obvomex.app12380.Home.activity

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.drawer.data.BaseItem
import com.obvomex.app12380.drawer.views.LevelBeamView
import com.obvomex.app12380.structure.ItemInfo
import com.obvomex.app12380.structure.MultiLevelListAdapter

/**
 * Hosts a multi-level menu list whose rows are drawn by ListAdapter, colored from baseStyle.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {
    /**
     * Stays null until assigned; getViewForObject replaces a null value with a default BaseStyle,
     * so rows always have a style to read.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Builds menu rows for MultiLevelListAdapter. Views are recycled, so every branch that changes
     * visibility, icon or color must set it again for each row.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        /**
         * Renders a menu row from the data_item layout and styles it by its level and name.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            // Holds the child views looked up once per inflated row and stored in the row's tag.
            val viewHolder: ViewHolder
            val view: View
            if (convertView == null) {
                viewHolder = ViewHolder()
                val inflater = LayoutInflater.from(this@HomeActivity)
                view = inflater.inflate(R.layout.data_item, null)
                viewHolder.nameView = view.findViewById(R.id.dataItemName) as AppTextViewRegular
                viewHolder.arrowView = view.findViewById(R.id.dataItemArrow) as ImageView
                viewHolder.imageView = view.findViewById(R.id.dataItemImage) as ImageView
                viewHolder.mainLay = view.findViewById(R.id.mainLay) as RelativeLayout?
                viewHolder.underlineLay = view.findViewById(R.id.underLinelay) as LinearLayout?
                viewHolder.upperPartitionLineLay = view.findViewById(R.id.upperPartitionLineLay) as LinearLayout?
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                viewHolder.mainLay!!.visibility = View.VISIBLE
                view.tag = viewHolder

            } else {
                // The tag is always a ViewHolder because only rows inflated in the branch above
                // are passed back as convertView.
                viewHolder = convertView.getTag() as ViewHolder
                view = convertView
            }
            // obj must be a non-null BaseItem. Any other type throws ClassCastException, and null
            // fails on the next line.
            val item = obj as BaseItem?
            viewHolder.nameView!!.text = item!!.getName()
            viewHolder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerPrimaryTxtColor))

            if (baseStyle == null) {
                baseStyle = BaseStyle()
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // every value from colorcodeverify must be a valid color string.
            view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_primary_color())))
            viewHolder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
            viewHolder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
            var html: String
            // FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the one-argument
            // form. Both give plain text without markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                html = Html.fromHtml(getname, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                html = Html.fromHtml(getname).toString()
            }
            // Only levels 0 to 5 get level-specific styling. Deeper rows keep the defaults or
            // whatever the recycled view last showed.
            if (itemInfo.getLevel() == 0) {
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_primary_color())))
                if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.My_Account)) {
                    // IS_GUEST reads as false when it was never stored, so a missing flag counts
                    // as a signed-in user. Guests get this row collapsed by hiding mainLay.
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.setBackground(null)
                    } else {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        // The drawable is tinted with the secondary header color before it becomes
                        // the icon background.
                        val account = resources.getDrawable(R.drawable.account, null)
                        account.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.imageView!!.setBackground(account);
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    }
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.My_Orders)) {
                    // Same rule as My Account: the row is hidden for guests and shown with the
                    // order icon otherwise.
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {

                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.setBackground(null)
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    } else {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        val account = resources.getDrawable(R.drawable.order, null)
                        account.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.imageView!!.setBackground(account);
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    }
                } else if (itemInfo.getLevel() == 0 && item?.getName() == html && item.getName() != context.resources.getString(R.string.My_Orders)) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.VISIBLE
                } else if (itemInfo.getLevel() == 0 && item?.getName() == "Settings") {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val settings = resources.getDrawable(R.drawable.settings, null)
                    settings.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                } else if (itemInfo.getLevel() == 0 && item?.getName() == "About Us") {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val aboutus = resources.getDrawable(R.drawable.aboutapp, null)
                    aboutus.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.Share_App)) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val share = resources.getDrawable(R.drawable.share, null)
                    share.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                    viewHolder.imageView!!.setBackground(share);
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.Blogs)) {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.Login)) {

                    // Login follows the reverse rule from My Account: it is shown only to guests
                    // and hidden for signed-in users.
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                        val account = resources.getDrawable(R.drawable.account, null)
                        account.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.imageView!!.setBackground(account);
                    } else {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.setBackground(null)
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    }
                } else if (itemInfo.getLevel() == 0) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                    viewHolder.imageView!!.setBackground(null)
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.getLevel() == 1) {
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_primary_color())))
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())));
                viewHolder.imageView!!.background = drawable
            } else if (itemInfo.getLevel() == 2) {
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_primary_color())))
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())));
                viewHolder.imageView!!.background = drawable
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
            } else if (itemInfo.getLevel() == 3) {
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_primary_color())))
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())));
                viewHolder.imageView!!.background = drawable
            } else if (itemInfo.getLevel() == 4) {
                // At levels 4 and 5, only rows that cannot expand get this styling and the dash
                // icon.
                if (!itemInfo.isExpandable()) {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())));
                    viewHolder.imageView!!.background = drawable
                }
            } else if (itemInfo.getLevel() == 5) {
                if (!itemInfo.isExpandable()) {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())));
                    viewHolder.imageView!!.background = drawable
                }
            }
            // Icon visibility depends on getCat. Values above 14 hide it and 0 shows it. Values 1
            // to 14 leave the visibility the row already had.
            if (item!!.getCat() > 14) {
                viewHolder.imageView!!.visibility = View.GONE
            } else if (item.getCat() == 0) {
                viewHolder.imageView!!.visibility = View.VISIBLE
            }
            // Every row ends up with the secondary header color for its name, whatever the earlier
            // branches set.
            if (itemInfo.isExpandable()) {
                // Highlights the row whose object equals clickedObject. The == here calls equals,
                // not an identity check.
                if (clickedObject != null && clickedObject == obj) {
                    view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_primary_color())))
                }
                viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                viewHolder.arrowView!!.visibility = View.VISIBLE
                // The arrow points down while the row is expanded and right while it is collapsed.
                viewHolder.arrowView!!.setImageResource(if (itemInfo.isExpanded()) R.drawable.ic_keyboard_arrow_down_black_24dp else R.drawable.ic_chevron_right_black_24dp)
                // Tinting must follow setImageResource, because setting the resource replaces the
                // drawable that would carry the tint.
                viewHolder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())));
            } else {
                if (itemInfo.getLevel() == 0) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))

                } else {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.getHeader_secondary_color())))
                }
                // Rows that cannot expand must hide the arrow again, since a recycled view may
                // still show one.
                viewHolder.arrowView!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Caches row child views so findViewById runs only when a row is first inflated.
         */
        private inner class ViewHolder {
            internal var nameView: AppTextViewRegular? = null
            internal var arrowView: ImageView? = null
            internal var infoView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var imageView: ImageView? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var upperPartitionLineLay: LinearLayout? = null
        }
    }

    companion object
}
