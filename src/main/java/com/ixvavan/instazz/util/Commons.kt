package com.ixvavan.instazz.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixvavan.instazz.InstazzApplication
import com.ixvavan.instazz.R
import kotlin.random.Random

/**
 * The text of a value, or "" for null.
 */
fun isEmptyString(value: Any?): String = value?.toString() ?: ""

fun String?.isEmptyString(): String = this ?: ""

fun loadImage(context: Context, url: String?, imageView: ImageView) {
    Glide.with(context).load(url).into(imageView)
}

@JvmName("loadImageWith")
fun Context.loadImage(url: String?, imageView: ImageView) = loadImage(this, url, imageView)

/**
 * Loads a url, file path or drawable id over one of the app's light colours.
 */
fun loadImageRandomColor(context: Context, model: Any?, imageView: ImageView) {
    Glide.with(context).load(model)
        .apply(RequestOptions().placeholder(randomLightColor()))
        .into(imageView)
}

/**
 * Loads the url over the given "#RRGGBB" colour, or a random light one when it isn't a colour.
 */
fun loadImageWhitColorCode(context: Context, url: String?, colorCode: String?, imageView: ImageView) {
    val placeholder = try {
        ColorDrawable(Color.parseColor(colorCode))
    } catch (e: RuntimeException) {
        randomLightColor()
    }
    Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder)).into(imageView)
}

fun loadImageProfile(context: Context, url: String?, imageView: ImageView) {
    Glide.with(context).load(url)
        .apply(RequestOptions().placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile).dontAnimate())
        .into(imageView)
}

fun Activity.loadImageProfile(url: String?, imageView: ImageView) = loadImageProfile(this, url, imageView)

private fun randomLightColor(): ColorDrawable {
    val colors = InstazzApplication.vibrantLightColorList
    return ColorDrawable(colors[Random.nextInt(colors.size)].color)
}

/**
 * A two-button message dialog.
 */
fun showDialog(
    context: Context, title: String?, message: String?,
    positiveText: String?, positive: DialogInterface.OnClickListener?,
    negativeText: String?, negative: DialogInterface.OnClickListener?,
    onDismiss: DialogInterface.OnDismissListener? = null
) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText, positive)
        .setNegativeButton(negativeText, negative)
        .setOnDismissListener(onDismiss)
        .show()
}

fun Context.showDialog(
    title: String?, message: String?,
    positiveText: String?, positive: DialogInterface.OnClickListener?,
    negativeText: String?, negative: DialogInterface.OnClickListener?
) = showDialog(this, title, message, positiveText, positive, negativeText, negative)

/**
 * Starts activity T with the extras set by init; a request code of -1 asks for no result.
 */
inline fun <reified T : Activity> Activity.launchActivity(requestCode: Int = -1, init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.init()
    startActivityForResult(intent, requestCode)
}
