/*
 * Sign-in screen that checks the entered email and password, sends them to the server and, on
 * success, stores the returned user and opens HomeActivity. Setup loads the layout, enables vector
 * drawables from resources, stores the context, and wires the back, sign-up, forgot-password and
 * sign-in views. The sign-in click checks in this order: no field is blank, the email format is
 * valid, and the trimmed password has at least eight characters. Only then does it call
 * callForLogin. A reply with a true status is saved as JSON under "userData" before the home
 * screen replaces this task's sign-in screens.
 */
package com.ixvavan.instazz.activities.general

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.ixvavan.instazz.R
import com.ixvavan.instazz.activities.base.BaseActivity
import com.ixvavan.instazz.activities.general.register.Register
import com.ixvavan.instazz.home.HomeActivity
import com.ixvavan.instazz.retrofit.ApiClient
import com.ixvavan.instazz.util.AppUtils
import com.ixvavan.instazz.util.InternetConnection
import com.ixvavan.instazz.util.ProgressDialog
import com.ixvavan.instazz.util.SharedPrefHelper
import com.ixvavan.instazz.util.Utils
import com.ixvavan.instazz.util.isEmptyString
import com.ixvavan.instazz.utilities.WebConstant
import kotlinx.android.synthetic.main.activity_signin.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInActivity : BaseActivity() {

    /**
     * Set to this activity in initValues. callForLogin uses it for the connection check and the
     * progress dialog, so initValues runs before setListner.
     */
    private var mContext: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_signin)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initValues()
        setListner()
    }

    private fun setListner()
    {
        managaSingIn()

        tvSignUpClick.setOnSafeClickListener {
            val intent = Intent(this@SignInActivity, SignUpActivity::class.java)
            // A negative request code means no result comes back, so this acts as a plain start.
            // finish then removes sign-in, so it is not left beneath the sign-up screen.
            startActivityForResult(intent, -1, null)
            finish()
        }

        tvForgotPassword.setOnSafeClickListener {
            val intent = Intent(this@SignInActivity, ForgotPasswordActivity::class.java)
            // Same pattern as sign-up: start without a result, then close this screen.
            startActivityForResult(intent, -1, null)
            finish()
        }
    }

    private fun managaSingIn() {
        val root = this.findViewById(android.R.id.content) as View
        // Every TextInputLayout under the content view is collected once here and reused on each
        // click.
        val edittextList:List<TextInputLayout> = Utils.findViewsWithType(root,TextInputLayout::class.java)
        val login = findViewById<AppCompatTextView>(R.id.tvSignIn)
        login.setOnSafeClickListener {
            var isSuccess = true
            for (edittext in edittextList) {
                // Each layout must wrap an EditText, because editText is forced non-null. Every
                // blank field is flagged in one pass, and filled fields lose any earlier error.
                if (edittext.editText!!.text.toString().trim().isEmpty()) {
                    edittext.error = resources.getString(R.string.error_string)
                    isSuccess = false
                } else {
                    edittext.error = null
                }
            }
            if (isSuccess)
            {
                val email = edtEmailA.text.toString()
                if (AppUtils.isValidEmail(email.trim()))
                {
                    val password = edtPasswordA.text.toString()
                    // Length is counted after trimming. "abc12345" has 8 characters and passes,
                    // while " abc1234 " trims to 7 and is rejected.
                    if (password.trim().length>=8)
                    {
                        callForLogin()
                    }
                    else
                    {
                        setMessage("Password should be 8 Characters")
                    }
                }
                else
                {
                    setMessage(getString(R.string.validEmail))
                }
            }
        }
    }


    fun callForLogin() {

        if (!InternetConnection.checkConnection(mContext)) {

            return
        }
        ProgressDialog.show(mContext)

        val token = ApiClient.instance.apiServices
        // Both values are sent trimmed, matching what the checks above measured.
        val call = token.signIn(edtEmailA.text.toString().trim(),edtPasswordA.text.toString().trim())

        call.enqueue(object : Callback<Register> {
            override fun onFailure(call: Call<Register>, t: Throwable) {
                ProgressDialog.dismiss()
                // Uses a fixed text when the throwable has no localized message.
                setMessage(t.localizedMessage ?: "Unable to sign in. Please try again.")
            }

            override fun onResponse(
                call: Call<Register>,
                response: Response<Register>
            ) {
                ProgressDialog.dismiss()
                // Only a reply with the WebConstant.SUCCESS code is handled. Any other code only
                // closes the dialog. The body is forced non-null here.
                if (response.code() == WebConstant.SUCCESS) {
                    if (response.body()!!.status) {

                        if (response.body()!!.message.isNotEmpty()) {
                            setMessage(isEmptyString(response.body()!!.message))
                        }

                        // Persist the signed-in user for later sessions
                        val gson = Gson()
                        // The whole Register body is serialized with Gson, not just selected
                        // fields.
                        val json = gson.toJson(response.body()!!)
                        SharedPrefHelper.save("userData", json)

                        val intent = Intent(this@SignInActivity, HomeActivity::class.java)
                        // A negative request code means no result is delivered, so this is a plain
                        // start of the home screen.
                        startActivityForResult(intent, -1, null)


                        // finishAffinity closes this activity and those below it in the same task
                        // with the same affinity, so going back from HomeActivity does not lead to
                        // sign-in.
                        finishAffinity()

                    } else {
                        if (response.body()!!.message.isNotEmpty()) {
                            setMessage(isEmptyString(response.body()!!.message))
                        }



                    }
                }
            }
        })

    }

    private fun initValues() {
        this.mContext = this;
        // The back button lives in the included header layout and simply closes sign-in.
        val backButton = include.findViewById<AppCompatTextView>(R.id.ivBackButton)
        backButton.setOnSafeClickListener {


            finish()
        }
    }


}
