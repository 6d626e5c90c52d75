package it.indicam.mercurius.views.splash

import android.content.Intent
import android.os.Bundle
import it.indicam.mercurius.R
import it.indicam.mercurius.data.database.User
import it.indicam.mercurius.views.base.BaseActivity
import it.indicam.mercurius.views.login.LoginActivity
import it.indicam.mercurius.views.main.MainActivity

/**
 * The launcher: a stored user goes straight to the main screen, anybody else to the login.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val next = if (User.getLoggedUser() != null) MainActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
