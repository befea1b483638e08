/*
 * Lists payment options for a PaymentActivity, with one inflated row per PaymentObj showing its
 * capitalised title. Tapping a row stores that option's id and title on the activity. It then
 * sends a POST through the shared NetworkCall: create-order when the activity has no order id yet,
 * pay-order otherwise. The activity's NetworkCall handling receives the reply.
 */
package com.obvomex.app12380.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import com.obvomex.app12380.Home.activity.PaymentActivity
import com.obvomex.app12380.ModelClasses.payment.PaymentObj
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import java.util.Locale

class Payment_Adapter(internal var context: Context, internal var resource: Int, internal var paymentObjArrayListData: ArrayList<PaymentObj>, internal var nc: NetworkCall) : ArrayAdapter<PaymentObj>(context, resource, paymentObjArrayListData) {

    internal var recyclerAdapter: MyAdapter_myOrder? = null
    internal var api: API

    internal lateinit var paymentObj: PaymentObj
    internal lateinit var paymentOptionsName: AppTextViewRegular
    internal lateinit var paymentOptionsImg: ImageView
    internal lateinit var payArrow: ImageView
    internal lateinit var paymentLay: RelativeLayout
    var pos = 0

    /**
     * API is fetched once per adapter, and both request URLs come from it.
     */
    init {
        api = API.getInstance()
    }

    /**
     * Inflates a fresh row on every call and never reuses convertView, so the row fields below
     * only ever hold the most recently bound row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(resource, null, false)
        paymentObj = paymentObjArrayListData[position]
        paymentOptionsName = view.findViewById(R.id.paymentOptionsName)
        paymentOptionsImg = view.findViewById(R.id.paymentOptionsImg)
        payArrow = view.findViewById(R.id.payArrow)
        paymentLay = view.findViewById(R.id.paymentLay)
        // The click handler reads the position back from this tag rather than from paymentObj,
        // which by tap time points at whichever row was bound last.
        paymentLay.tag = position
        paymentLay.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (v.tag!=null)
                {
                    // context must be a PaymentActivity here, or the casts throw
                    // ClassCastException.
                    val pos=v.tag as Int
                    (context as PaymentActivity).payment_method=paymentObjArrayListData[pos].id
                    (context as PaymentActivity).payment_method_title=paymentObjArrayListData[pos].title
                    // An empty order_id means no order exists yet, so one is created; otherwise
                    // the existing order is paid. Both calls send an empty JSON body with the
                    // progress flag set.
                    if ((context as PaymentActivity).order_id=="")
                        nc.NetworkAPICall(api.API_CREATE_ORDER, true, Const.POST,JsonObject())
                    else
                        nc.NetworkAPICall(api.API_PAY_ORDER, true, Const.POST,JsonObject())

                }
            }

        })
        // This capitalizes the first letter and then parses HTML, so "cash &amp; carry" shows as
        // "Cash & carry". An empty title throws StringIndexOutOfBoundsException.
        paymentOptionsName.text = HtmlCompat.fromHtml(paymentObj.title.toString().substring(0,1).uppercase(Locale.ROOT)+paymentObj.title.substring(1), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        paymentOptionsImg.visibility = View.VISIBLE
        payArrow.visibility = View.VISIBLE

        return view
    }

}
