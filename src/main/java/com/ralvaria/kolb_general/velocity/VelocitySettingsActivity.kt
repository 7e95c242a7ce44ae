package com.ralvaria.kolb_general.velocity

import android.os.Bundle
import br.com.dalvelio.classicdrum.R
import unnamed.BaseActivity
import unnamed.ContextAction

/** The velocity settings screen, as far as the settings list shows it: opened with a provider. */
class VelocitySettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.kick_volume)
    }

    companion object {
        @JvmField
        var velocityProvider: ContextAction? = null
    }
}
