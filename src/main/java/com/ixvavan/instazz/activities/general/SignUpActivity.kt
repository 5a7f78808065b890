/*
 * Runs the sign-up screen, which collects a full name, an email, a password and an optional
 * profile photo, then posts them as one multipart request. A photo path moves from the picker
 * result into `path`, is shown in `ivProfile`, and is then replaced by the compressed copy once
 * the background task returns one. `callForRegister` reads `path` at send time, so the photo that
 * gets uploaded is whichever path was stored last. When the server returns a positive status, the
 * response is stored as JSON and the app moves to the home screen, clearing the screens below it.
 */
package com.ixvavan.instazz.activities.general

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.iceteck.silicompressorr.SiliCompressor
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.Utils
import com.ixvavan.instazz.util.loadImageProfile
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.SharePref
import com.ixvavan.instazz.utilities.WebConstant
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_signup.*
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpActivity : BaseActivity() {
    /**
     * An empty value means no photo is attached. The field is written in `onActivityResult` and in
     * the compression task, and read in `callForRegister`.
     */
    private var path: String = ""
    /**
     * This is assigned only in `initValues`. Any read before that call throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mContext: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // `initValues` must run before `setListner`, because the listeners and `SharePref` use
        // `mContext`.
        initValues()
        setListner()
    }

    private fun setListner() {
        // The theme mode is read, but the link is always shown in white
        SharePref.getInstance(mContext).thememode
        var mainTitleString = "By signing up, you agree to our <font color='white'><b>" + "Privacy Policy" + "</b></font>"
        tvTerms.text = Html.fromHtml(mainTitleString)
        setOnSafeClickListener(ivProfile) {
            // When `openCamera()` returns false, nothing opens here. A grant reaching
            // `onPermissionsGranted` with code 123 is the other route to the picker.
            if (openCamera())
                openPhotoPicker()
        }
        setOnSafeClickListener(tvAddPhoto) {
            if (openCamera())
                openPhotoPicker()
        }
        setOnSafeClickListener(tvTerms) {
            AppUtils.openBrowser(mContext, "https://app.example/web/privacypolicy.html")
        }
        setOnSafeClickListener(tvSignInSignUp) {
            startActivity(Intent(this, SignInActivity::class.java))
            // Finishing keeps this screen off the back stack once the user switches to sign-in.
            finish()
        }
        managaRegister()
        loadImageProfile(this,"",ivProfile)
    }

    private fun managaRegister() {
        val viewGroup = findViewById<View>(android.R.id.content)
        // This collects every `TextInputLayout` under the content view. If the result is null,
        // tapping sign-up does nothing.
        var views = Utils.findViewsWithType(viewGroup, TextInputLayout::class.java)

        setOnSafeClickListener(tvSignUp) {
            var isComplete = true
            views?.let {
                it.forEach {
                    // The `!!` throws if any found layout has no `EditText`.
                    val text = it.editText!!.text.toString()
                    // Every field is checked before stopping, so all empty fields show their error
                    // at once. Whitespace-only input counts as empty.
                    if (text.trim().isEmpty()) {
                        it.error = resources.getString(R.string.error_string)
                        isComplete = false
                    } else {
                        it.error = null
                    }
                }
                // Checks run in order: all fields filled, then a valid email, then the password
                // length. For example, a password of "  abc1234  " trims to 7 characters and shows
                // the length message.
                if (isComplete) {
                    //check for valid email address
                    if (AppUtils.isValidEmail(edtEmail.text.toString().trim())) {
                        //check for valid password length
                        if (edtPassword.text.toString().trim().length >= 8) {
                            callForRegister()
                        } else {
                            setMessage("Password should be 8 Characters")
                        }
                    } else {
                        setMessage(getString(R.string.validEmail))
                    }

                }
            }
        }
    }

    internal fun callForRegister() {
        // With no connection, the method returns before any dialog or request.
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        var filePart: MultipartBody.Part? = null
        // A photo is attached only when `path` is non-empty and `getImageRequestBody` returns a
        // body. Otherwise `filePart` stays null.
        if (path.isNotEmpty()) {
            val file = File(path)
            val mediaType = getImageRequestBody(file)
            if (mediaType != null) {
                filePart = MultipartBody.Part.createFormData(
                    WebConstant.USERPROFILEPHOTO, file.name,
                    mediaType
                )
            }
        }
        // The dialog is shown after the connection check, so an early return leaves nothing to
        // dismiss. Both callbacks dismiss it.
        ProgressDialog.show(mContext)
        val apiService = ApiClient.getInstance().apiServices
        // Arguments are positional and must match `signUp`'s parameters: email, password, time
        // zone id, the literal "1", "ANDROID", full name, then the photo part.
        apiService.signUp(

            converToRequest(edtEmail.text.toString().trim()),
            converToRequest(edtPassword.text.toString().trim()),
            converToRequest(getTimeZone()),
            converToRequest("1"),
            converToRequest("ANDROID"),
            converToRequest(edtFullName.text.toString().trim()),
            filePart

        ).enqueue(object : Callback<Register> {
            override fun onFailure(call: Call<Register>, t: Throwable) {
                ProgressDialog.dismiss()
                setMessage("Registration failed. Please try again.")
            }

            override fun onResponse(call: Call<Register>, response: Response<Register>) {
                ProgressDialog.dismiss()
                // Only HTTP 200 is handled. Other codes only dismiss the progress
                // dialog.
                if (response.code() == WebConstant.SUCCESS) {
                    // The `!!` throws if a 200 response has no body.
                    if (response.body()!!.status) {
                        if (response.body()!!.message.isNotEmpty())
                            setMessage(response.body()!!.message)
                        val gson = Gson()
                        // The whole `Register` response is saved under "userData", not only
                        // selected fields.
                        val json = gson.toJson(response.body()!!)
                        SharedPrefHelper.save("userData", json)
                        startActivity(Intent(this@SignUpActivity, HomeActivity::class.java))
                        // `finishAffinity` closes this activity and those below it in the task, so
                        // Back from home does not return to sign-up.
                        finishAffinity()
                    } else {
                        if (response.body()!!.message.isNotEmpty())
                            setMessage(response.body()!!.message)
                    }
                }
            }
        })
    }

    private fun initValues() {
        mContext = this@SignUpActivity
        setOnSafeClickListener(findViewById<View>(R.id.include).findViewById<View>(R.id.ivBackButton)) {
            finish()
        }
    }

    private fun openPhotoPicker() {
        val bundle = Bundle()
        bundle.putInt(Constant.SELECTIONTAG , 1)
        val intent = Intent(mContext, SingleselectActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 204)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        if (requestCode == 123) {
            openPhotoPicker()
        }
    }

    private fun getTimeZone(): String {
        val tz = Calendar.getInstance(TimeZone.getDefault())
        // This returns the device zone's id string, for example "Europe/London".
        return tz.timeZone.id
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 204 matches the request code passed in `openPhotoPicker`.
        if (resultCode == RESULT_OK && requestCode == 204) {
            var uri: String? = data?.getStringExtra(ConstantUtil.CAP_GAL_PATH)
            if (uri != null && uri!!.length > 0) {
                // The uncompressed path is stored first, so signing up before compression finishes
                // still sends the picked file.
                this@SignUpActivity.path = uri
                Glide.with(mContext)
                    .setDefaultRequestOptions(
                        RequestOptions()
                            .placeholder(R.drawable.ic_profile)
                    ).load(path)
                    .into(ivProfile)
                val destinationDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Silicompressor/images"
                val destinationDirectory = File(destinationDirectoryPath)
                // `mkdirs()` returns false when the folder already exists, so `isDirectory` covers
                // that case. If both are false, no compression runs and the original path stays.
                if (destinationDirectory.mkdirs() || destinationDirectory.isDirectory) {
                    ImageCompressionAsyncTask(this).execute(path, destinationDirectory.absolutePath)
                }
            }
        }
    }

    /**
     * The class is inner so that `onPostExecute` can write the outer `path`. Its own `mContext`
     * shadows the activity field.
     */
    private inner class ImageCompressionAsyncTask(var mContext: Context) : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            ProgressDialog.show(mContext)
        }

        override fun doInBackground(vararg params: String): String {
            // `params[0]` is the source image path and `params[1]` is the destination folder. The
            // result is the compressed file's path.
            return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
        }

        override fun onPostExecute(result: String?) {
            ProgressDialog.dismiss()
            // A null or empty result leaves `path` on the uncompressed file.
            if (result != null && result.length > 0) {
                this@SignUpActivity.path = result
            }
        }
    }
}
