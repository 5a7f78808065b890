/*
 * Lets a user ask for a password reset by email. Setup loads the layout, stores the activity as
 * its context, and wires the back and submit buttons. Submit checks every text field for blank
 * input, then the email format, and only then calls callForgotPassword, which sends the trimmed
 * email through the shared API client. A reply with a true status closes the screen; a false
 * status keeps it open and shows the server's message.
 */
package com.ixvavan.instazz.activities.general

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputLayout
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.Utils
import com.ixvavan.instazz.utilities.WebConstant
import kotlinx.android.synthetic.main.activity_forgot_password.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : BaseActivity() {

    /**
     * Set to this activity in initValues. callForgotPassword reads it for the connection check and
     * the progress dialog, so initValues must run before any submit.
     */
    private var mContext: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_password)
        initValues()
        setListner()

    }


    private fun setListner()
    {
        managaSingIn()
    }

    private fun managaSingIn() {
        // Every TextInputLayout under the content view is gathered once, when listeners are set,
        // and the same list is reused on each click.
        val root = this.findViewById(android.R.id.content) as View
        val edittextList:List<TextInputLayout> = Utils.findViewsWithType(root,TextInputLayout::class.java)

        val login = findViewById<AppCompatTextView>(R.id.tvSubmit)
        login.setOnSafeClickListener {
            var isSuccess = true
            for (edittext in edittextList) {
                // Each layout must wrap an EditText, since editText is forced non-null. All blank
                // fields are flagged in one pass, and a filled field clears any earlier error. For
                // example, "   " trims to empty and fails.
                if (edittext.editText!!.text.toString().trim().isEmpty()) {
                    edittext.error = resources.getString(R.string.error_string)
                    isSuccess = false
                } else {
                    edittext.error = null
                }
            }
            if (isSuccess)
            {
                val email = edtEmailForgot.text.toString()
                // The email is trimmed only for this check; callForgotPassword trims it again when
                // it builds the request.
                if (AppUtils.isValidEmail(email.trim()))
                {
                    callForgotPassword()
                }
                else
                {
                    setMessage(getString(R.string.validEmail))
                }
            }
        }
    }


    fun callForgotPassword() {

        // With no connection the method just returns, so no dialog is shown and no request is
        // sent.
        if (!InternetConnection.checkConnection(mContext)) {

            return
        }
        ProgressDialog.show(mContext)

        val token = ApiClient.instance.apiServices
        val call = token.forgotPassword(edtEmailForgot.text.toString().trim())

        // enqueue runs the request asynchronously. Each callback first dismisses the dialog shown
        // above.
        call.enqueue(object : Callback<GlobalMessage> {
            override fun onFailure(call: Call<GlobalMessage>, t: Throwable) {
                ProgressDialog.dismiss()
                setMessage(t.localizedMessage ?: t.toString())
            }

            override fun onResponse(
                call: Call<GlobalMessage>,
                response: Response<GlobalMessage>
            ) {
                ProgressDialog.dismiss()
                // Only a reply whose code equals WebConstant.SUCCESS is acted on; for any other
                // code the dialog closes and nothing more happens. The body is forced non-null, so
                // a success code with no body throws.
                if (response.code() == WebConstant.SUCCESS) {
                    if (response.body()!!.status) {

                        if (response.body()!!.message.isNotEmpty()) {
                            setMessage(response.body()!!.message)
                        }



                        // finish runs whether or not a message was shown.
                        finish()

                    } else {
                        if (response.body()!!.message.isNotEmpty()) {
                            setMessage(response.body()!!.message)
                        }



                    }
                }
            }
        })

    }

    private fun initValues() {
        this.mContext = this;
        // The back button sits inside the included header layout, so it is looked up through
        // include.
        val backButton = include.findViewById<AppCompatTextView>(R.id.ivBackButton)
        backButton.setOnSafeClickListener {


            finish()
        }
    }


}
