package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.GetFilePath
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.constants.Constants
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var context: Context
    lateinit var closeSearch: ImageView

    private var intentedClass: String = ""
    private var totalReview_ = 0

    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null
    private var browse = 0

    private var product: Product? = null
    private var selectedViewPagerPosition = 0

    lateinit var mainImage: Bitmap
    lateinit var scaled :Bitmap


    private fun calculateRating(ratingCount: Int): Int {
        // The result is a whole percentage, truncated toward zero. For example, 3 of 8 reviews
        // gives 37. With totalReview_ at 0, the Double division gives Infinity, which becomes
        // Int.MAX_VALUE, or NaN for 0/0, which becomes 0.
        return ((ratingCount.toDouble() / totalReview_) * 100).toInt()
    }


    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2

    private var selectedPath: String? = ""
    private var image1Path: String? = ""
    private var image2Path: String? = ""
    private var image3Path: String? = ""
    private var cameraFilePathTemp: String = ""
    private var photoURI: Uri? = null
    fun startZoomActitvity() {
        // The search is closed and the keyboard hidden before the zoom screen opens.
        closeSearch.performClick()
        Helper.closeKeyboard(context as ProductDetailsActivity)
        var intent = Intent(context, ZoomActivity::class.java)
        var bundle = Bundle()
        // The position and the image list travel together inside one bundle stored under
        // Constants.EXTRAS.
        bundle.putSerializable("position", selectedViewPagerPosition)
        bundle.putSerializable(Constants.IMGLIST, imageArrayList)
        intent.putExtra(Constants.EXTRAS, bundle)
        context.startActivity(intent)

    }

    lateinit var imageArrayList: ArrayList<Image>
    lateinit var productVariationsArrayList: ArrayList<Product>

    fun convertToHtml(htmlString: String): String {
        // Any "]]>" inside htmlString would end the CDATA section early.
        return "<![CDATA[" + htmlString + "]]>"
    }

    override fun onClick(view: View) {
        // Every click resets browse to 0. The image result handlers fill a slot only for browse
        // values 1 to 3, so a result after a reset stores no path.
        browse = 0

        when (view.id) {
            R.id.back -> {
                if (intent.getStringExtra("class") != null) {
                    finish()
                } else {
                    startActivity(Intent(this, CartActivity::class.java))
                    Helper.closeKeyboard(this)
                }
            }
            R.id.addBothToCartBtn -> addFreqToCart()

            R.id.addToCart -> {

                // The first matching check wins. Every branch that proceeds vibrates for 80 ms and
                // clears frequently_bought_together before proceedToCart(). A non-simple product
                // whose selections match none of the checks only shows a toast.
                if ((product?.attributes as ArrayList<Attribute>).count { it.variation == true } == product?.defaultAttribute?.size) {
                    Log.e("OnClick", "Default")
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null

                    proceedToCart()
                } else if ((product?.attributes as ArrayList<Attribute>).count { it.variation == true } == product?.attributes?.size) {
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null
                    proceedToCart()

                    Log.e(
                        "OnClick",
                        "Attribute"
                    )
                } else if ((product?.attributes as ArrayList<Attribute>).count { it.variation == true }
                    == productVariationsArrayList.first().attributes!!.size && intentedClass == "cart"
                ) {
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null
                    proceedToCart()
                    Log.e("OnClick", "Cart")
                } else {
                    if (product?.type == "simple") {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Simple")
                    } else {
                        Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }
    }

    private fun getPictureName(): String {
        // The name is the app name, a yyyyMMdd_HHmmss timestamp in the default time zone, and
        // ".jpg".
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return resources.getString(R.string.app_name) + timeStamp + ".jpg"

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. The gallery branch needs a non-null intent, while
        // the camera branch may get null because it reads the photo through photoURI instead.
        if (resultCode == Activity.RESULT_OK) if (requestCode == SELECT_IMAGE) onSelectImageGalleryResult(
            data!!
        ) else if (requestCode == REQUEST_CAMERA_EDIT) onSelectImageCameraResult(data)
    }

    private fun onSelectImageGalleryResult(data: Intent) {
        val uri = data.data
        try {
            mainImage=   BitmapFactory.decodeStream(contentResolver.openInputStream(uri!!))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }

        val src = data.data
        selectedPath = GetFilePath.getPath(this, src!!)
        Log.i("Image File Path", "" + selectedPath!!)

        if (browse == 1) {
            image1Path = selectedPath
            // The label is the last non-empty path segment. For example, "/media/pics/a.jpg/"
            // shows "a.jpg", because trailing empty pieces from the split are dropped first.
            file1!!.text = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().last()
        } else if (browse == 2) {
            image2Path = selectedPath
            file2!!.text =uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().last()
        } else if (browse == 3) {
            file3!!.text = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().last()
            image3Path = selectedPath
        }
    }

    private fun onSelectImageCameraResult(data: Intent?) {
        try {
            mainImage = BitmapFactory.decodeStream(contentResolver.openInputStream(photoURI!!))
            scaled = getResizedBitmap(mainImage, 200)
            // For camera results, the stored path comes from cameraFilePathTemp and not from
            // photoURI.
            selectedPath = cameraFilePathTemp

            if (browse == 1) {
                image1Path = selectedPath
                file1!!.text = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().last()
            } else if (browse == 2) {
                file2!!.text = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().last()
                image2Path = selectedPath
            } else if (browse == 3) {
                file3!!.text = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().last()
                image3Path = selectedPath
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }

    }
}
