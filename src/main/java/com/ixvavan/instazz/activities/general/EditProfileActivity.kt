/*
 * Lets a signed-in user change their name, email and profile photo. On creation it fills the form
 * from the user JSON stored under SharedPrefHelper.USER_DATA and wires the click handlers. A
 * chosen photo is previewed, then compressed in the background. The compressed file replaces the
 * shared path field, which the update request later reads. Update checks that every
 * TextInputLayout is filled and that the email is valid before sending a multipart request. On
 * success it stores the returned user JSON and restarts at HomeActivity with this task's
 * activities finished.
 */
package com.ixvavan.instazz.activities.general

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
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
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.Utils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.util.loadImageProfile
import com.ixvavan.instazz.util.showDialog
import com.ixvavan.instazz.utilities.Constant
import com.ixvavan.instazz.utilities.ConstantUtil
import com.ixvavan.instazz.utilities.WebConstant
import com.ixvavan.instazz.util.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_profile.*
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : BaseActivity() {
    /**
     * Set to this activity in initValues; dialogs, Glide, the connection check and the picker
     * intent all read it.
     */
    private var mContext: Context? = null
    /**
     * Parsed in setImage from stored JSON; callForUpdateProfile sends its result.userID with the
     * update.
     */
    private lateinit var userData: Register
    /**
     * Empty means no new photo. It is set to the picked file's path, then replaced by the
     * compressed file's path if compression returns one.
     */
    private var path: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        // initValues runs first because it sets mContext, which the listeners and the picker use.
        initValues()
        setListner()
        setImage()

    }

    private fun setImage() {
        // The lookup defaults to "", so fields stay blank and userData is not set when no user
        // JSON is stored.
        if (SharedPrefHelper[SharedPrefHelper.USER_DATA, ""].isNotEmpty()) {
            userData = Gson().fromJson<Register>(SharedPrefHelper[SharedPrefHelper.USER_DATA, ""], Register::class.java)

            loadImageProfile(this, isEmptyString(userData.result.userProfilePhoto), findViewById(R.id.ivProfileUpdate))
            edtFullName.setText(isEmptyString(userData.result.userName))
            edtEmail.setText(isEmptyString(userData.result.userEmail))
            // Places the cursor after the last character of the prefilled name.
            edtFullName.setSelection(isEmptyString(userData.result.userName).length)
        }
    }

    private fun setListner() {
        // The photo and the tvUpdate text start the same flow. The picker opens here only when
        // openCamera() returns true, and onPermissionsGranted with code 123 can also open it.
        findViewById<CircleImageView>(R.id.ivProfileUpdate).setOnSafeClickListener {
            if (openCamera()) {
                openPhotoPicker()
            }
        }
        findViewById<AppCompatTextView>(R.id.tvUpdate).setOnSafeClickListener {
            if (openCamera()) {
                openPhotoPicker()
            }
        }
        managaEditProfile()
    }

    private fun managaEditProfile() {
        val rootView = findViewById<View>(android.R.id.content)
        // Collected once at setup, so every TextInputLayout in the layout counts as a required
        // field.
        val formViews = Utils.findViewsWithType(rootView, TextInputLayout::class.java)
        findViewById<AppCompatTextView>(R.id.update).setOnSafeClickListener {
            var valid = true
            // The loop does not stop at the first error, so each empty field gets marked; for
            // example, a name of "  " trims to length 0 and shows error_string.
            for (textView in formViews) {
                if (textView.editText!!.text.toString().trim().length == 0) {
                    textView.error = resources.getString(R.string.error_string)
                    valid = false
                } else textView.error = null
            }
            // The email is checked only after every field is non-empty; an invalid email shows
            // validEmail and sends nothing.
            if (valid) {
                val mail = edtEmail.text.toString()
                if (AppUtils.isValidEmail(mail.trim())) {
                    callForUpdateProfile()
                } else setMessage(getString(R.string.validEmail))
            }
        }
    }

    fun callForUpdateProfile() {
        // Returns without showing the progress dialog when there is no connection.
        if (!InternetConnection.checkConnection(mContext)) {
            return
        }
        var filePart: MultipartBody.Part? = null
        // With an empty path, filePart stays null and the request carries no photo part; the same
        // happens when getImageRequestBody returns null.
        if (path.length > 0) {
            val file = File(path)
            val b1 = getImageRequestBody(file)
            if (null != b1) {
                filePart = MultipartBody.Part.createFormData(WebConstant.USERPROFILEPHOTO, file.name, b1)
            }
        }
        // Shown only after the connection check passes; each callback below dismisses it.
        ProgressDialog.show(mContext)
        val call = ApiClient.getInstance().apiServices
                .updateProfile(converToRequest(edtFullName.text.toString().trim()), converToRequest(edtEmail.text.toString().trim()), converToRequest(userData.result.userID.toString()), filePart)
        call.enqueue(object : Callback<Register> {
            override fun onFailure(call: Call<Register>?, t: Throwable?) {
                ProgressDialog.dismiss()
                setMessage(t?.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<Register>?, response: Response<Register>?) {
                ProgressDialog.dismiss()
                // Non-200 replies only dismiss the progress dialog, showing no
                // message.
                if (response?.code() == WebConstant.SUCCESS) {
                    // When status is false, the body's message is shown if it is non-empty and the
                    // user stays on this screen.
                    if (response.body()!!.status) {
                        if (response.body()!!.message.length > 0) {
                            setMessage(response.body()!!.message)
                        }
                        // The whole returned body is stored as the new user data, so later reads
                        // of USER_DATA see the updated name, email and photo.
                        val json = Gson().toJson(response.body()!!)
                        SharedPrefHelper.save(SharedPrefHelper.USER_DATA, json)
                        val intent = Intent(this@EditProfileActivity, HomeActivity::class.java).apply {
                        }
                        startActivity(intent)
                        // HomeActivity is started before finishAffinity closes this activity and
                        // the ones below it in the task.
                        finishAffinity()

                    } else if (response.body()!!.message.length > 0) {
                        setMessage(response.body()!!.message)
                    }
                }
            }
        })

    }

    private fun initValues() {
        mContext = this
        include.findViewById<AppCompatTextView>(R.id.ivBackButton).setOnClickListener {
            finish()
        }
        include.findViewById<AppCompatTextView>(R.id.tvLogout).setOnClickListener {
            // Choosing Yes clears all saved preferences and restarts at HomeActivity; choosing No
            // does nothing.
            showDialog(getString(R.string.app_name), "Are you sure you want to logout?", Constant.YES, { _: DialogInterface, _: Int ->
                SharedPrefHelper.clearAll()
                val intent = Intent(this, HomeActivity::class.java).apply {
                }
                startActivity(intent)
                finishAffinity()
            }, Constant.NO, { _: DialogInterface, _: Int ->
            })
        }
    }

    private fun openPhotoPicker() {
        val bundle = Bundle()
        bundle.putInt(Constant.SELECTIONTAG, 1)
        val intent = Intent(mContext, SingleselectActivity::class.java)
        intent.putExtras(bundle)
        // Request code 204 is matched in onActivityResult to receive the chosen image path.
        startActivityForResult(intent, 204)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        if (requestCode == 123) {
            openPhotoPicker()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or non-OK result leaves path and the preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 204) {
            val selectedPath = data?.getStringExtra(ConstantUtil.CAP_GAL_PATH)
            if (selectedPath != null && selectedPath.length > 0) {
                path = selectedPath
                // The preview shows the original picked file at once, circle-cropped, with
                // ic_profile as the placeholder.
                Glide.with(mContext!!).setDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_profile)).load(path).apply(RequestOptions().circleCrop()).into(findViewById<ImageView>(R.id.ivProfileUpdate))
                val filesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Silicompressor/images")
                // mkdirs returns false when the folder already exists, so isDirectory lets an
                // existing folder pass. If neither holds, no compression runs and path stays the
                // original file.
                if (filesDir.mkdirs() || filesDir.isDirectory)
                    ImageCompressionAsyncTask(this@EditProfileActivity).execute(path, filesDir.absolutePath)
            }
        }
    }

    /**
     * An inner class, so onPostExecute can write the activity's path. Its own mContext parameter
     * shadows the activity's field inside this class. If update is tapped before compression
     * finishes, the original file's path is the one uploaded.
     */
    private inner class ImageCompressionAsyncTask(var mContext: Context) : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute()
            ProgressDialog.show(mContext, mContext.resources.getString(R.string.c_wait), mContext.resources.getString(R.string.c_loading))

        }

        /**
         * params[0] is the source image path and params[1] is the output folder; the compressor
         * returns the compressed file's path.
         */
        override fun doInBackground(vararg params: String): String {
            return SiliCompressor.with(mContext).compress(params[0], File(params[1]))
        }

        override fun onPostExecute(imagePath: String?) {
            ProgressDialog.dismiss()
            // A null or empty result keeps path pointing at the original picked file.
            if (imagePath != null && imagePath.length > 0)
                path = imagePath
        }
    }

}
